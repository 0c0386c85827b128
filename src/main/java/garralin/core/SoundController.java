/*
 * Tracks the one looping surface sound that should be playing and whether music or effects are
 * paused, and starts or stops it through SoundEffects. Every public method is synchronized on the
 * class, so the three fields change together. Any change stops all three surface loops (snow, ice,
 * pebbles) first, and playCurrent starts the current sound only when nothing is paused and a sound
 * is set, with -1 meaning none.
 */
package garralin.core;

public final class SoundController
{
	private static int currentSound;
	private static boolean musicPaused;
	private static boolean soundPaused;

	static
	{
		currentSound = -1;
	}

	public static synchronized void stopAll()
	{
		stopLoops();
		SoundEffects.release();
	}

	public static synchronized void resumeAll()
	{
		SoundEffects.refreshSettings();
	}

	public static synchronized void resetState()
	{
		stopLoops();
		currentSound = -1;
		musicPaused = false;
		soundPaused = false;

		// Re-reads the sound setting
		SoundEffects.refreshSettings();
	}

	/**
	 * Returns early for the same id so that a loop already running is not restarted.
	 */
	public static synchronized void setCurrentSound(int nextSound)
	{
		if (currentSound == nextSound)
		{
			return;
		}

		stopLoops();

		currentSound = nextSound;

		playCurrent();
	}

	private static synchronized void stopLoops()
	{
		SoundEffects.stopSound(SoundEffects.snowSound);
		SoundEffects.stopSound(SoundEffects.iceSound);
		SoundEffects.stopSound(SoundEffects.pebblesSound);
	}

	public static synchronized void pauseMusic()
	{
		musicPaused = true;

		stopLoops();
	}

	public static synchronized void pauseEffects()
	{
		soundPaused = true;
		stopLoops();
	}

	public static synchronized void resumeMusic()
	{
		musicPaused = false;
		playCurrent();
	}

	public static synchronized void resumeEffects()
	{
		soundPaused = false;
		if (!musicPaused)
		{
			playCurrent();
		}
	}

	private static void playCurrent()
	{
		if (musicPaused || soundPaused || currentSound == -1)
		{
			return;
		}

		int currentSound2 = currentSound;

		if (musicPaused)
		{
			return;
		}
		if (SoundEffects.play(currentSound2, true))
		{
			currentSound = currentSound2;
		}
	}

	public static synchronized void setVolume(float volume)
	{
		if (currentSound != -1)
		{
			SoundEffects.setSoundVolume(currentSound, volume);
		}
	}
}
