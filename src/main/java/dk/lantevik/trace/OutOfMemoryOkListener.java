/*
 * OK handler for the out-of-memory dialog: dismisses it and finishes the activity, and the dismiss
 * listener then calls finish again.
 */
package dk.lantevik.trace;

import android.content.DialogInterface;

final class OutOfMemoryOkListener implements DialogInterface.OnClickListener {
    final OutOfMemoryActivity activity;

    OutOfMemoryOkListener(final OutOfMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
