package garralin.core;

/**
 * Added to the rider on every hit (CollisionResponse.knockDownSkier), which knocks the rider down
 * (fallen). After DOWN_TIME ms the rider is up again, the board down the fall line, and the
 * marker goes back to its pool.
 */
public final class CollisionMarker extends PhaseSystem {
    static final float DOWN_TIME = 1000f;
    private float timeLeft = DOWN_TIME;

    public CollisionMarker() {
        priority = UpdatePhase.THINK.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        timeLeft -= deltaTime;
        if (timeLeft <= 0f) {
            timeLeft = DOWN_TIME;
            ((Skier) state).setFallen(false);
            ((Skier) state).direction.set(0f, 1f);
            state.remove(this);
        }
    }

    @Override
    public final void update() {
        timeLeft = DOWN_TIME;
    }
}
