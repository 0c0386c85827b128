/*
 * Holds the ad objects for one activity in a static field: create() builds a new instance,
 * getInstance() returns it, and destroy() clears it, so getInstance() is null before create() and
 * after destroy(). The constructor registers the registry as a listener on the activity, which
 * lets the activity call destroy(). With ads on, it builds a banner AdManager, a large-rectangle
 * AdRotator and possibly a dialog AdManager. With ads off, the banner is a NoOpAdHandler and the
 * large ad is null.
 */
package dk.lantevik.ads;

import garralin.core.OnlineProperties;

import dk.lantevik.garralin.R;
import dk.lantevik.views.Destroyable;
import dk.lantevik.views.GameEventActivity;

public final class AdRegistry implements Destroyable
{
	private static AdRegistry instance;

	private final GameEventActivity activity;
    private final boolean showAds;

	private final AdControl bannerAd;
	private final AdRotator largeAd;
	private AdControl dialogAd;

	public static AdRegistry getInstance()
	{
		return instance;
	}

	public AdRegistry(
		GameEventActivity activity, 
		boolean showAds)
	{
		this.activity = activity;
		this.showAds = showAds;
		activity.addListener(this);
		
		if(showAds)
		{
			int adId = R.id.adview;
			bannerAd = new AdManager(activity, 
				AdPlacement.NORMAL, 
				BannerSize.BANNER, 
				R.id.adstub, 
				adId);
			largeAd = new AdRotator(activity,
				AdPlacement.LARGE, BannerSize.LARGE_RECT);
	        // When the property is missing, the default Integer.MAX_VALUE passes the test, so the
	        // dialog ad is built unless the property is 2 or less.
	        if(OnlineProperties.getInstance().getInt("adDiaRes", Integer.MAX_VALUE) > 2)
	        {
	        	if(this.showAds)
	    		{
	    			dialogAd = new AdManager(activity,
	    				AdPlacement.DIALOG, BannerSize.BANNER);
	    			((AdManager)dialogAd).resetOwnBanner();
	    		}
	        	else if(!(dialogAd instanceof NoOpAdHandler))
	        		dialogAd = new NoOpAdHandler();
	        }
		}
		else
		{
			// Callers of getLargeAd() get null when ads are off.
			largeAd = null;
			bannerAd = new NoOpAdHandler();
		}
	}

	public final AdRotator getLargeAd()
	{
		return largeAd;
	}

	public final AdControl getBannerAd()
	{
		return bannerAd;
	}

	public static void create(GameEventActivity activity, 
		boolean showAds)
	{
		instance = new AdRegistry(activity, showAds);
	}

	@Override
	public final void destroy()
	{
		instance = null;
	}

	public final boolean isActivityRunning()
	{
		return !activity.isFinishing();
	}
}
