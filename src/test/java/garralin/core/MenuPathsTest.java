/*
 * Drives the whole game through MenuTestHost on an 800 by 480 landscape screen, clicking real
 * buttons and checking which child of the inner switcher is shown. One test plays campaign level
 * one, hands the menus a gold finish and follows Next to level two. Another first writes campaign
 * medals so the time race is open, then records a best and leaves a later race through the in-game
 * menu. A third walks the in-game menu's resume, restart, help, back-dialog and main-menu paths.
 * Each test builds its own host, and tearDown stops it.
 */
package garralin.core;

import android.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.DeviceDialogsShadow;
import stubs.GameHost;
import dk.lantevik.garralin.R;
import dk.lantevik.gui.HelpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the start: the campaign, the time race and the in-game menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = DeviceDialogsShadow.class)
public class MenuPathsTest {
    private MenuTestHost game;

    @After
    public void tearDown() {
        // Ends the render thread and stub server that the test's host started.
        game.stop();
    }

    @Test
    public void aGoldOnLevelOneLeadsToLevelTwo() throws Exception {
        game = new MenuTestHost();
        int info = R.id.view_campaign_info, over = R.id.view_gameover_bc;
        game.click(R.id.view_menu_main, R.id.btnFcMainStart);
        // Child 7 is the level select.
        assertEquals(7, game.shown());
        game.click(R.id.view_campaign, R.id.level_1);
        // Child 8 is the campaign info panel.
        assertEquals(8, game.shown());
        // The gates value reads "?" until the level has loaded, after which it must match the
        // slope's gate count.
        game.waitFor("the level", () -> !game.text(info, R.id.info_gates_value).equals("?"));
        int gates = GameState.slope.gateCount;
        assertEquals("" + gates, game.text(info, R.id.info_gates_value));

        game.activity.findViewById(info).performClick();
        game.waitForRace();
        // A first place in 61500 ms with no missed gates and two falls: 61500 ms is shown as
        // 1:01.5, and with nothing missed the gates read gates/gates.
        game.finishRace(GameMode.BoarderCross, SkillLevel.BEGINNER_3.ordinal(), 1, 61500, 0, 2);
        // Child 3 is the campaign's game-over panel, and the outer switcher is visible again once
        // the race has ended.
        assertEquals(3, game.shown());
        assertEquals(View.VISIBLE, game.outer().getVisibility());
        assertEquals("1", game.text(over, R.id.go_score_value));
        assertEquals("1:01.5", game.text(over, R.id.go_tracktime_value));
        assertEquals(gates + "/" + gates, game.text(over, R.id.go_gates_value));
        assertEquals(game.activity.getString(R.string.gameover_congratulations_gold), game.text(over, R.id.go_text_congratulations));

        // Next campaign level must open level two's info, the title of LEVELS[1].
        game.click(over, R.id.btnGoPlayNextCampaign);
        assertEquals(8, game.shown());
        assertEquals("2", game.text(info, R.id.info_level));
        assertEquals(LevelDefinition.LEVELS[1].track.name, game.text(info, R.id.info_level_title));
    }

    @Test
    public void aNewTimeRaceBestShowsOnThePlayPanel() throws Exception {
        // The medals are written to AppPrefs before the host starts the game, so they are already
        // there when the menus first read them.
        MenuTestHost.completeCampaign();
        game = new MenuTestHost();
        int play = R.id.view_play, over = R.id.view_gameover_race;
        MapFile map = GameViewManager.defaultSkin;
        game.click(R.id.view_menu_main, R.id.btnFcMainTimeRace);
        // Child 4 is the play panel for the default skin's map.
        assertEquals(4, game.shown());
        assertEquals(map.name, game.text(play, R.id.play_level_title));
        // With no run yet, the best shows the unavailable string.
        assertEquals(game.activity.getString(R.string.unavailable), game.text(play, R.id.play_hiscore_value));
        game.startTimeRace();
        // A time of 45678 ms with two missed gates gives 2 x 3 s = 6.0 s of penalty and 45.678 + 6
        // = 51.678, which is shown as 51.6.
        game.finishRace(GameMode.Race, 0, 1, 45678, 2, 1);

        // Child 2 is the time race's game-over panel.
        assertEquals(2, game.shown());
        assertEquals("6.0", game.text(over, R.id.go_penalty_value));
        assertEquals("51.6", game.text(over, R.id.go_score_value));
        game.click(over, R.id.btnGoMainMenu);
        assertEquals(4, game.shown());
        assertEquals("51.6", game.text(play, R.id.play_hiscore_value));

        // a time race left by the in-game menu is over: the play panel stays, and Start races again
        game.startTimeRace();
        // Back during a race opens the in-game menu.
        game.back();
        game.click(R.id.menu_ingame, R.id.btnInGameMainMenu);
        game.tap();
        // The pause and resume put the activity through its lifecycle, and the play panel must
        // still be shown afterwards.
        game.controller.pause().resume();
        GameHost.run(game.activity, 500);
        assertEquals(4, game.shown());
        // Start, once enabled, must begin a new race after the abandoned one.
        game.startTimeRace();
    }

    @Test
    public void theInGameMenuResumesRestartsHelpsAndLeaves() throws Exception {
        game = new MenuTestHost();
        int menu = R.id.menu_ingame;
        game.click(R.id.view_menu_main, R.id.btnFcMainStart);
        game.click(R.id.view_campaign, R.id.level_1);
        game.waitFor("the level", () -> !game.text(R.id.view_campaign_info, R.id.info_gates_value).equals("?"));
        game.activity.findViewById(R.id.view_campaign_info).performClick();
        game.waitForRace();
        game.tap();
        assertEquals("a tap leaves the race running", View.GONE, game.outer().getVisibility());

        game.back();
        // Child 1 is the in-game menu, and the outer switcher is visible while it shows.
        assertEquals(1, game.shown());
        assertEquals(View.VISIBLE, game.outer().getVisibility());
        game.click(menu, R.id.btnIngameResume);
        assertEquals(View.GONE, game.outer().getVisibility());

        game.back();
        game.click(menu, R.id.btnInGameRestart);
        game.waitForRace();

        game.back();
        game.click(menu, R.id.btnInGameHelp);
        // Help must launch HelpActivity rather than switch panels.
        assertEquals(HelpActivity.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());

        // Back pressed on the in-game menu asks before going to the main menu, and it must not
        // finish the activity.
        game.back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.activity.getString(R.string.dialog_gotomain_title), shadowOf(dialog).getTitle().toString());
        assertFalse(game.activity.isFinishing());
        dialog.dismiss();

        game.click(menu, R.id.btnInGameMainMenu);
        assertEquals("a campaign run goes back to the level select", 7, game.shown());
    }
}
