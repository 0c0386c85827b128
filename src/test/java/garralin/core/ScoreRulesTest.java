/*
 * Checks when the submitted flag is set for a stored best. With the score service unreachable, a
 * send leaves the flag false and the online rank 0. Showing the SubmitPanel for a score other than
 * the stored best still fetches a rank, but it does not set the flag. Only a later reachable send
 * of the stored best sets it.
 */
package garralin.core;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.scoreloop.android.coreui.ScoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.garralin.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored rank and the submitted flag: only a sent best counts as submitted. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {

    @After
    public void tearDown() {
        // Reachability is static on ScoreService, so it is restored for the tests that follow.
        ScoreService.setReachable(true);
    }

    @Test
    public void onlyASuccessfullySentBestIsMarkedSubmitted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dk.lantevik.opengl.GameState.activity = activity;
        AppPrefs.setContext(activity);
        ResourceUtil.init(activity.getResources());
        HighScores.init(activity);
        int mapId = MapCatalog.maps.get(2).mapId;
        String submitted = HighScores.submittedKey("" + mapId);
        // A stored best of 400 that is marked unsent is the state a submit acts on.
        AppPrefs.putInt(HighScores.highscoreKey("" + mapId), 400);
        AppPrefs.putBoolean(submitted, false);
        SubmitPanel panel = new SubmitPanel(null, LayoutInflater.from(activity).inflate(R.layout.mainview, null).findViewById(R.id.view_submit));

        // With the service unreachable, the send fails and nothing may be marked.
        ScoreService.setReachable(false);
        new ScoreSubmitter().submit();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.getBoolean(submitted));
        assertEquals(0, HighScores.getOnlineRank(mapId));

        ScoreService.setReachable(true);
        // 450 differs from the stored 400, so this run shows a rank without counting as the best
        // being sent.
        panel.show(mapId, 450);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.bestRankBar.getVisibility());
        // The rating bar shows half the online rank: a rank of 6, for example, shows as 3 stars.
        assertEquals(panel.bestRankBar.getRating() * 2, HighScores.getOnlineRank(mapId), 0f);
        assertTrue(HighScores.getOnlineRank(mapId) > 0);
        assertFalse("450 is not the stored best", AppPrefs.getBoolean(submitted));

        // The service is reachable now, so sending the stored 400 again marks it submitted.
        new ScoreSubmitter().submit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.getBoolean(submitted));
    }
}
