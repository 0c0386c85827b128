package dk.lantevik.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys EGL window surfaces.
 */
public interface EGLWindowSurfaceFactory {
	/**
	 * @return null if the surface cannot be constructed.
	 */
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow);
	/**
	 * DefaultWindowSurfaceFactory ignores whether destruction succeeded.
	 */
	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
