package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer driven by {@link dk.lantevik.opengl.GLSurfaceView#setRenderer(GlRenderer)}.
 */
public interface GlRenderer {
    /**
     * Called when the surface is created.
     *
     * @param gl     the GL interface. Use <code>instanceof</code> to
     *               test if the interface supports GL11 or higher interfaces.
     * @param config the configuration associated with this surface
     */
    void onSurfaceCreated(GL10 gl, GLConfig config);

    /**
     * Called when the surface changed size.
     *
     * @param gl     the GL interface. Use <code>instanceof</code> to
     *               test if the interface supports GL11 or higher interfaces.
     * @param width  width in pixels
     * @param height height in pixels
     */
    void onSurfaceChanged(GL10 gl, int width, int height);

    /**
     * Called to draw the current frame.
     *
     * @param gl the GL interface. Use <code>instanceof</code> to
     *           test if the interface supports GL11 or higher interfaces.
     */
    void onDrawFrame(GL10 gl);

    /**
     * Called when rendering stops. SceneRenderer's version marks the frame done and wakes threads
     * blocked in awaitFrame, so they do not wait out their timeout.
     */
    void onRenderStop();
}
