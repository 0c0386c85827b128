/*
 * Creates window surfaces with no attribute list, turning an IllegalArgumentException from EGL
 * into a logged error and a null result, and destroys surfaces through EGL.
 */
package dk.lantevik.opengl;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

	@Override
	public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow) {
		// Stays null when EGL throws, and that null is how callers see that the native window
		// could not be used.
		EGLSurface result = null;
		try {
			result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		} catch (IllegalArgumentException e) {
			// the native surface is not valid; null is returned
			Log.e("GameEngine", "eglCreateWindowSurface", e);
		}
		return result;
	}

	@Override
	public final void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
