/*
 * Click listener that finishes the given LargeAdActivity, whichever view was clicked.
 */
package dk.lantevik.ads;

import android.view.View;

final class LargeAdCloseListener implements View.OnClickListener
{
	final LargeAdActivity activity;

	LargeAdCloseListener(LargeAdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
