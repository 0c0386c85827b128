package garralin.core;

/**
 * Past the finish line the rider stops: the board is held across the motion, so the edge brakes
 * it to a halt.
 */
public final class FinishBehavior extends PhaseSystem {

    public FinishBehavior() {
        priority = UpdatePhase.THINK.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        if (skier.hasFinished() && skier.speed > 0f) {
            skier.direction.set(-skier.heading.y, skier.heading.x);
            skier.direction.normalize();
        }
    }

    @Override
    public final void update() {
    }
}
