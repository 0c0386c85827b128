/*
 * Plays time races through MenuTestHost after the campaign is complete, and follows the submit
 * screen. The first test submits a 40 s run, reads its rank stars, then fails to send a 90 s run
 * while the service is unreachable, checks the failure title and dialog, and resubmits it to get
 * fewer stars. The second test stores an unsent best before the host starts, waits for the start
 * to send it, and checks the best time and rank stars on the play screen. tearDown restores
 * reachability and stops the host that each test creates.
 */
package garralin.core;

import android.app.AlertDialog;
import android.widget.RatingBar;

import com.scoreloop.android.coreui.HighscoresActivity;
import com.scoreloop.android.coreui.ProfileActivity;
import com.scoreloop.android.coreui.ScoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.DeviceDialogsShadow;
import dk.lantevik.garralin.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With the campaign complete: a time race's best submitted, ranked, failed and resubmitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = DeviceDialogsShadow.class)
public class ScoreSubmitTest {
    /**
     * The id of the submit view, which most lookups below go through.
     */
    private final int submit = R.id.view_submit;
    private MenuTestHost game;

    @Before
    public void setUp() throws Exception {
        // Completes the campaign before each test, ahead of any MenuTestHost being built.
        MenuTestHost.completeCampaign();
    }

    @After
    public void tearDown() {
        // Reachability is static on ScoreService, so a test that leaves it off would break the
        // tests after it.
        ScoreService.setReachable(true);
        game.stop();
    }

    private float stars(int id) {
        // Reads the star rating of the given rating bar inside the submit view.
        return ((RatingBar) game.view(submit, id)).getRating();
    }

    /**
     * Starts a time race, ends it with ms as its time and opens the submit screen; every call ends
     * on the same shown() screen, whether or not the send works.
     */
    private void race(int ms) throws InterruptedException {
        game.startTimeRace();
        // Only ms changes from run to run, so the two runs differ in time alone.
        game.finishRace(GameMode.Race, 0, 1, ms, 0, 0);
        game.click(R.id.view_gameover_race, R.id.btnSubmitHighScore);
        assertEquals(6, game.shown());
    }

    @Test
    public void aFailedSubmitOfASlowerRunIsResubmittedAndRanksLower() throws Exception {
        game = new MenuTestHost();
        // The flag checked after the first race is keyed by this map's id, so the time race's best
        // is stored under it.
        MapFile map = GameViewManager.defaultSkin;
        game.click(R.id.view_menu_main, R.id.btnFcMainTimeRace);
        race(40000);
        // The submit finishes later than the click, so the test waits for the rank bar to appear.
        game.waitFor("the ranks", () -> game.view(submit, R.id.submit_last_rank_ratingbar).isShown());
        assertEquals(game.activity.getString(R.string.submit_title_highscore_submitted), game.text(submit, R.id.submit_title));
        float firstLast = stars(R.id.submit_last_rank_ratingbar);
        assertTrue(AppPrefs.getBoolean(HighScores.submittedKey("" + map.mapId)));

        game.click(submit, R.id.btnSubmitContinue);
        game.click(R.id.view_play, R.id.btnPlayHighScore);
        // The high score button is expected to open HighscoresActivity as the next activity.
        assertEquals(HighscoresActivity.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
        ScoreService.setReachable(false);
        // The 90 s run is slower than the 40 s one, and it is sent while the service is
        // unreachable.
        race(90000);
        game.waitFor("the failure", () -> game.view(submit, R.id.btnSubmitResubmit).isShown());
        assertEquals(game.activity.getString(R.string.submit_title_failed), game.text(submit, R.id.submit_title));
        // The failure also opens an alert dialog, which is checked and dismissed before the
        // resubmit.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.activity.getString(R.string.submit_failure_title), shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        ScoreService.setReachable(true);
        game.click(submit, R.id.btnSubmitResubmit);
        game.waitFor("the ranks", () -> game.view(submit, R.id.submit_last_rank_ratingbar).isShown());
        // A slower time ranks lower, so it gets fewer stars than the first run.
        assertTrue("the slower run ranks lower", stars(R.id.submit_last_rank_ratingbar) < firstLast);
    }

    @Test
    public void aBestStoredUnsubmittedIsSentAtStartAndItsRankShown() throws Exception {
        MapFile map = MapCatalog.maps.get(0);
        // The unsent best is stored before the host is built, so the start itself has to send it.
        AppPrefs.putInt(HighScores.highscoreKey("" + map.mapId), 700);
        AppPrefs.putBoolean(HighScores.submittedKey("" + map.mapId), false);
        game = new MenuTestHost();
        game.waitFor("the submit", () -> AppPrefs.getBoolean(HighScores.submittedKey("" + map.mapId)));
        game.click(R.id.view_menu_main, R.id.btnFcMainProfile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());

        game.click(R.id.view_menu_main, R.id.btnFcMainTimeRace);
        // The stored 700 shows as 1:10.0, which reads it as tenths of a second: 70 s.
        assertEquals("1:10.0", game.text(R.id.view_play, R.id.play_hiscore_value));
        float stars = ((RatingBar) game.view(R.id.view_play, R.id.play_rank_race_ratingbar)).getRating();
        assertTrue(stars > 0);
        // The stars are the online rank halved, the same rule that ScoreRulesTest checks.
        assertEquals(HighScores.getOnlineRank(map.mapId) / 2f, stars, 0f);
    }
}
