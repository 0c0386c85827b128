package dk.lantevik.garralin;

import garralin.core.DispatchTarget;
import garralin.core.GameMode;
import garralin.core.MapFile;
import garralin.core.RaceState;

/**
 * Immutable configuration for one run, built from a RaceState.
 */
public final class GameConfig implements DispatchTarget
{
	public final int runIndex;
	public final int startX;
	public final int startY;
	public final int endX;
	public final int endY;
	public final int endZ;
	public final int speed;
	public final GameMode sourceMap;
	public final MapFile recording;

	public GameConfig(final RaceState run, final MapFile recording, final GameMode sourceMap, final int runIndex)
	{
		this.sourceMap = sourceMap;
		this.runIndex = runIndex;

		// Fields are copied under different names: rank to startX, elapsedTime to startY,
		// finishDistance to endX, gatesMissed to endY, gatesPassed to endZ, falls to speed.
		this.startX = run.rank;
		this.startY = run.elapsedTime;
		this.endX = run.finishDistance;
		this.endY = run.gatesMissed;
		this.endZ = run.gatesPassed;
		this.speed = run.falls;
		this.recording = recording;
	}
}
