package garralin.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        GameState.slope.gateCount = 10;
    }

    /** A finished run: rank, time in ms, gates passed, falls. */
    static GameConfig run(MapFile map, GameMode mode, int difficulty, int rank, int ms, int gates, int falls) {
        RaceState state = new RaceState();
        state.spins = rank;
        state.elapsedTime = ms;
        state.speed = gates;
        state.gatesPassed = falls;
        return new GameConfig(state, map, mode, difficulty);
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void aMedalUnlocksTheNextLevelAndTheBestRankIsKept() {
        View select = root.findViewById(R.id.view_campaign);
        LevelSelectScreen levels = new LevelSelectScreen(null, select);
        View over = root.findViewById(R.id.view_gameover_bc);
        GameOverPanel gameOver = new GameOverPanel(null, over);
        LevelDefinition first = LevelDefinition.LEVELS[0];
        int beginner = SkillLevel.BEGINNER_3.ordinal();
        Button level1 = (Button) select.findViewById(R.id.level_1);
        Button level2 = (Button) select.findViewById(R.id.level_2);

        levels.refresh();
        assertTrue(level1.isEnabled());
        assertFalse(level2.isEnabled());
        assertEquals("", level2.getText().toString());

        gameOver.showResult(run(first.track, GameMode.BoarderCross, beginner, 5, 61000, 10, 0), true, first);
        levels.refresh();
        assertFalse("fifth place wins no medal", level2.isEnabled());
        assertEquals(View.GONE, over.findViewById(R.id.btnGoPlayNextCampaign).getVisibility());

        gameOver.showResult(run(first.track, GameMode.BoarderCross, beginner, 2, 58000, 10, 1), true, first);
        assertEquals("58.0", text(over, R.id.go_tracktime_value));
        assertEquals(ResourceUtil.getString(R.string.gameover_congratulations_silver), text(over, R.id.go_text_congratulations));
        assertEquals(View.VISIBLE, over.findViewById(R.id.btnGoPlayNextCampaign).getVisibility());
        gameOver.showResult(run(first.track, GameMode.BoarderCross, beginner, 3, 59000, 10, 0), true, first);
        assertEquals("the better rank stays", "2", text(over, R.id.go_hiscore_value));
        assertEquals(2, first.getBestRank());

        levels.refresh();
        assertTrue(level2.isEnabled());
        assertEquals("2", level2.getText().toString());
        assertEquals(R.drawable.btn_level_medal_silver, shadowOf(level1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_level_newunlocked, shadowOf(level2.getBackground()).getCreatedFromResId());
        assertFalse(((Button) select.findViewById(R.id.level_3)).isEnabled());
    }

    @Test
    public void timeRaceUnlocksWithMedalsOnEveryBeginnerAndAmateurLevel() {
        for (int i = 0; i < 10; i++) {
            LevelDefinition level = LevelDefinition.LEVELS[i];
            AppPrefs.putInt(PositionKeys.positionKey(level.track.mapId, level.difficulty.ordinal()), i == 9 ? 4 : 3);
        }
        assertFalse(LevelDefinition.isCampaignComplete());
        LevelDefinition last = LevelDefinition.LEVELS[9];
        AppPrefs.putInt(PositionKeys.positionKey(last.track.mapId, last.difficulty.ordinal()), 1);
        assertTrue("professional and champion levels are not needed", LevelDefinition.isCampaignComplete());
    }

    @Test
    public void raceScoreAddsThreeSecondsPerMissedGateAndKeepsTheBest() {
        View over = root.findViewById(R.id.view_gameover_race);
        GameOverPanel2 gameOver = new GameOverPanel2(null, over);
        MapFile map = MapCatalog.maps.get(1);
        String best = HighScores.highscoreKey("" + map.mapId);

        gameOver.showResult(run(map, GameMode.Race, 0, 1, 45678, 8, 1));
        assertEquals("45.6", text(over, R.id.go_tracktime_value));
        assertEquals("8/10", text(over, R.id.go_gates_value));
        assertEquals("2 x 3s", text(over, R.id.go_penalty_computation));
        assertEquals("6.0", text(over, R.id.go_penalty_value));
        assertEquals("51.6", text(over, R.id.go_score_value));
        assertEquals(516, AppPrefs.getInt2(best, 0));
        assertFalse(AppPrefs.getBoolean2(HighScores.submittedKey("" + map.mapId)));
        AppPrefs.putBoolean(HighScores.submittedKey("" + map.mapId), true);

        gameOver.showResult(run(map, GameMode.Race, 0, 1, 60000, 10, 0));
        assertEquals("1:00.0", text(over, R.id.go_score_value));
        assertEquals("51.6", text(over, R.id.go_hiscore_value));
        assertEquals(ResourceUtil.getString(R.string.gameover_noncongratulations_3), text(over, R.id.go_text_congratulations));
        assertEquals(516, AppPrefs.getInt2(best, 0));
        assertTrue("a slower run leaves the submitted best alone", AppPrefs.getBoolean2(HighScores.submittedKey("" + map.mapId)));

        gameOver.showResult(run(map, GameMode.Race, 0, 1, 50000, 10, 0));
        assertEquals(ResourceUtil.getString(R.string.gameover_congratulations_newhighscore), text(over, R.id.go_text_congratulations));
        assertEquals(500, HighScores.getStoredRank(map.mapId));
        assertFalse(AppPrefs.getBoolean2(HighScores.submittedKey("" + map.mapId)));
    }
}
