/*
 * An ad source that InterstitialScheduler polls for availability, shows, and asks to load.
 */
package dk.lantevik.ads;

interface InterstitialSource
{
	boolean isAvailable();

	void show();

	void load();
}
