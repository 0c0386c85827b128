/*
 * Runs the dialog's onOk action when its button is clicked, and does nothing when onOk is null, as
 * it is for dialogs posted by DialogUtils.postMessageDialog.
 */
package garralin.core;

import android.content.DialogInterface;

final class MessageDialogClickListener implements DialogInterface.OnClickListener
{
    final MessageDialogRunnable messageDialog;

    MessageDialogClickListener(MessageDialogRunnable messageDialog)
    {
        this.messageDialog = messageDialog;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (messageDialog.onOk != null)
        {
            messageDialog.onOk.run();
        }
    }
}
