package garralin.core;

/**
 * The slope's pull: every ms the motion gains PhysicsParams.slopePull down the fall line (+y). A
 * rider who is down gets none, so a fall brings the rider to rest.
 */
public final class GravityBehavior extends PhaseSystem {
    private final Vector2 pull = new Vector2();

    public GravityBehavior() {
        priority = UpdatePhase.PHYSICS_FORCES.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        if (!((Skier) state).isFallen()) {
            ((Skier) state).addHeading(pull.set(0f, PhysicsParams.slopePull * deltaTime));
        }
    }

    @Override
    public final void update() {
    }
}
