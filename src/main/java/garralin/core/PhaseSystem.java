package garralin.core;

/**
 * Narrows the update target to SkierState. Any other Entity2 fails the cast with
 * ClassCastException, and a null target is passed on as null.
 */
public abstract class PhaseSystem extends PrioritizedEntity
{
	@Override
	public final void update(float deltaTime, Entity2 target)
	{
		updateSystem(deltaTime, (SkierState) target);
	}

	public abstract void updateSystem(float deltaTime, SkierState state);
}
