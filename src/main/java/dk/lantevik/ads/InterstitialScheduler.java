/*
 * Decides when to show an interstitial ad and shows it. The ads list starts empty and is filled
 * only by SchedulerListener, which replaces its contents with one LargeAdPlacement on each
 * online-properties change. showInterstitial() counts finished games, checks the on-start or on-go
 * rules against online properties and the stored number of games played, and shows the first
 * available source. It then asks every source to load again, and on success resets the game count.
 */
package dk.lantevik.ads;

import java.util.ArrayList;
import java.util.List;

import garralin.core.AppPrefs;
import garralin.core.MainMenuController;
import garralin.core.MathUtil;
import garralin.core.OnlineProperties;
import garralin.core.Vector2;

import dk.lantevik.opengl.GameState;
import dk.lantevik.views.GameEventActivity;

public final class InterstitialScheduler
{
	final GameEventActivity activity;
	final List ads;
	private int gameCount;
	private boolean shown;

	public InterstitialScheduler(GameEventActivity activity, 
		MainMenuController mainMenuController)
	{
		this.activity = activity;
		this.ads = new ArrayList(3);
		OnlineProperties p = OnlineProperties.getInstance();
		p.addListener(new SchedulerListener(this));
	}

	public final boolean showInterstitial(boolean onStart)
	{
		boolean success = false;
		// Calls made on start do not count as games.
		if(!onStart)
			gameCount++;
		
		if(GameState.isActive())
		{
			// An on-start showing needs showIntOnStart > 0 and at least showIntOnStartCnt stored
			// games; when it is allowed, the on-go checks are skipped.
			boolean allowedOnStart = (onStart && 
				OnlineProperties.getInstance().getInt("showIntOnStart", 1) > 0) &&
				AppPrefs.getInt(
					"prefKeyNumberOfGamesPlayed", 0) >= 
					OnlineProperties.getInstance().getInt(
							"showIntOnStartCnt", 1);
			if(!allowedOnStart)
			{
				// A refused on-start call returns before any source is asked to load.
				if(onStart)
					return success;
				final int onGoCount = gameCount;
				final boolean allowedOnGo = OnlineProperties.getInstance().getInt("showIntOnGo", 1) > 0;
				final int initialOnGo = OnlineProperties.getInstance().getInt("intIntvStart", 6);
				final int finalOnGO = OnlineProperties.getInstance().getInt("intIntv", 2);
				final int gamesPlayed = AppPrefs.getInt(
					"prefKeyNumberOfGamesPlayed", 0);
				// The required game count falls linearly from intIntvStart at 5 games played to
				// intIntv at 15, with games played clamped to that range. With the defaults 6 and
				// 2, f = -0.4, and 12 games played give 3.2, so 4 games are needed. A total of 10
				// or fewer games played never allows the ad.
				final Vector2 initial = new Vector2(5, initialOnGo);
				final Vector2 end = new Vector2(15, finalOnGO);
				final float gcLimit = MathUtil.clampFloat(gamesPlayed,
					initial.x, end.x);
				final float f = (end.y - initial.y) / (end.x - initial.x);
				final float cmpVal = f * (gcLimit - initial.x) + initial.y;
				boolean allowedOnGo2 = allowedOnGo &&
					gamesPlayed > 10 && onGoCount >= cmpVal;
				if(!allowedOnGo2)
					return success;
			}
			if(GameState.isActive())
			{
				//select an ad
				InterstitialSource selectedAd = null;
				for(Object o : this.ads)
				{
					InterstitialSource candidate = (InterstitialSource)o;
					if(candidate.isAvailable())
					{
						selectedAd = candidate;
						break;
					}
				}
				if(selectedAd != null)
				{
					selectedAd.show();
					success = true;
				}
				else
					success = false;
				// Every source reloads after each attempt, whether or not an ad was shown.
				for(Object o : this.ads)
				{
					InterstitialSource source = (InterstitialSource)o;
					source.load();
				}
			}
			//remember that an interstitial was shown
			if(success)
				shown = true;
			//reset game count if we showed an ad
			if(success)
				gameCount = 0;
		}

		return success;
	}

	public final boolean isShown()
	{
		return shown;
	}
}
