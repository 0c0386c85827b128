package dk.lantevik.garralin;

import android.content.DialogInterface;

/**
 * Positive button of dialog 2; it calls returnFromRun on game, which must already exist.
 */
final class GoToMainConfirmListener implements DialogInterface.OnClickListener
{
	private final GarraLinActivity activity;

	GoToMainConfirmListener(final GarraLinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		activity.game.returnFromRun();
	}
}
