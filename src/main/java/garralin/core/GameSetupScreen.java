package garralin.core;

/**
 * Sets up a basic race world with the slope, skier, race state, camera and background.
 */
public final class GameSetupScreen implements FrameCallback
{
	private final Slope slope;
	ActorGroup level;

	public GameSetupScreen(Slope slope)
	{
		this.slope = slope;
	}

	@Override
	public final void onTick()
	{
		initWorld(slope);
	}

	/**
	 * The skier and slope go into the actions group, while particles, race state and camera go straight
	 * into level. That way a single level.update drives all of them.
	 */
	private void initWorld(Slope slope)
	{
		Profiler.reset();
		GameState.poolRegistry = new ObjectPoolRegistry();
		GameState.particles = new ParticleSystem();
		level = new ActorGroup();
		ActorGroup actions = ActionFactory.create();
		GameState.actors = actions;
		level.add(actions);
		GameState.slope = slope;
		actions.add(slope);
		level.add(GameState.particles);
		actions.add(GameState.skier = PlayerFactory.createPlayer(GameState.slope.getStartX(GameMode.Race), GameState.slope.getStartY(GameMode.Race)));
		level.add(GameState.raceState = new RaceState());
		Camera camera = new Camera();
		level.add(camera);
		GameState.camera = camera;

		PhysicsParams.init();
		// Added as the last step, after PhysicsParams.init, as a DRAW-phase entity of the slope.
		GameState.slope.add(new BackgroundDrawer());
		System.gc();
	}

	@Override
	public final void onReset()
	{
		// On reset the current slope is updated, then the whole world is rebuilt around it.
		GameState.slope.update();
		initWorld(GameState.slope);
	}

	@Override
	public final boolean shouldRender(boolean paused)
	{
		return true;
	}

	@Override
	public final void onFrameTime(int deltaTime)
	{
		level.update(deltaTime, null);
	}
}
