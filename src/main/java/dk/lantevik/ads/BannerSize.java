package dk.lantevik.ads;

/**
 * Possible sizes of the ad
 *
 */
public enum BannerSize {
	/**
	 * AdSize.IAB_MRECT
	 */
	LARGE_RECT,
	/**
	 * AdSize.BANNER
	 */
	BANNER
}
