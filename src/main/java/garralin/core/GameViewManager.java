/*
 * Owns the game's GLSurfaceView and its renderer. start inflates the view stub and bootstraps the
 * renderer. startGame and startSession then attach a new screen, and they tell the renderer to
 * reload the skin only when the slope's map differs from the last one attached. gameActive tracks
 * whether the game is meant to run: resume and restartGame set it, and pause and stop clear it.
 * The renderer is null until start runs, and only setPaused checks for that.
 */
package garralin.core;

import android.app.Activity;
import android.view.ViewStub;

import dk.lantevik.opengl.AbstractRenderer;
import dk.lantevik.opengl.AppRenderer;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.RenderState;

/**
 * Manages the state and the lifetime of the {@link GLSurfaceView} of the game.
 */
public final class GameViewManager {

    private final Activity activity;

    private final ViewStub viewStub;

    /** The current game, or null if the current view does not represent a game */
    private RaceScreen currentGame;

    private MapFile lastSkin;

    private boolean gameActive;

    /** true if the GLSurfaceView has been initialized */
    private boolean started;

    private AbstractRenderer renderer;

    /**
     * The first entry of MapCatalog.maps, read once when this class is initialised.
     */
    static public MapFile defaultSkin = MapCatalog.maps.get(0);

    private GLSurfaceView glView;

    public GameViewManager(Activity activity, ViewStub viewStub) {
        this.activity = activity;
        this.viewStub = viewStub;
        gameActive = false;
    }

    public GLSurfaceView getGlView() {
        return glView;
    }

    public AbstractRenderer getRenderer() {
        return renderer;
    }

    public boolean isStarted() {
        return started;
    }

    public void start(MessageHandler messageHandler, SceneListener sceneListener) {
        glView = (GLSurfaceView) viewStub.inflate();
        renderer = new AppRenderer(glView);
        // height that keeps the screen's aspect ratio for a width of 650
        final int viewHeight = (int) ((float) ScreenMetrics.height / ScreenMetrics.width * 650.0F);
        // For example, a 1080 x 1920 screen gives 1920 / 1080 * 650 = 1155 as the view height next
        // to the 650 width.
        renderer.bootstrap(activity, messageHandler, sceneListener, ScreenMetrics.width, ScreenMetrics.height, 650, viewHeight);
        renderer.startRendering();
        renderer.loseContext();
        glView.onWindowFocusChanged(true);
        System.gc();
        started = true;
    }

    /**
     * Reattaches the game kept from the last startGame in continuous mode; after stop clears it,
     * this throws.
     */
    public void restartGame() {
        if (currentGame == null) {
            throw new IllegalStateException("No game to restart");
        }
        renderer.attachSurface(currentGame, RenderState.CONTINUOUS);
        gameActive = true;
    }

    public void startGame(Slope slope, GameMode gameMode, int modeIndex) {
        boolean skinChanged = false;
        // lastSkin starts as null, so the first call always reports a changed skin; later calls
        // compare maps with equals.
        if (!slope.map.equals(lastSkin)) {
            lastSkin = slope.map;
            skinChanged = true;
        }
        currentGame = new RaceScreen(slope, gameMode, modeIndex);
        // The game starts with physics paused and gameActive unchanged; resume or restartGame is
        // needed to run it.
        renderer.attachSurface(currentGame, skinChanged, RenderState.PAUSED_PHYSICS);
    }

    public void resume() {
        gameActive = true;
        resumeRendering();
    }

    /** Starts a session and returns its screen */
    public GameSetupScreen startSession(Slope slope) {
        boolean skinChanged = false;
        if (!slope.map.equals(lastSkin)) {
            skinChanged = true;
            lastSkin = slope.map;
        }
        GameSetupScreen view = new GameSetupScreen(slope);
        renderer.attachSurface(view, skinChanged, RenderState.DISCONTINUOUS);
        return view;
    }

    /**
     * Switches to discontinuous rendering rather than stopping it; isActive then returns false.
     */
    public void pause() {
        renderer.setRenderState(RenderState.DISCONTINUOUS);
        gameActive = false;
    }

    public void stop() {
        currentGame = null;
        renderer.loseContext();
        gameActive = false;
    }

    /**
     * Safe to call before start, because a null renderer is skipped.
     */
    public void setPaused(boolean paused) {
        if (renderer != null) {
            renderer.setFocused(!paused);
        }
    }

    public boolean isActive() {
        return gameActive;
    }

    /**
     * Unlike isActive, this also needs the renderer to report EGL as ready.
     */
    public boolean isRunning() {
        return gameActive && renderer.isEglReady();
    }

    public void pauseRendering() {
        renderer.setRenderState(RenderState.PAUSED_PHYSICS);
    }

    public void resumeRendering() {
        renderer.setRenderState(RenderState.CONTINUOUS);
    }

    public void joinRenderThread() throws InterruptedException {
        renderer.waitForFrame();
    }
}
