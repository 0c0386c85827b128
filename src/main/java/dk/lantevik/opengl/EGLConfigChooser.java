package dk.lantevik.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * BaseConfigChooser throws IllegalArgumentException rather than returning null.
 */
public interface EGLConfigChooser {
	/**
	 * Chooses an EGL configuration for the given display.
	 * 
	 * @param egl
	 *        the EGL10 for the current display.
	 * @param display
	 *        the current display.
	 * @return the chosen configuration.
	 */
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
