package garralin.core;

public final class RaceState extends Entity2 {
	public int health = 100;
	public int speed;
	public int maxHealth = 99;
	public int distance;
	public int turns;
	public int gatesPassed = 0;
	public boolean started = false, finished = false;
	public int elapsedTime = 0;
	public int penalty = 0;
	public int spins;
	/**
	 * MAX_VALUE keeps isCountdownDone false until start().
	 */
	private int countdown = Integer.MAX_VALUE;
	public int startTime = -1;

	@Override
	public final void update() {
		// Clears only gatesPassed, distance and speed.
		this.gatesPassed = this.distance = this.speed = 0;
	}
	public final boolean isCountdownDone() {
		return this.countdown <= 0;
	}

	public final void start() {
		this.started = true;
		// With finished set, update stops adding elapsedTime and runs the 3000 ms countdown.
		this.finished = true;
		this.countdown = 3000;
		GameState.skier.setMode(SkierMode.SKIING);
		startTime = (int) (GameState.skier.position.y * Config.distanceScale * 1000);
	}

	@Override
	public final void update(float ms, Entity2 parent) {
		if (!finished)
			elapsedTime += ms;
		if (finished && countdown > 0) {
			// Stops at 0, never negative.
			countdown = (int) Math.max(countdown - ms, 0);
		}
	}

	public final void onGatePassed() {
		GameState.skier.setFallen(true);
		gatesPassed++;
	}
}
