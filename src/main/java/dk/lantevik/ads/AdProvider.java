package dk.lantevik.ads;

/**
 * Type of ad banner provider
 *
 */
public enum AdProvider {
	/** Google Ad Mob */
	ADMOB
}
