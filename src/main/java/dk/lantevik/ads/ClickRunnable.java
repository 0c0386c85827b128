package dk.lantevik.ads;

/**
 * Forwards a click to the banner's click listener, passing a null view.
 */
final class ClickRunnable implements Runnable
{
	final AdMobListener holder;

	ClickRunnable(AdMobListener holder)
	{
		this.holder = holder;
	}

	@Override
	public final void run()
	{
		this.holder.banner.clickListener.onClick(null);
	}
}
