/*
 * Display names for scene elements, held in static fields that are not final, so other code may
 * reassign them at runtime.
 */
package garralin.core;

public final class ElementNames
{
    public static String collisionCircleName = "CollisionCircle";
    public static String particlesName = "Particles";
    public static String skierTraceName = "Skier Trace";
    public static String stickmanHeadName = "stickman head";
    public static String stickmanHand2Name = "stickman hand2";
    public static String stickmanHand1Name = "stickman hand1";
    public static String stickmanFoot2Name = "stickman foot2";
    public static String stickmanFoot1Name = "stickman foot1";
    public static String stickmanBodyGridName = "stickman bodygrid";
    public static String stickmanBodyGridOutlineName = "stickman bodygrid outline";
}
