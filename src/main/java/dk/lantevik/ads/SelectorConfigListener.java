/*
 * Copies the "admob" and "own" online properties into the selector's weights, defaulting to 3 and
 * 0. It logs an error when their sum is not positive, but stores the values anyway.
 */
package dk.lantevik.ads;

import android.util.Log;

import garralin.core.OnlineProperties;
import garralin.core.OnlinePropertiesListener;

import java.util.Arrays;

/**
 * Listener for updating the weights for the {@link AdSelector}
 */
final class SelectorConfigListener implements OnlinePropertiesListener {
	final AdSelector selector;

	SelectorConfigListener(AdSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onPropertiesChanged(OnlineProperties source) {
		selector.weights[AdType.ADMOB.ordinal()] = source.getInt("admob", 3);
		selector.weights[AdType.OWN.ordinal()] = source.getInt("own", 0);
		if (AdSelector.sum(selector.weights) <= 0) {
			Log.e("GameAds", "Invalid value set, the sum of the values must be at least 1, the values were: " + Arrays.toString(
					selector.weights));
		}
	}
}
