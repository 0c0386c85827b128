/*
 * Host part of running the game on this machine, where Robolectric stands in for the device. It does
 * what a device does and Robolectric does not: lets time pass on the main looper while background
 * threads (tasks, the render thread) run, and tells each SurfaceView that its surface exists, through
 * the SurfaceHolder callbacks a device's window system fires. It also points the game's settings at
 * the stand-in server, and reports what the screen shows. It drives nothing of the game itself.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.robolectric.shadows.ShadowSurfaceView;

public final class GameHost {
	private static final Set<SurfaceHolder> created = Collections.newSetFromMap(new IdentityHashMap<SurfaceHolder, Boolean>());

	private GameHost() {
	}

	/** Starts the stand-in server on the given folder and points the game's settings at it. */
	public static StubServer startServer(File folder) throws IOException {
		final StubServer server = new StubServer(0, folder);
		System.setProperty("garralin.propertiesUrl", server.url());
		System.setProperty("garralin.mapServerUrl", server.url() + "maps/");
		System.setProperty("garralin.crashReportUrl", server.url() + "stacktraces/server.php");
		return server;
	}

	/** Lets ms of time pass in steps of 20 ms, as a device's main thread would live through them. */
	public static void run(Activity activity, long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			createSurfaces(activity.getWindow().getDecorView());
			Thread.sleep(2);
		}
	}

	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView && view.getWidth() > 0) {
			final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			if (created.add(holder)) {
				for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
					callback.surfaceCreated(holder);
				}
				holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		} else if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				createSurfaces(group.getChildAt(i));
			}
		}
	}

	/** One line for each shown view that has an id or a text: what the screen holds. */
	public static String describe(View view) {
		final StringBuilder out = new StringBuilder();
		describe(view, out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		String name = null;
		if (view.getId() != View.NO_ID) {
			try {
				name = view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				name = null;
			}
		}
		final CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if (name != null || (text != null && text.length() > 0)) {
			out.append(view.getClass().getSimpleName()).append(name == null ? "" : " " + name)
					.append(text == null || text.length() == 0 ? "" : " \"" + text + "\"").append('\n');
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		final View root = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
