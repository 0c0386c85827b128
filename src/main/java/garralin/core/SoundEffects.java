/*
 * Holds one SoundPool and per-sound tables indexed by the int ids assigned in the static block.
 * initialize keeps the context and loads every clip; refreshSettings re-reads the sound preference
 * and either reloads or releases the pool, while release drops the pool and clears stream ids and
 * play times. play, stopSound and setSoundVolume act only while soundOn is true, which loadSounds
 * sets from the preference and release clears.
 */
package garralin.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import dk.lantevik.garralin.R;

/**
 * Loads and plays the game's sound effects through a {@link SoundPool}.
 */
public final class SoundEffects
{
	private static boolean soundOn;

	private static Context context;

	private static SoundPool soundPool;
	private static int soundCount = 0;
	public static final int buttonSound;
	public static final int nearHitTreeSound;
	public static final int gateSound;
	public static final int finishSound;
	public static final int crashSound;
	public static final int missedGateSound;
	public static final int startingDropSound;
	public static final int landingSound;
	public static final int snowSound;
	public static final int iceSound;
	public static final int pebblesSound;

	private static final int[] soundIds;
	/**
	 * Uptime in milliseconds at which each sound last started, used to throttle repeats.
	 */
	private static final long[] lastPlayTimes;
	/**
	 * Stream id from each sound's latest SoundPool.play call; 0 means none.
	 */
	private static final int[] streamIds;
	/**
	 * Clamping range used by setSoundVolume; only the three surface loops get values, so the other
	 * entries stay 0.
	 */
	private static final float[] minVolumes;
	private static final float[] maxVolumes;

	static
	{
		// buttonSound is 0 and the post-increments give nearHitTreeSound 1 up to pebblesSound 10,
		// leaving soundCount at 11, which sizes the tables below.
		soundCount = 1;
		buttonSound = 0;
		nearHitTreeSound = soundCount++;
		gateSound = soundCount++;
		finishSound = soundCount++;
		crashSound = soundCount++;
		missedGateSound = soundCount++;
		startingDropSound = soundCount++;
		landingSound = soundCount++;
		snowSound = soundCount++;
		iceSound = soundCount++;
		pebblesSound = soundCount++;
		soundIds = new int[soundCount];
		lastPlayTimes = new long[soundCount];
		streamIds = new int[soundCount];
		minVolumes = new float[soundCount];
		maxVolumes = new float[soundCount];
	}

	private SoundEffects() {}

	public static synchronized void initialize(Context context_)
	{
		context = context_;
		loadSounds(context);
	}

	public static synchronized void release()
	{
		if (soundPool != null)
		{
			soundPool.release();
		}
		soundPool = null;
		for (int i = 0; i < soundCount; i++)
		{
			streamIds[i] = 0;
			lastPlayTimes[i] = 0;
		}
		soundOn = false;
	}

	public static synchronized void refreshSettings()
	{
		if (context != null)
		{
			soundOn = AppPrefs.getBooleanRes(R.string.prefKeySoundOn);
			if (soundOn)
			{
				loadSounds(context);
			}
			else
			{
				release();
			}
		}
	}

	private static void loadSounds(Context context)
	{
		soundOn = AppPrefs.getBooleanRes(R.string.prefKeySoundOn);

		// Releasing any earlier pool first lets this be called again to replace the pool and load
		// every clip anew.
		if (soundPool != null)
		{
			soundPool.release();
		}
		// At most 3 streams play at once; the last argument is the sample-rate conversion quality.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);

		soundIds[crashSound] = soundPool.load(context, R.raw.audio_crash, 1);
		soundIds[nearHitTreeSound] = soundPool.load(context, R.raw.audio_nearhittree, 1);
		soundIds[gateSound] = soundPool.load(context, R.raw.audio_gotgate, 1);
		soundIds[snowSound] = soundPool.load(context, R.raw.audio_onsnow, 1);
		soundIds[iceSound] = soundPool.load(context, R.raw.audio_onice, 1);
		soundIds[pebblesSound] = soundPool.load(context, R.raw.audio_onpebbles, 1);
		soundIds[finishSound] = soundPool.load(context, R.raw.audio_finishsound, 1);
		soundIds[buttonSound] = soundPool.load(context, R.raw.audio_button, 1);
		soundIds[missedGateSound] = soundPool.load(context, R.raw.audio_missedgate, 1);
		soundIds[startingDropSound] = soundPool.load(context, R.raw.audio_startingdrop, 1);
		soundIds[landingSound] = soundPool.load(context, R.raw.audio_landing, 1);

		minVolumes[snowSound] = 0f;
		maxVolumes[snowSound] = 1f;
		minVolumes[iceSound] = 0.25f;
		maxVolumes[iceSound] = 1f;
		minVolumes[pebblesSound] = 0.25f;
		maxVolumes[pebblesSound] = 1f;
	}

	public static synchronized boolean play(int sound, boolean loop)
	{
		if (soundOn)
		{
			// SoundPool treats -1 as looping forever and 0 as playing once.
			int loopMode = (loop ? -1 : 0);
			float volume = 0.5f;
			long minDelay = 500; // don't play the same sound more often than every 0.5 seconds
			float rate = 1f;

			// Example: a sound last started at uptime 10000 plays again only after uptime passes
			// 10500; inside that window nothing is played and the old stream id is kept.
			if (lastPlayTimes[sound] + minDelay < SystemClock.uptimeMillis())
			{
				// the ice/snow/pebbles sounds play at a quarter rate
				if (sound == iceSound || sound == snowSound || sound == pebblesSound)
				{
					rate = 0.25f;
				}
				if (sound == gateSound)
				{
					volume = 0.15f;
				}
				// The sound index doubles as stream priority, so higher-numbered sounds such as
				// the surface loops win when all 3 streams are busy.
				streamIds[sound] = soundPool.play(soundIds[sound], volume, volume, sound, loopMode, rate);
				lastPlayTimes[sound] = SystemClock.uptimeMillis();
			}
		}
		// The result reflects the stored stream id, which may come from an earlier play when this
		// call was throttled or sound is off.
		return streamIds[sound] != 0;
	}

	public static synchronized void playNoLoop(int sound)
	{
		play(sound, false);
	}

	public static synchronized void stopSound(int sound)
	{
		if (soundOn)
		{
			soundPool.stop(streamIds[sound]);
		}
	}

	public static synchronized void setSoundVolume(int sound, float volume)
	{
		if (soundOn)
		{
			// Example: for iceSound a volume of 0.1 becomes 0.25 and 1.3 becomes 1.
			if (volume > maxVolumes[sound])
			{
				volume = maxVolumes[sound];
			}
			if (volume < minVolumes[sound])
			{
				volume = minVolumes[sound];
			}
			soundPool.setVolume(streamIds[sound], volume, volume);
		}
	}
}
