/*
 * Builds a race world on the first tick and rebuilds it on reset, then advances it every frame
 * through one ActorGroup. setUp replaces the shared GameState pieces (pools, particles, collider,
 * HUD, actors, skier, race state and camera) and adds them to systems, so onFrameTime's single
 * update drives all of them. When the race state reports its countdown done, the end of the race
 * is handled once. At that point finished is set, which also stops rendering.
 */
package garralin.core;

import dk.lantevik.garralin.GameConfig;
import dk.lantevik.garralin.R;

public final class RaceScreen implements FrameCallback
{
	public final Slope level;
	public final GameMode mode;
	public final int difficulty;
	public final MapFile map;
	private final DelayedDispatch pendingTasks = new DelayedDispatch();
	ActorGroup systems;
	private boolean finished;

	public RaceScreen(Slope level, GameMode mode, int difficulty)
	{
		this.mode = mode;
		this.difficulty = difficulty;
		this.map = level.map;
		this.level = level;
	}

	@Override
	public final void onTick()
	{
		setUp(level);
	}

	@Override
	public final void onReset()
	{
		// Rebuilds from the slope in GameState, which the previous setUp set to the slope it was
		// given.
		setUp(GameState.slope);
	}

	private void setUp(Slope slope)
	{
		Profiler.frameStart();
		slope.update();

		// clear skiers
		GameState.skiers = new Skier[0];

		Profiler.reset();
		ObjectPoolRegistry registry = new ObjectPoolRegistry();
		registry.register(PoleEffect.class, 20);
		registry.register(CollisionMarker.class, 4);
		GameState.poolRegistry = registry;

		GameState.particles = new ParticleSystem();
		GameState.collider = new TrackCollider(mode);
		GameState.hud = new SpeedHud(mode);
		GameState.slope = slope;
		systems = new ActorGroup();
		GameState.actors = ActionFactory.create();
		systems.add(GameState.actors);
		// A Recorder exists only in BcRecorder mode. Otherwise recorder is nulled, which is what
		// onFrameTime checks before saving.
		if (mode == GameMode.BcRecorder)
		{
			systems.add(GameState.recorder = new Recorder());
		}
		else
		{
			GameState.recorder = null;
		}

		GameState.addSkier(GameState.skier = PlayerFactory.createTunedPlayer(GameState.slope.getStartX(mode), GameState.slope.getStartY(mode)));
		systems.add(GameState.raceState = new RaceState());
		if (mode == GameMode.BoarderCross)
		{
			GhostRecorder.generateGhosts(slope.map, difficulty);
		}

		systems.add(GameState.camera = new Camera());
		systems.add(GameState.particles);
		systems.add(GameState.hud);
		systems.add(GameState.collider);

		GameState.actors.add(slope);

		if (AppPrefs.getBooleanRes(R.string.prefKeyDrawBackground))
		{
			GameState.slope.add(new BackgroundDrawer());
		}

		PhysicsParams.init();

		SoundController.resetState();

		System.gc();

		// Cleared on every setup, so a reset race can reach its end handling again and
		// shouldRender returns true until then.
		finished = false;
		FpsCounter.reset();
		Profiler.frameEnd();
	}

	@Override
	public final boolean shouldRender(boolean instant)
	{
		// Also false whenever instant is true, whatever the race state.
		return !finished && !instant;
	}

	@Override
	public final void onFrameTime(int deltaTime)
	{
		systems.update(deltaTime, null);

		if (GameState.raceState.isCountdownDone() &&!finished)
		{
			finished = true;
			SoundEffects.refreshSettings();

			// Only a recorder that is not yet finished saves the map.
			if (GameState.recorder != null && !GameState.recorder.isFinished())
			{
				GameState.recorder.save(level.map);
			}
			// Results go through pendingTasks to the GL callback rather than being acted on
			// inside this frame.
			pendingTasks.schedule(new GameConfig(GameState.raceState, map, mode, difficulty), dk.lantevik.opengl.GameState.messageHandler);
		}
	}
}
