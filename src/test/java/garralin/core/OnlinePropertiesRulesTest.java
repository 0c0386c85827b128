package garralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppPrefs.setContext(app);
		ResourceUtil.init(app.getResources());
		ResourceUtil.fullVersion = false;
		ResourceUtil.versionCode = 10;
		newStart();
		server = new StubServer(0, folder.getRoot());
		System.setProperty("garralin.propertiesUrl", server.url());
	}

	@After
	public void tearDown() {
		System.clearProperty("garralin.propertiesUrl");
		server.stop();
	}

	/** A new process: the singleton is dropped and built again from the cache or the bundled copy. */
	private static OnlineProperties newStart() throws Exception {
		Field instance = OnlineProperties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		OnlineProperties.init(RuntimeEnvironment.getApplication());
		return OnlineProperties.getInstance();
	}

	private static Properties props(String... keyValues) {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			p.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return p;
	}

	private boolean fetch(OnlineProperties p) {
		p.refresh();
		p.isAvailable(); // waits for the download
		shadowOf(Looper.getMainLooper()).idle(); // then applies it
		return p.isAvailable();
	}

	@Test
	public void suffixFollowsTheBuild() {
		OnlineProperties p = OnlineProperties.getInstance();
		Properties both = props("message.trial", "trial text", "messageNumber.trial", "4",
				"message.full", "full text", "messageNumber.full", "7", "messageGoToMarket.full", "true");
		p.applyProperties(both);
		assertEquals("trial text", p.getMessage());
		assertEquals(4, p.getMessageNumber());
		assertFalse(p.isMessageGoToMarket());

		ResourceUtil.fullVersion = true;
		p.applyProperties(both);
		assertEquals("full text", p.getMessage());
		assertEquals(7, p.getMessageNumber());
		assertTrue(p.isMessageGoToMarket());
	}

	@Test
	public void messageOnlyInsideItsVersionWindow() {
		OnlineProperties p = OnlineProperties.getInstance();
		p.applyProperties(props("message.trial", "hi", "messageNumber.trial", "2",
				"messageMinVersionCode.trial", "10", "messageMaxVersionCode.trial", "10"));
		assertEquals(2, p.getMessageNumber());
		p.applyProperties(props("message.trial", "hi", "messageNumber.trial", "2", "messageMinVersionCode.trial", "11"));
		assertEquals(-1, p.getMessageNumber());
		assertEquals("", p.getMessage());
		p.applyProperties(props("message.trial", "hi", "messageNumber.trial", "2", "messageMaxVersionCode.trial", "9"));
		assertEquals(-1, p.getMessageNumber());
		// a number without a text is no message either
		p.applyProperties(props("message.trial", "  ", "messageNumber.trial", "2"));
		assertEquals(-1, p.getMessageNumber());
	}

	@Test
	public void badValuesFallBackToTheDefaults() {
		OnlineProperties p = OnlineProperties.getInstance();
		p.applyProperties(props("message.trial", "hi", "messageNumber.trial", "two",
				"expiredVersionCode", "1O", "expiredVersionCodeWarning", "", "minReload", "x", "admob", " 5 "));
		assertEquals(-1, p.getMessageNumber());
		assertEquals(-1, p.getExpiredVersionCode());
		assertEquals(-1, p.getExpiredVersionCodeWarning());
		assertEquals(15, p.getInt("minReload", 15));
		assertEquals(5, p.getInt("admob", 3));
	}

	@Test
	public void fetchedValuesAreCachedForTheNextStartAndKeptWhenTheServerIsDown() throws Exception {
		// nothing fetched yet: the bundled copy
		assertEquals(3, OnlineProperties.getInstance().getInt("admob", 0));
		assertEquals("", AppPrefs.getStringRes(R.string.prefKeyLastCachedOnlineProperties));

		// a file the server lacks (404) leaves everything as it was
		assertFalse(fetch(OnlineProperties.getInstance()));
		assertEquals("", AppPrefs.getStringRes(R.string.prefKeyLastCachedOnlineProperties));

		Files.write(new File(folder.getRoot(), ResourceUtil.onlinePropertyFileName).toPath(),
				"admob=9\nexpiredVersionCodeWarning=10\nmessage.trial=<b>New</b>\nmessageNumber.trial=3\n".getBytes("ISO-8859-1"));
		OnlineProperties p = newStart();
		assertTrue(fetch(p));
		assertEquals(9, p.getInt("admob", 0));
		assertEquals(3, p.getMessageNumber());

		// next start with the server down: the cached values, not the bundled ones
		server.stop();
		p = newStart();
		assertFalse(fetch(p));
		assertEquals(9, p.getInt("admob", 0));
		assertEquals(10, p.getExpiredVersionCodeWarning());
		assertEquals("<b>New</b>", p.getMessage());
	}
}
