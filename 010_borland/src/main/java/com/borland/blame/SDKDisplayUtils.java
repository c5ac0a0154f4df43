/*
 * Formats times for display: getTimeDisplay gives an absolute date and time, and getTimeSince
 * builds a relative text from resource patterns that it looks up by key through Res. UNITS, ONE
 * and MANY are parallel arrays indexed by unit, largest first; ONE holds the singular pattern for
 * each unit and MANY the plural one.
 */
package com.borland.blame;

import com.borland.cylavan.impl.util.DateTime;

import java.text.DateFormat;

/**
 * Texts for showing SDK values: a time, and how long ago it was.
 */
public class SDKDisplayUtils
{
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    /**
     * A month is taken as 30 days and a year as 365, so the larger units are approximate: 45 days
     * counts as 1 month and 2 weeks.
     */
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    private static final long[] UNITS = {YEAR, MONTH, WEEK, DAY, HOUR, MINUTE, SECOND};
    private static final String[] ONE = {
        ResIDs.SDK_DISPLAY_YEAR_FORMAT, ResIDs.SDK_DISPLAY_MONTH_FORMAT, ResIDs.SDK_DISPLAY_WEEK_FORMAT,
        ResIDs.SDK_DISPLAY_DAY_FORMAT, ResIDs.SDK_DISPLAY_HOUR_FORMAT, ResIDs.SDK_DISPLAY_MINUTE_FORMAT,
        ResIDs.SDK_DISPLAY_SECOND_FORMAT};
    private static final String[] MANY = {
        ResIDs.SDK_DISPLAY_MULTI_YEARS_FORMAT, ResIDs.SDK_DISPLAY_MULTI_MONTHS_FORMAT,
        ResIDs.SDK_DISPLAY_MULTI_WEEKS_FORMAT, ResIDs.SDK_DISPLAY_MULTI_DAYS_FORMAT,
        ResIDs.SDK_DISPLAY_MULTI_HOURS_FORMAT, ResIDs.SDK_DISPLAY_MULTI_MINUTES_FORMAT,
        ResIDs.SDK_DISPLAY_MULTI_SECONDS_FORMAT};

    private SDKDisplayUtils()
    {
    }

    /** The date and time in the default locale's medium format, "" for none. */
    public static String getTimeDisplay(DateTime time)
    {
        if (time == null) return "";
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(time.toJavaDate());
    }

    /**
     * How long ago the time was, in its two largest units: "3 days, 2 hours ago"; one unit when
     * the next is zero, "" for none.
     */
    public static String getTimeSince(DateTime time)
    {
        if (time == null) return "";
        // A time in the future counts as zero elapsed.
        long elapsed = Math.max(0, System.currentTimeMillis() - time.toJavaDate().getTime());
        for (int i = 0; i < UNITS.length; i++)
        {
            long count = elapsed / UNITS[i];
            // Leading units with a count of zero are skipped, but seconds never are, so less than
            // one second uses the plural seconds pattern with a count of 0.
            if (count == 0 && i < UNITS.length - 1) continue;
            String first = amount(i, count);
            // rest is the remainder of the first unit, counted in the next smaller unit: for 3
            // days 2 hours 5 minutes it is 2 hours, and the minutes are dropped. Seconds have no
            // smaller unit, so their rest is 0.
            long rest = i + 1 < UNITS.length ? (elapsed % UNITS[i]) / UNITS[i + 1] : 0;
            if (rest == 0)
                return Res.formatKey(ResIDs.SDK_DISPLAY_ONE_AGO_FORMAT, new Object[] {first});
            return Res.formatKey(ResIDs.SDK_DISPLAY_BOTH_AGO_FORMAT, new Object[] {first, amount(i + 1, rest)});
        }
        return "";
    }

    private static String amount(int unit, long count)
    {
        // A count of exactly 1 takes the singular pattern; every other count, 0 included, takes
        // the plural one.
        return Res.formatKey(count == 1 ? ONE[unit] : MANY[unit], new Object[] {String.valueOf(count)});
    }
}
