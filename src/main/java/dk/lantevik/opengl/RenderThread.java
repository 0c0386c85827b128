package dk.lantevik.opengl;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * The thread that draws a GLSurfaceView. It draws while the view is resumed, has a surface of
 * non-zero size and window focus: every frame in render mode 1, and in mode 0 only when a frame
 * is requested. It calls the renderer's onSurfaceCreated for each new EGL context,
 * onSurfaceChanged after a new surface or size, onDrawFrame for each frame and onRenderStop when
 * it ends.
 */
final class RenderThread extends Thread {
	private final GLSurfaceView view;
	private final GlRenderer renderer;
	private final EglSetup egl;

	// Guarded by this.
	private boolean exitRequested;
	private boolean exited;
	private boolean paused;
	private boolean pauseDone;
	private boolean hasSurface;
	private boolean surfaceUnusable;
	private boolean hasFocus;
	private int width;
	private int height;
	private boolean sizeChanged = true;
	private boolean renderRequested = true;
	private int renderMode = 1;

	RenderThread(GLSurfaceView view, GlRenderer renderer) {
		super("RenderThread");
		this.view = view;
		this.renderer = renderer;
		this.egl = new EglSetup(view);
	}

	@Override
	public void run() {
		try {
			renderLoop();
		} catch (InterruptedException e) {
			// ends the thread
		} catch (GLException e) {
			Log.e("RenderThread", "EGL failed", e);
		} finally {
			try {
				egl.finish();
			} finally {
				synchronized (this) {
					exited = true;
					notifyAll();
				}
				renderer.onRenderStop();
			}
		}
	}

	private void renderLoop() throws InterruptedException, GLException {
		GL10 gl = null;
		// Set when a context is made, cleared once the renderer has been told of it.
		boolean contextCreated = false;
		while (true) {
			final boolean newContext;
			final boolean newSurface;
			final boolean resized;
			final int frameWidth;
			final int frameHeight;
			synchronized (this) {
				while (true) {
					if (exitRequested) {
						return;
					}
					if (egl.surface != null && (paused || !hasSurface)) {
						egl.destroySurface();
						gl = null;
						notifyAll();
					}
					if (paused && egl.context != null && !view.preserveEglContext) {
						egl.finish();
					}
					if (paused != pauseDone) {
						pauseDone = paused;
						notifyAll();
					}
					if (!paused && hasSurface && !surfaceUnusable && hasFocus && width > 0 && height > 0
							&& (renderRequested || renderMode == 1)) {
						break;
					}
					wait();
				}
				newContext = egl.context == null;
				newSurface = egl.surface == null;
				resized = newSurface || sizeChanged;
				sizeChanged = false;
				renderRequested = false;
				frameWidth = width;
				frameHeight = height;
			}
			if (newContext) {
				egl.start();
				contextCreated = true;
			}
			if (newSurface) {
				gl = egl.createSurface(view.getHolder());
				if (gl == null) {
					synchronized (this) {
						surfaceUnusable = true;
					}
					continue;
				}
			}
			if (contextCreated) {
				contextCreated = false;
				renderer.onSurfaceCreated(gl, new GLConfig(view, egl));
			}
			if (resized) {
				renderer.onSurfaceChanged(gl, frameWidth, frameHeight);
			}
			renderer.onDrawFrame(gl);
			if (!egl.swap()) {
				// The context is lost: drop it, so the next frame makes a new one.
				synchronized (this) {
					egl.finish();
					gl = null;
				}
			}
		}
	}

	synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	synchronized int getRenderMode() {
		return renderMode;
	}

	synchronized void requestRender() {
		renderRequested = true;
		notifyAll();
	}

	/**
	 * Returns once the thread has stopped drawing.
	 */
	synchronized void onPause() {
		paused = true;
		notifyAll();
		boolean waiting = true;
		while (waiting && !exited && !pauseDone) {
			waiting = waitForThread();
		}
	}

	synchronized void onResume() {
		paused = false;
		renderRequested = true;
		notifyAll();
	}

	synchronized void onSurfaceCreated() {
		hasSurface = true;
		surfaceUnusable = false;
		notifyAll();
	}

	/**
	 * Returns once the thread no longer uses the surface.
	 */
	synchronized void onSurfaceDestroyed() {
		hasSurface = false;
		notifyAll();
		boolean waiting = true;
		while (waiting && !exited && egl.surface != null) {
			waiting = waitForThread();
		}
	}

	synchronized void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
		surfaceUnusable = false;
		renderRequested = true;
		notifyAll();
	}

	synchronized void onWindowFocusChanged(boolean hasFocus) {
		this.hasFocus = hasFocus;
		renderRequested = true;
		notifyAll();
	}

	void requestExitAndWait() {
		synchronized (this) {
			exitRequested = true;
			notifyAll();
		}
		boolean interrupted = false;
		while (isAlive()) {
			try {
				join();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The view left its window: the thread ends.
	 */
	void onDetach() {
		requestExitAndWait();
	}

	/**
	 * @return false when the waiting thread was interrupted and should stop waiting
	 */
	private boolean waitForThread() {
		try {
			wait();
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
