/*
 * Handles the error dialog's button by finishing the activity held by the ErrorDialogRunnable,
 * whatever button value arrives.
 */
package garralin.core;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
    final ErrorDialogRunnable errorDialog;

    ErrorDialogClickListener(ErrorDialogRunnable errorDialog)
    {
        this.errorDialog = errorDialog;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        errorDialog.activity.finish();
    }
}
