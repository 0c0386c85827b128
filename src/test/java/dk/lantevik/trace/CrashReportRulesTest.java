package dk.lantevik.trace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Which files count as reports, what a report holds, and that a failed upload keeps the file. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Thread.UncaughtExceptionHandler savedHandler;
    private Activity activity;
    private File filesDir;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // no caught error left over from an earlier test
        for (String name : new String[] {"lastException", "lastFilePath"}) {
            Field field = CrashHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).create().get();
        CrashReporter.install(activity);
        filesDir = new File(ReportInfo.filesPath);
        for (File f : filesDir.listFiles()) {
            f.delete();
        }
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        System.clearProperty("garralin.crashReportUrl");
    }

    private Set<String> reports() {
        return new HashSet<String>(Arrays.asList(filesDir.list(new StacktraceFilter())));
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath());
    }

    /** A crash on another thread than the handler's, as a crash on the render thread. */
    private static void crashOnOtherThread(final CrashHandler handler, final Throwable error) throws Exception {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.uncaughtException(Thread.currentThread(), error);
            }
        });
        thread.start();
        thread.join();
    }

    @Test
    public void onlyStacktraceFilesAreSent() throws Exception {
        new File(filesDir, "10-1.stacktrace").createNewFile();
        new File(filesDir, "notes.txt").createNewFile();
        new File(filesDir, "10-2.stacktrace.part").createNewFile();

        assertTrue(CrashReporter.install(activity));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertArrayEquals(new String[] {"10-1.stacktrace"}, intent.getStringArrayExtra("filesList"));
        assertEquals(filesDir.getAbsolutePath(), intent.getStringExtra("filesPath"));
    }

    @Test
    public void reportHeaderLines() throws Exception {
        ReportInfo.glRenderer = null;
        ReportInfo.usesOpenGl = false;
        File caught = new File(CrashHandler.writeStacktrace(new IllegalArgumentException("first")));
        assertTrue(caught.getName(), caught.getName().matches(ReportInfo.versionCode + "-\\d+\\.stacktrace"));
        List<String> lines = lines(caught);
        assertEquals(Arrays.asList(ReportInfo.androidVersion, ReportInfo.versionName, ReportInfo.manufacturer,
                ReportInfo.model, ReportInfo.product, "null", "Canvas",
                "************ Caught exception: ************", "java.lang.IllegalArgumentException: first"),
                lines.subList(0, 9));

        // a crash with no dialog goes on to the earlier handler; its report folds in the caught
        // error and replaces that file
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        };
        RuntimeException crash = new RuntimeException("second");
        new CrashHandler(previous, Thread.currentThread()).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn[0]);
        assertFalse(caught.exists());
        Set<String> names = reports();
        assertEquals(1, names.size());
        lines = lines(new File(filesDir, names.iterator().next()));
        assertEquals("Caught and attempted to handle exception: ", lines.get(7));
        assertEquals("java.lang.IllegalArgumentException: first", lines.get(8));
        assertTrue(lines.contains(" The following exception was thrown after the above exception: "));
        assertTrue(lines.contains(" java.lang.RuntimeException: second"));
        new File(filesDir, names.iterator().next()).delete();

        // a crash that gets the bad-install dialog is caught there, and the report says so
        ReportInfo.glRenderer = "Test renderer";
        ReportInfo.usesOpenGl = true;
        CrashHandler withDialog = new CrashHandler(previous, activity, Thread.currentThread());
        passedOn[0] = null;
        try {
            crashOnOtherThread(withDialog, new RuntimeException(new TraceException("bad install")));
        } finally {
            // drop the posted dialog launch: it ends the process
            Field field = Activity.class.getDeclaredField("mHandler");
            field.setAccessible(true);
            ((Handler) field.get(activity)).removeCallbacksAndMessages(null);
        }
        assertEquals(null, passedOn[0]);
        names = reports();
        assertEquals(1, names.size());
        lines = lines(new File(filesDir, names.iterator().next()));
        assertEquals(Arrays.asList("Test renderer", "OpenGL",
                "************ Caught exception - shown OutOfMemory or BadInstall dialog: ************"),
                lines.subList(5, 8));
    }

    @Test
    public void failedUploadKeepsTheFile() throws Exception {
        StubServer down = new StubServer(0, folder.getRoot());
        System.setProperty("garralin.crashReportUrl", down.url() + "stacktraces/server.php");
        down.stop();
        File report = new File(CrashHandler.writeStacktrace(new IllegalStateException("kept")));

        assertTrue(CrashReporter.install(activity));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ExceptionHandlerService service = Robolectric.buildService(ExceptionHandlerService.class, intent)
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(report.isFile());
        assertFalse(new File(folder.getRoot(), "posts").exists());
    }
}
