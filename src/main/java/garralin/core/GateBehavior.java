package garralin.core;

/**
 * The course's outer gate: the slope's side edges hold the rider on the slope. At an edge the
 * rider is put back on it and the motion out across it stops.
 */
public final class GateBehavior extends PhaseSystem {
    private final Vector2 change = new Vector2();

    public GateBehavior() {
        priority = UpdatePhase.PRE_PHYSICS.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        float width = GameState.slope.width;
        if (skier.position.x < 0f) {
            skier.position.x = 0f;
            if (skier.heading.x < 0f) {
                skier.addHeading(change.set(-skier.heading.x, 0f));
            }
        } else if (skier.position.x > width) {
            skier.position.x = width;
            if (skier.heading.x > 0f) {
                skier.addHeading(change.set(-skier.heading.x, 0f));
            }
        }
    }

    @Override
    public final void update() {
    }
}
