package dk.lantevik.trace;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.InflateException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Random;

/**
 * Uncaught exception handler, which writes a stacktrace file to the app's
 * files directory, and shows an out of memory or reinstall dialog where
 * possible.
 */
public class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * These fields are package-private so CrashDialogRunnable can reach them.
	 */
	final Activity activity;
	final UncaughtExceptionHandler defaultHandler;
	/**
	 * This is the thread that installed the handler. A dialog for a crash on any other thread is
	 * posted to the UI thread.
	 */
	private final Thread thread;
	private final boolean hasActivity;
	/**
	 * This holds a caught exception and the file written for it by writeStacktrace. The next
	 * report includes that trace, deletes the file and clears both fields.
	 */
	private static Throwable lastException;
	private static String lastFilePath;

	/**
	 * Initializes the CrashHandler with an activity, used for showing the
	 * error dialogs.
	 * 
	 * @param defaultHandler
	 *            the exception handler
	 * @param activity
	 *            the application activity
	 */
	public CrashHandler(UncaughtExceptionHandler defaultHandler, Activity activity, Thread installingThread) {
		this.defaultHandler = defaultHandler;
		this.thread = installingThread;
		this.activity = activity;
		this.hasActivity = true;
	}

	/**
	 * Constructor for cases, where there is no activity.
	 * 
	 * @param defaultHandler
	 *            The uncaught exception handler, which gets noticed of
	 *            exceptions that are not handled here.
	 */
	public CrashHandler(final UncaughtExceptionHandler defaultHandler, final Thread installingThread) {
		this.defaultHandler = defaultHandler;
		this.activity = null;
		this.thread = installingThread;
		this.hasActivity = false;
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable error) {
		// Release the log buffer and collect garbage, to free memory before
		// writing the report.
		log = null;
		// The buffer is released first so the collection can reclaim it before the report strings
		// are built.
		System.gc();

		Log.e("CrashTrace", "Crashed due to exception ", error);
		// Dialogs need an activity. Without one, every crash goes to the default handler.
		final boolean showOutOfMemory = hasActivity && isOutOfMemory(error);
		final boolean showReinstall = hasActivity && (isTraceError(error) || isInflateError(error));
		try {
			// A failure while writing the report is logged and does not stop the dialog or the
			// default handler. A crash that gets a dialog is caught here, not passed on.
			writeReport(error, showOutOfMemory || showReinstall, showOutOfMemory || showReinstall);
		} catch (Exception e2) {
			Log.e("CrashTrace", "Failed to handle exception: ", e2);
		}

		if (!thread.equals(this.thread) && (showOutOfMemory || showReinstall)) {
			// Exception occurred in a different thread than the one the
			// handler was installed from: show the dialog on the UI thread.
			activity.runOnUiThread(new CrashDialogRunnable(this, showOutOfMemory, showReinstall, error, thread));
			// The default handler is not called here. CrashDialogRunnable calls it only if showing
			// the dialog fails.
			return;
		}

		// When both checks match, out of memory wins over reinstall.
		if (showOutOfMemory) {
			showOutOfMemory(activity);
		} else if (showReinstall) {
			showReinstall(activity);
		} else {
			// Any other error goes to the handler that was installed before this one.
			defaultHandler.uncaughtException(thread, error);
		}
	}

    private boolean isTraceError(Throwable error) {
        return (error instanceof TraceException) ||
                (error.getCause() != null && isTraceError(error.getCause()));
    }

    /**
     * An InflateException caused by OutOfMemoryError is treated as out of memory, not as a bad
     * install.
     */
    private boolean isInflateError(Throwable error) {
        return (((error instanceof InflateException) && !isOutOfMemory(error)) ||
                (error.getCause() != null && isInflateError(error.getCause())));
    }

	private boolean isOutOfMemory(Throwable error) {
		return (error instanceof OutOfMemoryError) ||
				(error.getCause() != null && isOutOfMemory(error.getCause()));
	}
	
	public static void showOutOfMemory(Activity activity) {
		activity.startActivity(new Intent(activity.getBaseContext(),
				OutOfMemoryActivity.class));
		activity.finish();
		// The process ends right after the dialog activity is launched, so the crashed state is
		// never resumed.
		System.exit(0);
	}

    public static void showReinstall(Activity activity) {
        Intent intent = new Intent(activity.getBaseContext(), ReinstallActivity.class);
        intent.putExtra("FC", true);
        activity.startActivity(intent);
        activity.finish();
        System.exit(0);
    }

    // Use a fairly large initial capacity, to avoid early resizes.
    private static StringBuffer log = new StringBuffer(20000);
    static {
        log.append("0");
    }

	/**
	 * Method for writing a stacktrace for a given exception.
	 * 
	 * Use this method, when you want to catch the exception, but still want to
	 * report this using the CrashHandler.
	 * 
	 * @param throwable
	 *            the exception to report
	 */
	public static String writeStacktrace(Throwable throwable) {
		// Release the log buffer, since memory may be low.
		log = null;
		// Free memory by running GC.
		System.gc();

        // The path is recorded as pending, so a later crash report folds this trace in and removes
        // this file.
        final String path = writeReport(throwable, true, false);

        setPending(throwable, path);
        return path;
	}

    private static String writeReport(Throwable error, boolean isCaught, boolean shownDialog) {
        final StringWriter stringWriter = new StringWriter(1024);
        final PrintWriter writer = new PrintWriter(stringWriter);
        // This is the same class lock as setPending, so reading and clearing the pending pair
        // happen atomically.
        synchronized (CrashHandler.class) {
            if (isCaught) {
                if (shownDialog) {
                    writer.append("************ Caught exception - shown OutOfMemory or BadInstall dialog: ************\n");
                }
                else {
                    writer.append("************ Caught exception: ************\n");
                }
            }
            if (lastException != null) {
                writer.append("Caught and attempted to handle exception: \n");
                lastException.printStackTrace(writer);
                // Delete the previously written stacktrace file:
                writer.append("\n The following exception was thrown after the above exception: \n ");
                try {
                    new File(lastFilePath).delete();
                } catch (Exception e) {}
                // The pair is cleared so a pending trace is merged into only one later report.
                setPending(null, null);
            }
        }
        error.printStackTrace(writer);
        // The suffix is in 0..99998. For example, versionCode 42 gives names like
        // "42-1234.stacktrace".
        final int randomInt = new Random().nextInt(99999);
        final String path = ReportInfo.filesPath + "/" + ReportInfo.versionCode
                + "-" + Integer.toString(randomInt) + ".stacktrace";
        try (BufferedWriter buffered = new BufferedWriter(
                    new FileWriter(path), 8192)) {
            // These seven header lines, in this order, must match the order StacktraceUploader
            // reads them.
            buffered.write(ReportInfo.androidVersion + "\n");
            buffered.write(ReportInfo.versionName + "\n");
            buffered.write(ReportInfo.manufacturer+"\n");
            buffered.write(ReportInfo.model+"\n");
            buffered.write(ReportInfo.product+"\n");
            buffered.write(ReportInfo.glRenderer+"\n");
            buffered.write( (ReportInfo.usesOpenGl ? "OpenGL" : "Canvas")+"\n");
            buffered.write(stringWriter.toString());
            buffered.flush();

        } catch (Exception e2) {
            e2.printStackTrace();
            // If the write fails, the trace still reaches the log, and the path is returned
            // anyway.
            Log.e("CrashTrace", stringWriter.toString());
        }
        return path;
    }

    private synchronized static void setPending(Throwable lastException,
			String fileName) {
		CrashHandler.lastException = lastException;
		CrashHandler.lastFilePath = fileName;
	}

    /**
     * Handle due to an out of memory.
     * @param oome   the throwable
     * @param activity  the activity initiating the handling
     */
    public static void handleOutOfMemory(OutOfMemoryError oome, Activity activity) {
        // This runs on the calling thread, which must be allowed to start an activity.
        writeStacktrace(oome);
        showOutOfMemory(activity);
    }

    /**
     * Handles an out of memory async, showing the dialog on the UI thread of the given activity.
     *
     * @param oome the OutOfMemoryError to handle
     */
    public static void handleOutOfMemoryAsync(OutOfMemoryError oome, Activity activity) {
        // The report is written on the calling thread. Only the dialog launch is posted to the UI
        // thread.
        writeStacktrace(oome);
        activity.runOnUiThread(new ShowOutOfMemoryRunnable(activity));
    }
}
