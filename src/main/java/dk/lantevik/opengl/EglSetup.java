package dk.lantevik.opengl;

import android.opengl.GLUtils;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The EGL display, config, context and window surface of one render thread, made with the view's
 * config chooser and factories.
 */
final class EglSetup {
	private final GLSurfaceView view;
	EGL10 egl;
	EGLDisplay display;
	EGLConfig config;
	EGLContext context;
	EGLSurface surface;

	EglSetup(GLSurfaceView view) {
		this.view = view;
	}

	/**
	 * Opens the display, chooses the config and creates the context.
	 */
	void start() throws GLException {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			throw new GLException("eglInitialize failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
		}
		config = view.configChooser.chooseConfig(egl, display);
		context = view.contextFactory.createContext(egl, display, config);
		if (context == null || context == EGL10.EGL_NO_CONTEXT) {
			context = null;
			throw new GLException("createContext failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
		}
	}

	/**
	 * Creates the window surface and makes the context current on it.
	 *
	 * @return the GL to draw with, or null when the window cannot take a surface now
	 */
	GL10 createSurface(SurfaceHolder holder) throws GLException {
		surface = view.surfaceFactory.createWindowSurface(egl, display, config, holder);
		if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
			surface = null;
			return null;
		}
		if (!egl.eglMakeCurrent(display, surface, surface, context)) {
			throw new GLException("eglMakeCurrent failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
		}
		GL10 gl = (GL10) context.getGL();
		if (view.glWrapper != null) {
			gl = view.glWrapper.wrap(gl);
		}
		return gl;
	}

	/**
	 * @return false when the context was lost and has to be made again
	 */
	boolean swap() {
		return egl.eglSwapBuffers(display, surface) || egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}

	void destroySurface() {
		if (surface != null) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			view.surfaceFactory.destroySurface(egl, display, surface);
			surface = null;
		}
	}

	/**
	 * Destroys the context and closes the display.
	 */
	void finish() {
		destroySurface();
		if (context != null) {
			view.contextFactory.destroyContext(egl, display, context);
			context = null;
		}
		if (display != null) {
			egl.eglTerminate(display);
			display = null;
		}
	}
}
