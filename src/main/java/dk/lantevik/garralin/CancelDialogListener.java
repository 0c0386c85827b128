/*
 * Click handler for the negative button of GarraLinActivity's dialog 2; it does nothing but
 * dismiss that dialog.
 */
package dk.lantevik.garralin;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	private final GarraLinActivity activity;

	CancelDialogListener(final GarraLinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which)
	{
		dialogInterface.dismiss();
	}
}
