package dk.lantevik.ads;

/**
 * Type of banner to show
 *
 */
public enum AdType {
	/**
	 * Ordinals index the per-network arrays in AdSelector and AdManager.
	 */
	ADMOB,
	OWN
}
