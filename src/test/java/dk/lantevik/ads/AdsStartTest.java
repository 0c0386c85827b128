/*
 * Starts the full GarraLinActivity under Robolectric and steps it with GameHost.run. A StubServer
 * from GameHost serves a garralin_online.properties file written to a temporary folder. The file
 * sets AdMob weight 3, own ad 0, a 15 s minimum reload and the interstitial at start. setUp also
 * sets OnlineProperties' private static instance to null by reflection, so each test loads the
 * freshly written file rather than one read earlier. tearDown asks the GL render thread to exit,
 * clears failLoads, stops the server and restores the default uncaught exception handler.
 */
package dk.lantevik.ads;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import garralin.core.OnlineProperties;

import dk.lantevik.garralin.GarraLinActivity;
import dk.lantevik.garralin.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.GameHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start of the free build: the menus' banner, its fallback to the own ad and races without
 * it; the interstitial at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsStartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private StubServer server;
	private GarraLinActivity activity;

	@Before
	public void setUp() throws Exception {
		// showIntOnStartCnt=1 is matched by the one played game that the second test writes to the
		// preferences before start.
		Files.write(new File(folder.getRoot(), "garralin_online.properties").toPath(),
				"admob=3\nown=0\nminReload=15\nshowIntOnStart=1\nshowIntOnStartCnt=1\nadBtnPlace=1\n".getBytes("ISO-8859-1"));
		server = GameHost.startServer(folder.getRoot());
		final Field instance = OnlineProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Ends the render thread, as the end of the process would. */
	@After
	public void tearDown() {
		// The null checks let tearDown run even when a test failed before the surface or its GL
		// view existed.
		if (activity.surface != null && activity.surface.getGlView() != null) {
			activity.surface.getGlView().requestExit();
		}
		AdView.failLoads = false;
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	@Test
	public void menusShowTheBannerOrTheOwnAdWhenAdMobFailsAndRacesHideIt() throws Exception {
		activity = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		GameHost.run(activity, 2000);
		final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adview);
		final View ownAd = banner.findViewById(R.id.ownAdView);
		assertTrue(banner.isShown());
		assertTrue(AdsTestHost.findAdView(banner).isShown());
		assertFalse(ownAd.isShown());

		// AdMob fails from now on; the next menu after minReload seconds reloads the banner
		AdView.failLoads = true;
		// 16 s is past minReload=15, so opening the next menu reloads the banner. That load now
		// fails, and the own ad is shown instead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		activity.findViewById(R.id.btnFcMainStart).performClick();
		GameHost.run(activity, 500);
		assertTrue(ownAd.isShown());
		assertFalse(AdsTestHost.findAdView(banner).isShown());
		final long now = SystemClock.uptimeMillis();
		// A down, a one-pixel move and an up in 100 ms make a tap on the own ad. The tap is
		// expected to start a view intent for the store URL.
		ownAd.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ownAd.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 11, 10, 0));
		ownAd.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 11, 10, 0));
		final Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(activity.getString(R.string.market_url_to_own_ad), market.getDataString());
		// one tap opens the store once
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// a race: the banner hides, and the in-game menu shows it again
		activity.findViewById(R.id.level_1).performClick();
		GameHost.run(activity, 2000);
		activity.findViewById(R.id.view_campaign_info).performClick();
		// Polls in 100 ms steps, at most 100 times, until the race hides the banner, instead of
		// waiting a fixed time.
		for (int i = 0; i < 100 && banner.getVisibility() != View.GONE; i++) {
			GameHost.run(activity, 100);
		}
		assertEquals(View.GONE, banner.getVisibility());
		// Back during the race opens the in-game menu. The banner returns there, still on the own
		// ad because AdMob keeps failing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.run(activity, 500);
		assertTrue(activity.findViewById(R.id.menu_ingame).isShown());
		assertTrue(ownAd.isShown());
	}

	@Test
	public void afterAPlayedGameTheLargeAdOpensAtStartAndClosesOnItsButton() throws Exception {
		// Stores one played game before the activity is built, so the start-up check finds a game
		// already played.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("prefKeyNumberOfGamesPlayed", 1).commit();
		activity = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		GameHost.run(activity, 2000);
		// Robolectric records the activity started for result (request code 1) without running it.
		// The test therefore builds LargeAdActivity itself from the captured intent.
		final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		final LargeAdActivity largeAd = Robolectric.buildActivity(LargeAdActivity.class, started.intent).setup().get();
		final ViewGroup container = AdRegistry.getInstance().getLargeAd().getContainer();
		// The shared large-ad container from AdRegistry must sit as the first child of adparent,
		// with its AdMob view shown.
		assertSame(container, ((ViewGroup) largeAd.findViewById(R.id.adparent)).getChildAt(0));
		assertTrue(AdsTestHost.findAdView(container).isShown());
		largeAd.findViewById(R.id.btnAdClose).performClick();
		assertTrue(largeAd.isFinishing());
	}
}
