package garralin.core;

import android.util.Log;

import java.util.LinkedList;

/**
 * Records a tape of the skier's movements so it can be played back later.
 */
public final class Recorder extends Entity2 {
	private final LinkedList frames = new LinkedList();
	private int startFrame;
	private float time = 0;
	/**
	 * Far in the past so the first update records a frame at time 0.
	 */
	private float lastRecordedTime = -100000;
	private boolean finished = false;
	private boolean started = false;

	@Override
	public final void update(float delta, final Entity2 parent) {
		// Records a frame once more than 500 time units have passed. The timestamp is taken before
		// delta is added.
		if (lastRecordedTime + 500 < time) {
			lastRecordedTime = time;
			final Skier skier = GameState.skier;
			RecordFrame frame = new RecordFrame();
			Vector2 velocity = skier.direction;
			Vector2 position = skier.position;
			frame.time = time;
			// Holds the skier's direction; Tape.play writes it back into direction.
			frame.handlePosition = new Vector2(velocity.x, velocity.y);
			frame.sledPosition = new Vector2(position.x, position.y);
			frame.onSlope = skier.isFallen();
			frames.add(frame);
		}
		if (!started) {
			if (GameState.raceState.started) {
				started = true;
				// Recorder time when the race started, truncated to int.
				startFrame = (int) time;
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
			tape += frame.sledPosition.x + ":";
			tape += frame.sledPosition.y + ":";
			tape += frame.handlePosition.x + ":";
			tape += frame.handlePosition.y + ":";
			if (frame.onSlope) {
				tape += "1:";
			} else {
				tape += "0:";
			}
		}
		GhostRecorder.saveRecording(mapFile, tape, startFrame);
		Log.w("GarraLin", "Recording save, finish time: " + TimeFormat.formatTime((int) time / 100));
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void markFinished() {
		finished = true;
	}
}
