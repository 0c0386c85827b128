/*
 * Accumulates per-trace-id durations into lazily created ProfileSection objects indexed by
 * TraceIds values.
 */
package garralin.core;

public final class Profiler {

    static int callCount = 0;

    private static ProfileSection[] sections = new ProfileSection[TraceIds.COUNT];

    private static ProfileSection[] spareSections = new ProfileSection[TraceIds.COUNT];

    private static long[] sectionTimes = new long[TraceIds.COUNT];

    private static long totalNanos = 0;

    private static long baseNanos = 0;

    private Profiler() {
    }

    public static void frameStart() {
    }

    public static long now() {
        return System.nanoTime();
    }

    /**
     * Adds the time since startTimeNanos to the section for sectionId, updating total, max and
     * count; sectionId must be below TraceIds.COUNT. The bookkeeping's own time goes into
     * totalNanos, and the returned timestamp, taken after it, can start the next section so that
     * overhead is left out.
     */
    public static long recordSection(long startTimeNanos, int sectionId) {
        ProfileSection[] sections = Profiler.sections;
        long end = System.nanoTime();
        long dur = end - startTimeNanos;
        ProfileSection section = sections[sectionId];
        if (section == null) {
            section = new ProfileSection(sectionId);
            sections[sectionId] = section;
        }
        section.totalNanos += dur;
        if (dur > section.maxNanos) {
            section.maxNanos = dur;
        }
        ++section.count;
        long end2 = System.nanoTime();
        totalNanos += (end2 - end);
        return end2;
    }

    public static void frameEnd() {
    }

    /**
     * Drops every section by swapping in a new array and clears callCount and the totals.
     */
    public static void reset() {
        sections = new ProfileSection[TraceIds.COUNT];
        totalNanos = 0;
        baseNanos = 0;
        callCount = 0;
    }
}
