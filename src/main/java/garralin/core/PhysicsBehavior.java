package garralin.core;

/**
 * The motion of a rider. A replayed rider is moved by its tape, so this only keeps its heading
 * and speed in step with how far the tape moved it; any other rider is moved by its heading, as
 * MovementBehavior does.
 */
public final class PhysicsBehavior extends MovementBehavior {
    private final boolean replayed;
    private final Vector2 lastPosition = new Vector2();
    private boolean started;

    public PhysicsBehavior(boolean replayed) {
        this.replayed = replayed;
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        if (!replayed) {
            super.updateSystem(deltaTime, state);
            return;
        }
        Skier skier = (Skier) state;
        if (started && deltaTime > 0f) {
            skier.heading.set(skier.position).subtract(lastPosition).scale(1f / deltaTime);
            skier.speed = skier.heading.length();
        }
        started = true;
        lastPosition.set(skier.position);
    }
}
