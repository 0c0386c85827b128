/*
 * Tests OnlineProperties as a trial build with version code 10. Each simulated process start nulls
 * the static instance and calls init, which gives the cached or bundled copy. A StubServer serves
 * a temporary folder at the URL in the garralin.propertiesUrl system property. apply() hands
 * parsed text straight to applyProperties, so the rule tests never touch the network, while
 * fetch() goes through refresh and the main looper. The rules checked are: keys are picked by a
 * .trial or .full suffix, a message shows only inside its version window and with non-blank text,
 * unparsable numbers fall back to defaults, and fetched files outlive a server outage.
 */
package garralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dk.lantevik.garralin.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The rules OnlineProperties applies to the properties it gets, and where it gets them from. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePropertiesRulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private OnlineProperties p;

	@Before
	public void setUp() throws Exception {
		AppPrefs.setContext(RuntimeEnvironment.getApplication());
		ResourceUtil.init(RuntimeEnvironment.getApplication().getResources());
		ResourceUtil.fullVersion = false;
		// Version code 10 is the value the window test brackets with 9, 10 and 11.
		ResourceUtil.versionCode = 10;
		newStart();
		server = new StubServer(0, folder.getRoot());
		System.setProperty("garralin.propertiesUrl", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A new process: the cached or the bundled properties. */
	private void newStart() throws Exception {
		// Clearing the singleton makes init build a fresh instance, as a new process would.
		Field instance = OnlineProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		OnlineProperties.init(RuntimeEnvironment.getApplication());
		p = OnlineProperties.getInstance();
	}

	private boolean fetch() {
		p.refresh();
		p.isAvailable(); // waits for the download
		shadowOf(Looper.getMainLooper()).idle(); // then applies it
		// Only a successful download makes the instance available.
		return p.isAvailable();
	}

	/** The message number after these properties. */
	private int apply(String text) throws Exception {
		Properties properties = new Properties();
		properties.load(new java.io.StringReader(text));
		p.applyProperties(properties);
		return p.getMessageNumber();
	}

	@Test
	public void suffixFollowsTheBuild() throws Exception {
		String both = "message.trial=trial text\nmessageNumber.trial=4\n"
				+ "message.full=full text\nmessageNumber.full=7\nmessageGoToMarket.full=true\n";
		// The trial build reads only the .trial keys, so number 4 and no market link.
		assertEquals(4, apply(both));
		assertEquals("trial text", p.getMessage());
		assertFalse(p.isMessageGoToMarket());
		ResourceUtil.fullVersion = true;
		// The same text read as a full build picks the .full keys: 7 and a market link.
		assertEquals(7, apply(both));
		assertEquals("full text", p.getMessage());
		assertTrue(p.isMessageGoToMarket());
	}

	@Test
	public void messageOnlyInsideItsVersionWindow() throws Exception {
		String message = "message.trial=hi\nmessageNumber.trial=2\n";
		// Min and max both 10 equal the version code, so the window includes its ends.
		assertEquals(2, apply(message + "messageMinVersionCode.trial=10\nmessageMaxVersionCode.trial=10\n"));
		// A minimum of 11 is above version code 10: the number falls back to -1 and the message to
		// empty.
		assertEquals(-1, apply(message + "messageMinVersionCode.trial=11\n"));
		assertEquals("", p.getMessage());
		assertEquals(-1, apply(message + "messageMaxVersionCode.trial=9\n"));
		assertEquals(-1, apply("message.trial=  \nmessageNumber.trial=2\n")); // no text, no message
	}

	@Test
	public void badValuesFallBackToTheDefaults() throws Exception {
		// A non-integer message number drops the message; the other non-integer values fall back
		// to the defaults.
		assertEquals(-1, apply("message.trial=hi\nmessageNumber.trial=two\nexpiredVersionCode=1O\n"
				+ "expiredVersionCodeWarning=\nminReload=x\nadmob= 5 \n"));
		assertEquals(-1, p.getExpiredVersionCode());
		assertEquals(-1, p.getExpiredVersionCodeWarning());
		// An unparsable minReload yields the caller's default of 15.
		assertEquals(15, p.getInt("minReload", 15));
		// Spaces around a number are accepted.
		assertEquals(5, p.getInt("admob", 3));
	}

	@Test
	public void notAvailableBeforeAnyFetch() {
		assertFalse(p.isAvailable());
	}

	@Test
	public void fetchedValuesAreCachedForTheNextStartAndKeptWhenTheServerIsDown() throws Exception {
		assertEquals(3, p.getInt("admob", 0)); // nothing fetched yet: the bundled copy
		assertFalse(fetch()); // a file the server lacks (404) changes nothing
		// A failed fetch writes no cache entry.
		assertEquals("", AppPrefs.getStringRes(R.string.prefKeyLastCachedOnlineProperties));

		// Written in ISO-8859-1, the encoding Properties.load uses for byte streams.
		Files.write(new File(folder.getRoot(), ResourceUtil.onlinePropertyFileName).toPath(),
				"admob=9\nexpiredVersionCodeWarning=10\nmessage.trial=<b>New</b>\nmessageNumber.trial=3\n".getBytes("ISO-8859-1"));
		// A fresh instance fetches the file that now exists on the server.
		newStart();
		assertTrue(fetch());
		assertEquals(9, p.getInt("admob", 0));
		assertEquals(3, p.getMessageNumber());

		server.stop(); // next start with the server down: the cached values, not the bundled ones
		newStart();
		assertFalse(fetch());
		assertEquals(9, p.getInt("admob", 0));
		// 10 and the message come from the cache, since the bundled copy was replaced by the
		// fetched file.
		assertEquals(10, p.getExpiredVersionCodeWarning());
		assertEquals("<b>New</b>", p.getMessage());
	}
}
