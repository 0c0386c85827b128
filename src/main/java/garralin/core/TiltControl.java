package garralin.core;

/**
 * Reads the sideways tilt of the device and turns it into the board angle the rider steers for.
 * One shared instance; PlayerFactory sets its sensitivity from the preferences for each rider.
 */
public final class TiltControl extends PhaseSystem {
    public static final TiltControl INSTANCE = new TiltControl();

    /**
     * Radians of board angle per m/s² of tilt at sensitivity 0: tilting the device by 30 degrees
     * (about 4.9 m/s² sideways) turns the board across the slope.
     */
    private static final float ANGLE_PER_TILT = 0.32f;
    private static final float MAX_ANGLE = (float) (Math.PI / 2);

    private final Vector3 orientation = new Vector3();
    private float gain = ANGLE_PER_TILT;

    /**
     * The board angle from the fall line the rider steers for, in radians. Positive turns the
     * board to the right (+x), and ±π/2 holds it across the slope.
     */
    public float targetAngle;

    private TiltControl() {
        priority = UpdatePhase.THINK.ordinal();
    }

    /**
     * @param sensitivity the preference value, -10 (least) to 10 (most sensitive); 0 is the
     *            default. -10 halves the angle per tilt and 10 makes it one and a half times.
     */
    public final void setSensitivity(int sensitivity) {
        gain = ANGLE_PER_TILT * (1f + sensitivity / 20f);
    }

    @Override
    public final void updateSystem(float deltaTime, SkierState skier) {
        GameState.sensorInput.copyOrientation(orientation);
        // orientation.x is positive when the right side of the screen is lower.
        targetAngle = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, orientation.x * gain));
    }

    @Override
    public final void update() {
        targetAngle = 0f;
    }
}
