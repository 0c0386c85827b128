package garralin.core;

import android.util.Log;

import java.util.LinkedList;

/**
 * Records a tape of the skier's movements so it can be played back later.
 */
public final class Recorder extends Actor {
	private final LinkedList frames = new LinkedList();
	private int finishTime;
	private float time = 0;
	/**
	 * Far in the past so the first update records a frame at time 0.
	 */
	private float lastRecordedTime = -100000;
	private boolean finished = false;
	private boolean finishSeen = false;

	@Override
	public final void update(float delta, final Actor parent) {
		// Records a frame once more than 500 time units have passed. The timestamp is taken before
		// delta is added.
		if (lastRecordedTime + 500 < time) {
			lastRecordedTime = time;
			final Skier skier = GameState.skier;
			RecordFrame frame = new RecordFrame();
			Vector2 direction = skier.direction;
			Vector2 position = skier.position;
			frame.time = time;
			// Holds the skier's direction; Tape.play writes it back into direction.
			frame.direction = new Vector2(direction.x, direction.y);
			frame.position = new Vector2(position.x, position.y);
			frame.fallen = skier.isFallen();
			frames.add(frame);
		}
		if (!finishSeen) {
			if (GameState.raceState.crossedFinish) {
				finishSeen = true;
				// Recorder time when the finish was crossed, truncated to int.
				finishTime = (int) time;
			}
		}
		time += delta;
	}

	@Override
	public final void update() {

	}

	/**
	 * Six colon-separated fields per frame, each followed by a colon: time, sled x, sled y,
	 * direction x, direction y, then 1 or 0 for fallen. For example "500.0:1.0:2.0:0.1:0.2:1:".
	 * Tape.decode reads this format.
	 */
	public final void save(final MapFile mapFile) {
		String tape = "";
		for (RecordFrame frame : (LinkedList<RecordFrame>) frames) {
			tape += frame.time + ":";
			tape += frame.position.x + ":";
			tape += frame.position.y + ":";
			tape += frame.direction.x + ":";
			tape += frame.direction.y + ":";
			if (frame.fallen) {
				tape += "1:";
			} else {
				tape += "0:";
			}
		}
		GhostRecorder.saveRecording(mapFile, tape, finishTime);
		Log.w("GarraLin", "Recording save, finish time: " + TimeFormat.formatTime((int) time / 100));
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void markFinished() {
		finished = true;
	}
}
