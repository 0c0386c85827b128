/*
 * Measures frame rate from the gaps between tick calls, keeping whole-run totals and a current
 * interval in static fields. Once an interval exceeds 0.4 s, tick stores its FPS and writes three
 * figures into a reusable char buffer.
 */
package garralin.core;

public final class FpsCounter {

    private static long lastFrameNanos = 0;
    
    private static long totalFrameNanos = 0;
    
    private static long frameCount = 0;
    
    private static long intervalNanos = 0;
    
    private static long intervalFrames = 0;
    
    private static int fps = 0;
    
    /**
     * The index pairs 7/11, 26/30 and 50/54 passed to IntFormatter mark the five blank characters
     * that follow each label here.
     */
    private static char[] fpsText = "avgfps:     currentavgfps:     curDurationPrFrame:     ms".toCharArray();
    
    public static void tick() {
        long nowNanos = System.nanoTime();
        // The first tick only records a timestamp, since there is no earlier frame to measure
        // against.
        if (lastFrameNanos > 0) {
            long frameDurationNanos = nowNanos - lastFrameNanos;
            long cycleNanos = 400000000;
            // Checked before the current frame is added, so the frame that crosses the threshold
            // counts toward the next interval. Example: 25 frames over 500,000,000 ns give fps
            // 25*1e9/5e8 = 50 and 500/25 = 20 ms per frame.
            if (intervalNanos > cycleNanos) {
                if (totalFrameNanos > 0) {
                    fps = (int)(intervalFrames * 1000000000 / intervalNanos);
                    IntFormatter.writeInt((int)(frameCount * 1000000000 / totalFrameNanos), fpsText, 7, 11);
                    IntFormatter.writeInt((int)(intervalFrames * 1000000000 / intervalNanos), fpsText, 26, 30);
                    IntFormatter.writeInt((int)((intervalNanos / 1000000) / intervalFrames), fpsText, 50, 54);
                } else {
                    fps = 0;
                    IntFormatter.writeInt(0, fpsText, 7, 11);
                    IntFormatter.writeInt(0, fpsText, 26, 30);
                    IntFormatter.writeInt(0, fpsText, 50, 54);
                }
                intervalFrames = 0;
                intervalNanos = 0;
            }
            totalFrameNanos += frameDurationNanos;
            ++frameCount;
            intervalNanos += frameDurationNanos;
            ++intervalFrames;
        }
        lastFrameNanos = nowNanos;
   }
    
    public static char[] getText() {
        return fpsText;
    }
    
    /** 
     * Resets the statistics 
     */
    public static void reset() {
        totalFrameNanos = 0;
        frameCount = 0;
        intervalNanos = 1;
        intervalFrames = 0;
        // Taking the time here lets the next tick measure a real frame instead of acting as the
        // first one.
        lastFrameNanos = System.nanoTime();
    }
    
    /** 
     * Returns the FPS measured over the last completed interval
     */
    public static int getFps() {
        return fps;
    }
    
    /** Returns the average FPS measurement since the last reset. */
    public static int getAverageFps() {    
    	return totalFrameNanos > 0 ? (int)(frameCount * 1000000000 / totalFrameNanos) : 0; 
    }
}
