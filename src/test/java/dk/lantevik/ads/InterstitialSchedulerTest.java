/*
 * Checks, under Robolectric, when InterstitialScheduler opens the large ad and how LargeAdActivity
 * then closes. Each check calls start, which loads the given online properties and games-played
 * count through AdsTestHost.prepare, builds the host activity and the ad registry, and returns a
 * fresh scheduler. showAfterGames turns a run of after-game calls into one character per game, so
 * each expected string reads as a game-by-game pattern. tearDown puts back the failing-load switch
 * and the uncaught exception handler captured when the test instance was made.
 */
package dk.lantevik.ads;

import android.content.pm.PackageManager;

import com.google.ads.AdView;

import garralin.core.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * When the interstitial shows (at start, and after games at the online interval), and how the large
 * ad activity it opens closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialSchedulerTest {
	/**
	 * Captured when JUnit creates the test instance, before any activity is built, so tearDown can
	 * restore it.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private AdsTestHost host;

	/** The free build's main activity with its ads built, after this many games played. */
	private InterstitialScheduler start(String properties, int gamesPlayed) throws Exception {
		AdsTestHost.prepare(RuntimeEnvironment.getApplication(), properties);
		// The count the scheduler weighs against showIntOnStartCnt and the after-game interval.
		AppPrefs.putInt("prefKeyNumberOfGamesPlayed", gamesPlayed);
		host = Robolectric.buildActivity(AdsTestHost.class).setup().get();
		// The registry must exist before getInstance and getLargeAd can be used below.
		AdRegistry.create(host, true);
		AdRegistry.getInstance().getLargeAd().setAdListener(new AdStateListener() {
			@Override
			public void onAdReceived(int network) {
			}

			@Override
			public void onAdFailed(int network) {
			}
		});
		// Runs the work posted to the main looper, so the large ad has loaded, or failed when
		// AdView.failLoads is set, before the scheduler is asked.
		AdsTestHost.idle();
		return new InterstitialScheduler(host, null);
	}

	@After
	public void tearDown() {
		AdView.failLoads = false;
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	/**
	 * Each call passes false, the after-game case, and adds "x" when the ad showed or "-" when it
	 * did not. For example, 8 calls that show on the 4th and 8th give "---x---x".
	 */
	private String showAfterGames(InterstitialScheduler scheduler, int games) {
		String shown = "";
		for (int i = 0; i < games; i++) {
			shown += scheduler.showInterstitial(false) ? "x" : "-";
		}
		return shown;
	}

	@Test
	public void largeAdClosesOnAnAdClickButNotOnBackUnlessAllowed() throws Exception {
		start("adLargeBack=0", 1);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
		final LargeAdActivity activity = Robolectric.buildActivity(LargeAdActivity.class).setup().get();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// A click on the AdView in the large ad's container finishes the activity once the looper
		// has run, while the back press above left it open.
		AdsTestHost.findAdView(AdRegistry.getInstance().getLargeAd().getContainer()).performClick();
		AdsTestHost.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void atStartOnlyAfterShowIntOnStartCntGamesAndWithAnAdReady() throws Exception {
		// With showIntOnStartCnt=2, one game played gives false and two games give true. A true
		// result starts an activity for result with request code 1. Each start builds a new host,
		// so the lookup after the third start checks only that host: with loads failing there is
		// no ad ready and nothing is started.
		assertFalse(start("showIntOnStart=1\nshowIntOnStartCnt=2", 1).showInterstitial(true));
		assertTrue(start("showIntOnStart=1\nshowIntOnStartCnt=2", 2).showInterstitial(true));
		assertEquals(1, shadowOf(host).getNextStartedActivityForResult().requestCode);
		AdView.failLoads = true;
		assertFalse(start("showIntOnStart=1\nshowIntOnStartCnt=2", 2).showInterstitial(true));
		assertNull(shadowOf(host).getNextStartedActivityForResult());
	}

	@Test
	public void afterGamesTheIntervalGoesFromIntIntvStartToIntIntv() throws Exception {
		// at 12 games played: 6 + (2 - 6) * (12 - 5) / (15 - 5) = 3.2, so every 4th game
		assertEquals("---x---x", showAfterGames(start("showIntOnGo=1\nintIntvStart=6\nintIntv=2", 12), 8));
		// from 15 games on: every 2nd game
		assertEquals("-x-x", showAfterGames(start("showIntOnGo=1\nintIntvStart=6\nintIntv=2", 15), 4));
		// none until more than 10 games have been played, or when switched off
		assertEquals("--------", showAfterGames(start("showIntOnGo=1\nintIntvStart=6\nintIntv=2", 10), 8));
		// With showIntOnGo=0 nothing shows, even at 20 games played.
		assertEquals("--------", showAfterGames(start("showIntOnGo=0", 20), 8));
	}
}
