package garralin.core;

/**
 * Update phases; an entity uses the ordinal of its phase as its priority.
 */
public enum UpdatePhase
{
	THINK,
	PRE_PHYSICS,
	PHYSICS_FORCES,
	CENTRIPETAL_PHYSICS_FORCE,
	SLIDE_FRICTION_PHYSICS_FORCE,
	MOVEMENT,
	DRAW
}
