package dk.lantevik.ads;

/**
 * Banner implementation which may be hosted by the {@link AdManager}.
 *
 */
public interface AdBanner {
	/**
	 * Show this ad network on the view
	 */
	void show();

	/**
	 * Hide this ad network from the view
	 */
	void hide();

	/**
	 * Requests a new ad for this banner
	 */
	void requestAd();

	/**
	 * Size in pixels that the container reserves as its minimum while this banner shows.
	 */
	int getWidth();

	int getHeight();

	/**
	 * Whether this banner has an ad available
	 */
	boolean isReady();

	/**
	 * Loads a new ad while the banner stays hidden
	 */
	void requestAdHidden();

}
