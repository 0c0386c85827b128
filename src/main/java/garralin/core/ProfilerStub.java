/*
 * Static per-trace-id arrays sized by TraceIds.COUNT, with each id slot preset to -2 at class
 * load; sample only reads the clock and noop does nothing.
 */
package garralin.core;

public final class ProfilerStub {

    private static long[] startNanos = new long[TraceIds.COUNT];
    private static long[] totalNanos = new long[TraceIds.COUNT];
    private static int[] ids = new int[TraceIds.COUNT];
    private static boolean[] active = new boolean[TraceIds.COUNT];
    private static long lastNanos = 0;
    private static int current = -1;

    static {
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = -2;
        }
    }

    private ProfilerStub() {
    }

    public static void sample() {
        System.nanoTime();
    }

    public static void noop() {
    }

}
