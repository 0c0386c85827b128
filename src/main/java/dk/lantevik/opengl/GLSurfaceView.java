package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * <p>
 * An implementation of SurfaceView that uses the dedicated surface for
 * displaying an OpenGL animation. The animation runs in a separate render
 * thread.
 * </p>
 * <p>
 * The application-specific rendering code is delegated to a GlRenderer
 * instance.
 * </p>
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    final Context context;
    /**
     * Build.VERSION.SDK is a numeric string; it is parsed once at class load so init() can branch
     * on the API level.
     */
    final static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    private GlRenderer renderer;
    RenderThread renderThread;
    EGLConfigChooser configChooser;
    GlWrapper glWrapper;
    int debugFlags;
    int eglContextClientVersion;
    EGLContextFactory contextFactory;
    EGLWindowSurfaceFactory surfaceFactory;
    boolean preserveEglContext;

    @SuppressWarnings("WeakerAccess")
    boolean surfaceReady = true;
    private boolean wasDetached;

    public GLSurfaceView(final Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        final SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // API level 4 and below ask for a GPU surface type. Levels 5 to 8 ask for RGB_565. Above 8
        // the holder keeps its default format.
        if (sdkVersion <= 4) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        } else if (sdkVersion <= 8) {
            holder.setFormat(PixelFormat.RGB_565);
        }
    }

    /**
     * Set the glWrapper.
     *
     * @param glWrapper the new GLWrapper
     */
    public void setGLWrapper(final GlWrapper glWrapper) {
        this.glWrapper = glWrapper;
    }

    /**
     * Set the debug flags to a new value.
     *
     * @param debugFlags the new debug flags
     */
    public void setDebugFlags(final int debugFlags) {
        this.debugFlags = debugFlags;
    }

    /**
     * Control whether the EGL context is preserved when the view is paused.
     *
     * @param preserveOnPause preserve the EGL context when paused
     */
    public void setPreserveEGLContextOnPause(final boolean preserveOnPause) {
        preserveEglContext = preserveOnPause;
    }

    /**
     * Set the renderer associated with this view and start the render thread
     * that calls it. Missing config chooser and factories get their defaults.
     *
     * @param renderer the renderer to use to perform OpenGL drawing.
     */
    public void setRenderer(final GlRenderer renderer) {

        // Throws once setRenderer has run, so this view can be configured only once.
        ensureNotStarted();

        if (configChooser == null) {
            // The default chooser is 5-6-5 colour with no alpha, a 16-bit depth buffer (the true
            // flag) and no stencil.
            configChooser = new RgbConfigChooser(this, 5, 6, 5, 0, true);
        }
        if (contextFactory == null) {
            contextFactory = new DefaultContextFactory(this);
        }
        if (surfaceFactory == null) {
            surfaceFactory = new DefaultWindowSurfaceFactory();
        }
        this.renderer = renderer;
        // The thread is given this view, so the chooser and both factories are filled in before it
        // starts.
        renderThread = new RenderThread(this, renderer);
        renderThread.start();
    }

    public void setEGLContextFactory(final EGLContextFactory factory) {
        ensureNotStarted();
        contextFactory = factory;
    }

    public void setEGLWindowSurfaceFactory(final EGLWindowSurfaceFactory factory) {
        ensureNotStarted();
        surfaceFactory = factory;
    }

    /**
     * Install a config chooser which will be used to choose the EGLConfig.
     *
     * @param configChooser
     */
    public void setEGLConfigChooser(final EGLConfigChooser configChooser) {
        ensureNotStarted();
        this.configChooser = configChooser;
    }

    /**
     * Install a 5-6-5 RGB config chooser.
     *
     * @param needDepth true to request a 16-bit depth buffer
     */
    public void setEGLConfigChooser(final boolean needDepth) {
        // The flag only picks a 16-bit depth buffer or none; colour is always 5-6-5 with no alpha.
        setEGLConfigChooser(new RgbConfigChooser(this, 5, 6, 5, 0, needDepth));
    }

    /**
     * Install a config chooser for the given component sizes.
     *
     * @param redSize   required bit count for RED component
     * @param greenSize required bit count for GREEN component
     * @param blueSize  required bit count for BLUE component
     * @param alphaSize required bit count for ALPHA component
     * @param needDepth true to request a 16-bit depth buffer
     */
    public void setEGLConfigChooser(final int redSize, final int greenSize, final int blueSize, final int alphaSize, final boolean needDepth) {
        setEGLConfigChooser(new RgbConfigChooser(this, redSize, greenSize, blueSize, alphaSize, needDepth));
    }

    /**
     * Install a config chooser for the given component sizes.
     *
     * @param redSize     required bit count for RED component
     * @param greenSize   required bit count for GREEN component
     * @param blueSize    required bit count for BLUE component
     * @param alphaSize   required bit count for ALPHA component
     * @param depthSize   required bit count for DEPTH_SIZE component
     * @param stencilSize required bit count for STENCIL_SIZE component
     */
    public void setEGLConfigChooserStrict(final int redSize, final int greenSize, final int blueSize, final int alphaSize, final int depthSize, final int stencilSize) {
        // Unlike the RgbConfigChooser overloads, depth and stencil sizes are passed through as
        // given.
        setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
    }

    /**
     * Set the EGLContext client version. Must be called before
     * {@link #setRenderer(GlRenderer)}.
     *
     * @param version The EGLContext client version to choose.
     */
    public void setEGLContextClientVersion(final int version) {
        ensureNotStarted();
        eglContextClientVersion = version;
    }

    /**
     * Set the rendering mode of the render thread.
     *
     * @param renderMode the new render mode
     */
    public void setRenderMode(final int renderMode) {
        // This and the lifecycle and surface callbacks below use renderThread directly, so before
        // setRenderer they throw NullPointerException.
        renderThread.setRenderMode(renderMode);
    }

    public final void onPause() {
        renderThread.onPause();
    }

    /**
     * Ask the render thread to draw a frame; in render mode 0 this is what makes it draw.
     */
    public final void requestRender() {
        renderThread.requestRender();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        renderThread.onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        renderThread.onSurfaceDestroyed();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int w, final int h) {
        renderThread.onSurfaceChanged(w, h);
    }

    public final void onResume() {
        renderThread.onResume();
    }

    public final void requestExit() {
        renderThread.requestExitAndWait();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        renderThread.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread is built only when the view was detached before and a renderer exists; the
        // first attach just clears the flag.
        if (wasDetached && renderer != null) {
            // Re-attached after a detach: start a new render thread that keeps
            // the previous render mode.
            final int renderMode;
            if (renderThread != null) {
                renderMode = renderThread.getRenderMode();
            } else {
                // With no old thread to copy from, mode 1 is used. setRenderMode is only called
                // for other modes.
                renderMode = 1;
            }
            renderThread = new RenderThread(this, renderer);
            if (renderMode != 1) {
                renderThread.setRenderMode(renderMode);
            }
            renderThread.start();
        }
        wasDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach from the old render thread.
        if (renderThread != null) {
            // The field still points at the old thread after this, so the next attach can read its
            // render mode.
            renderThread.onDetach();
        }
        // Set after the old thread is notified, so the next attach knows to start a replacement.
        wasDetached = true;
        super.onDetachedFromWindow();
    }

    public final boolean isRunning() {
        // False before setRenderer and after the thread has ended.
        return renderThread != null && renderThread.isAlive();
    }

    private void ensureNotStarted() {
        // A non-null thread means setRenderer already ran, and configuration is fixed from then
        // on.
        if (renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    public static boolean isUnsupported() {
        // Always reports support; no device check is made here.
        return false;
    }
}
