package dk.lantevik.ads;

/**
 * Control the ad manager
 *
 */
public interface AdControl {
	/**
	 * Reload the current ad network
	 */
	void refresh();

	/**
	 * Set whether the ad is shown on this view
	 */
	void setActive(boolean active);
}
