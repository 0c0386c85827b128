/*
 * Builds the alert shown when the game has expired. The exit flag picks the message text and is
 * passed on to ExpiredDialogListener, whose button opens the market.
 */
package garralin.core;

import android.app.AlertDialog;

import dk.lantevik.garralin.R;
import dk.lantevik.garralin.GarraLinActivity;

public final class ExpiredDialogs {

    public static AlertDialog createExpiredDialog(GarraLinActivity garraLinActivity, boolean exit) {
        // setCancelable(false) keeps the back key from closing the dialog, so the OK button is the
        // only way out.
        AlertDialog dialog = new AlertDialog.Builder(garraLinActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.expired_title)
                .setMessage(exit ? R.string.expired_pleaseupdate_warning : R.string.expired_pleaseupdate)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, new ExpiredDialogListener(garraLinActivity, exit))
                .create();
        return dialog;
    }
}
