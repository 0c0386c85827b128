/*
 * Logs an error with a stack trace for each instance of a subclass constructed while the static
 * enabled flag is true.
 */
package dk.lantevik.opengl;

import android.util.Log;

public class AllocGuard {

    private static final String LOG_TAG = "SampleGames";

    public static boolean enabled = false;

    public AllocGuard() {
        if (enabled) {
            Log.e(LOG_TAG, "An allocation of type " + getClass()
                    .getName() + " occurred while the AllocGuard is active.",
                    new RuntimeException());
        }
    }
}
