package dk.lantevik.garralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import garralin.core.OnlineProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** From the start: the properties are fetched from the server and a new message of the day shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = DeviceDialogsShadow.class)
public class OnlinePropertiesStartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Thread.UncaughtExceptionHandler savedHandler;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		savedHandler = Thread.getDefaultUncaughtExceptionHandler();
		server = new StubServer(0, folder.getRoot());
		System.setProperty("garralin.propertiesUrl", server.url());
		Field instance = OnlineProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
		System.clearProperty("garralin.propertiesUrl");
		server.stop();
	}

	@Test
	public void newMessageOfTheDayShowsAtStart() throws Exception {
		Files.write(new File(folder.getRoot(), "garralin_online.properties").toPath(),
				("messageNumber.trial=1\nmessage.trial=<b>New slopes</b> <a href=\"http://127.0.0.1/news\">News</a>\n"
						+ "messageGoToMarket.trial=true\n").getBytes("ISO-8859-1"));

		GarraLinActivity activity = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		Dialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			dialog = ShadowDialog.getLatestDialog();
		}

		assertTrue(dialog.isShowing());
		TextView text = dialog.findViewById(R.id.messageOfTheDay);
		assertEquals("New slopes News", text.getText().toString());
		Spanned html = (Spanned) text.getText();
		assertEquals("http://127.0.0.1/news", html.getSpans(0, html.length(), URLSpan.class)[0].getURL());
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		assertEquals(View.VISIBLE, ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertEquals(1, OnlineProperties.getInstance().getMessageNumber());
		assertTrue(!activity.isFinishing());
	}
}
