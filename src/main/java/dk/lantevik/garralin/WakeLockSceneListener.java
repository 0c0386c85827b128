/*
 * Keeps the screen on, the music playing and sensor input running only while the scene renders
 * continuously with physics started. Show and hide events both apply this same rule to the current
 * render state.
 */
package dk.lantevik.garralin;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import garralin.core.SceneListener;
import garralin.core.GameState;
import garralin.core.SoundController;

import dk.lantevik.opengl.RenderState;

public final class WakeLockSceneListener implements SceneListener
{
	private final PowerManager.WakeLock wakeLock;

	public WakeLockSceneListener(final Activity activity)
	{
		// This is a bright-screen lock; ON_AFTER_RELEASE restarts the screen timeout on release,
		// so the screen does not go dark at once.
		wakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "GarraLin");
	}

	@Override
	public final void onShow(final RenderState state, final boolean physicsStarted)
	{
		updateWakeLock(state, physicsStarted);
	}

	@Override
	public final void onHide(final RenderState state, final boolean physicsStarted)
	{
		updateWakeLock(state, physicsStarted);
	}

	private void updateWakeLock(final RenderState state, final boolean physicsStarted)
	{
		switch (state)
		{
			case CONTINUOUS:
				if (physicsStarted)
				{
					// Wake locks count acquisitions by default, so the isHeld checks here and in
					// releaseWakeLock keep each acquire matched by exactly one release.
					if (!wakeLock.isHeld())
					{
						wakeLock.acquire();
					}

					SoundController.resumeMusic();
					GameState.sensorInput.start();
				}
				else
				{
					releaseWakeLock();
				}
				break;
			case PAUSED_PHYSICS:
			case DISCONTINUOUS:
				releaseWakeLock();
				break;
			default:
				break;
		}
	}

	private void releaseWakeLock()
	{
		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}

		SoundController.pauseMusic();
		GameState.sensorInput.stop();
	}
}
