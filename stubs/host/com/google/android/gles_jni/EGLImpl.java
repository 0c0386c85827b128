// Host stand-in (test class path only) for the platform's native EGL: lets EGLContext.getEGL() and
// the game's own render thread run on a JVM. Every call succeeds; there is no real display.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Fakes native EGL with two fixed configs, while contexts, surfaces and displays are only numbered
 * handles that eglMakeCurrent records as current, so queries give back what was last made current.
 */
public class EGLImpl implements EGL10 {
	/** A display config: attribute/value pairs. */
	static final class Config extends EGLConfig {
		final int[] attributes;

		Config(int... attributes) {
			this.attributes = attributes;
		}

		int get(int attribute) {
			for (int i = 0; i < attributes.length; i += 2) {
				if (attributes[i] == attribute) {
					return attributes[i + 1];
				}
			}
			return 0;
		}
	}

	private static final Config[] CONFIGS = {
			new Config(EGL_RED_SIZE, 5, EGL_GREEN_SIZE, 6, EGL_BLUE_SIZE, 5, EGL_ALPHA_SIZE, 0, EGL_DEPTH_SIZE, 16, EGL_STENCIL_SIZE, 0),
			new Config(EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8, EGL_DEPTH_SIZE, 0, EGL_STENCIL_SIZE, 0) };

	private long nextHandle = 1;
	private EGLDisplay currentDisplay = EGL_NO_DISPLAY;
	private EGLContext currentContext = EGL_NO_CONTEXT;
	private EGLSurface currentSurface = EGL_NO_SURFACE;

	private synchronized long handle() {
		return nextHandle++;
	}

	/** Configs whose sizes reach every size the spec asks for. */
	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] configs, int size, int[] count) {
		int found = 0;
		for (Config config : CONFIGS) {
			boolean matches = true;
			for (int i = 0; spec[i] != EGL_NONE; i += 2) {
				// Every attribute asked for, even one that is not a size, must be at least the
				// given value, and one these configs lack counts as 0; native EGL matches some
				// attributes exactly or as bitmasks and sorts its matches, which this loop does
				// not.
				matches &= config.get(spec[i]) >= spec[i + 1];
			}
			if (matches) {
				if (configs != null && found < size) {
					configs[found] = config;
				}
				found++;
			}
		}
		count[0] = configs == null ? found : Math.min(found, size);
		return true;
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		value[0] = ((Config) config).get(attribute);
		return true;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
		int n = configs == null ? CONFIGS.length : Math.min(size, CONFIGS.length);
		for (int i = 0; configs != null && i < n; i++) {
			configs[i] = CONFIGS[i];
		}
		count[0] = n;
		return true;
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attributes) {
		return new EGLContextImpl(handle());
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
		return new EGLSurfaceImpl(handle());
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
		return new EGLSurfaceImpl(handle());
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
		return new EGLSurfaceImpl(handle());
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public synchronized EGLContext eglGetCurrentContext() {
		return currentContext;
	}

	@Override
	public synchronized EGLDisplay eglGetCurrentDisplay() {
		return currentDisplay;
	}

	@Override
	public synchronized EGLSurface eglGetCurrentSurface(int readDraw) {
		return currentSurface;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return new EGLDisplayImpl(handle());
	}

	@Override
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (version != null) {
			version[0] = 1;
			version[1] = 0;
		}
		return true;
	}

	@Override
	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		currentDisplay = display;
		currentSurface = draw;
		currentContext = context;
		return true;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		value[0] = 0;
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		value[0] = 0;
		return true;
	}

	@Override
	public boolean eglReleaseThread() {
		return true;
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
