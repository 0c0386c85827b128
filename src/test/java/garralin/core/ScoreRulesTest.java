package garralin.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.scoreloop.android.coreui.ScoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.lantevik.garralin.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored rank and the submitted flag, and the resubmission of unsent bests at start. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {
    private final MapFile map = MapCatalog.maps.get(2);
    private final String submitted = HighScores.submittedKey("" + map.mapId);

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setContext(context);
        ResourceUtil.init(context.getResources());
        HighScores.init(null);
        dk.lantevik.opengl.GameState.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPrefs.putInt(HighScores.highscoreKey("" + map.mapId), 400);
        AppPrefs.putBoolean(submitted, false);
    }

    @After
    public void tearDown() {
        ScoreService.setReachable(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyASubmittedBestCountsAsSubmitted() {
        View root = LayoutInflater.from(dk.lantevik.opengl.GameState.activity).inflate(R.layout.mainview, null);
        SubmitPanel panel = new SubmitPanel(null, root.findViewById(R.id.view_submit));
        panel.show(map.mapId, 450);
        idle();
        assertEquals(View.VISIBLE, panel.bestRankBar.getVisibility());
        assertEquals(panel.bestRankBar.getRating() * 2, HighScores.getRankPercent(map.mapId), 0f);
        assertTrue(HighScores.getRankPercent(map.mapId) > 0);
        assertFalse("450 is not the stored best", AppPrefs.getBoolean2(submitted));

        new ScoreSubmitter().submit();
        idle();
        assertTrue(AppPrefs.getBoolean2(submitted));
    }

    @Test
    public void anUnsentBestIsSentAtTheNextStart() {
        ScoreService.setReachable(false);
        new ScoreSubmitter().submit();
        idle();
        assertFalse(AppPrefs.getBoolean2(submitted));
        assertEquals(0, HighScores.getRankPercent(map.mapId));

        ScoreService.setReachable(true);
        new ScoreSubmitter().submit();
        idle();
        assertTrue(AppPrefs.getBoolean2(submitted));
        assertEquals("the best of this player ranks top among its own scores", 10, HighScores.getRankPercent(map.mapId));
    }
}
