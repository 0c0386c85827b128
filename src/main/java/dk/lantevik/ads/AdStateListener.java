package dk.lantevik.ads;

/**
 * Handles state changes of a banner network
 *
 */
public interface AdStateListener {
	/**
	 * A new ad was received, which may start being shown
	 *
	 * @param network the network from which the ad was received
	 */
	void onAdReceived(int network);

	/**
	 * The ad was not loaded
	 *
	 * @param network the network which failed to load the ad
	 */
	void onAdFailed(int network);
}
