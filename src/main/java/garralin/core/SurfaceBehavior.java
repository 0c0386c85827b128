package garralin.core;

/**
 * The board's edge in the surface. The edge takes away the motion across the board, at most
 * PhysicsParams.edgeGrip per ms, so the rider goes where the board points and a board turned
 * across the motion brakes. Where the edge brakes hard, snow sprays from the board. On the ground
 * it also sets the ski tips, the two ends of the board. On ice, when the edge cannot hold, the
 * HUD says the rider is sliding.
 */
public final class SurfaceBehavior extends PhaseSystem {
    /**
     * The board's outline, in units: the tips are its ends.
     */
    static final float BOARD_LENGTH = 20f, BOARD_WIDTH = 5f;
    /**
     * Snow sprays where the edge takes away more than this speed per ms.
     */
    private static final float SPRAY_BRAKING = 0.0002f;

    private final Vector2 across = new Vector2();
    private final Vector2 corner1 = new Vector2(), corner2 = new Vector2(), corner3 = new Vector2(), corner4 = new Vector2();
    private boolean sliding;

    public SurfaceBehavior() {
        priority = UpdatePhase.CENTRIPETAL_PHYSICS_FORCE.ordinal();
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState state) {
        Skier skier = (Skier) state;
        Vector2 board = skier.direction;
        Vector2 heading = skier.heading;
        float along = heading.x * board.x + heading.y * board.y;
        across.set(heading.x - along * board.x, heading.y - along * board.y);
        float acrossSpeed = across.length();
        float grip = PhysicsParams.edgeGrip * deltaTime;
        float taken = Math.min(acrossSpeed, grip);
        if (taken > 0f) {
            across.scale(-taken / acrossSpeed);
            skier.addHeading(across);
        }

        if (skier.mode != SkierMode.JUMPING) {
            SpriteCorners.computeCorners(corner1, corner2, corner3, corner4, skier, BOARD_LENGTH, BOARD_WIDTH);
            skier.leftSkiTip.set(corner1).add(corner2).scale(0.5f);
            skier.rightSkiTip.set(corner3).add(corner4).scale(0.5f);
            if (taken > SPRAY_BRAKING * deltaTime) {
                SnowCloudEffect.emitSnow(skier.leftSkiTip.x, skier.leftSkiTip.y, skier.rightSkiTip.x, skier.rightSkiTip.y,
                        (int) skier.position.y - GameState.camera.getTop() + 1, GameState.particles);
            }
        }

        // Ice is surface code 2.
        boolean slidingNow = GameState.raceState.surfaceCode == 2 && acrossSpeed > grip && !skier.isFallen();
        if (slidingNow && !sliding) {
            GameState.hud.showMessage(GameState.hud.renderer.sliding);
        }
        sliding = slidingNow;
    }

    @Override
    public final void update() {
        sliding = false;
    }
}
