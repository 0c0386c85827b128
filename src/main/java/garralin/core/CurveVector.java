/*
 * Interpolates 2D points over keys of the form (input, x, y) and writes the answer into one reused
 * Vector2 rather than a new one.
 */
package garralin.core;

final class CurveVector {
    /**
     * The same object is returned by every sample call, so a caller must use or copy it before
     * sampling this curve again.
     */
    Vector2 result;
    float[][] keys;

    public CurveVector(float[][] keys) {
        this.result = new Vector2();
        this.keys = keys;
    }

    // Linearly interpolates between the two keys around x; outside the keys the previous result is returned.
    final Vector2 sample(float x) {
        int index = 0;
        Vector2 out;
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
            // Cleared before the two weighted ends are summed. Otherwise the previous sample would
            // be added in.
            this.result.zero();
            float startX = key[1];
            float startY = key[2];
            float endX = next[1];
            float endY = next[2];
            this.result.add(startX * startWeight, startY * startWeight);
            this.result.add(endWeight * endX, endWeight * endY);
            out = this.result;
            return out;
        }

        Float.valueOf(x);
        // With no bracketing pair, the last computed point is returned unchanged, or (0, 0) if the
        // curve has never been sampled.
        out = this.result;
        return out;
    }
}
