/*
 * Snapshot of a chosen EGL config's red, green, blue, alpha, depth and stencil sizes. They are
 * read once in the constructor from an EglSetup's egl, display and config, and any attribute EGL
 * cannot report is stored as 0.
 */
package dk.lantevik.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class GLConfig {

	private static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		int[] value = new int[1];
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}

	GLConfig( GLSurfaceView view, EglSetup setup ) {
		this( view, setup.egl, setup.display, setup.config);
	}
	private GLConfig(GLSurfaceView view, EGL10 egl, EGLDisplay display, EGLConfig config) {
		this.view = view;
		int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
		int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
		int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
		int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
		int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
		int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
		this.redSize = r;
		this.greenSize = g;
		this.blueSize = b;
		this.alphaSize = a;
		this.depthSize = d;
		this.stencilSize = s;
	}

	public final int redSize;
	public final int greenSize;
	public final int blueSize;
	public final int alphaSize;
	public final int depthSize;

	public final int stencilSize;
	final GLSurfaceView view;

	@Override
	public final String toString() {
		// Sizes are joined with no separators, so 8,8,8,8,16,0 prints as RGBADS=88881600 and
		// two-digit sizes run into their neighbours.
		return "RGBADS=" + redSize + greenSize + blueSize + alphaSize + depthSize + stencilSize;
	}
}
