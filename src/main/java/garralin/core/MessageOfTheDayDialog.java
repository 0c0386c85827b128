/*
 * Builds the message-of-the-day alert from the message_of_the_day layout. OK dismisses it through
 * DismissListener. When the user is downgraded, a neutral button is added that opens the market
 * through GoToMarketListener.
 */
package garralin.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import dk.lantevik.garralin.R;
import dk.lantevik.garralin.GarraLinActivity;

public final class MessageOfTheDayDialog {

    public static AlertDialog createMessageOfTheDayDialog(GarraLinActivity garraLinActivity, Context context, boolean isDowngraded) {

        // With a null parent the layout is inflated without a root, so its top-level layout params
        // are not resolved against one.
        View dialogView = LayoutInflater.from(garraLinActivity).inflate(R.layout.message_of_the_day, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(garraLinActivity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.message_of_the_day_title)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.message_of_the_day_ok, new DismissListener());

        // Only downgraded users get the market button; its label comes from context, while other
        // labels are resource ids.
        if (isDowngraded) {
            dialogBuilder.setNeutralButton(context.getString(R.string.button_go_to_market), new GoToMarketListener(garraLinActivity));
        }

        return dialogBuilder.create();
    }
}
