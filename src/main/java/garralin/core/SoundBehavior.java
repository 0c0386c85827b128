package garralin.core;

/**
 * The board's sound on the surface grows louder with speed, full at twice Config.maxSpeed.
 */
public final class SoundBehavior extends PhaseSystem {

    public SoundBehavior() {
        priority = UpdatePhase.DRAW.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        SoundController.setVolume(Math.min(1f, ((Skier) state).speed / (2f * Config.maxSpeed)));
    }

    @Override
    public final void update() {
    }
}
