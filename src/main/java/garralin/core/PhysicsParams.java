package garralin.core;

/**
 * The four forces on the rider, rewritten by TrackCollider for the surface under the board (snow,
 * ice, pebbles, a drop, the forest). Values are per ms. The names are those TrackCollider writes;
 * what each one does follows from the values it gets: the one that stays the same on every
 * surface but rises over a drop is the slope's pull, and the ones that are zero in the air are
 * the board's contact with the ground.
 */
public final class PhysicsParams {
    /**
     * The board's edge grip: the largest sideways change of motion the edge makes, in units/ms
     * per ms (SurfaceBehavior). Weak on ice, strong on pebbles, none in the air.
     */
    public static float edgeGrip;
    /**
     * Snow friction: the share of the speed lost per ms (FrictionBehavior). Low on ice.
     */
    public static float friction;
    /**
     * Skid friction: the share of the sideways motion (across the board) lost per ms on top of
     * friction (FrictionBehavior). None on ice, high on pebbles.
     */
    public static float sideFriction;
    /**
     * The slope's pull down the fall line, in units/ms per ms (GravityBehavior). The same on every
     * surface, stronger over a drop.
     */
    public static float slopePull;

    /**
     * Sets the snow values, the same as TrackCollider.resetPhysics.
     */
    public static void init() {
        edgeGrip = 0.42E-3f;
        friction = 0.285E-3f;
        sideFriction = 2.5E-5f;
        slopePull = 1.1E-4f;
    }

    private PhysicsParams() {
    }
}
