package dk.lantevik.ads;

/**
 * LARGE selects a separate publisher id in AdMobBanner.
 */
public enum AdPlacement {
	NORMAL,
	DIALOG,

	/**
	 * Turns on kids mode in AdMobBanner.
	 */
	KIDS,

	/**
	 * Use the publisher id for large ads
	 */
	LARGE
}
