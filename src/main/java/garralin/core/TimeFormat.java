/*
 * Turns a count of tenths of a second into display text, padding seconds to two digits only when
 * minutes are shown.
 */
package garralin.core;

/**
 * Formats a time given in tenths of a second as [m:]ss.t.
 */
public final class TimeFormat
{
    public static String formatTime(int time)
    {
        // Example: 754 gives 1:15.4, 605 gives 1:00.5, and 95 gives 9.5 with no minutes part.
        int minutesPart = time / 600;
        int secondsPart = (time - minutesPart * 600) / 10;
        int decimalTimePart = (time - minutesPart * 600 - secondsPart * 10);
        StringBuilder buffer = new StringBuilder();
        boolean forceZero = false;
        if (minutesPart > 0)
        {
            buffer.append(minutesPart);
            buffer.append(":");
            forceZero = true;
        }
        if ((secondsPart < 10) && forceZero)
        {
            buffer.append("0");
        }
        buffer.append(secondsPart);
        buffer.append(".");
        buffer.append(decimalTimePart);
        return buffer.toString();
    }
}
