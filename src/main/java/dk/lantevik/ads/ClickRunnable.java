/*
 * Runnable that calls the click listener held by the listener's banner, passing a null View.
 */
package dk.lantevik.ads;

final class ClickRunnable implements Runnable
{
	final AdMobListener listener;

	ClickRunnable(AdMobListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		this.listener.banner.clickListener.onClick(null);
	}
}
