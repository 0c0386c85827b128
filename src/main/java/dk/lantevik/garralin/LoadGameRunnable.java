/*
 * Final start-up stage, posted by InitRunnable. Unless the activity is finishing, it refreshes
 * online properties and starts the surface with the game and a wake-lock listener. It then hides
 * the loading screen, submits scores and launches MessageCheckTask.
 */
package dk.lantevik.garralin;

import garralin.core.OnlineProperties;
import garralin.core.ScoreSubmitter;

final class LoadGameRunnable implements Runnable
{
	private final GarraLinActivity activity;

	LoadGameRunnable(final GarraLinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (!activity.isFinishing())
		{
			final OnlineProperties onlineProperties = OnlineProperties.getInstance();
			onlineProperties.refresh();

			activity.surface.start(activity.game, new WakeLockSceneListener(activity));
			activity.game.hideLoadingScreen();

			new ScoreSubmitter().submit();

			// check for a message of the day and for an expired version
			new MessageCheckTask(activity).execute(new Object[0]);
		}
	}
}
