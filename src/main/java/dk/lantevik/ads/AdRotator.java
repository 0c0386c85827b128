/*
 * Loads large ads into a container ViewGroup, keeping one AdBanner and one last-load time per
 * AdProvider, both indexed by the provider's ordinal. reload() asks each banner that is not ready
 * for a hidden ad at most once per 30 s. isAdReady() reports whether any banner is ready and, if
 * none is, calls reload(). show() shows the AdMob banner and requests a fresh ad once
 * reloadInterval has passed. ReloadConfigListener updates reloadInterval when the online
 * properties change.
 */
package dk.lantevik.ads;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import garralin.core.OnlineProperties;

import dk.lantevik.opengl.GameState;
import dk.lantevik.views.GameEventActivity;

public final class AdRotator
{
	private final AdBanner[] loaders;
	private final long[] lastLoadTimes;

	private AdMobBanner admobLoader;

	/**
	 * Milliseconds, package-private so ReloadConfigListener can overwrite it.
	 */
	int reloadInterval = 15 * 1000;

	private boolean shown;

	private AdProvider currentNetwork;

	private final ViewGroup container;

	public AdRotator(
		GameEventActivity activity, 
		ViewGroup parent, 
		AdPlacement placement,
		BannerSize size)
	{
		// Both arrays have one slot per provider, so type.ordinal() indexes them directly.
		this.loaders = new AdBanner[AdProvider.values().length];
		this.lastLoadTimes = new long[AdProvider.values().length];
		this.currentNetwork = null;
		if(parent == null)
			throw new IllegalArgumentException("null parent");
		this.container = parent;
	
		AdProvider type = AdProvider.ADMOB;
		this.admobLoader = 
			new AdMobBanner(activity, this.container, placement, size,
				type.ordinal());
		this.loaders[type.ordinal()] = admobLoader;

		// All timers start at construction, so reload() requests nothing during the first 30 s.
		for(int i = 0; i < lastLoadTimes.length; i++)
		{
			lastLoadTimes[i] = SystemClock.uptimeMillis();
		}
		OnlineProperties p = OnlineProperties.getInstance();
		p.addListener(new ReloadConfigListener(this));
	}

	public AdRotator(GameEventActivity activity, 
		AdPlacement placement,
		BannerSize size)
	{
		// Builds a new FrameLayout as the container; the caller must add getContainer() to a view
		// tree for the ad to appear.
		this(activity, new FrameLayout(activity
			.getApplicationContext()), placement, size);
	}

	public final ViewGroup getContainer()
	{
		return container;
	}

	public final void setAdListener(AdStateListener listener)
	{
		this.admobLoader.setListener(listener);
	}

	public final void setOnClickListener(View.OnClickListener listener)
	{
		this.admobLoader.setClickListener(listener);
	}

	public final boolean isAdReady()
	{
		boolean adReady = false;
		// Returns at the first ready banner; reload() runs only when none is ready.
		for(AdBanner loader : loaders)
		{
			if(loader.isReady())
			{
				adReady = true;
				return adReady;
			}
		}
		reload();
		return adReady;
	}

	public final void show()
	{
		// While the game is inactive nothing happens, and shown and currentNetwork keep their old
		// values.
		if(GameState.isActive())
		{
			reload();
			//admob
			AdProvider type = AdProvider.ADMOB;
			loaders[type.ordinal()].show();
			// Once the interval has passed since the last load, a new ad is requested and the timer
			// restarted.
			if(isReloadDue(type, reloadInterval))
			{
				loaders[type.ordinal()].requestAd();
				lastLoadTimes[type.ordinal()] = 
					SystemClock.uptimeMillis();
			}
			this.currentNetwork = type;
			this.container.setVisibility(View.VISIBLE);
			shown = true;
		}
	}

	public final void reload()
	{
		for(AdProvider type : AdProvider.values())
		{
			AdBanner loader = loaders[type.ordinal()];
			// A banner asks for an ad only when it is not ready and more than 30 s have passed since
			// its timer was last reset.
			if(!loader.isReady() && isReloadDue(type, 30000))
			{
				loader.requestAdHidden();
				lastLoadTimes[type.ordinal()] = 
					SystemClock.uptimeMillis();
			}
		}
	}

	private boolean isReloadDue(AdProvider type, int thresholdMillis)
	{
		final long now = SystemClock.uptimeMillis();
		final long elapsed = now - lastLoadTimes[type.ordinal()];
		// The test is strict: with a load at 1000 ms and a threshold of 15000, a reload is due
		// from now = 16001 on.
		return elapsed > thresholdMillis;
	}
}
