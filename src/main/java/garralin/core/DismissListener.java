/*
 * Button handler that only dismisses its dialog; MessageOfTheDayDialog uses it for OK.
 */
package garralin.core;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
