/*
 * On each online-properties change, empties the scheduler's ad list and adds one new
 * LargeAdPlacement, so repeated updates do not grow the list.
 */
package dk.lantevik.ads;

import garralin.core.OnlineProperties;
import garralin.core.OnlinePropertiesListener;

final class SchedulerListener implements OnlinePropertiesListener
{
	final InterstitialScheduler scheduler;

	SchedulerListener(InterstitialScheduler scheduler)
	{
		this.scheduler = scheduler;
	}

	@Override
	public final void onPropertiesChanged(
		OnlineProperties properties)
	{
		this.scheduler.ads.clear();
		this.scheduler.ads.add(new LargeAdPlacement(this.scheduler));
	}
}
