/*
 * Click listener that finishes the given LargeAdActivity, whichever view was clicked.
 */
package dk.lantevik.ads;

import android.view.View;

final class LargeAdFinishListener implements View.OnClickListener
{
	final LargeAdActivity activity;

	LargeAdFinishListener(LargeAdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
