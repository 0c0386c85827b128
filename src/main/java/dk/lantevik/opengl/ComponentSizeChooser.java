/*
 * Picks, from the configs EGL returns, the one whose color channel sizes come closest to the
 * requested ones while meeting the depth and stencil minimums. When GLSurfaceView.sdkVersion is 8
 * or less, it also sets the view's surface holder to a pixel format matching that config.
 */
package dk.lantevik.opengl;

import android.graphics.PixelFormat;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ComponentSizeChooser extends BaseConfigChooser {
	
	public ComponentSizeChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		super(view, new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
				EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE });
		this.surfaceView = view;
		mRedSize = redSize;
		mGreenSize = greenSize;
		mBlueSize = blueSize;
		mAlphaSize = alphaSize;
		mDepthSize = depthSize;
		mStencilSize = stencilSize;
	}

	@Override
	public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig closestConfig = null;
		int closestDistance = Integer.MAX_VALUE;
		// Configs below the requested depth or stencil size are skipped, and the rest are scored
		// by the summed absolute difference of the four channel sizes: asking for 5,6,5,0 and
		// finding 8,8,8,8 scores 3+2+3+8=16. Only a strictly smaller score replaces the best, so
		// on a tie the earlier config wins, and if none pass, null is returned.
		for (EGLConfig config : configs) {
			int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
			int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
			if ((d >= mDepthSize) && (s >= mStencilSize)) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
				int distance = Math.abs(r - mRedSize) + Math.abs(g - mGreenSize) + Math.abs(b - mBlueSize) + Math.abs(a - mAlphaSize);
				if (distance < closestDistance) {
					closestDistance = distance;
					closestConfig = config;
				}
			}
		}

		if (GLSurfaceView.sdkVersion <= 8 && closestConfig != null) {

			int r = getConfigAttrib(egl, display, closestConfig, EGL10.EGL_RED_SIZE);
			int g = getConfigAttrib(egl, display, closestConfig, EGL10.EGL_GREEN_SIZE);
			int b = getConfigAttrib(egl, display, closestConfig, EGL10.EGL_BLUE_SIZE);
			int a = getConfigAttrib(egl, display, closestConfig, EGL10.EGL_ALPHA_SIZE);
			// pick the surface pixel format matching the chosen config

			int format;
			// With no alpha, only an exact 8/8/8 maps to RGB_888 and every other size falls to
			// RGB_565. With alpha, 8/8/8 and 5/5/5 get their exact formats; otherwise alpha wider
			// than one bit gives TRANSLUCENT and a single bit gives TRANSPARENT.
			if (a == 0) {
				if ((r == 8) && (g == 8) && (b == 8)) {
					// 888 no alpha
					format = PixelFormat.RGB_888;
				} else {
					format = PixelFormat.RGB_565;
				}
			} else {
				if ((r == 8) && (g == 8) && (b == 8)) {
					format = PixelFormat.RGBA_8888;
				} else if ((r == 5) && (g == 5) && (b == 5)) {
					format = PixelFormat.RGBA_5551;
				} else if (a > 1) {
					format = PixelFormat.TRANSLUCENT;
				} else {
					format = PixelFormat.TRANSPARENT;
				}
			}
			this.surfaceView.getHolder().setFormat(format);
		}
		return closestConfig;
	}

	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {

		// An attribute EGL cannot report reads as 0; the one-element mValue array is reused by
		// every call.
		return egl.eglGetConfigAttrib(display, config, attribute, mValue) ? mValue[0] : 0;
	}

	private final int[] mValue = new int[1];
	protected int mRedSize;
	protected int mGreenSize;
	protected int mBlueSize;
	protected int mAlphaSize;
	protected int mDepthSize;
	protected int mStencilSize;
	final GLSurfaceView surfaceView;

}
