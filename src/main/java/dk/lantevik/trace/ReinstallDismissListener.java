/*
 * Finishes the reinstall screen whenever its dialog is dismissed, which is how the OK button ends
 * up closing it.
 */
package dk.lantevik.trace;

import android.content.DialogInterface;

final class ReinstallDismissListener implements DialogInterface.OnDismissListener {
    final ReinstallActivity activity;

    ReinstallDismissListener(ReinstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
