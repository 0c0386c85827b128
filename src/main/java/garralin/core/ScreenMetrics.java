package garralin.core;

import android.util.DisplayMetrics;

/**
 * The display's size in pixels and its density, read once at start-up.
 */
public final class ScreenMetrics {
    public static float density = 1f;
    public static int width;
    public static int height;
    private static int densityDpi;

    private ScreenMetrics() {
    }

    public static void init(DisplayMetrics metrics) {
        density = metrics.density;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
    }

    public static int getDensityInt() {
        return densityDpi;
    }
}
