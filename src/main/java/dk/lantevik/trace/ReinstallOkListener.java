/*
 * OK only dismisses the dialog; finishing the activity is left to ReinstallDismissListener, which
 * runs on that dismissal.
 */
package dk.lantevik.trace;

import android.content.DialogInterface;

final class ReinstallOkListener implements DialogInterface.OnClickListener {
    final ReinstallActivity activity;

    ReinstallOkListener(ReinstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int ignored) {
        dialog.dismiss();
    }
}
