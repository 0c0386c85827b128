/*
 * Runs on the GL render thread as a GLSurfaceView's GlRenderer. onSurfaceCreated sets fixed GL
 * state, records driver capabilities in GameState.screenInfo and forwards to the RenderListener.
 * onSurfaceChanged sets a pixel-unit projection and a design-to-pixel scale. Each onDrawFrame
 * first lets the listener apply a pending reload, then ticks the frame clock and draws every
 * queued DrawQueueItem. requestReload and awaitFrame share a lock with the draw path, and waiters
 * block until a frame ends with no reload pending or the render thread stops.
 */
package dk.lantevik.opengl;

import android.os.Build;

import garralin.core.FrameTicker;
import garralin.core.ProfilerStub;
import garralin.core.TraceIds;
import dk.lantevik.trace.CrashHandler;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws the current sprite list each frame and lets callers wait until a
 * frame has been drawn.
 */
public final class SceneRenderer implements GlRenderer {

    private final Object lock = new Object();
    private final RenderListener listener;
    private final int designWidth;
    private final int designHeight;
    private final int halfWidth;
    private final int halfHeight;
    private float scaleX;
    private float scaleY;
    /**
     * Set by requestReload and consumed by the next onDrawFrame; guarded by lock together with
     * frameDone.
     */
    private boolean reloadPending;
    private final GLSurfaceView view;
    private final FrameTicker frameClock;
    private boolean frameDone;

    public SceneRenderer(final RenderListener listener, final GLSurfaceView surfaceView, final int designWidth, final int designHeight, final FrameTicker frameClock) {
        this.listener = listener;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        // Integer halves in design units: a design width of 481 gives 240.
        halfWidth = designWidth / 2;
        halfHeight = designHeight / 2;
        scaleX = 1;
        scaleY = 1;
        reloadPending = false;
        view = surfaceView;
        this.frameClock = frameClock;
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl, final GLConfig config) {
        GlStateCache.initState(gl);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glClearColor(0, 0, 0, 1);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        // Dithering is enabled for any config other than 8 bits per color channel.
        final boolean rgb888 = config.redSize == 8 && config.greenSize == 8 && config.blueSize == 8;
        if (rgb888) {
            gl.glDisable(GL10.GL_DITHER);
        } else {
            gl.glEnable(GL10.GL_DITHER);
        }
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // A null string is logged and read as empty, so every feature test below is false while
        // notPixelFlinger is true.
        final String renderer = safeString(gl.glGetString(GL10.GL_RENDERER), 1);
        final String extensions = safeString(gl.glGetString(GL10.GL_EXTENSIONS), 2);
        final boolean notVersion10 = !safeString(gl.glGetString(GL10.GL_VERSION), 3).contains("1.0");
        final boolean drawTexture = extensions.contains("draw_texture");
        // VBOs need a GL11 interface plus either a version string without "1.0" or the
        // vertex_buffer_object extension.
        final boolean useVbo = gl instanceof GL11 && (notVersion10 || extensions.contains("vertex_buffer_object"));
        final boolean npot = extensions.contains("texture_non_power_of_two");
        final boolean notPixelFlinger = !renderer.contains("PixelFlinger");
        final ScreenInfo info = GameState.screenInfo;
        // GameState.screenInfo must be set before the surface is created.
        if (info == null) {
            throw new NullPointerException("Params was null");
        }
        info.drawTexture = drawTexture;
        info.useVbo = useVbo;
        info.npot = npot;
        info.notPixelFlinger = notPixelFlinger;
        final ScreenInfo params = GameState.screenInfo;
        // params is the same object as info, and these overrides run after useVbo is stored, so
        // they win over the probe.
        if (Build.PRODUCT.contains("morrison")) {
            params.useVbo = false;
        }
        if (renderer.contains("PixelFlinger 1.0") || renderer.contains("PixelFlinger 1.1")) {
            params.useVbo = false;
        }
        info.setRenderer(renderer);
        info.ready = true;
        GlStateCache.release();
        // The listener runs only after screenInfo is filled and marked ready.
        listener.onSurfaceCreated(gl);
    }

    /**
     * The index tells which query returned null: 1 renderer, 2 extensions, 3 version.
     */
    private static String safeString(final String str, final int i) {
        if (str == null) {
            CrashHandler.writeStacktrace(new NullPointerException("string was null, i=" + i));
        }
        return str == null ? "" : str;
    }

    @Override
    public final void onDrawFrame(final GL10 gl) {
        final boolean reloadPending;
        // Reading and clearing the flag together means a request arriving during this frame stays
        // set for the next one.
        synchronized (lock) {
            reloadPending = this.reloadPending;
            this.reloadPending = false;
        }
        if (reloadPending) {
            final int reloadBegin = TraceIds.RELOAD;
            ProfilerStub.sample();
            // AppRenderer applies pending surface work here, before the clock ticks.
            listener.onDrawFrame(gl);
            final int reloadEnd = TraceIds.RELOAD;
            ProfilerStub.noop();
        }
        final int tickBegin = TraceIds.TICK;
        ProfilerStub.sample();
        frameClock.tick();
        final int tickEnd = TraceIds.TICK;
        ProfilerStub.noop();
        final int clearBegin = TraceIds.CLEAR;
        ProfilerStub.sample();
        // Cleared to white first; an empty queue is cleared again to black below.
        gl.glClearColor(1f, 1f, 1f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        GlStateCache.initState(gl);
        gl.glEnable(GL10.GL_BLEND);
        // Premultiplied-alpha blending, matching CircleMesh's premultiplied colors.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // GameState.drawQueue must be set. The size is read once, so items added during the loop
        // are not drawn.
        final ObjectArray list = GameState.drawQueue.getActiveList().getActors();
        final int length = list.getCount();
        final int clearEnd = TraceIds.CLEAR;
        ProfilerStub.noop();

        if (length > 0) {
            final int cameraBegin = TraceIds.CAMERA;
            ProfilerStub.sample();
            final float cameraX = GameState.drawQueue.getCameraX();
            final float cameraY = GameState.drawQueue.getCameraY();
            final Object[] items = list.getArray();
            final float scaleX = this.scaleX;
            final float scaleY = this.scaleY;
            final float halfWidth = this.halfWidth;
            final float halfHeight = this.halfHeight;
            final int cameraEnd = TraceIds.CAMERA;
            ProfilerStub.noop();

            final int drawBegin = TraceIds.DRAW;
            ProfilerStub.sample();
            for (int i = 0; i < length; i++) {
                final DrawQueueItem item = (DrawQueueItem) items[i];
                float x = item.posX;
                float y = item.posY;
                // Only items in the world are moved relative to the camera: posX 300, cameraX 250 and
                // halfWidth 240 give x 290. Other items are drawn at their stored position.
                if (item.inWorld) {
                    x = x - cameraX + halfWidth;
                    y = y - cameraY + halfHeight;
                }
                // Positions stay in design units, and the scale from onSurfaceChanged is passed
                // with each draw.
                item.source.draw(x, y, scaleX, scaleY);
            }
            final int drawEnd = TraceIds.DRAW;
            ProfilerStub.noop();

            GlStateCache.release();
        } else {
            gl.glClearColor(0f, 0f, 0f, 1f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }
        synchronized (lock) {
            // If a reload was requested during this frame, frameDone stays false so waiters hold
            // for the frame that handles it; notifyAll still wakes them to re-check.
            if (!this.reloadPending) {
                frameDone = true;
            }
            lock.notifyAll();
        }
    }

    @Override
    public final void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        // A surface 960 pixels wide with a design width of 480 gives scaleX 2.0.
        scaleX = width / (float) designWidth;
        scaleY = height / (float) designHeight;

        gl.glViewport(0, 0, width, height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // One unit per pixel, with the origin at the top left and y growing downward.
        gl.glOrthof(0f, width, height, 0f, 0f, 1f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Cleared before the listener applies pending work directly, so waiters hold until the
        // next full frame completes.
        synchronized (lock) {
            frameDone = false;
        }
        listener.onDrawFrame(gl);
    }

    @Override
    public final void onRenderStop() {
        // Releases waiters, since no further frame will set frameDone, and returns the queued
        // items and their drawables to their pools.
        synchronized (lock) {
            frameDone = true;
            lock.notifyAll();
        }
        GameState.drawQueue.recycle();
    }

    public final void requestReload() {
        synchronized (lock) {
            // Cleared before the render request, so an awaitFrame call after this waits for the
            // frame that runs the reload.
            reloadPending = true;
            frameDone = false;
        }
        view.requestRender();
    }

    public final boolean awaitFrame() throws InterruptedException {
        synchronized (lock) {
            // Each pass re-requests a frame and waits up to 20 seconds. The loop also ends once
            // the render thread is no longer alive, and the method returns true either way.
            while (!frameDone && view.isRunning()) {
                view.requestRender();
                lock.wait(20000);
            }
        }
        return true;
    }
}
