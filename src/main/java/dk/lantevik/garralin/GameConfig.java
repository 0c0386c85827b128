package dk.lantevik.garralin;

import core.Configurable;
import garralin.core.MapFile;
import core.RaceMode;
import garralin.core.RaceState;

/**
 * Immutable configuration for one run, built from a RaceState.
 */
public final class GameConfig implements Configurable
{
	public final int runIndex;
	public final int startX;
	public final int startY;
	public final int endX;
	public final int endY;
	public final int endZ;
	public final int speed;
	public final RaceMode sourceMap;
	public final MapFile recording;

	public GameConfig(final RaceState run, final MapFile recording, final RaceMode sourceMap, final int runIndex)
	{
		this.sourceMap = sourceMap;
		this.runIndex = runIndex;

		// Fields are copied under different names: spins to startX, elapsedTime to startY,
		// startTime to endX, distance to endY, speed to endZ, gatesPassed to speed.
		this.startX = run.spins;
		this.startY = run.elapsedTime;
		this.endX = run.startTime;
		this.endY = run.distance;
		this.endZ = run.speed;
		this.speed = run.gatesPassed;
		this.recording = recording;
	}
}
