/*
 * When run, shows an alert dialog with a title, message, warning icon, a cancel button and a
 * positive button labelled with caller-chosen text. DialogUtils.showConfirmDialog posts it to the
 * UI thread, and both button listeners are handed this object so they can read its fields,
 * onConfirm among them. Nothing is shown if the activity is already finishing.
 */
package garralin.core;

import android.app.Activity;
import android.app.AlertDialog;

import dk.lantevik.garralin.R;

final class ConfirmDialogRunnable implements Runnable
{
    final Activity activity;
    final String title;
    final String message;
    final String positiveText;
    final Runnable onConfirm;

    ConfirmDialogRunnable(Activity activity, String title, String message, String positiveText, Runnable onConfirm)
    {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.onConfirm = onConfirm;
    }

    public final void run()
    {
        if (activity.isFinishing())
        {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage(message);
        dialog.setNegativeButton(R.string.button_cancel, new DismissDialogListener(this));
        dialog.setPositiveButton(positiveText, new RunnableDialogListener(this));
        dialog.show();
    }
}
