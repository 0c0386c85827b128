/*
 * Starts the full game activity through MenuTestHost and checks lifecycle rules: the main menu
 * over a running GL view, back finishing the activity, the screen density and dp sizes, the wake
 * lock and race clock following pause, focus and resume, and the menu items that export
 * recordings. tearDown stops the host that each test creates.
 */
package garralin.core;

import android.content.res.Configuration;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;

import dk.lantevik.garralin.R;
import stubs.DeviceDialogsShadow;
import stubs.GameHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start and the activity's lifecycle rules around a game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = DeviceDialogsShadow.class)
public class StartLifecycleTest {
    private MenuTestHost game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void theStartShowsTheMainMenuOverTheGameViewAndBackThereFinishes() throws Exception {
        game = new MenuTestHost();
        assertTrue(game.activity.surface.isStarted());
        assertEquals(View.VISIBLE, game.activity.surface.getGlView().getVisibility());
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.view_menu_main).getVisibility());
        assertFalse(game.activity.isFinishing());
        // Back from the main menu finishes the activity.
        game.back();
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void theStartSizesTheScreenInDpForTheDensityItPicks() throws Exception {
        game = new MenuTestHost();
        // 800x480 pixels: the shorter side picks the 240 dpi bucket, so 533x320 dp.
        Configuration config = game.activity.getResources().getConfiguration();
        assertEquals(240, config.densityDpi);
        // 533 is 800 × 160 / 240 = 533.3 rounded down, and 320 is 480 × 160 / 240.
        assertEquals(533, config.screenWidthDp);
        assertEquals(320, config.screenHeightDp);
    }

    @Test
    public void aRaceFollowsWindowFocusAndAResumeShowsTheInGameMenuAndReleasesTheWakeLock() throws Exception {
        game = new MenuTestHost();
        game.click(R.id.view_menu_main, R.id.btnFcMainStart);
        // The race is reached from the main menu, then level 1, then the level info view once its
        // gate count is no longer "?", which marks the level as loaded.
        game.click(R.id.view_campaign, R.id.level_1);
        game.waitFor("the level", () -> !game.text(R.id.view_campaign_info, R.id.info_gates_value).equals("?"));
        game.activity.findViewById(R.id.view_campaign_info).performClick();
        game.waitForRace();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // A running race holds the most recent wake lock.
        assertTrue(wakeLock.isHeld());

        // Pausing the game view lets go of the wake lock; focus loss pauses the race, focus gain runs it on.
        game.activity.surface.setPaused(true);
        assertFalse(wakeLock.isHeld());
        game.activity.surface.setPaused(false);
        assertTrue(wakeLock.isHeld());
        game.controller.windowFocusChanged(false);
        assertFalse(wakeLock.isHeld());
        Thread.sleep(100); // a frame begun before the focus loss ends
        int time = GameState.raceState.elapsedTime;
        // Runs the activity for 300 ms; the race clock must not move while the window has no
        // focus.
        GameHost.run(game.activity, 300);
        assertEquals(time, GameState.raceState.elapsedTime);
        game.controller.windowFocusChanged(true);
        assertTrue(wakeLock.isHeld());
        game.waitFor("the race to run on", () -> GameState.raceState.elapsedTime > time);

        // A pause and resume shows the in-game menu over the race and does not take the wake lock
        // back.
        game.controller.pause().resume();
        game.waitFor("the in-game menu", () -> game.shown() == 1);
        assertEquals(View.VISIBLE, game.outer().getVisibility());
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void theDumpItemsExportAndClearTheRecordings() throws Exception {
        game = new MenuTestHost();
        MapFile map = MapCatalog.maps.get(0);
        // Saves a recording for the first map, so both dumps have a frame to look for in the
        // export.
        GhostRecorder.saveRecording(map, "0.0:325.0:135.0:1.0:0.0:0:516.0:330.0:260.0:0.2:0.98:0:", 45210);
        File export = new File(Environment.getExternalStorageDirectory(), "recordings_id" + map.mapId + ".txt");

        // Clears earlier dialogs, so the latest dialog can only come from the dump.
        ShadowDialog.reset();
        // Menu item 3 exports the recordings, and item 4 exports them and then deletes them.
        game.activity.onOptionsItemSelected(new RoboMenuItem(3));
        game.waitFor("the dump", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Dump succesful", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertTrue(new String(Files.readAllBytes(export.toPath())).contains("516.0:330.0:260.0"));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        // The old export is deleted first, so the next check reads a file that the second dump
        // wrote.
        export.delete();
        game.activity.onOptionsItemSelected(new RoboMenuItem(4));
        game.waitFor("the dump and delete", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Dump+Delete succesful", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertTrue(new String(Files.readAllBytes(export.toPath())).contains("516.0:330.0:260.0"));
        // After the delete, the preference for this map's highest slot in use is gone.
        assertFalse(AppPrefs.hasKey("highestslotinuse_" + map.mapId));
    }
}
