/*
 * Static facade over the default SharedPreferences of the Context passed to setContext. setContext
 * must be called before any other method, since each one reads that field. Resource-id variants
 * turn a string resource into the key through ResourceUtil and then use the same preferences as
 * the string-key methods. Every write goes through an Editor and commit, so the value is stored
 * before the call returns. The *Default methods and initTiltSensitivity write only when a key is
 * absent, so they seed a value without overwriting one already saved. The class also supplies a
 * device or generated customer id and persistent counters.
 */
package garralin.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import dk.lantevik.garralin.R;

public final class AppPrefs {
    private static Context context;

    /**
     * Tests whether the key exists, not its value, so a stored 0, false or empty string still
     * counts as present.
     */
    private static boolean hasResKey(int i) {
        String s = ResourceUtil.getString(i);
        return PreferenceManager.getDefaultSharedPreferences(context).contains(s);
    }

    public static boolean hasKey(String s) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(s);
    }

    public static void removeKey(String s) {
        // Removing a key that is not present leaves the preferences unchanged.
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(s);
        editor.commit();
    }

    public static void initTiltSensitivity() {
        // A tilt sensitivity that is already saved is kept; only a missing key is seeded with 0.
        if (!hasResKey(R.string.prefKeyTiltSensitivityInt)) {
            putIntRes(R.string.prefKeyTiltSensitivityInt, 0);
        }
    }

    public static void putStringDefault(int i, String s) {
        if (!hasResKey(i)) {
            putStringRes(i, s);
        }
    }

    public static void putBooleanDefault(int i, boolean flag) {
        if (!hasResKey(i)) {
            putBooleanRes(i, flag);
        }
    }

    public static void putStringRes(int i, String s) {
        putString(ResourceUtil.getString(i), s);
    }

    public static void putString(String s, String s1) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(s, s1);
        editor.commit();
    }

    public static void putIntRes(int i, int j) {
        putInt(ResourceUtil.getString(i), j);
    }

    public static void putInt(String s, int i) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(s, i);
        editor.commit();
    }

    public static void putBooleanRes(int i, boolean flag) {
        putBoolean(ResourceUtil.getString(i), flag);
    }

    public static void putBoolean(String s, boolean flag) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(s, flag);
        editor.commit();
    }

    /**
     * Absent keys read as "" here, 0 in getIntRes and false in getBooleanRes. The key variants let
     * the caller pick the fallback, except getBoolean, which always uses false.
     */
    public static String getStringRes(int i) {
        String s = ResourceUtil.getString(i);
        return PreferenceManager.getDefaultSharedPreferences(context).getString(s, "");
    }

    public static String getString(String s, String s1) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(s, s1);
    }

    public static int getIntRes(int i) {
        String s = ResourceUtil.getString(i);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(s, 0);
    }

    public static int getInt(String s, int i) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(s, i);
    }

    public static boolean getBooleanRes(int i) {
        String s = ResourceUtil.getString(i);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(s, false);
    }

    public static boolean getBoolean(String s) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(s, false);
    }

    public static void setContext(Context context1) {
        context = context1;
    }

    /**
     * Returns a customer Id. If android_id is not available, a id saved to SharedPreferences is returned.
     * If the id does not exist in SharedPreferences, it is generated and saved to SharedPreferences.
     * Generated ids start with "GENERATED".
     */
    public static String getCustomerId() {
        // Looks up the device id in Settings; a non-null value is returned as is and nothing is
        // stored.
        String customerId = Settings.System.getString(context.getContentResolver(), "android_id");
        if (customerId == null) {
            customerId = PreferenceManager.getDefaultSharedPreferences(context).getString("generatedCustomerId", "");
            // An empty stored id means none has been generated yet, so a new one is made once and
            // reused on later calls while the preference remains.
            if (customerId.length() == 0) {
                // Base 36 keeps the nanosecond clock short; for example, a nanoTime of 1295 gives
                // "GENERATED" + "zz".
                customerId = "GENERATED" + Long.toString(System.nanoTime(), 36);
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putString("generatedCustomerId", customerId);
                edit.commit();
            }
        }
        return customerId;
    }

    public static int incrementCounter(String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // An absent key counts from 0, so the first call stores and returns 1 and the next returns
        // 2.
        int counter = getInt(key, 0)+1;
        editor.putInt(key, counter);
        editor.commit();
        return counter;
    }
}
