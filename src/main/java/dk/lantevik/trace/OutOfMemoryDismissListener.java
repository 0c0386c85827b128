/*
 * Closes the out-of-memory screen whenever its dialog goes away, whether through the OK button or
 * by being cancelled.
 */
package dk.lantevik.trace;

import android.content.DialogInterface;

final class OutOfMemoryDismissListener implements DialogInterface.OnDismissListener {
    final OutOfMemoryActivity activity;

    OutOfMemoryDismissListener(final OutOfMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        activity.finish();
    }
}
