/*
 * Tests which files the crash reporter sends and which lines a report file holds. Before each
 * test, CrashHandler's static last error and file path are cleared by reflection, and the reporter
 * is installed on a fresh activity. After each test, the previous default uncaught-exception
 * handler is put back. The report test writes a caught error, then sends two crashes through a
 * CrashHandler. One handler has no activity and passes the crash on; the other has an activity and
 * runs on another thread. The test checks the header lines, how the earlier caught report is
 * merged, and whether the crash reaches the previous handler.
 */
package dk.lantevik.trace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which files count as reports, and what a report holds. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportRulesTest {
    /**
     * install replaces the process-wide default handler, so it is saved here and restored in
     * tearDown.
     */
    private Thread.UncaughtExceptionHandler savedHandler;
    private Activity activity;
    private File filesDir;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Clears these static fields, so a report left from an earlier test cannot be merged into
        // this test's report.
        for (String name : new String[] {"lastException", "lastFilePath"}) { // no caught error left over
            Field field = CrashHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).create().get();
        CrashReporter.install(activity);
        // Read after install. Reports are written to this directory and listed from it.
        filesDir = new File(ReportInfo.filesPath);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /** The lines of the one report file, which is then removed. */
    private List<String> takeReport() throws Exception {
        // Exactly one report must match the filter. Deleting it lets a later call see only the
        // report written after it.
        String[] names = filesDir.list(new StacktraceFilter());
        assertEquals(1, names.length);
        File file = new File(filesDir, names[0]);
        List<String> lines = Files.readAllLines(file.toPath());
        file.delete();
        return lines;
    }

    @Test
    public void onlyStacktraceFilesAreSent() throws Exception {
        // Only the first name ends in ".stacktrace"; the ".part" name shows that the suffix must
        // end the name.
        for (String name : new String[] {"10-1.stacktrace", "notes.txt", "10-2.stacktrace.part"}) {
            new File(filesDir, name).createNewFile();
        }
        // With a report present, install returns true and starts the upload service with the file
        // names and the directory as extras.
        assertTrue(CrashReporter.install(activity));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertArrayEquals(new String[] {"10-1.stacktrace"}, intent.getStringArrayExtra("filesList"));
        assertEquals(filesDir.getAbsolutePath(), intent.getStringExtra("filesPath"));
    }

    @Test
    public void reportHeaderLines() throws Exception {
        // A null renderer is written as the text "null", and no OpenGL use is written as "Canvas".
        ReportInfo.glRenderer = null;
        ReportInfo.usesOpenGl = false;
        File caught = new File(CrashHandler.writeStacktrace(new IllegalArgumentException("first")));
        // The name is the version code, a dash, digits, then ".stacktrace".
        assertTrue(caught.getName(), caught.getName().matches(ReportInfo.versionCode + "-\\d+\\.stacktrace"));
        assertEquals(Arrays.asList(ReportInfo.androidVersion, ReportInfo.versionName, ReportInfo.manufacturer,
                ReportInfo.model, ReportInfo.product, "null", "Canvas",
                "************ Caught exception: ************", "java.lang.IllegalArgumentException: first"),
                Files.readAllLines(caught.toPath()).subList(0, 9));

        // a crash with no dialog goes on to the earlier handler; its report takes in the caught
        // error and replaces that file
        final Throwable[] passedOn = new Throwable[1];
        // Records the error that reaches it, so the test can tell whether a crash was passed on.
        Thread.UncaughtExceptionHandler previous = (thread, error) -> passedOn[0] = error;
        RuntimeException crash = new RuntimeException("second");
        // Built without an activity, so no dialog is shown and the crash goes on to previous.
        new CrashHandler(previous, Thread.currentThread()).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn[0]);
        // The caught report's file is gone; its content now sits in the new report ahead of the
        // crash.
        assertFalse(caught.exists());
        List<String> lines = takeReport();
        assertEquals(Arrays.asList("Caught and attempted to handle exception: ",
                "java.lang.IllegalArgumentException: first"), lines.subList(7, 9));
        assertTrue(lines.contains(" The following exception was thrown after the above exception: "));
        assertTrue(lines.contains(" java.lang.RuntimeException: second"));

        // a crash on another thread that gets the bad-install dialog is caught there, and its
        // report says so
        ReportInfo.glRenderer = "Test renderer";
        ReportInfo.usesOpenGl = true;
        passedOn[0] = null;
        // Given the activity, this handler takes the bad-install path for a TraceException cause.
        // It runs on its own thread, so the crash arrives from outside the main thread.
        CrashHandler withDialog = new CrashHandler(previous, activity, Thread.currentThread());
        Thread other = new Thread(() -> withDialog.uncaughtException(Thread.currentThread(),
                new RuntimeException(new TraceException("bad install"))));
        other.start();
        other.join();
        Field handler = Activity.class.getDeclaredField("mHandler"); // drop the posted dialog launch:
        handler.setAccessible(true); // it ends the process
        ((Handler) handler.get(activity)).removeCallbacksAndMessages(null);
        // Shown through the dialog, the crash is not passed on to the previous handler.
        assertNull(passedOn[0]);
        assertEquals(Arrays.asList("Test renderer", "OpenGL",
                "************ Caught exception - shown OutOfMemory or BadInstall dialog: ************"),
                takeReport().subList(5, 8));
    }
}
