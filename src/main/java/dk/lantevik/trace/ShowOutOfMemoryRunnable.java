/*
 * Posted by CrashHandler.handleOutOfMemoryAsync so the out-of-memory screen is started from the
 * activity's UI thread.
 */
package dk.lantevik.trace;

import android.app.Activity;

final class ShowOutOfMemoryRunnable implements Runnable {
    final Activity activity;

    ShowOutOfMemoryRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CrashHandler.showOutOfMemory(activity);
    }
}
