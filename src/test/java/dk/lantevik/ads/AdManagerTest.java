/*
 * Drives the banner AdControl taken from AdRegistry inside an AdsTestHost activity under
 * Robolectric. AdView.failLoads makes AdMob loads fail or succeed, and the main looper's clock is
 * moved forward to pass the reload limits. Each banner test calls start with properties text
 * giving network weights (admob, own) and optionally minReload in seconds. It then checks which of
 * the two views in the adview container is visible. tearDown clears failLoads and restores the
 * default uncaught exception handler, so neither carries into the next test.
 */
package dk.lantevik.ads;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import dk.lantevik.garralin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The banner rules: fallback to the own ad while AdMob fails, the stale reload and the kids request.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	/**
	 * Captured before any test runs so that tearDown can put it back.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private AdsTestHost host;
	private AdControl banner;
	private ViewGroup container;

	/**
	 * The properties reach prepare before the activity is built. idle lets the work queued by
	 * setActive run before the container is looked up.
	 */
	private void start(String properties) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		AdsTestHost.prepare(app, properties);
		host = Robolectric.buildActivity(AdsTestHost.class).setup().get();
		AdRegistry.create(host, true);
		banner = AdRegistry.getInstance().getBannerAd();
		banner.setActive(true);
		AdsTestHost.idle();
		container = (ViewGroup) host.findViewById(R.id.adview);
	}

	@After
	public void tearDown() {
		AdView.failLoads = false;
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	/**
	 * Expects View constants such as View.VISIBLE or View.GONE for the AdMob view and for the own
	 * ad view; the container itself must always be visible.
	 */
	private void assertShowing(int adMob, int own) {
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals("AdMob", adMob, AdsTestHost.findAdView(container).getVisibility());
		assertEquals("own ad", own, container.findViewById(R.id.ownAdView).getVisibility());
	}

	@Test
	public void failedAdMobFallsBackToOwnAdAndReturnsOnceItLoadsAgain() throws Exception {
		AdView.failLoads = true;
		// The weights are admob=3 and own=0 and AdMob loads fail, yet the own ad is expected, so
		// the fallback happens even at weight zero.
		start("admob=3\nown=0");
		assertShowing(View.GONE, View.VISIBLE);
		// the container keeps the 320 dp banner slot for the own ad
		assertEquals(320, container.getMinimumWidth());

		// the menus set the banner active again; a network failed for over 30 s is asked again
		AdView.failLoads = false;
		// 31 s is just past the 30 s limit, so the next setActive asks AdMob again, and now it
		// loads.
		shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(31));
		banner.setActive(true);
		AdsTestHost.idle();
		assertShowing(View.VISIBLE, View.GONE);
	}

	@Test
	public void kidsBannerAsksForAdsForChildren() throws Exception {
		AdsTestHost.prepare(RuntimeEnvironment.getApplication(), "admob=3");
		host = Robolectric.buildActivity(AdsTestHost.class).setup().get();
		final AdMobBanner kids = new AdMobBanner(host, new FrameLayout(host), AdPlacement.KIDS, BannerSize.BANNER, 0);
		// Reads the banner's private adRequest and that request's childDirected flag by
		// reflection.
		final Field request = AdMobBanner.class.getDeclaredField("adRequest");
		request.setAccessible(true);
		final Field childDirected = AdRequest.class.getDeclaredField("childDirected");
		childDirected.setAccessible(true);
		assertTrue(childDirected.getBoolean(request.get(kids)));
	}

	@Test
	public void bannerReloadsOnlyAfterMinReloadSeconds() throws Exception {
		start("admob=3\nown=0\nminReload=40");
		assertShowing(View.VISIBLE, View.GONE);
		// from now on a new load fails, so a reload shows as the fallback to the own ad
		AdView.failLoads = true;
		// 35 s is under minReload=40, so this refresh must not reload and AdMob stays visible. Six
		// more seconds make 41 s, past the limit, so the next refresh reloads, fails and shows the
		// own ad.
		shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(35));
		banner.refresh();
		AdsTestHost.idle();
		assertShowing(View.VISIBLE, View.GONE);
		shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(6));
		banner.refresh();
		AdsTestHost.idle();
		assertShowing(View.GONE, View.VISIBLE);
	}
}
