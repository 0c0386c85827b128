package garralin.core;

import java.util.Arrays;

/** 
 * Integer and float math helpers.
 */
public final class MathUtil {

    public static final int absInt(final int i) {
        // -Integer.MIN_VALUE overflows to itself, so that input maps to MAX_VALUE instead.
        return i >= 0 ? i : i == Integer.MIN_VALUE ? Integer.MAX_VALUE : -i;
    }

    public static final int clampInt(final int a, final int min, final int max) {
        // Swapped bounds are reordered by one recursive call; for example, clampInt(15, 10, 0)
        // returns 10.
        return min <= max 
                ? a < min
                    ? min
                    : a > max
                        ? max 
                        : a 
                : clampInt(a, max, min);
    }
    
    public static final float clampFloat(final float a, final float min, final float max) {
        // A NaN input fails every comparison and is returned unchanged.
        return min <= max 
                ? a < min
                    ? min
                    : a > max
                        ? max 
                        : a 
                : clampFloat(a, max, min);
    }
    
    public static final float closestValue(final float value, final float[] values) {
        int bestIndex = 0;
        // Sorts the caller's array in place. An empty array throws, and ties resolve to the
        // smaller value.
        Arrays.sort(values);
        float bestDiff = Math.abs(values[0] - value);
        for (int i = 1; i < values.length; ++i) {
            float diff = Math.abs(values[i] - value);
            if (diff < bestDiff) {
                bestDiff = diff;
                bestIndex = i;
            }
        }
        return values[bestIndex];
    }
    
    /**
     * Returns whether a number is a powerOfTwo
     *
     * @param value the number to test
     * @return whether the number is a power of two
     */
    public static boolean isPowerOfTwo(int value) {
        // Subtraction binds before &, so for 8 this is 7 & 8 == 0. Zero and negative values are
        // excluded.
        return value > 0 && (value-1 & value) == 0;
    }

    /**
     * Returns the next power of two.
     * Returns the input value if it's already a power of two.
     *
     * @param value the value to start searching from
     *
     * @return the next power of two
     */
    public static int nextPowerOfTwo(int value) {
        if (value <= 0) {
            value = 1;
        }
        // Decrementing first keeps exact powers unchanged. For example, 100 becomes 99, smears to
        // 127 and returns 128. Inputs above 1 << 30 wrap to Integer.MIN_VALUE.
        --value;
        value |= value >> 1;
        value |= value >> 2;
        value |= value >> 4;
        value |= value >> 8;
        value |= value >> 16;
        return value+1;
    }

}
