/*
 * Wraps one AdMob AdView as an AdBanner. The constructor does all setup: it sizes the view from
 * BannerSize, adds it hidden to the container, builds a single request carrying location, keywords
 * and the child-directed flag, and starts the first load at once. Load results come back through
 * AdMobListener, which posts tasks to this banner's handler; those tasks set adLoaded and inform
 * the listener given to setListener. show and hide only change the view's visibility, and every
 * later request reuses the same AdRequest.
 */
package dk.lantevik.ads;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import garralin.core.LocationInfo;
import garralin.core.OnlineProperties;
import garralin.core.ResourceUtil;
import garralin.core.ScreenMetrics;

import dk.lantevik.garralin.R;
import dk.lantevik.views.Destroyable;
import dk.lantevik.views.GameEventActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdMobBanner implements AdBanner, Destroyable {
	private final AdPlacement placement;
	private final BannerSize size;
	/**
	 * Index of this network in {@link AdType}
	 */
	final int networkId;
	/**
	 * Created on the constructing thread, so the posted load-result and click tasks run on that
	 * thread's looper.
	 */
	final Handler handler;
	/**
	 * view that shows the ad component
	 */
	private final AdView adView;
	private final AdRequest adRequest;
	private final boolean kidsMode;

	/**
	 * true if an ad has been loaded
	 */
	boolean adLoaded;

	/**
	 * Stays null until setListener is called; while it is null, AdMobListener drops load results
	 * and adLoaded keeps its previous value.
	 */
	AdStateListener listener;

	View.OnClickListener clickListener;

	public AdMobBanner(GameEventActivity parent, ViewGroup container, AdPlacement placement, BannerSize size, int networkId) {
		this.placement = placement;
		this.size = size;
		this.networkId = networkId;
		this.kidsMode = placement == AdPlacement.KIDS;
		handler = new Handler();

		// Placement only picks the publisher id, and size separately picks IAB_MRECT or BANNER, so
		// a LARGE placement with BANNER size is still a standard banner.
		final String publisherId = ResourceUtil.getString(
				placement == AdPlacement.LARGE ? R.string.admob_publisherid_large : R.string.admob_publisherid);
		adView = new AdView(parent, size == BannerSize.LARGE_RECT ? AdSize.IAB_MRECT : AdSize.BANNER, publisherId);
		container.addView(adView);
		adView.setAdListener(new AdMobListener(this));
		adView.setVisibility(View.GONE);
		adRequest = new AdRequest();
		adRequest.setLocation(LocationInfo.getInstance().getLocation());
		// The online property overrides the resource default; the comma-separated list goes into a
		// set, so "a,b,a" becomes the two keywords a and b.
		final String adKeywords = OnlineProperties.getInstance().getProperty(
				"admob.adkeywords",
				ResourceUtil.getString(R.string.admob_keywords));
		final Set<String> keywords = new HashSet<>();
		keywords.addAll(Arrays.asList(adKeywords.split(",")));
		adRequest.setKeywords(keywords);
		adRequest.setTagForChildDirectedTreatment(kidsMode);

		// Loading starts before any listener can be set, so a result that arrives before
		// setListener is dropped.
		adView.loadAd(adRequest);

		parent.addListener(this);
	}

	private void loadAd() {
		adView.loadAd(adRequest);
	}

	@Override
	public void show() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		adView.setVisibility(View.GONE);
	}

	@Override
	public void requestAd() {
		loadAd();
	}

	@Override
	public void requestAdHidden() {
		// The view is visible only while loadAd is called and is gone again right after; the
		// result then arrives through the same listener path as requestAd.
		adView.setVisibility(View.VISIBLE);
		loadAd();
		adView.setVisibility(View.GONE);
	}

	@Override
	public int getWidth() {
		// 320 x 48 dp, the standard banner size, or 300 x 250 dp for the large rectangle.
		return (int) ((size == BannerSize.LARGE_RECT ? 300 : 320) * ScreenMetrics.density);
	}

	@Override
	public int getHeight() {
		// For example, at density 2 a banner is 640 by 96 px and a large rectangle 600 by 500 px.
		return (int) ((size == BannerSize.LARGE_RECT ? 250 : 48) * ScreenMetrics.density);
	}

	@Override
	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean isReady() {
		return adLoaded;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setListener(AdStateListener listener) {
		this.listener = listener;
	}
}
