package garralin.core;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.GarraLinActivity;
import dk.lantevik.garralin.R;

import stubs.GameHost;
import stubs.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs the game from its start for the menu tests and acts as the player. The end of a race is
 * handed to the menus the way RaceScreen hands it: a GameConfig scheduled on the GL callback.
 */
final class MenuTestHost {
    final ActivityController<GarraLinActivity> controller;
    final GarraLinActivity activity;
    private final StubServer server;
    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** Medals on every beginner and amateur level unlock the time race. */
    static void completeCampaign() {
        AppPrefs.setContext(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 10; i++) {
            LevelDefinition level = LevelDefinition.LEVELS[i];
            AppPrefs.putInt(PositionKeys.positionKey(level.track.mapId, level.difficulty.ordinal()), 1);
        }
    }

    /** Starts the game as a new process does, with the first catalogue map as the time race's map. */
    MenuTestHost() throws Exception {
        GameViewManager.defaultSkin = MapCatalog.maps.get(0);
        server = GameHost.startServer(new File("stubs/www"));
        controller = Robolectric.buildActivity(GarraLinActivity.class).setup();
        activity = controller.get();
        waitFor("the main menu", () -> outer().getChildCount() == 1 && shown() == 0);
    }

    /** Ends the render thread, as the end of the process would. */
    void stop() {
        activity.surface.getGlView().requestExit();
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    ViewAnimator outer() {
        return (ViewAnimator) activity.findViewById(R.id.mainOuterSwitcherAdless);
    }

    /** The inner switcher's shown child: 0 main menu ... 8 campaign info. */
    int shown() {
        return ((ViewAnimator) activity.findViewById(R.id.mainInnerSwitcherWithAds)).getDisplayedChild();
    }

    View view(int panelId, int id) {
        return activity.findViewById(panelId).findViewById(id);
    }

    String text(int panelId, int id) {
        return ((TextView) view(panelId, id)).getText().toString();
    }

    void click(int panelId, int id) throws InterruptedException {
        assertTrue(view(panelId, id).performClick());
        GameHost.run(activity, 100);
    }

    void back() throws InterruptedException {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.run(activity, 100);
    }

    /** A tap in the middle of the screen. */
    void tap() throws InterruptedException {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 400, 240, 0));
        GameHost.run(activity, 100);
    }

    void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 30000 && !done.getAsBoolean(); t += 100)
            GameHost.run(activity, 100);
        assertTrue("waited for " + what, done.getAsBoolean());
    }

    /** The menus are hidden and the race runs. */
    void waitForRace() throws InterruptedException {
        waitFor("the race", () -> outer().getVisibility() == View.GONE && activity.surface.isActive());
    }

    /** On the play panel: Start once the level is ready, then the race. */
    void startTimeRace() throws InterruptedException {
        View start = view(R.id.view_play, R.id.btnPlayStart);
        waitFor("Start", start::isEnabled);
        click(R.id.view_play, R.id.btnPlayStart);
        waitForRace();
    }

    /** The race on the current slope ends: rank, time in ms, gates missed, falls. */
    void finishRace(GameMode mode, int difficulty, int rank, int ms, int missed, int falls) throws InterruptedException {
        RaceState state = new RaceState();
        state.rank = rank;
        state.elapsedTime = ms;
        state.gatesPassed = GameState.slope.gateCount - missed;
        state.falls = falls;
        new DelayedDispatch().schedule(new GameConfig(state, GameState.slope.map, mode, difficulty), dk.lantevik.opengl.GameState.messageHandler);
        GameHost.run(activity, 200);
    }
}
