/*
 * Click listener that runs the owner's onConfirm action when one is set, whichever button was
 * pressed; it leaves the dialog open.
 */
package garralin.core;

import android.content.DialogInterface;

final class RunnableDialogListener implements DialogInterface.OnClickListener {

    final ConfirmDialogRunnable owner;
    
    RunnableDialogListener(ConfirmDialogRunnable owner) {
        this.owner = owner;
    }

    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.onConfirm != null) {
            owner.onConfirm.run();
        }
    }
}
