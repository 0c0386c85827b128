package garralin.core;

/**
 * Turns the board (the skier's direction, a unit vector) toward the angle TiltControl asks for, at
 * most TURN_RATE radians per ms. A fallen rider does not steer.
 */
public final class SteeringBehavior extends PhaseSystem {
    static final float TURN_RATE = 0.004f;

    public SteeringBehavior() {
        priority = UpdatePhase.PRE_PHYSICS.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        if (skier.isFallen()) {
            return;
        }
        Vector2 board = skier.direction;
        // Angle from the fall line (+y); positive toward +x.
        float angle = (float) Math.atan2(board.x, board.y);
        float turn = TiltControl.INSTANCE.targetAngle - angle;
        if (turn > Math.PI) {
            turn -= 2 * Math.PI;
        } else if (turn < -Math.PI) {
            turn += 2 * Math.PI;
        }
        float maxTurn = TURN_RATE * deltaTime;
        angle += Math.max(-maxTurn, Math.min(maxTurn, turn));
        board.set((float) Math.sin(angle), (float) Math.cos(angle));
    }

    @Override
    public final void update() {
    }
}
