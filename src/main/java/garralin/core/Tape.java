/*
 * Holds a recorded run as the colon-separated text that Recorder.save writes. decode turns it into
 * RecordFrames and appends a sentinel frame so playback never runs past the end; it runs only once
 * and must come before play. play replays the run onto a Skier by interpolating linearly between
 * neighbouring frames. play and advance both move the same playTime forward. The append methods
 * write either the finish time or the raw tape into an XML-style buffer.
 */
package garralin.core;

import android.util.Log;

import java.util.ArrayList;

public final class Tape {

	private final String data;
	public boolean fallen;
	private boolean decoded;

	private float playTime = 0f;
	private float playSpeed = 1f;
	private int frameIndex = 0;
	private final int finishTime;

	private final Vector2 tmpPoint = new Vector2();

	public ArrayList frames;

	public Tape(final String data, final int finishTime) {
		this.data = data;
		this.finishTime = finishTime;
	}

	public int getFinishTime() {
		return finishTime;
	}

	public void decode() {
		if (!decoded) {
			decoded = true;
			frames = new ArrayList();
			String[] tapeData = data.split(":");
			int i = 0;

			// Reads six fields per frame while at least six remain, so a trailing partial group is
			// skipped. split drops trailing empty strings, so save's final colon adds no extra
			// field.
			while (i < tapeData.length - 5) {
				try {
					RecordFrame frame = new RecordFrame();
					frame.time = Float.parseFloat(tapeData[i]);
					frame.position = new Vector2(Float.parseFloat(tapeData[i + 1]),
							Float.parseFloat(tapeData[i + 2]));
					frame.direction = new Vector2(Float.parseFloat(tapeData[i + 3]),
							Float.parseFloat(tapeData[i + 4]));
					if (Integer.parseInt(tapeData[i + 5]) == 1) {
						frame.fallen = true;
					} else {
						frame.fallen = false;
					}
					frames.add(frame);
					i += 6;
				} catch (RuntimeException e) {
					StringBuffer remainingTape = new StringBuffer();
					while (i < tapeData.length) {
						remainingTape.append(tapeData[i]);
						remainingTape.append(":");
						i++;
					}
					Log.e("GarraLin", "Problem decoding tape: remaining tape was:" + remainingTape, e);
					throw e;
				}
			}
			// The appended frame has time Float.MAX_VALUE, so the loop in play always stops and
			// holds the last position. Its fallen stays false.
			if (frames.size() > 0) {
				RecordFrame lastFrame = new RecordFrame();
				final RecordFrame beforeLastFrame = (RecordFrame) frames.get(frames.size() - 1);
				lastFrame.time = Float.MAX_VALUE;
				lastFrame.position = new Vector2(beforeLastFrame.position);
				lastFrame.direction = new Vector2(beforeLastFrame.direction);
				frames.add(lastFrame);
			} else {
				Log.w("GarraLin", "Bad recording, it contained no recordings, tape was: '" + data + "' finishtime is: "
						+ finishTime);
			}
		}
	}

	public void play(Skier invisiblePlayer, float delta) {

		playTime += delta * playSpeed;
		// frameIndex only grows, so playTime must not go backwards. With a first frame at time 0,
		// as Recorder writes, the index reaches at least 1, which keeps frameIndex - 1 valid.
		while (playTime >= ((RecordFrame) frames.get(frameIndex)).time) {
			frameIndex++;
		}
		RecordFrame before = (RecordFrame) frames.get(frameIndex - 1);
		RecordFrame after = (RecordFrame) frames.get(frameIndex);
		// alpha is the fraction of the gap covered. Frames at 500 and 1000 with playTime 750 give
		// 0.5, halfway between their positions and directions. Against the sentinel, alpha stays
		// near 0.
		float alpha = (playTime - before.time) / (after.time - before.time);
		tmpPoint.set(after.position);
		tmpPoint.subtract(before.position);
		tmpPoint.scale(alpha);
		tmpPoint.add(before.position);
		invisiblePlayer.position.set(tmpPoint);
		tmpPoint.set(after.direction);
		tmpPoint.subtract(before.direction);
		tmpPoint.scale(alpha);
		tmpPoint.add(before.direction);
		invisiblePlayer.direction.set(tmpPoint);

		// fallen is copied from the earlier frame without blending.
		fallen = before.fallen;

	}

	/**
	 * Moves time without touching the skier and ignores playSpeed. The next play catches up
	 * through the frame loop.
	 */
	public void advance(float delta) {
		playTime += delta;
	}

	public void appendItem(StringBuffer b) {
		b.append("<item>");
		b.append(finishTime);
		b.append("</item>\n");
	}

	public void appendItemWithComment(StringBuffer b, boolean addComment) {
		if (addComment) {
			b.append("<!--Finish Time: ");
			// The finish time is divided by 100 before formatting, as in Recorder's save log.
			b.append(TimeFormat.formatTime(finishTime / 100));
			b.append("-->");
		}
		b.append("<item>");
		b.append(data);
		b.append("</item>\n");
	}
}
