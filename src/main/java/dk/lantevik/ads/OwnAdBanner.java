/*
 * Shows the app's own ad view, found by id in the given container, by toggling its visibility. It
 * never loads anything, so both requests do nothing and it always reports ready, with a fixed size
 * of 320 by 48 dp.
 */
package dk.lantevik.ads;

import android.view.View;
import android.view.ViewGroup;

import garralin.core.ScreenMetrics;

import dk.lantevik.garralin.R;

public final class OwnAdBanner implements AdBanner {

	OwnAdView adView;

	public OwnAdBanner(ViewGroup parent) {
		adView = parent.findViewById(R.id.ownAdView);
	}

	@Override
	public void show() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		adView.setVisibility(View.GONE);
	}

	@Override
	public void requestAd() {
		//do nothing
	}

	@Override
	public void requestAdHidden() {
		//do nothing
	}

	@Override
	public int getWidth() {
		// The 320 dp banner slot, as AdMobBanner.
		return (int) (320 * ScreenMetrics.density);
	}

	@Override
	public int getHeight() {
		return (int) (48 * ScreenMetrics.density);
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
