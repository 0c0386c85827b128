/*
 * The program's start on this machine (see README): launches GarraLinActivity on Robolectric, the
 * device stand-in, as a landscape phone, with the stand-in server serving stubs/www and the settings
 * pointing at it; runs the start-up stages, then prints what the screen shows and saves a screenshot
 * as target/start.png.
 */
package stubs;

import android.app.Dialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import dk.lantevik.garralin.GarraLinActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { DeviceDialogsShadow.class, ShadowEmbeddedActivityGroup.class })
public class StartGame {
	@Test
	public void start() throws Exception {
		final StubServer server = GameHost.startServer(new File("stubs/www"));
		ShadowEmbeddedActivityGroup.allowLocalActivities();
		final GarraLinActivity activity = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		GameHost.run(activity, Long.getLong("garralin.runMillis", 4000));
		System.out.println(GameHost.describe(activity.getWindow().getDecorView()));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:\n" + GameHost.describe(dialog.getWindow().getDecorView()));
		}
		GameHost.screenshot(activity, new File("target/start.png"));
		System.out.println("Screenshot: target/start.png");
		server.stop();
	}
}
