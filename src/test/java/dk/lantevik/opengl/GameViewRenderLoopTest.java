/*
 * Runs the game's GL view through a full render loop under Robolectric, on a landscape 800x480
 * screen with native graphics. An activity inflates the layout and a GameViewManager starts the
 * view. The GL is wrapped so that texture draws are recorded, and the fake surface holder plays
 * the window's surface callbacks. A frame callback then queues one pooled drawable and the fps HUD
 * texture on each frame. The test checks the counts of frames, ticks, draws and pool returns, and
 * that the draw queue is empty each time an update starts. It then checks that pausing stops
 * frames and that resuming starts them again.
 */
package dk.lantevik.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.ViewStub;

import dk.lantevik.garralin.R;
import garralin.core.FrameCallback;
import garralin.core.GameViewManager;
import garralin.core.ResourceUtil;
import garralin.core.SceneListener;
import garralin.core.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
// Text textures need real font metrics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewRenderLoopTest {

	/** Counts its draws and its returns to the pool. */
	public static final class CountingDrawable extends Drawable {
		/**
		 * Static and never reset, so draws from every pooled instance add up over the whole run.
		 * Atomic because the render thread increments it while the test thread reads it.
		 */
		static final AtomicInteger draws = new AtomicInteger();
		static final AtomicInteger returns = new AtomicInteger();

		@Override
		public void draw(float x, float y, float scaleX, float scaleY) {
			draws.incrementAndGet();
		}

		@Override
		public void reset() {
			super.reset();
			// Each reset counts as one return, after the base reset has run.
			returns.incrementAndGet();
		}
	}

	private GLSurfaceView view;

	@After
	public void stopRenderThread() {
		// The view is assigned only after the manager has started, so it can still be null if the
		// test failed earlier. Stopping here keeps a render thread from outliving the test.
		if (view != null && view.isRunning()) {
			view.requestExit();
		}
	}

	/**
	 * Polls every 10 ms, at most 500 times (about five seconds), and stops as soon as the counter
	 * reaches atLeast. The final assert reports how far it got, for example "reached 3 of 10".
	 */
	private static void waitFor(AtomicInteger counter, int atLeast) throws InterruptedException {
		for (int i = 0; i < 500 && counter.get() < atLeast; i++) {
			Thread.sleep(10);
		}
		assertTrue("reached " + counter.get() + " of " + atLeast, counter.get() >= atLeast);
	}

	@Test
	public void renderThreadDrawsTheAttachedScreenUntilPausedAndAfterResume() throws Exception {
		// setup() takes the activity through its lifecycle until it is shown. The static resource
		// and metrics helpers are initialised from it before the layout and the manager are built.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResourceUtil.init(activity.getResources());
		ScreenMetrics.init(activity.getResources().getDisplayMetrics());
		activity.setContentView(R.layout.mainview);
		final GameViewManager manager = new GameViewManager(activity, (ViewStub) activity.findViewById(R.id.surface));
		// Both callbacks are empty; the test needs a listener only to pass it to start.
		final SceneListener listener = new SceneListener() {
			@Override
			public void onShow(RenderState state, boolean momentary) {
			}

			@Override
			public void onHide(RenderState state, boolean momentary) {
			}
		};
		manager.start(null, listener);
		view = manager.getGlView();
		final List<Object[]> gl = new ArrayList<Object[]>();
		// Only glDrawTexfOES calls are recorded; every other call goes straight on. The list is
		// written on the render thread, and RecordingGl synchronizes on it both when adding and
		// when counting.
		view.setGLWrapper(wrapped -> RecordingGl.wrap(wrapped, gl, "glDrawTexfOES"));
		// The device's part: the window gives the view a surface.
		final FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Each registered callback hears surfaceCreated before the size change. The 800x480 size
		// matches the screen qualifiers in @Config.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 800, 480);
		// Joined only after the surface has been both created and sized.
		manager.joinRenderThread();

		// Each frame acquires one drawable from this pool, so draws and returns show up in
		// CountingDrawable's static counters.
		final DrawablePool pool = new DrawablePool(ObjectPools.instance, CountingDrawable.class, 4);
		final AtomicInteger frames = new AtomicInteger();
		final AtomicInteger ticks = new AtomicInteger();
		// The active list's actor count is summed at the start of every frame. Anything left over
		// from the previous frame makes the total nonzero.
		final AtomicInteger leftInQueue = new AtomicInteger();
		final FrameCallback screen = new FrameCallback() {
			@Override
			public void onFrameTime(int frameTime) {
				leftInQueue.addAndGet(GameState.drawQueue.getActiveList().getActors().getCount());
				GameState.drawQueue.add((Drawable) pool.acquire(), 10, 10, 1, false);
				// Along with the pooled drawable, this adds glDrawTexfOES calls that the wrapper
				// records.
				HudTextures.drawTexture(GameState.hudTextures.fps, 20, 20);
				frames.incrementAndGet();
			}

			@Override
			public void onReset() {
			}

			@Override
			public void onTick() {
				// The test expects exactly one tick over the first ten frames.
				ticks.incrementAndGet();
			}

			@Override
			public boolean shouldRender(boolean paused) {
				// Renders whether or not the view is paused.
				return true;
			}
		};
		// CONTINUOUS keeps the render thread producing frames with no further requests.
		manager.getRenderer().attachSurface(screen, false, RenderState.CONTINUOUS);
		waitFor(frames, 10);
		assertEquals(1, ticks.get());
		// Each frame draws what its update queued; the next update finds the queue emptied again.
		waitFor(CountingDrawable.draws, 9);
		// The threshold is nine, not ten: when the tenth update is counted, its drawing need not
		// have happened yet.
		assertTrue(RecordingGl.count(gl, "glDrawTexfOES") >= 9);
		assertEquals(0, leftInQueue.get());
		assertTrue(CountingDrawable.returns.get() >= 9);

		// pausedAt is read after the pause; 200 ms later the frame count must not have moved.
		view.onPause();
		final int pausedAt = frames.get();
		Thread.sleep(200);
		assertEquals(pausedAt, frames.get());
		view.onResume();
		waitFor(frames, pausedAt + 5);

		// After requestExit the thread must already report not running, and nothing may be left in
		// the draw queue.
		view.requestExit();
		assertFalse(view.isRunning());
		assertEquals(0, GameState.drawQueue.getActiveList().getActors().getCount());
	}
}
