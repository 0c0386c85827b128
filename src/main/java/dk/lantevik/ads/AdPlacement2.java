package dk.lantevik.ads;

/**
 * A source of interstitials that the scheduler can test, show and reload.
 */
interface AdPlacement2
{
	boolean isAvailable();

	void show();

	void load();
}
