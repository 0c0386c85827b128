/*
 * Tests AdSelector.selectNetwork with a Random whose nextFloat returns a fixed draw. The pick
 * therefore depends only on the weights, which are written straight into the weights array at each
 * AdType's ordinal.
 */
package dk.lantevik.ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdSelectorTest {

	/** A Random whose nextFloat always gives the same value. */
	private static Random fixed(final float value) {
		return new Random() {
			@Override
			public float nextFloat() {
				return value;
			}
		};
	}

	private static AdSelector selector(float draw, int admob, int own) {
		final AdSelector selector = new AdSelector(fixed(draw));
		selector.weights[AdType.ADMOB.ordinal()] = admob;
		selector.weights[AdType.OWN.ordinal()] = own;
		return selector;
	}

	@Test
	public void picksInProportionToTheWeights() {
		// weights 3 and 1: draws below 3/4 pick AdMob, above pick the own ad
		assertEquals(AdType.ADMOB, selector(0.74f, 3, 1).selectNetwork());
		assertEquals(AdType.OWN, selector(0.76f, 3, 1).selectNetwork());
		// With AdMob at weight 0 it gets no share, so draw 0.2 goes to the own ad.
		assertEquals(AdType.OWN, selector(0.2f, 0, 1).selectNetwork());
	}

	@Test
	public void disabledNetworksAreSkippedAndZeroWeightsFallBackToTheFirstEnabled() {
		// Draw 0.1 would pick AdMob, but while AdMob is disabled the own ad is chosen even though
		// its weight is 0.
		final AdSelector failed = selector(0.1f, 3, 0);
		failed.setDisabled(AdType.ADMOB, true);
		assertEquals(AdType.OWN, failed.selectNetwork());
		failed.setDisabled(AdType.ADMOB, false);
		assertEquals(AdType.ADMOB, failed.selectNetwork());
		// With every weight 0, the first enabled type, AdMob, is returned.
		assertEquals(AdType.ADMOB, selector(0.9f, 0, 0).selectNetwork());
	}

	@Test
	public void negativeWeightIsRefused() {
		try {
			// A negative weight must make selectNetwork throw IllegalStateException; reaching fail
			// means it did not.
			selector(0.5f, -1, 2).selectNetwork();
			fail("negative weight accepted");
		} catch (IllegalStateException expected) {
		}
	}
}
