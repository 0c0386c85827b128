package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps the GL that the render thread hands to the renderer, for example to trace its calls.
 */
public interface GlWrapper {
	GL10 wrap(GL10 gl);
}
