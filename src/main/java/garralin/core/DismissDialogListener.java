/*
 * Click listener that dismisses the dialog it is attached to, whichever button was pressed,
 * without running any action.
 */
package garralin.core;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final ConfirmDialogRunnable owner;

    DismissDialogListener(ConfirmDialogRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
