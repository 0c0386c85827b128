/*
 * Neutral button handler for the message-of-the-day dialog that opens the market and then
 * dismisses the dialog.
 */
package garralin.core;

import android.content.DialogInterface;

import dk.lantevik.garralin.GarraLinActivity;

final class GoToMarketListener implements DialogInterface.OnClickListener {

    final GarraLinActivity activity;

    GoToMarketListener(GarraLinActivity garraLinActivity) {
        this.activity = garraLinActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.openMarket();
        dialogInterface.dismiss();
    }
}
