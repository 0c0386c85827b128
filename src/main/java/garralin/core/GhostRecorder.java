package garralin.core;

import android.os.Environment;
import android.util.Log;

import dk.lantevik.garralin.R;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Saves recorded runs in preferences per map, and picks and spawns ghost skiers from the built-in
 * tapes.
 */
public final class GhostRecorder
{
	private static boolean verbose = true;

	/**
	 * Lower multipliers of the fastest preset time, indexed by mode, so mode must be 0 to 3.
	 */
	private static final float[] lowerFactors = { 1.0f, 1.10f, 1.25f, 1.50f };
	/**
	 * Upper multipliers per mode; 100.0f in the last mode keeps nearly every slower tape.
	 */
	private static final float[] upperFactors = { 1.40f, 1.55f, 1.75f, 100.0f };

	/**
	 * Store the finish time and tape data of a run in the next free preference slot.
	 */
	public static void saveRecording(MapFile mapFile, String tape, int finishTime)
	{
		// Slots count up from 0; with no counter stored getHighestSlot gives -1, so the first run
		// lands in slot 0.
		int slotToUse = getHighestSlot(mapFile) + 1;
		AppPrefs.putString(recordingKey(mapFile, slotToUse), tape);
		AppPrefs.putInt(finishTimeKey(mapFile, slotToUse), finishTime);
		// The counter is written after both slot entries.
		AppPrefs.putInt("highestslotinuse_" + mapFile.mapId, slotToUse);
	}

	private static String recordingKey(MapFile mapFile, int slotId)
	{
		return "recordings_" + slotKey(mapFile, slotId);
	}

	private static String finishTimeKey(MapFile mapFile, int slotId)
	{
		return "recordings_finishtime_" + slotKey(mapFile, slotId);
	}

	private static String slotKey(MapFile mapFile, int slotId)
	{
		// Key suffix is "<slot>_<mapId>", e.g. slot 2 of map 7 gives "2_7".
		return slotId + "_" + mapFile.mapId;
	}

	private static int getHighestSlot(MapFile mapFile)
	{
		return AppPrefs.getInt("highestslotinuse_" + mapFile.mapId, -1);
	}

	/**
	 * Generate ghost replays for the track from the built-in ghost tapes.
	 * 
	 * @param mode the play mode, which selects the time window of the ghosts chosen
	 */
	public static void generateGhosts(MapFile mapFile, int mode)
	{
		/*
		 * Compile a list of the built-in ghost tapes.
		 */
		ArrayList<Tape> tapes = new ArrayList<Tape>();
		Profiler.frameStart();
		addPresetTapes(mapFile, tapes);
		sortByTime(tapes);
		Profiler.frameEnd();

		/*
		 * Cut off the ghosts outside the time window of the mode.
		 */
		Profiler.frameStart();
		selectTapes(tapes, mode);
		Profiler.frameEnd();
	}

	/**
	 * Each map's recordings are exported to a file before their preference keys are removed.
	 */
	public static void clearRecordings(MapFile... mapFiles)
	{
		for (int mi = 0; mi < mapFiles.length; mi++)
		{
			MapFile mapFile = mapFiles[mi];
			exportRecordings(mapFile);

			int highestSlot = getHighestSlot(mapFile);

			// Covers slots 0 to highestSlot inclusive; with no counter (-1) nothing is removed.
			for (int i = 0; i < highestSlot + 1; i++)
			{
				AppPrefs.removeKey(recordingKey(mapFile, i));
				AppPrefs.removeKey(finishTimeKey(mapFile, i));
			}
			AppPrefs.removeKey("highestslotinuse_" + mapFile.mapId);
		}
	}

	/**
	 * Write the currently stored recordings of each map to a text file named recordings_id&lt;mapId&gt;.txt in the SD card directory.
	 */
	public static void exportRecordings(MapFile... mapFiles)
	{
		ArrayList<Tape> tapes = new ArrayList<Tape>();
		try
		{
			for (int mi = 0; mi < mapFiles.length; mi++)
			{
				MapFile mapFile = mapFiles[mi];
				// One file per map; an IOException becomes a RuntimeException and the remaining
				// maps are skipped.
				BufferedWriter os = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/recordings_id" + mapFile.mapId + ".txt"));
				try
				{
					tapes.clear();
					StringBuffer buf = new StringBuffer("Map: " + mapFile.name + "\n");
					// write tapes from preferences
					buf.append("\nPref-Only Recordings:\n");
					loadSavedTapes(mapFile, tapes);
					writeRecordings(tapes, buf);
					// write preset tapes
					buf.append("\nAll Pref+R Recordings\n");
					// tapes is not cleared here, so the second listing holds the saved and the
					// preset tapes together.
					addPresetTapes(mapFile, tapes);
					writeRecordings(tapes, buf);
					os.write(buf.toString());
				}
				finally
				{
					os.close();
				}
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sorts the given list in place by finish time, then writes every tape twice: first with a
	 * comment, then plain.
	 */
	private static void writeRecordings(ArrayList<Tape> tapes, StringBuffer buf)
	{
		// write recording finish time
		sortByTime(tapes);

		for (Tape t : tapes)
		{
			t.appendItemWithComment(buf, verbose);
		}

		for (Tape t : tapes)
		{
			t.appendItem(buf);
		}
	}

	private static void addPresetTapes(MapFile mapFile, ArrayList<Tape> tapes)
	{
		String[] recordings;
		// Maps are matched by identity against the first five catalog entries; any other map gets
		// no preset tapes.
		if (MapCatalog.maps.get(0) == mapFile)
		{
			recordings = ResourceUtil.getStringArray(R.array.ghosts_1_greatview_mountain);
		}
		else if (MapCatalog.maps.get(1) == mapFile)
		{
			recordings = ResourceUtil.getStringArray(R.array.ghosts_2_slalom_slope);
		}
		else if (MapCatalog.maps.get(2) == mapFile)
		{
			recordings = ResourceUtil.getStringArray(R.array.ghosts_3_old_indian_trial);
		}
		else if (MapCatalog.maps.get(3) == mapFile)
		{
			recordings = ResourceUtil.getStringArray(R.array.ghosts_4_white_peak);
		}
		else if (MapCatalog.maps.get(4) == mapFile)
		{
			recordings = ResourceUtil.getStringArray(R.array.ghosts_5_off_piste);
		}
		else
		{
			recordings = new String[0];
		}

		int[] times;
		if (MapCatalog.maps.get(0) == mapFile)
		{
			times = ResourceUtil.getIntArray(R.array.ghosts_1_greatview_mountain_finishtimes);
		}
		else if (MapCatalog.maps.get(1) == mapFile)
		{
			times = ResourceUtil.getIntArray(R.array.ghosts_2_slalom_slope_finishtimes);
		}
		else if (MapCatalog.maps.get(2) == mapFile)
		{
			times = ResourceUtil.getIntArray(R.array.ghosts_3_old_indian_trial_finishtimes);
		}
		else if (MapCatalog.maps.get(3) == mapFile)
		{
			times = ResourceUtil.getIntArray(R.array.ghosts_4_white_peak_finishtimes);
		}
		else if (MapCatalog.maps.get(4) == mapFile)
		{
			times = ResourceUtil.getIntArray(R.array.ghosts_5_off_piste_finishtimes);
		}
		else
		{
			times = new int[0];
		}

		String mapName = mapFile.name;
		// Recordings and times pair by index; extra entries in the longer array are ignored, and a
		// tape that fails to decode is logged and skipped.
		for (int i = 0; i < recordings.length && i < times.length; i++)
		{
			try
			{
				// Decoded here so that a malformed tape throws inside this try and is skipped.
				Tape tape = new Tape(recordings[i], times[i]);
				tape.decode();
				tapes.add(tape);
			}
			catch (Exception e)
			{
				Log.e("GarraLin", "Unable to decode tape number " + i + " for map " + mapFile.name, e);
			}
		}
	}

	private static void loadSavedTapes(MapFile mapFile, ArrayList<Tape> tapes)
	{
		// A missing slot loads as an empty tape with finish time Integer.MAX_VALUE, which sorts
		// last.
		for (int i = 0; i <= getHighestSlot(mapFile); i++)
		{
			String tape = AppPrefs.getString(recordingKey(mapFile, i), "");
			int time = AppPrefs.getInt(finishTimeKey(mapFile, i), Integer.MAX_VALUE);
			tapes.add(new Tape(tape, time));
		}
	}

	/**
	 * Expects tapes sorted fastest first; index 0 gives the reference time for both bounds.
	 */
	private static void selectTapes(ArrayList<Tape> tapes, int mode)
	{
		if (tapes.isEmpty())
		{
			// no tapes - don't do anything
			return;
		}

		int fastestTime = tapes.get(0).getFinishTime();

		/*
		 * Cut off the tapes that are faster than the lower bound of the mode
		 */
		int lowerBound = (int)(fastestTime * lowerFactors[mode]);
		for (int i = 0; i < tapes.size(); i++)
		{
			Tape tape = tapes.get(i);
			if (tape.getFinishTime() >= lowerBound)
			{
				tapes.subList(0, i).clear();
				break;
			}
		}

		/*
		 * Cut off the tapes that are slower than the upper bound of the mode, keeping at least 8 tapes.
		 */
		int upperBound = (int)(fastestTime * upperFactors[mode]);
		for (int i = 0; i < tapes.size(); i++)
		{
			Tape tape = tapes.get(i);
			if (tape.getFinishTime() > upperBound)
			{
				// At least 8 tapes stay, or all of them if fewer remain.
				int tapesToSkip = Math.min(Math.max(i, 8), tapes.size());
				tapes.subList(tapesToSkip, tapes.size()).clear();
				break;
			}
		}

		/*
		 * Select the final tapes to play: the fastest first, then random ones. Tapes with a finish time close to
		 * an already chosen one are only used when no other tapes are left.
		 */
		float timeSimilarRange = 0.05f * lowerBound;

		// Tapes within timeSimilarRange (5% of the lower bound, e.g. 33 for 660) of a chosen time
		// are parked in similarTapes.
		ArrayList<Tape> chosenTapes = new ArrayList<Tape>();
		ArrayList<Tape> similarTapes = new ArrayList<Tape>();

		final int PLAYABLE_GHOSTS_SELECT = 8;

		// first select the fastest replay 
		if (!tapes.isEmpty())
		{
			Tape selectedTape = tapes.remove(0); // fastest
			chosenTapes.add(selectedTape);
			moveSimilar(tapes, similarTapes, selectedTape.getFinishTime(), timeSimilarRange);
		}

		// Up to 8 ghosts in all; once both lists are empty the remaining passes add nothing.
		for (int i = 1; i < PLAYABLE_GHOSTS_SELECT; i++)
		{
			Tape selectedTape;
			if (!tapes.isEmpty())
			{
				selectedTape = tapes.remove(IntFormatter.random.nextInt(tapes.size()));
				chosenTapes.add(selectedTape);
				moveSimilar(tapes, similarTapes, selectedTape.getFinishTime(), timeSimilarRange);
			}
			else if (!similarTapes.isEmpty())
			{
				selectedTape = similarTapes.remove(IntFormatter.random.nextInt(similarTapes.size()));
				chosenTapes.add(selectedTape);
			}
		}

		// Sorted so that cnt 0 is the fastest chosen tape.
		sortByTime(chosenTapes);

		/*
		 * Now create the actual ghosts for tapes, based on the tapes selected.
		 */
		Profiler.frameStart();
		{
			int cnt = 0;
			for (Tape tape : chosenTapes)
			{
				tape.decode();

				// The fastest tape is advanced 8 * 250 = 2000, the next 1750, and so on down to
				// 250 for the eighth.
				tape.advance((PLAYABLE_GHOSTS_SELECT - cnt) * 250);

				Skier skier = GameState.poolRegistry.obtain(Skier.class);
				skier.add(new GhostRenderBehavior(true));
				skier.add(new PhysicsBehavior(true));
				skier.add(new TapeBehavior(tape, skier));

				GameState.addSkier(skier);
				cnt++;
			}
		}
		Profiler.frameEnd();
	}

	private static void moveSimilar(ArrayList<Tape> tapes, ArrayList<Tape> similarTapes, int selectedTime, float timeSimilarRange)
	{
		Iterator<Tape> tapeIterator = tapes.iterator();
		while (tapeIterator.hasNext())
		{
			Tape otherTape = tapeIterator.next();
			// Strictly less than the range; a tape exactly that far away stays in the main list.
			if (Math.abs(otherTape.getFinishTime() - selectedTime) < timeSimilarRange)
			{
				similarTapes.add(otherTape);
				tapeIterator.remove();
			}
		}
	}

	/**
	 * Stable insertion sort in place: tapes with equal times keep their order.
	 */
	private static void sortByTime(ArrayList<Tape> tapes)
	{
		// insertion sort
		int n = tapes.size();
		for (int j = 1; j < n; j++)
		{
			Tape tape = tapes.get(j);
			int ftime = tape.getFinishTime();
			int i = j - 1;
			while ((i >= 0) && (tapes.get(i).getFinishTime() > ftime))
			{
				tapes.set(i + 1, tapes.get(i));
				i--;
			}
			tapes.set(i + 1, tape);
		}
	}
}
