package garralin.core;

/**
 * Lets TrackCollider check the rider's last move, from the position before it to the position
 * now: trees, rocks and lines block it, gates and the finish count, and the surface under the
 * board sets the PhysicsParams that this frame's forces use.
 */
public final class CollisionBehavior extends PhaseSystem {
    private final Vector2 previousPosition = new Vector2();
    private boolean started;

    public CollisionBehavior() {
        priority = UpdatePhase.PRE_PHYSICS.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        if (!started) {
            started = true;
            previousPosition.set(skier.position);
        }
        GameState.collider.handleCollisions(skier, previousPosition);
        // A blocked rider was put back, so the next move starts from where it is now.
        previousPosition.set(skier.position);
    }

    @Override
    public final void update() {
        started = false;
    }
}
