/*
 * Each frame splits the rider's motion into the part along the board and the part across it, then
 * takes a share off each through Skier.addHeading.
 */
package garralin.core;

/**
 * Snow friction takes PhysicsParams.friction of the speed per ms; the motion across the board
 * (a skid) loses PhysicsParams.sideFriction more.
 */
public final class FrictionBehavior extends PhaseSystem {
    private final Vector2 change = new Vector2();

    public FrictionBehavior() {
        priority = UpdatePhase.SLIDE_FRICTION_PHYSICS_FORCE.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        Vector2 board = skier.direction;
        Vector2 heading = skier.heading;
        float along = heading.x * board.x + heading.y * board.y;
        float acrossX = heading.x - along * board.x;
        float acrossY = heading.y - along * board.y;
        // Both shares are capped at 1, so a long frame can stop the motion but never reverse it.
        // With the snow values and 16 ms, lose is 0.00456 and loseAcross 0.00496.
        float lose = Math.min(1f, PhysicsParams.friction * deltaTime);
        float loseAcross = Math.min(1f, (PhysicsParams.friction + PhysicsParams.sideFriction) * deltaTime);
        change.set(-lose * along * board.x - loseAcross * acrossX, -lose * along * board.y - loseAcross * acrossY);
        skier.addHeading(change);
    }

    @Override
    public final void update() {
    }
}
