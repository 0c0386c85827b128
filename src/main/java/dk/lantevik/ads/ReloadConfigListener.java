/*
 * Copies the minReload online property, given in seconds and never taken below 15, into the
 * rotator's reloadInterval in milliseconds; for example, 10 gives 15000 and 40 gives 40000.
 */
package dk.lantevik.ads;

import garralin.core.OnlineProperties;
import garralin.core.OnlinePropertiesListener;

final class ReloadConfigListener implements OnlinePropertiesListener
{
	final AdRotator owner;

	ReloadConfigListener(AdRotator rotator)
	{
		this.owner = rotator;
	}

	@Override
	public final void onPropertiesChanged(OnlineProperties properties)
	{
		final int reloadInSeconds = Math.max(15,
			properties.getInt("minReload", 15));
		this.owner.reloadInterval = reloadInSeconds * 1000;
	}
}
