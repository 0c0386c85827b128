/*
 * Displays a bad-install alert whose wording depends on the FC extra. CrashHandler sets that extra
 * to true, so the text says the game already force closed. Dismissing the dialog finishes the
 * activity.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Activity shown, when the install appears to be in a "bad state", asking the
 * user to reinstall.
 */
public class ReinstallActivity extends Activity {
    /**
     * True when started after a force close; it is read once in onCreate, before showDialog,
     * because onCreateDialog chooses the message from it.
     */
    private boolean forceClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        // A missing FC key reads as false, which selects the milder message that only warns about
        // a possible force close.
        forceClosed = extras.getBoolean("FC");
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final String message = forceClosed
                    ? "We have detected that the current install may be in a bad state. "
                            + "The game force closed. If it keeps happening, please uninstall the app, and then reinstall from the market."
                    : "We have detected that the current install may be in a bad state. "
                            + "If the game force closes, please uninstall the app, and then reinstall from the market.";
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Bad install detected")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new ReinstallOkListener(this))
                .create();
        dialog.setOnDismissListener(new ReinstallDismissListener(this));
        return dialog;
    }
}
