/*
 * Binds AbstractRenderer's pending-state model to a GLSurfaceView through a SceneRenderer.
 * bootstrap creates the SceneRenderer, and startRendering picks an EGL config and starts the
 * render thread. The SceneRenderer then calls onSurfaceCreated and onDrawFrame on that thread.
 * onDrawFrame applies pending surface work under this object's monitor and reloads GL resources.
 * setRenderState maps each RenderState to a view render mode and a frame clock state.
 */
package dk.lantevik.opengl;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;

import garralin.core.BitmapUtil;
import garralin.core.MemoryUtil;
import garralin.core.MessageHandler;
import garralin.core.SceneListener;
import garralin.core.SdkVersion;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer implementation backed by EGL/GLES.
 */
public final class AppRenderer extends AbstractRenderer implements RenderListener {

    private final GLSurfaceView surfaceView;
    private SceneRenderer sceneRenderer;
    private boolean bootstrapped;
    private boolean hasLoaded = false;
    private final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    public AppRenderer(final GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        bootstrapped = false;
    }

    @Override
    public final void bootstrap(final Activity activity, final MessageHandler handler, final SceneListener listener, final int glWidth, final int glHeight, final int designWidth, final int designHeight) {
        // Because this flag shadows the superclass one, a second call is ignored here and never
        // reaches the superclass exception.
        if (!bootstrapped) {
            // Created before super.bootstrap, because requestReload dereferences sceneRenderer.
            sceneRenderer = new SceneRenderer(this, surfaceView, designWidth, designHeight, getFrameClock());
            super.bootstrap(activity, handler, listener, glWidth, glHeight, designWidth, designHeight);
            bootstrapped = true;
        }
    }

    @Override
    protected final void requestReload() {
        sceneRenderer.requestReload();
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl10) {
        GameState.textureCache.release();
        GameState.reloadableTextureCache.release();
        GameState.meshOptions.release();
        initGlResources(gl10);
    }

    @Override
    public final void onDrawFrame(final GL10 gl10) {
        // Same monitor as the superclass's synchronized methods, so attachSurface and loseContext
        // cannot change the flags while they are being applied.
        synchronized (this) {
            if (hasPendingWork()) {
                // The texture reload runs before applySurfaceChange clears the pending state.
                if (isReloadRequested()) {
                    GameState.reloadableTextureCache.reloadGl(gl10);
                }
                GameState.meshOptions.drawFrame(gl10);
                applySurfaceChange();
            }
        }
        // Runs on every frame this listener receives, whether or not work was pending.
        initGlResources(gl10);
    }

    private static void initGlResources(final GL10 gl10) {
        GameState.textureCache.loadGl(gl10);
        GameState.reloadableTextureCache.loadGl(gl10);
        GameState.meshOptions.loadGl(gl10);
    }

    @Override
    protected final boolean isReloadRequested() {
        // The first call after GameState reports started returns true once, whatever was
        // requested. After that, a request is honoured only once started. Before start it is
        // honoured only if a 4096 by 512 RGB_565 bitmap (4,194,304 bytes) cannot be allocated. For
        // example, requested and not started with a successful probe gives false.
        final boolean override = super.isReloadRequested();
        GameState.markStarted(MemoryUtil.isLowMemory(GameState.activity, memoryInfo));
        final boolean reload;
        if (!hasLoaded && GameState.isStarted()) {
            hasLoaded = true;
            reload = true;
        } else {
            if (override && !GameState.isStarted()) {
                try {
                    // probe whether a large bitmap still fits in memory
                    BitmapUtil.createBitmap(4096, 512, Bitmap.Config.RGB_565).recycle();
                } catch (final OutOfMemoryError e) {
                    return true;
                }
            }
            reload = override && GameState.isStarted();
        }
        return reload;
    }

    @Override
    public final void startRendering() {
        // Once started, or on SDK 8 and below, the 5-6-5 chooser without depth is used; otherwise
        // 8-8-8-8 without depth. The chooser must be set before setRenderer, which starts the
        // render thread; after that, chooser calls and a second startRendering throw.
        if (GameState.isStarted() || SdkVersion.sdkVersion <= 8) {
            surfaceView.setEGLConfigChooser(false);
        } else {
            surfaceView.setEGLConfigChooser(8, 8, 8, 8, false);
        }
        surfaceView.setRenderer(sceneRenderer);
    }

    @Override
    public final void waitForFrame() throws InterruptedException {
        sceneRenderer.awaitFrame();
    }

    @Override
    public final void setRenderState(final RenderState state) {
        super.setRenderState(state);
        // The render thread must already exist, so startRendering has to come first. Mode 0 draws
        // only on requestRender, and mode 1 is used only for CONTINUOUS.
        switch (state) {
            case PAUSED_PHYSICS:
                surfaceView.setRenderMode(0);
                getFrameClock().pause();
                break;
            case DISCONTINUOUS:
                surfaceView.setRenderMode(0);
                getFrameClock().resume();
                break;
            case CONTINUOUS:
                surfaceView.setRenderMode(1);
                getFrameClock().resume();
                break;
        }
    }

    @Override
    public final void setFocused(final boolean focused) {
        super.setFocused(focused);
        // Only gaining focus is forwarded to the view, with a request for a frame; losing focus
        // updates the superclass state alone.
        if (focused) {
            surfaceView.onWindowFocusChanged(true);
            surfaceView.requestRender();
        }
    }
}
