package dk.lantevik.ads;

import android.os.SystemClock;

import garralin.core.OnlineProperties;

import java.util.Random;

/**
 * Picks an ad network at random, in proportion to its weight, skipping disabled networks.
 */
public final class AdSelector {
	/**
	 * The count of ad networks available to select from
	 */
	private static final int CHANNEL_COUNT = AdType.values().length;

	/**
	 * The source weights for each network.
	 * The values get copied while a network is selected.
	 */
	final int[] weights = new int[CHANNEL_COUNT];

	/**
	 * The temporary array used to resolve the effective weight, this is stored with a member variable
	 * for performance reasons.
	 */
	private final int[] selectWeights = new int[CHANNEL_COUNT];

	/**
	 * Network that are disabled, which have their weight excluded
	 */
	private final boolean[] disabled = new boolean[CHANNEL_COUNT];

	private final Random random;

	/**
	 * Needs OnlineProperties to be initialized. Weights stay zero until the listener first fires.
	 */
	public AdSelector() {
		this.random = new Random(SystemClock.uptimeMillis());
		OnlineProperties.getInstance().addListener(new SelectorConfigListener(this));
	}

	/**
	 * Does not subscribe to online properties, so weights stay zero unless set directly.
	 */
	public AdSelector(Random random) {
		this.random = random;
	}

	/**
	 * Returns true if the specified ad network is disabled and thus excluded from selection
	 *
	 * @param type should be valid network type
	 */
	public boolean isDisabled(AdType type) {
		return disabled[type.ordinal()];
	}

	/**
	 * Sets whether the specified ad network is excluded from the ad selection algorithm
	 */
	public void setDisabled(AdType type, boolean disabled) {
		this.disabled[type.ordinal()] = disabled;
	}

	static int sum(int[] a) {
		int t = 0;
		for (int i : a) {
			t += i;
		}
		return t;
	}

	/**
	 * The next network to use for ad serving
	 */
	public AdType selectNetwork() {
		//copy the weights to the temporary selectWeights
		System.arraycopy(weights, 0, selectWeights, 0, CHANNEL_COUNT);
		//replace weights from disabled networks with zero
		for (int j = 0; j < CHANNEL_COUNT; j++) {
			if (disabled[j]) {
				selectWeights[j] = 0;
			}
		}
		//if no network has any weight, fall back to the first enabled network
		if (sum(selectWeights) == 0) {
			for (int j = 0; j < CHANNEL_COUNT; j++) {
				if (!disabled[j]) {
					selectWeights[j] = 1;
					break;
				}
			}
		}
		//random weighted selection
		final AdType[] types = AdType.values();
		float total = 0.0F;
		for (int j = 0; j < selectWeights.length; j++) {
			// Runs after disabled weights were zeroed, so only a negative weight on an enabled
			// network throws.
			if (selectWeights[j] < 0) {
				throw new IllegalStateException("negative weight not allowed");
			}
			total += (float) selectWeights[j];
		}
		// For weights {3, 1}, target lies in [0, 4), and targets up to 3 pick ADMOB. If every
		// network is disabled, total and target are 0 and the first type is returned.
		final float target = random.nextFloat() * total;
		float cumulative = 0.0F;
		for (int j = 0; j < selectWeights.length; j++) {
			cumulative += (float) selectWeights[j];
			if (cumulative >= target) {
				return types[j];
			}
		}
		throw new IllegalStateException("Unable to select random weigthed number, input array size: " + selectWeights.length);
	}

}
