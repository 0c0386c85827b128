/*
 * Maps an input value to an output by linear interpolation over a table of key pairs (input,
 * output), as SkierPose uses it to turn a heading angle into a limb angle.
 */
package garralin.core;

final class CurveScalar {
    float[][] keys;

    public CurveScalar(float[][] keys) {
        this.keys = keys;
    }

    // Linearly interpolates between the two keys around x; outside the keys the result is 0.
    final float valueAt(float x) {
        int index = 0;
        float result;
        // Keys must be sorted by their first element, with strictly increasing values. The first
        // adjacent pair whose range holds x is used, so an x equal to a shared key takes the
        // earlier pair.
        while(index < this.keys.length - 1) {
            float[] key = this.keys[index];
            float[] next = this.keys[index + 1];
            if(!(key[0] <= x) || !(next[0] >= x)) {
                ++index;
                continue;
            }

            float span = next[0] - key[0];
            float startWeight = 1.0F - (x - key[0]) / span;
            float endWeight = 1.0F - (next[0] - x) / span;
            float startValue = key[1];
            // Example: legCurve keys (0, 30) and (40, 0) at x = 30 give span 40, startWeight 0.25
            // and endWeight 0.75, so the result is 7.5.
            result = endWeight * next[1] + startValue * startWeight;
            return result;
        }

        Float.valueOf(x);
        result = 0.0F;
        return result;
    }
}
