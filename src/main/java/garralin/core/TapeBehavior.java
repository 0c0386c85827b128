package garralin.core;

/**
 * Plays a ghost's tape: each frame the tape sets the ghost's position, direction and whether it is
 * down (the recorded fallen flag). A ghost knocked over by another rider (reset) stays down for
 * KNOCK_TIME ms with its tape paused, so it falls behind by that time.
 */
public final class TapeBehavior extends PhaseSystem {
    static final float KNOCK_TIME = CollisionMarker.DOWN_TIME;

    private final Tape tape;
    private final Skier skier;
    private float downTime;

    public TapeBehavior(Tape tape, Skier skier) {
        priority = UpdatePhase.THINK.ordinal();
        this.tape = tape;
        this.skier = skier;
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        if (downTime > 0f) {
            downTime -= deltaTime;
            skier.setFallen(true);
        } else {
            tape.play(skier, deltaTime);
            skier.setFallen(tape.fallen);
        }
    }

    /**
     * Knocks the ghost over.
     */
    public final void reset() {
        downTime = KNOCK_TIME;
    }

    @Override
    public final void update() {
        downTime = 0f;
    }
}
