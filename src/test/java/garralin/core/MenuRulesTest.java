/*
 * Tests the menus' rules without starting the activity: the main layout is inflated on its own,
 * and the panels are built on its views. GameState.slope is set to a 100 by 100 slope on the first
 * catalogue map with ten gates, so the gate count in each run() result means a known number
 * missed. The campaign test feeds results to GameOverPanel, then reads LevelSelectScreen's buttons
 * and LevelDefinition's best rank and completion. The race test feeds RaceGameOverPanel, then
 * reads the shown texts, HighScores' stored score and the submitted flag in AppPrefs.
 */
package garralin.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campaign's unlocking and medals, and the time race's score, penalty and best. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
    private View root;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setContext(context);
        ResourceUtil.init(context.getResources());
        root = LayoutInflater.from(context).inflate(R.layout.mainview, null);
        GameState.slope = new Slope(100, 100, MapCatalog.maps.get(0));
        // With ten gates, a run that passes 8 has missed 2.
        GameState.slope.gateCount = 10;
    }

    /** A finished run: rank, time in ms, gates passed. */
    private static GameConfig run(MapFile map, GameMode mode, int difficulty, int rank, int ms, int gates) {
        RaceState state = new RaceState();
        state.rank = rank;
        state.elapsedTime = ms;
        state.gatesPassed = gates;
        return new GameConfig(state, map, mode, difficulty);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(R.id.view_gameover_race).findViewById(id)).getText().toString();
    }

    @Test
    public void aMedalUnlocksTheNextLevelAndTheBestRankIsKept() {
        View select = root.findViewById(R.id.view_campaign);
        // Both panels get null as their first argument, since only their views are exercised here.
        LevelSelectScreen levels = new LevelSelectScreen(null, select);
        GameOverPanel gameOver = new GameOverPanel(null, root.findViewById(R.id.view_gameover_bc));
        LevelDefinition first = LevelDefinition.LEVELS[0];
        Button level1 = (Button) select.findViewById(R.id.level_1);
        Button level2 = (Button) select.findViewById(R.id.level_2);
        levels.refresh();
        assertTrue(level1.isEnabled());
        assertFalse(level2.isEnabled());

        // Rank 5 is outside the medals, so level two stays locked.
        gameOver.showResult(run(first.track, GameMode.BoarderCross, 3, 5, 61000, 10), true, first);
        levels.refresh();
        assertFalse("fifth place wins no medal", level2.isEnabled());
        // Silver (rank 2) followed by bronze (rank 3): the stored best must stay 2, not the
        // latest.
        gameOver.showResult(run(first.track, GameMode.BoarderCross, 3, 2, 58000, 10), true, first);
        gameOver.showResult(run(first.track, GameMode.BoarderCross, 3, 3, 59000, 10), true, first);
        assertEquals("the better rank stays", 2, first.getBestRank());
        levels.refresh();
        assertTrue(level2.isEnabled());
        // Level one's button shows the silver medal, and the newly opened level two its unlocked
        // look.
        assertEquals(R.drawable.btn_level_medal_silver, shadowOf(level1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_level_newunlocked, shadowOf(level2.getBackground()).getCreatedFromResId());

        // Levels two to ten get rank 3, except the last, which gets 4; that one place without a
        // medal keeps the campaign incomplete until it is raised to 1.
        for (int i = 1; i < 10; i++) {
            LevelDefinition level = LevelDefinition.LEVELS[i];
            AppPrefs.putInt(PositionKeys.positionKey(level.track.mapId, level.difficulty.ordinal()), i == 9 ? 4 : 3);
        }
        assertFalse(LevelDefinition.isCampaignComplete());
        LevelDefinition last = LevelDefinition.LEVELS[9];
        AppPrefs.putInt(PositionKeys.positionKey(last.track.mapId, last.difficulty.ordinal()), 1);
        assertTrue("medals on the beginner and amateur levels complete it", LevelDefinition.isCampaignComplete());
    }

    @Test
    public void raceScoreAddsThreeSecondsPerMissedGateAndKeepsTheBest() {
        RaceGameOverPanel gameOver = new RaceGameOverPanel(null, root.findViewById(R.id.view_gameover_race));
        MapFile map = MapCatalog.maps.get(1);
        String submitted = HighScores.submittedKey("" + map.mapId);
        // 45678 ms with 8 of 10 gates: 2 missed x 3 s = 6 s, so 51.678 s is shown as 51.6 and
        // stored in tenths as 516.
        gameOver.showResult(run(map, GameMode.Race, 0, 1, 45678, 8));
        assertEquals("2 x 3s", text(R.id.go_penalty_computation));
        assertEquals("51.6", text(R.id.go_score_value));
        assertEquals(516, HighScores.getStoredScore(map.mapId));
        // Marks the best as already submitted, so the next runs show whether the flag survives.
        AppPrefs.putBoolean(submitted, true);

        // 60000 ms with every gate gives 60.0, slower than 51.6, so the best, its stored 516 and
        // the submitted flag all stay.
        gameOver.showResult(run(map, GameMode.Race, 0, 1, 60000, 10));
        assertEquals("51.6", text(R.id.go_hiscore_value));
        assertEquals(ResourceUtil.getString(R.string.gameover_noncongratulations_3), text(R.id.go_text_congratulations));
        assertEquals(516, HighScores.getStoredScore(map.mapId));
        assertTrue("a slower run leaves the submitted best alone", AppPrefs.getBoolean(submitted));

        // 50000 ms gives 50.0, a new best: it is stored as 500 and the submitted flag is cleared.
        gameOver.showResult(run(map, GameMode.Race, 0, 1, 50000, 10));
        assertEquals(500, HighScores.getStoredScore(map.mapId));
        assertFalse(AppPrefs.getBoolean(submitted));
    }
}
