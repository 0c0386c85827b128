/*
 * Holds timing totals for one trace id and formats them for a report, averaging against
 * Profiler.callCount and taking its name from the matching TraceIds constant.
 */
package garralin.core;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;

final class ProfileSection implements Comparable {

    long totalNanos;
    
    long count;
    
    long maxNanos;
    
    final int index;
    
    @Override
    public final int compareTo(Object another) {
        final ProfileSection other = (ProfileSection)another;
        return index < other.index ? -1 : index > other.index ? 1 : 0; 
    }

    public ProfileSection(final int index) {
        this.index = index;
    }
    
    /**
     * Output fields: name, count per callCount, ms per callCount, count, ms per call, max ms, and
     * 1000 divided by ms per call. Example: totalNanos 6,000,000 over count 3 gives 2 ms per call
     * and a last field of 500.
     */
    @Override
    public final String toString() {
        NumberFormat nf = new DecimalFormat("#.###");
        String avgStr = Profiler.callCount > 0
                ? nf.format(((float)totalNanos / 1000000f) / Profiler.callCount)
                : "na";
        String callsStr = Profiler.callCount > 0
                ? "" + (count / Profiler.callCount) : "na";
        String avgPrStr = count > 0
                ? nf.format(((float)totalNanos / 1000000f) / count)
                : "na";
        final String maxStr = nf.format((float)maxNanos / 1000000f);
        String sectionName = "";
        // Reads every static int field of TraceIds; the last one whose value equals index gives
        // the name, and no match leaves it empty.
        Field[] fields = TraceIds.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                int value = field.getInt(null);
                if (value == index) {
                    sectionName = field.getName();                
                }
            } catch (Exception e) { 
                e.printStackTrace(); 
            }
        }
        return
            sectionName + " " + callsStr + " " + avgStr + " " + 
            count + " " + avgPrStr + " " + maxStr + " " + 
            ((int)(1000f / ((float)totalNanos / 1000000f / (float)count)));
    }
}
