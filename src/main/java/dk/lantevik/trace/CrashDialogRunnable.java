/*
 * Shows the out-of-memory or reinstall screen for a crash that happened on another thread, after
 * CrashHandler posts it to the activity's UI thread. If showing the screen throws, the failure is
 * logged and passed, with the crashed thread, to the handler's saved default handler.
 */
package dk.lantevik.trace;

import android.util.Log;

final class CrashDialogRunnable implements Runnable {
    final CrashHandler handler;
    final boolean showOutOfMemory;
    final boolean showReinstall;
    final Throwable error;
    final Thread thread;

    CrashDialogRunnable(CrashHandler handler, boolean oom, boolean showReinstall, Throwable error, Thread thread) {
        this.handler = handler;
        this.showOutOfMemory = oom;
        this.showReinstall = showReinstall;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public final void run() {
        try {
            // The out-of-memory case takes priority when both flags are set, matching
            // CrashHandler's own order.
            if (showOutOfMemory) {
                CrashHandler.showOutOfMemory(handler.activity);
            }
            else if (showReinstall) {
                CrashHandler.showReinstall(handler.activity);
            }
        }
        catch (Throwable throwable) {
            Log.e("CrashTrace", "Occurred showing error dialog, for error: " + error, throwable);
            handler.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
