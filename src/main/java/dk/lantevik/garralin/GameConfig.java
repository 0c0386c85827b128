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
	public final int difficulty;
	public final int rank;
	public final int elapsedTime;
	public final int finishDistance;
	public final int missedGates;
	public final int gatesPassed;
	public final int falls;
	public final GameMode mode;
	public final MapFile map;

	public GameConfig(final RaceState run, final MapFile map, final GameMode mode, final int difficulty)
	{
		this.mode = mode;
		this.difficulty = difficulty;

		// Fields are copied under different names: spins to rank, startTime to finishDistance,
		// distance to missedGates, speed to gatesPassed, gatesPassed to falls.
		this.rank = run.spins;
		this.elapsedTime = run.elapsedTime;
		this.finishDistance = run.startTime;
		this.missedGates = run.distance;
		this.gatesPassed = run.speed;
		this.falls = run.gatesPassed;
		this.map = map;
	}
}
