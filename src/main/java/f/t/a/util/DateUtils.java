/*
 * Builds two Calendars, one for the given time and one for now, and compares their fields.
 */
package f.t.a.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * Whether the time falls on today's date in the device's time zone.
     */
    public static boolean isSameDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Both fields are needed: 5 January of two different years has day-of-year 5 in each.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
