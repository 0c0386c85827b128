/*
 * When run, shows a dialog with the given title and message and one OK button that leads to onOk
 * through MessageDialogClickListener, unless the activity is already finishing. Unlike the confirm
 * and error dialogs, it has no icon and no cancel button.
 */
package garralin.core;

import android.app.Activity;
import android.app.AlertDialog;

import dk.lantevik.garralin.R;

final class MessageDialogRunnable implements Runnable
{
    final Activity activity;
    final String title;
    final String message;
    final Runnable onOk;

    MessageDialogRunnable(Activity activity, String title, String message, Runnable onOk)
    {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.onOk = onOk;
    }

    public final void run()
    {
        if (activity.isFinishing())
        {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.button_ok, new MessageDialogClickListener(this));
        dialog.show();
    }
}
