/*
 * Handles the positive button of the expired dialog: it opens the market through the activity and
 * may then finish it.
 */
package garralin.core;

import android.content.DialogInterface;

import dk.lantevik.garralin.GarraLinActivity;

final class ExpiredDialogListener implements DialogInterface.OnClickListener {

    final GarraLinActivity activity;
    final boolean finishOnClose;

    ExpiredDialogListener(GarraLinActivity garraLinActivity, boolean finishOnClose) {
        this.activity = garraLinActivity;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.openMarket();
        // ExpiredDialogs passes its exit flag here, so the activity finishes only when exit was
        // false.
        if (!finishOnClose) {
            activity.finish();
        }
    }
}
