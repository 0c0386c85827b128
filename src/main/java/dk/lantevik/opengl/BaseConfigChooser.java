/*
 * Turns an EGL attribute list into one chosen config. The constructor adjusts the list, and
 * chooseConfig asks EGL for every match and hands them to the subclass's chooseMatchingConfig. Any
 * EGL failure, an empty match set or a null pick from the subclass ends in an
 * IllegalArgumentException.
 */
package dk.lantevik.opengl;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser implements EGLConfigChooser {

	public BaseConfigChooser(GLSurfaceView view, int[] configSpec) {
		this.view = view;
		if (view.eglContextClientVersion == 2) {
			// For an ES 2 view the list is rebuilt two entries longer: everything but the closing
			// EGL_NONE is copied, then EGL_RENDERABLE_TYPE, the ES 2 bit and a new EGL_NONE are
			// appended, so a 13-entry list becomes 15; the input must end in EGL_NONE.
			int len = configSpec.length;
			int[] newConfigSpec = new int[len + 2];
			System.arraycopy(configSpec, 0, newConfigSpec, 0, len - 1);
			newConfigSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
			newConfigSpec[len] = EGL14.EGL_OPENGL_ES2_BIT;
			newConfigSpec[len + 1] = EGL10.EGL_NONE;
			configSpec = newConfigSpec;
		}
		mConfigSpec = configSpec;
	}
final GLSurfaceView view;


	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// The first call passes no array only to learn the match count; the second fills an array
		// of exactly that size.
		int[] numConfig = new int[1];
		if (!egl.eglChooseConfig(display, mConfigSpec, null, 0, numConfig)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		}

		int numConfigs = numConfig[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		if (!egl.eglChooseConfig(display, mConfigSpec, configs, numConfigs, numConfig)) {
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}
		EGLConfig config = chooseMatchingConfig(egl, display, configs);
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}

	abstract EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

	protected int[] mConfigSpec;
}
