/*
 * Selects report files written by CrashHandler by their .stacktrace suffix, ignoring the
 * directory.
 */
package dk.lantevik.trace;

import java.io.File;
import java.io.FilenameFilter;

final class StacktraceFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".stacktrace");
    }
}
