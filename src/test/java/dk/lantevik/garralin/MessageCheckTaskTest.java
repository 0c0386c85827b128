/*
 * Checks, against a local StubServer, the properties fetched at start and what GarraLinActivity
 * and MessageCheckTask show for them. setUp points the garralin.propertiesUrl system property at
 * the server. serve rewrites garralin_online.properties in the temporary folder and clears the
 * OnlineProperties singleton by reflection, so each start acts like a new process, while AppPrefs
 * keep the last shown message number from one start to the next within a test. start builds the
 * activity, refreshes the properties, runs the task and pumps the main looper until the task ends.
 * shownDialog, click and messageItemVisible read back the dialog and the options menu.
 */
package dk.lantevik.garralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import garralin.core.AppPrefs;
import garralin.core.OnlineProperties;
import garralin.core.ResourceUtil;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import stubs.DeviceDialogsShadow;
import stubs.StubServer;

/**
 * The properties fetched at start and what MessageCheckTask then shows: each message number once,
 * the expiry dialogs, and the Message menu item while there is a message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = DeviceDialogsShadow.class)
public class MessageCheckTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Thread.UncaughtExceptionHandler savedHandler;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		savedHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The server is given the temporary folder, which is where serve writes the properties
		// file.
		server = new StubServer(0, folder.getRoot());
		System.setProperty("garralin.propertiesUrl", server.url());
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
		server.stop();
	}

	/** A new process, with these properties on the server (null: the server lacks the file). */
	private void serve(String properties) throws Exception {
		File file = new File(folder.getRoot(), "garralin_online.properties");
		// Deleting first means serve(null) leaves no file at all. The result is ignored when there
		// was nothing to delete.
		file.delete();
		if (properties != null) {
			// Written as ISO-8859-1, so each character becomes one byte.
			Files.write(file.toPath(), properties.getBytes("ISO-8859-1"));
		}
		// Clears the private static singleton so the next getInstance builds a new
		// OnlineProperties.
		Field instance = OnlineProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The activity created, the properties fetched and MessageCheckTask run to its end. */
	private GarraLinActivity start(String properties) throws Exception {
		serve(properties);
		GarraLinActivity activity = Robolectric.buildActivity(GarraLinActivity.class).create().start().resume().get();
		// The fetch is done here, so the properties are in place before the task reads them.
		OnlineProperties.getInstance().refresh();
		MessageCheckTask task = new MessageCheckTask(activity);
		task.execute(new Object[0]);
		// Up to 1000 rounds of 10 ms, about 10 seconds. Sleeping lets the background work go on,
		// and idling delivers its results on the main looper. If the task is still not finished,
		// the assert below fails.
		for (int i = 0; i < 1000 && !task.isFinished(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(task.isFinished());
		return activity;
	}

	private static AlertDialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be one already dismissed, so only a showing dialog counts. A
		// showing dialog is cast to AlertDialog.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click handler posted, such as starting an activity or
		// dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean messageItemVisible(GarraLinActivity activity) {
		// The menu is built fresh each time and passes through both create and prepare, so
		// whatever each of them sets is in place. Item id 1 is the one checked.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(1).isVisible();
	}

	@Test
	public void newMessageOfTheDayShowsFromTheStart() throws Exception {
		serve("messageNumber.trial=1\nmessage.trial=<b>New slopes</b> <a href=\"http://127.0.0.1/news\">News</a>\n"
				+ "messageGoToMarket.trial=true\n");
		// Only serve is called, not start, so here the activity's own start-up fetches the
		// properties and raises the dialog. The loop advances the clock 100 ms per round, up to
		// 100 rounds, until a dialog shows.
		GarraLinActivity activity = Robolectric.buildActivity(GarraLinActivity.class).setup().get();
		for (int i = 0; i < 100 && shownDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}

		TextView text = shownDialog().findViewById(R.id.messageOfTheDay);
		// The message is rendered as HTML: the tags are gone from the text and the link survives
		// as a URLSpan with its address. LinkMovementMethod makes that link clickable.
		assertEquals("New slopes News", text.getText().toString());
		Spanned html = (Spanned) text.getText();
		assertEquals("http://127.0.0.1/news", html.getSpans(0, html.length(), URLSpan.class)[0].getURL());
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		// The neutral button, present because messageGoToMarket.trial=true, opens the market page
		// for the package and closes the dialog without finishing the activity.
		click(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=dk.lantevik.garralin", shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(shownDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void eachMessageNumberShowsOnceAndNoMessageStartsTheCountOver() throws Exception {
		GarraLinActivity activity = start("message.trial=Hello\nmessageNumber.trial=2\n");
		// Without messageGoToMarket the neutral button is GONE, and the message sets the Message
		// menu item visible.
		assertEquals(View.GONE, shownDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertTrue(messageItemVisible(activity));
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(shownDialog());

		// the same number again, served or cached (the fetch fails): no dialog, the menu keeps it
		start("message.trial=Hello\nmessageNumber.trial=2\n");
		assertNull(shownDialog());
		activity = start(null);
		assertNull(shownDialog());
		assertTrue(messageItemVisible(activity));

		// no message: no menu item, and the stored number is dropped, so a lower number shows again
		activity = start("expiredVersionCode=-1\n");
		assertNull(shownDialog());
		assertFalse(messageItemVisible(activity));
		assertFalse(AppPrefs.hasKey(activity.getString(R.string.prefKeyLastMessageOfTheDay)));
		start("message.trial=Again\nmessageNumber.trial=1\n");
		assertTrue(shownDialog() != null);
		// The lower number 1 is stored as the last message shown.
		assertEquals(1, AppPrefs.getIntRes(R.string.prefKeyLastMessageOfTheDay));
	}

	@Test
	public void warningVersionGoesOnAndExpiredVersionFinishes() throws Exception {
		int version = ResourceUtil.versionCode;
		// the version just above both codes: nothing to say
		start("expiredVersionCodeWarning=" + (version - 1) + "\nexpiredVersionCode=" + (version - 1) + "\n");
		assertNull(shownDialog());

		// A warning code equal to the running versionCode raises the warning. Its positive button
		// opens the market page but leaves the game running.
		GarraLinActivity activity = start("expiredVersionCodeWarning=" + version + "\n");
		assertEquals(activity.getString(R.string.expired_pleaseupdate_warning),
				shadowOf(shownDialog()).getMessage().toString());
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=dk.lantevik.garralin", market.getDataString());
		assertFalse(activity.isFinishing());

		// expired wins over a higher warning code
		activity = start("expiredVersionCodeWarning=" + (version + 5) + "\nexpiredVersionCode=" + version + "\n");
		assertEquals(activity.getString(R.string.expired_pleaseupdate), shadowOf(shownDialog()).getMessage().toString());
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(market.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
		// In the expired case the same market intent is started and the activity also finishes.
		assertTrue(activity.isFinishing());
	}
}
