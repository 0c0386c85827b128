/*
 * When run on the UI thread, shows an alert dialog with a fixed error title, the given message, a
 * warning icon and a single neutral OK button whose listener finishes the activity. Nothing is
 * shown if the activity is already finishing.
 */
package garralin.core;

import android.app.Activity;
import android.app.AlertDialog;

import dk.lantevik.garralin.R;

final class ErrorDialogRunnable implements Runnable
{
    final Activity activity;
    final String message;

    ErrorDialogRunnable(Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    public final void run()
    {
        if (activity.isFinishing())
        {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.errordialog_title);
        dialog.setMessage(message);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setNeutralButton(R.string.button_ok, new ErrorDialogClickListener(this));
        dialog.show();
    }
}
