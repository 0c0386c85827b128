/*
 * Race progress for one run. update(ms, parent) adds to elapsedTime until finish, and finish
 * starts a 3000 ms countdown that isCountdownDone reports on.
 */
package garralin.core;

public final class RaceState extends Actor {
	public int health = 100;
	public int gatesPassed;
	public int maxHealth = 99;
	public int gatesMissed;
	public int surfaceCode;
	public int falls = 0;
	public boolean crossedFinish = false, finished = false;
	public int elapsedTime = 0;
	public int penalty = 0;
	public int rank;
	/**
	 * MAX_VALUE keeps isCountdownDone false until finish().
	 */
	private int countdown = Integer.MAX_VALUE;
	public int finishDistance = -1;

	@Override
	public final void update() {
		// Clears only falls, gatesMissed and gatesPassed.
		this.falls = this.gatesMissed = this.gatesPassed = 0;
	}
	public final boolean isCountdownDone() {
		return this.countdown <= 0;
	}

	public final void finish() {
		this.crossedFinish = true;
		this.finished = true;
		this.countdown = 3000;
		GameState.skier.setMode(SkierMode.SKIING);
		// The skier's y scaled by Config.distanceScale and 1000, truncated to an int.
		finishDistance = (int) (GameState.skier.position.y * Config.distanceScale * 1000);
	}

	@Override
	public final void update(float ms, Actor parent) {
		if (!finished)
			elapsedTime += ms;
		if (finished && countdown > 0) {
			// Clamped at 0, so a 3000 countdown reaches 0 after enough frames and stays there.
			countdown = (int) Math.max(countdown - ms, 0);
		}
	}

	public final void onFall() {
		GameState.skier.setFallen(true);
		falls++;
	}
}
