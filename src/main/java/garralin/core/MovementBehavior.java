package garralin.core;

/**
 * Moves the rider by its heading (units per ms).
 */
public class MovementBehavior extends PhaseSystem {

    public MovementBehavior() {
        priority = UpdatePhase.MOVEMENT.ordinal();
    }

    /**
     * The share of the slope's pull that acts along a board pointing in the given unit direction:
     * 1 straight down the fall line, 0 across the slope.
     */
    public static float speedFactor(Vector2 direction) {
        return direction.y;
    }

    @Override
    public void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        skier.position.addScaled(deltaTime, skier.heading);
    }

    @Override
    public final void update() {
    }
}
