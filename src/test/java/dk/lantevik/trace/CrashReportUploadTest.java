/*
 * Tests crash-report upload from end to end against a local stub server. setUp points the report
 * URL property at the server, whose root is a temporary folder; posts land there under "posts/"
 * plus the request path. start() creates the game activity and returns the service intent that
 * startup launched, or null. nextStart() runs that service until it stops itself. One test checks
 * that a caught report is posted as a form and its file removed. The other stops the server first
 * and checks that the file is kept.
 */
package dk.lantevik.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dk.lantevik.garralin.GarraLinActivity;

import stubs.StubServer;

/** A caught error becomes a report file, which the next start posts, or keeps while the server is down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CrashReportUploadTest {
    /**
     * The folder holds the server's files and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Thread.UncaughtExceptionHandler savedHandler;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new StubServer(0, folder.getRoot());
        // Set in setUp, before any activity starts. The URL path is the directory the test later
        // reads posts from.
        System.setProperty("garralin.crashReportUrl", server.url() + "stacktraces/server.php");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        server.stop();
    }

    /** A start of the game, with tracing on as shipped. */
    private static Intent start() {
        // create() alone is enough for startup to install the handler and look for reports.
        // getNextStartedService() gives null when no service was started.
        Robolectric.buildActivity(GarraLinActivity.class).create();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** The next start: it starts the upload service, which runs until it stops itself. */
    private void nextStart() throws Exception {
        Intent intent = start();
        // Builds the service with the intent that startup produced, then delivers one start
        // command.
        ExceptionHandlerService service = Robolectric.buildService(ExceptionHandlerService.class, intent)
                .create().startCommand(0, 1).get();
        // Polls up to 500 times at 20 ms (about ten seconds). It idles the main looper on each
        // pass so that posted work can run, and stops once the service has stopped itself.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void caughtErrorIsPostedAtTheNextStartAndTheFileRemoved() throws Exception {
        // null means no report file exists yet, so no service was started.
        assertNull(start()); // nothing to send yet
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        ReportInfo.glRenderer = "Test renderer";
        ReportInfo.usesOpenGl = true;
        // Writes a report directly, the same as a caught error would.
        File report = new File(CrashHandler.writeStacktrace(new IllegalStateException("boom")));
        assertTrue(report.isFile());

        nextStart();

        assertFalse(report.exists());
        // The server stores each post as a file; exactly one post is expected.
        File[] posts = new File(folder.getRoot(), "posts/stacktraces/server.php").listFiles();
        assertEquals(1, posts.length);
        List<String> form = new ArrayList<String>();
        // The body is split on "&" and each pair is decoded whole, so entries read as "key=value".
        for (String pair : new String(Files.readAllBytes(posts[0].toPath()), "UTF-8").split("&")) {
            form.add(URLDecoder.decode(pair, "UTF-8"));
        }
        // The first eight fields come in a fixed order; the values come from ReportInfo and the
        // two GL fields set above.
        assertEquals(Arrays.asList("package_name=dk.lantevik.garralin", "package_version=" + ReportInfo.versionName,
                "phone_manuf=" + ReportInfo.manufacturer, "phone_model=" + ReportInfo.model,
                "phone_product=" + ReportInfo.product, "phone_glrend=Test renderer", "game_render=OpenGL",
                "android_version=" + ReportInfo.androidVersion), form.subList(0, 8));
        String trace = form.get(8);
        assertTrue(trace, trace.startsWith("stacktrace=************ Caught exception: ************"));
        assertTrue(trace, trace.contains("java.lang.IllegalStateException: boom"));
        // The trace holds this test method's own stack frame, since the exception was created
        // here.
        assertTrue(trace, trace.contains("caughtErrorIsPostedAtTheNextStartAndTheFileRemoved"));
    }

    @Test
    public void failedUploadKeepsTheFile() throws Exception {
        start();
        File report = new File(CrashHandler.writeStacktrace(new IllegalStateException("kept")));
        // Stopped before the next start, so the upload fails, yet the service must still stop
        // itself.
        server.stop();
        nextStart();
        assertTrue(report.isFile());
        // Without a successful post, the server never created its posts directory.
        assertFalse(new File(folder.getRoot(), "posts").exists());
    }
}
