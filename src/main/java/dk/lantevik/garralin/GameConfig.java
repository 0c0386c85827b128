/*
 * Immutable record of one finished run. The constructor copies rank, time, finish distance, gate
 * counts and falls out of the RaceState into final int fields, alongside the map, mode and
 * difficulty. Later changes to that RaceState do not alter these values.
 */
package dk.lantevik.garralin;

import garralin.core.DispatchTarget;
import garralin.core.GameMode;
import garralin.core.MapFile;
import garralin.core.RaceState;

public final class GameConfig implements DispatchTarget
{
	public final int difficulty;
	public final int rank;
	public final int elapsedTime;
	public final int finishDistance;
	public final int gatesMissed;
	public final int gatesPassed;
	public final int falls;
	public final GameMode mode;
	public final MapFile map;

	public GameConfig(final RaceState run, final MapFile map, final GameMode mode, final int difficulty)
	{
		this.mode = mode;
		this.difficulty = difficulty;

		this.rank = run.rank;
		this.elapsedTime = run.elapsedTime;
		this.finishDistance = run.finishDistance;
		this.gatesMissed = run.gatesMissed;
		this.gatesPassed = run.gatesPassed;
		this.falls = run.falls;
		this.map = map;
	}
}
