/*
 * Positive-button handler for GarraLinActivity's dialog 4; it does nothing but dismiss the dialog.
 */
package dk.lantevik.garralin;

import android.content.DialogInterface;

final class LockedDialogListener implements DialogInterface.OnClickListener
{
	private final GarraLinActivity activity;

	LockedDialogListener(final GarraLinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int id)
	{
		dialogInterface.dismiss();
	}
}
