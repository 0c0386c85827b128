package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Receives the GL callbacks of a SceneRenderer.
 */
public interface RenderListener {
    /**
     * Called when the surface is created.
     *
     * @param gl the GL interface. Use <code>instanceof</code> to
     *           test if the interface supports GL11 or higher interfaces.
     */
    void onSurfaceCreated(GL10 gl);

    /**
     * @param gl the GL interface. Use <code>instanceof</code> to
     *           test if the interface supports GL11 or higher interfaces.
     */
    void onDrawFrame(GL10 gl);
}
