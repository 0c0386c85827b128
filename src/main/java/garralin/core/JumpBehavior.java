package garralin.core;

/**
 * Over a drop (surface code 5 in RaceState.surfaceCode) the rider flies: mode JUMPING, and jumpTime
 * tells the drawing how long the rider has been in the air. Back on the ground the mode returns
 * to SKIING.
 */
public final class JumpBehavior extends PhaseSystem {
    private float airTime;

    public JumpBehavior() {
        priority = UpdatePhase.PRE_PHYSICS.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        if (GameState.raceState.surfaceCode == 5) {
            airTime += deltaTime;
            skier.jumpTime = airTime;
            skier.setMode(SkierMode.JUMPING);
        } else if (airTime > 0f) {
            airTime = 0f;
            skier.setMode(SkierMode.SKIING);
        }
    }

    @Override
    public final void update() {
        airTime = 0f;
    }
}
