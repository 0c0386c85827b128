package garralin.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class MemoryUtil {

    private static final NumberFormat NUMBER_FORMAT = new DecimalFormat("#,###.###");

    /**
     * Check if the system reports low memory.
     *
     * @return true if the system considers itself low on memory
     */
    public static boolean isLowMemory(Activity activity, ActivityManager.MemoryInfo mi) {
        // Fills the caller's MemoryInfo as a side effect.
        ActivityManager activityManager =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.lowMemory;
    }

    public static Object growArray(Object arr) {
        // A zero-length array is returned unchanged, as is any array whose doubled length
        // overflows. Otherwise a new array of the same component type comes back, and the caller
        // must use it.
        int newLen = Array.getLength(arr) * 2;
        int oldLen = Array.getLength(arr);
        if (newLen > oldLen) {
            Object newArr = Array.newInstance(arr.getClass()
                    .getComponentType(), newLen);
            System.arraycopy(arr, 0, newArr, 0, oldLen);
            arr = newArr;
        }
        return arr;
    }

    /**
     * Tries to allocate a bytebuffer with room for 40 floats and an extra level
     * of attempting allocation in case of OutOfMemoryError.
     *
     * @return the allocated bytebuffer
     */
    private static ByteBuffer allocateDirectBuffer() {
        ByteBuffer bb = null;
        try {
            // 160 bytes hold 40 four-byte floats, and native order makes the float view match the
            // platform layout. A second OutOfMemoryError reaches the caller.
            bb = ByteBuffer.allocateDirect(160)
                    .order(ByteOrder.nativeOrder());
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            bb = ByteBuffer.allocateDirect(160)
                    .order(ByteOrder.nativeOrder());
        }
        return bb;
    }

    public static FloatBuffer createFloatBuffer() {
        return allocateDirectBuffer().asFloatBuffer();
    }
}
