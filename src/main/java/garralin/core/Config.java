package garralin.core;

/**
 * Game constants. Positions are in world units (the 650-unit wide design), times in ms and speeds
 * in units per ms. One unit is 5 cm: a run of 10000 units is 500 m, and the top speed on snow,
 * about 0.39 units per ms, is about 70 km/h.
 */
public final class Config {
    /**
     * Above this speed a tree throws the rider around it; between maxSpeed/1.5 and maxSpeed it
     * only slows the rider to maxSpeed/1.5. The forest caps the speed at maxSpeed/2.
     */
    public static float maxSpeed = 0.15f;
    /**
     * The forest's edge lines block only riders at this speed or faster.
     */
    public static float slowSpeedThreshold = 0.1f;
    /**
     * Kilometres per unit, for lengths of a slope.
     */
    public static float scale = 0.00005f;
    /**
     * Kilometres per unit, for the distance ridden.
     */
    public static float distanceScale = 0.00005f;
    /**
     * SpeedHud shows 110 * speed / speedScale km/h. A speed of 1 unit per ms is 50 m/s, which is
     * 180 km/h, so speedScale is 110 / 180.
     */
    public static float speedScale = 110f / 180f;

    private Config() {
    }
}
