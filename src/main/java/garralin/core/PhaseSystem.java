package garralin.core;

/**
 * Narrows the update target to SkierState. Any other Actor fails the cast with
 * ClassCastException, and a null target is passed on as null.
 */
public abstract class PhaseSystem extends PrioritizedEntity
{
	@Override
	public final void update(float deltaTime, Actor target)
	{
		updateSystem(deltaTime, (SkierState) target);
	}

	public abstract void updateSystem(float deltaTime, SkierState state);
}
