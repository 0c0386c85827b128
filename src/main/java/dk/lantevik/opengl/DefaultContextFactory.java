/*
 * Creates and destroys EGL contexts for a view, requesting the view's client version through
 * EGL_CONTEXT_CLIENT_VERSION when that version is non-zero.
 */
package dk.lantevik.opengl;

import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class DefaultContextFactory implements EGLContextFactory {
	private final int clientVersionAttribute;
	DefaultContextFactory(GLSurfaceView view) {
		clientVersionAttribute = EGL14.EGL_CONTEXT_CLIENT_VERSION;		
		this.view = view;
	}
	final GLSurfaceView view;
	
	@Override
	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		int[] attrib_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, view.eglContextClientVersion, EGL10.EGL_NONE };

		// No shared context is passed. A client version of 0 sends a null attribute list, which
		// leaves the version to EGL's default.
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, view.eglContextClientVersion != 0 ? attrib_list : null);
	}

	@Override
	public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		// A failed destroy is logged with the display and context, then thrown with EGL's error
		// text.
		if (!egl.eglDestroyContext(display, context)) {
			Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
			throw new RuntimeException("eglDestroyContext failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
		}
	}
}
