/*
 * Holds renderer state that other threads change and the GL thread applies. bootstrap builds the
 * shared GameState caches once. attachSurface and loseContext record a pending surface or a
 * context loss under this object's monitor, then call requestReload. AppRenderer later calls
 * applySurfaceChange from its draw callback while holding that same monitor. Every state or focus
 * change is reported to the SceneListener given to bootstrap, so bootstrap must run first.
 */
package dk.lantevik.opengl;

import android.app.Activity;
import android.content.Context;

import garralin.core.AccelerometerInput;
import garralin.core.DrawableRegistry;
import garralin.core.FrameTicker;
import garralin.core.FrameCallback;
import garralin.core.MessageHandler;
import garralin.core.NoOpListener;
import garralin.core.SceneListener;
import garralin.core.Skier;

public abstract class AbstractRenderer extends AllocGuard {
    private final FrameTicker frameClock;
    private SceneListener stateListener;
    private volatile RenderState renderState;
    private volatile boolean focused;
    private boolean reloadRequested;
    private FrameCallback renderSurface;
    private boolean surfaceChangePending;
    private boolean contextLost;
    private RenderState requestedState;

    private boolean bootstrapped = false;

    protected AbstractRenderer() {
        frameClock = new FrameTicker();
        requestedState = RenderState.DISCONTINUOUS;
    }

    public void bootstrap(final Activity activity, final MessageHandler messageHandler,
                          final SceneListener stateListener, final int glWidth, final int glHeight,
                          final int designWidth, final int designHeight) {
        // The listener is stored before the bootstrapped check, so a repeated call replaces it and
        // then throws.
        this.stateListener = stateListener;
        if (bootstrapped) {
            throw new IllegalStateException("already bootstrapped");
        }
        final Context application = activity.getBaseContext().getApplicationContext();
        GameState.meshOptions = new MeshOptions();
        GameState.textureCache = new TextureCache(application);
        GameState.reloadableTextureCache = new TextureCache(application);
        GameState.init(activity, messageHandler, glWidth, glHeight, designWidth, designHeight);
        // HudTextures is built from textureCache, so it must come after that cache is created
        // above.
        GameState.hudTextures = new HudTextures(GameState.textureCache);
        garralin.core.GameState.sensorInput = new AccelerometerInput();
        DrawableRegistry.preloadTextures();
        bootstrapped = true;
        // Sets the fields directly, so the listener is not told of this initial state.
        renderState = RenderState.DISCONTINUOUS;
        focused = true;
    }

    protected final FrameTicker getFrameClock() {
        return frameClock;
    }

    public final void loseContext() {
        synchronized (this) {
            // A context loss cancels any texture reload and forces the discontinuous state. A
            // surface already pending is kept.
            reloadRequested = false;
            contextLost = true;
            requestedState = RenderState.DISCONTINUOUS;
        }
        // Called outside the lock. In AppRenderer this requests a reload frame from SceneRenderer,
        // and that frame runs applySurfaceChange on the GL thread.
        requestReload();
    }

    public final void attachSurface(final FrameCallback surface, final RenderState state) {
        synchronized (this) {
            // Marks this attachment as a reset, so applySurfaceChange calls onReset rather than
            // onTick. The flag stays set until it is applied.
            surfaceChangePending = true;
        }
        attachSurface(surface, false, state);
    }

    public final void attachSurface(final FrameCallback surface, final boolean reloadTextures, final RenderState state) {
        synchronized (this) {
            reloadRequested = reloadTextures;
            contextLost = false;
            this.renderSurface = surface;
            requestedState = state;
        }
        requestReload();
    }

    protected abstract void requestReload();

    /**
     * Callers must hold this object's monitor, because every flag read and cleared here is written
     * under that monitor.
     */
    final void applySurfaceChange() {
        // A context loss wins. The globals are cleared, but renderSurface and surfaceChangePending
        // are left as they are, so hasPendingWork stays true and a surface still pending is
        // applied by the next reload frame.
        if (contextLost) {
            frameClock.setListener(new NoOpListener());
            //noinspection AssignmentToNull
            garralin.core.GameState.raceState = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.poolRegistry = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.skier = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.camera = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.hud = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.collider = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.actors = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.particles = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.slope = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.recorder = null;
            //noinspection AssignmentToNull
            garralin.core.GameState.skiers = null;
            garralin.core.GameState.skiers = new Skier[0];
            contextLost = false;
        } else {
            // renderSurface must be non-null here; attachSurface always stores it at the same time
            // as the pending flag.
            if (surfaceChangePending) {
                renderSurface.onReset();
            } else {
                renderSurface.onTick();
            }
            // From here the frame clock drives the new surface. Clearing the field lets
            // hasPendingWork turn false.
            frameClock.setListener(renderSurface);
            renderSurface = null;
            surfaceChangePending = false;
        }
        // Runs in both branches through the subclass override, so in AppRenderer this also sets
        // the view's render mode and the clock's pause state.
        setRenderState(requestedState);
        //noinspection CallToSystemGC
        System.gc();
    }

    public abstract void startRendering();

    public abstract void waitForFrame() throws InterruptedException;

    public final boolean isEglReady() {
        // True unless the frame clock is paused, which AppRenderer does only for PAUSED_PHYSICS.
        return !frameClock.isPaused();
    }

    protected final synchronized boolean hasPendingWork() {
        return renderSurface != null || contextLost || surfaceChangePending;
    }

    protected synchronized boolean isReloadRequested() {
        return reloadRequested;
    }

    public static boolean isDeviceUnsupported() {
        return false;
    }

    /**
     * Keys the activity does not handle itself. The game is steered by tilt and touch, so they
     * have no effect.
     */
    public static void onKeyInput() {
    }

    /**
     * Needs bootstrap first, since stateListener is only set there. The listener gets the new
     * state together with the current focus.
     */
    public void setRenderState(final RenderState state) {
        this.renderState = state;
        stateListener.onShow(renderState, focused);
    }

    public void setFocused(final boolean focused) {
        this.focused = focused;
        stateListener.onHide(renderState, this.focused);
    }
}
