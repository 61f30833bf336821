/*
 * Formats epoch times, tests whether a date falls on the current local day, and counts calendar
 * days between a parsed date and today, always in the default locale and time zone.
 */
package com.renrolin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day counting in the device's time zone.
 */
public class DateTimeUtils {

    /** Formats epoch milliseconds with the given pattern. */
    public static String getStringFromLong(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        // Both year and day of year must match, since a day of year alone repeats every year.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole calendar days from the given date (parsed with the pattern) to today; 0 for today,
     * and 0 when the date can't be parsed.
     */
    public static int countDays(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date start = format.parse(date);
            // Today is formatted and reparsed with the same pattern, so it is truncated the same
            // way as the input, e.g. "yyyy-MM-dd" gives local midnight.
            Date today = format.parse(format.format(new Date()));
            if (start == null || today == null) {
                return 0;
            }
            Calendar from = Calendar.getInstance();
            from.setTime(start);
            int days = 0;
            long end = today.getTime();
            // Stepping one calendar day at a time keeps daylight-saving days counting as one; a
            // start on or after today never enters the loop and yields 0.
            while (from.getTimeInMillis() < end) {
                from.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
            return days;
        } catch (ParseException e) {
            return 0;
        }
    }
}
