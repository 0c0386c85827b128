/*
 * Queries OnlineProperties off the UI thread. Back on the UI thread, it decides whether the
 * activity shows the message of the day (dialog 0) and the expiry warning (dialog 1).
 */
package dk.lantevik.garralin;

import garralin.core.AppPrefs;
import garralin.core.BackgroundTask;
import garralin.core.OnlineProperties;
import garralin.core.ResourceUtil;

final class MessageCheckTask extends BackgroundTask
{
	private final GarraLinActivity activity;

	MessageCheckTask(final GarraLinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final void doInBackground()
	{
		OnlineProperties.getInstance().isAvailable();
	}

	@Override
	protected final void onPostExecute()
	{
		final OnlineProperties onlineProperties = OnlineProperties.getInstance();

		// show a message of the day that has not been shown yet
		final int messageNumber = onlineProperties.getMessageNumber();
		// A stored 3 and a fetched 4 shows the message and stores 4, so the same number is not
		// shown twice. A number of -1 clears the stored value.
		if (messageNumber > AppPrefs.getIntRes(R.string.prefKeyLastMessageOfTheDay))
		{
			activity.showDialog(0);
			AppPrefs.putIntRes(R.string.prefKeyLastMessageOfTheDay, messageNumber);
		}
		else if (messageNumber == -1)
		{
			AppPrefs.removeKey(activity.getResources().getString(R.string.prefKeyLastMessageOfTheDay));
		}

		// warn when this version is expired or about to expire
		final OnlineProperties oProp = OnlineProperties.getInstance();
		final int expiredVersionCode = oProp.getExpiredVersionCode();
		final int expiredVersionCodeWarning = oProp.getExpiredVersionCodeWarning();
		// For example, version 10 with a warning code of 10 shows dialog 1 even though the expired
		// code 8 is lower.
		if ((ResourceUtil.versionCode <= expiredVersionCodeWarning) || (ResourceUtil.versionCode <= expiredVersionCode))
		{
			activity.showDialog(1);
		}
	}
}
