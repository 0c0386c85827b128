package dk.lantevik.ads;

import android.content.Intent;

final class LargeAdPlacement implements InterstitialSource
{
	final InterstitialScheduler scheduler;

	LargeAdPlacement(InterstitialScheduler scheduler)
	{
		this.scheduler = scheduler;
	}

	@Override
	public final boolean isAvailable()
	{
		// Needs AdRegistry to have been created with ads on. Otherwise getInstance() or
		// getLargeAd() is null.
		return AdRegistry.getInstance().getLargeAd().isAdReady();
	}

	@Override
	public final void show()
	{
		// Shows the ad in its own activity, using request code 1.
		this.scheduler.activity.startActivityForResult(
			new Intent(this.scheduler.activity, 
				LargeAdActivity.class),
			1);
	}

	@Override
	public final void load()
	{
		AdRegistry.getInstance().getLargeAd().reload();
	}
}
