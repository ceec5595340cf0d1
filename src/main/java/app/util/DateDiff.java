package app.util;

import java.util.TimeZone;

/** Differences between dates in this device's time zone. */
public class DateDiff {

    /**
     * How many calendar days the later time lies after the earlier: 0 on the same day, 1 from
     * 23:59 to 00:01 of the next day.
     */
    public static int daysBetween(long later, long earlier) {
        return (int) (dayNumber(later) - dayNumber(earlier));
    }

    private static long dayNumber(long time) {
        return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), 86400000L);
    }
}
