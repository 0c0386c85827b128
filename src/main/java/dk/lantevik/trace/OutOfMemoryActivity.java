/*
 * Shows a single alert telling the user the app ran out of memory. CrashHandler starts this
 * activity just before it finishes the crashing activity and exits the process.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import dk.lantevik.garralin.R;

public class OutOfMemoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog (int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.errordialog_title);
        builder.setMessage(R.string.errordialog_out_of_memory);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNeutralButton(android.R.string.ok, new OutOfMemoryOkListener(this));
        final AlertDialog dialog = builder.create();
        // Finishing on dismiss as well as on OK means that back-press or any other dismissal also
        // closes this screen.
        dialog.setOnDismissListener(new OutOfMemoryDismissListener(this));
        return dialog;
    }
}
