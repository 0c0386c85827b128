/*
 * Builds player skiers taken from the pool registry, reset through init and placed at the given
 * spot. Two variants differ only in which behaviors they attach: a bare one that just moves and
 * draws, and a full one with tilt input, physics, gates, jumps, surfaces, finish, sound and an
 * optional trace.
 */
package garralin.core;

import dk.lantevik.garralin.R;

public final class PlayerFactory {
    public static Skier createPlayer(int x, int y) {
        // The Skier comes from the pool registry and init resets its motion state.
        Skier skier = setupPlayer(GameState.poolRegistry.obtain(Skier.class), x, y);
        // The bare player gets only movement and rendering, so it has no input, gravity or
        // collision.
        skier.add(new MovementBehavior());
        skier.add(new RenderBehavior());
        return skier;
    }

    private static Skier setupPlayer(Skier skier, int x, int y) {
        skier.init();
        skier.type = ObjectKind.PLAYER;
        skier.position.set(x, y);
        return skier;
    }

    public static Skier createTunedPlayer(int x, int y) {
        Skier skier = setupPlayer(GameState.poolRegistry.obtain(Skier.class), x, y);
        setupPlayer(skier, x, y);
        // TiltControl is a single shared instance. Each tuned player added here shares it, and its
        // sensitivity is reset from preferences on every call.
        TiltControl tilt = TiltControl.INSTANCE;
        tilt.setSensitivity(AppPrefs.getIntRes(R.string.prefKeyTiltSensitivityInt));
        skier.add(tilt);
        skier.add(new SteeringBehavior());
        skier.add(new FrictionBehavior());
        skier.add(new GravityBehavior());
        skier.add(new CollisionBehavior());
        skier.add(new GateBehavior());
        skier.add(new JumpBehavior());
        skier.add(new SurfaceBehavior());
        skier.add(new FinishBehavior());
        skier.add(new MovementBehavior());
        skier.add(new RenderBehavior());
        skier.add(new SoundBehavior());
        // The trace behavior is added only while the preference flag is on when the player is
        // built.
        if(AppPrefs.getBooleanRes(R.string.prefKeyTraceEnabled)) {
            skier.add(new TraceBehavior());
        }

        return skier;
    }
}
