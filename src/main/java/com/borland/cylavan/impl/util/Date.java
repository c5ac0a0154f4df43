package com.borland.cylavan.impl.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A date optimized for the client-server protocol.  Date is accurate
 * to the day.  A Date can be converted to and from a DateTime.  A Date
 * holds a calendar date and does not hold a time.
 */
public final class Date {
    /**
     * Shared by every instance. Calendar is not thread-safe, so every use below synchronizes on
     * it.
     */
    private static Calendar s_calendar = new GregorianCalendar();
    private static TimeZone s_utc = new SimpleTimeZone(0, "UTC");

    static {
        // UTC keeps the day taken from an OLE time from shifting with the machine's zone.
        s_calendar.setTimeZone(s_utc);
    }

    /**
     * These constants run fromDateTime, which uses s_calendar. They must stay below the calendar
     * and zone fields, because static initializers run in text order.
     */
    public static final Date MIN_VALUE = new Date(1900, 0, 1);
    public static final Date MAX_VALUE = new Date(4636, 11, 31);

    /**
     * Constant indicating that the Date is uninitialized (not set)
     */
    public static int DATE_VALUE_NOT_SET = 0;

    /**
     * Constant indicating that the Date value should be the current date on
     * the server.
     */
    public static int DATE_VALUE_CURRENT_DATE = -3;

    /**
     * Uses the raw-int constructor, so the sentinel skips validation. The packed value 0 reads
     * back as year 0, month 0, day 0.
     */
    public static final Date VALUE_NOT_SET = new Date(Date.DATE_VALUE_NOT_SET);
    public static final Date VALUE_CURRENT_DATE =
        new Date(Date.DATE_VALUE_CURRENT_DATE);

    /**
     * Packed representation of the Date.
     *
     * yyyy yyyy yyyy yyyy mmmm mmmm ddddd
     *
     *     yyyy = 2 bytes for year (i.e. value >= 0 && value <= 0xFFFF)
     *     mmmm = 1 byte for month (i.e. value >= 0 && value <= 11)
     *     dddd = 1 byte for day   (i.e. value >= 1 && value <= 31)
     *
     */
    private int m_rep = 0;

    //---------------------------------------------------------------------------
    // Date constructors
    //---------------------------------------------------------------------------
    /**
     * Creates a Date using year, month, and day values.
     *
     * @param year  the year
     * @param month must be between 0 and 11
     * @param day   must be between 1 and 31
     * @throws IllegalArgumentException  year, month, or day is out of range
     */
    public Date(int year, int month, int day) {
        // Converts through DateTime and back. The lenient Calendar rolls out-of-range fields
        // forward (month 1 with day 30 becomes a day of month 2), so the mismatch check below
        // turns such input into an exception.
        m_rep = fromDateTime(toDateTime(year, month, day));

        //  verify the values passed
        if ((year != getYear()) || (month != getMonth()) || (day != getDayOfMonth())) {
            throw new IllegalArgumentException(Res.formatKey(Res.NOT_A_VALID_DATE_FMT,
                new Object[] {
                    new Integer(year), new Integer(month),
                    new Integer(day)
                }));
        }
    }

    /**
     * Creates a new Date with the current date of the computer.
     */
    public Date() {
        // The day is taken in UTC, so near midnight it can differ from the local date.
        m_rep = fromDateTime(new DateTime().toOATime());
    }

    /**
     * Creates a new Date with the current date of the computer.
     *
     * @return  A Date that represents the current date of the computer.
     */
    public static Date today() {
        return new Date();
    }

    /**
     * Creates a Date using the OLE date/time representation as an double.
     * The value is the number of days from December 31, 1899.  One day is added
     * for each millisecond as a fraction from day zero (leap year handling
     * included).
     *
     * @param value  An OLE date/time double
     */
    Date(double value) {
        m_rep = fromDateTime(value);
    }

    /**
     * Creates a new Date with the raw integer representaion.
     * Avoids throwing an exception if the representation is
     * not a possible date.
     *
     * @param value
     */
    Date(int value) {
        // Stores the value unchecked. This is how the sentinels 0 and -3 are built.
        m_rep = value;
    }

    //---------------------------------------------------------------------------
    // Date accessors
    //---------------------------------------------------------------------------
    /**
     * Returns the day of the month (1-31)
     *
     * @return  the day of the month (1-31)
     */
    public int getDayOfMonth() {
        // Packing: day in bits 0-7, month in bits 8-11 (masked with 0xF), year in bits 16-31. Year
        // 2000, month 0, day 1 packs to 0x07D00001.
        return (m_rep & 0x000000FF);
    }

    /**
     * Returns the zero-based month (0-11)
     *
     * @return  the zero-based month (0-11)
     */
    public int getMonth() {
        return ((m_rep >> 8) & 0x0000000F);
    }

    /**
     * Returns the year (2-byte year, i.e. 0 to 0x0000FFFF)
     *
     * @return  the year (2-byte year, i.e. 0 to 0x0000FFFF)
     */
    public int getYear() {
        // For the -3 sentinel (0xFFFFFFFD) the accessors return year 65535, month 15 and day 253.
        return ((m_rep >> 16) & 0x0000FFFF);
    }

    //---------------------------------------------------------------------------
    // Date methods
    //---------------------------------------------------------------------------
    /**
     * Returns the date in ISO8601 "yyyy-mm-dd" format
     *
     * @return  the date in ISO8601 "yyyy-mm-dd" format
     */
    public String toString() {
        return toSQLString();
    }

    /**
     * Returns the ISO8601 "yyyy-mm-dd" format string representation of
     * the date.
     *
     * @return  the ISO8601 "yyyy-mm-dd" format string representation of the date.
     */
    public String toSQLString() {
        // The field is fixed at four digits, so only years 0 to 9999 print correctly. For a digit
        // of 10 or more, forDigit returns the null character.
        int yyyy = getYear();
        // The month is stored zero-based and printed one-based.
        int mm = getMonth() + 1;
        int dd = getDayOfMonth();
        char[] chars = "0000-00-00".toCharArray();

        chars[0] = Character.forDigit((yyyy / 1000), 10);
        chars[1] = Character.forDigit(((yyyy / 100) % 10), 10);
        chars[2] = Character.forDigit(((yyyy / 10) % 10), 10);
        chars[3] = Character.forDigit((yyyy % 10), 10);

        chars[5] = Character.forDigit((mm / 10), 10);
        chars[6] = Character.forDigit((mm % 10), 10);

        chars[8] = Character.forDigit((dd / 10), 10);
        chars[9] = Character.forDigit((dd % 10), 10);

        return new String(chars);
    }

    /**
     * Returns the localized string representation for the date. The style
     * of the string determines how much information is included in the
     * representation.
     *
     * @param style  the type of representation to return
     * @return       the localized string representation for the date.
     */
    public String toLocalString(int style) {
        String retValue = null;
        synchronized (s_calendar) {
            java.util.Date date =
                new DateTime(getYear(), getMonth(), getDayOfMonth())
                    .toJavaDate();
            DateFormat format = DateFormat.getDateInstance(style);

            // The DateTime is built at midnight UTC, so formatting in UTC shows the stored day in
            // any local zone.
            format.setTimeZone(s_utc);
            retValue = format.format(date);
        }

        return retValue;
    }

    /**
     * Returns a string that represents the date in detail (not localized) for debugging.
     *
     * @return  a string that represents the date in detail
     */
    public String getDebugString() {
        double oaDate = toDateTime(getYear(), getMonth(), getDayOfMonth());

        return "[" + oaDate + ", Ox" + Integer.toHexString(m_rep) + ", "
            + toSQLString() + "]";
    }

    /**
     * Determines whether the given object equals this date.
     *
     * @return  whether the given object equals this date
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else {
            if (other instanceof Date) {
                // Compares packed values, so each sentinel equals only itself.
                return (m_rep == ((Date)other).m_rep);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the hashcode for the integer representation of the date.
     *
     * @return  the hashcode for the integer representation of the date
     */
    public int hashCode() {
        return m_rep;
    }

    /**
     * Returns a new date based on adding a number of days to the current date.
     *
     * @param days  the number of days to add to the date
     * @return      a new date based on adding a number of days to the current date
     * @throws IllegalArgumentException  the date is not set
     */
    public Date addDays(int days) {
        if (m_rep == DATE_VALUE_NOT_SET) {
            throw new IllegalArgumentException(Res
                .getString(Res.CANNOT_ADD_TO_UNINITIALIZED_DATE));
        }

        double value = toDateTime(getYear(), getMonth(), getDayOfMonth());

        // Goes through the double constructor, so the calendar handles month and year rollover.
        // Day 31 of month 0 plus 1 gives day 1 of month 1.
        return new Date(value + days);
    }

    /**
     * Returns the difference in dates as an integer based on the difference
     * between each date.
     *
     * @param other  the other date to find the difference from
     * @return       the difference in dates as an integer based on the difference
     *               between each date
     */
    public int diffInDays(Date other) {
        // Both operands are at midnight of their day, so the truncated difference counts whole
        // days.
        return ((int)toDateTime(getYear(), getMonth(), getDayOfMonth()) -
                (int)toDateTime(other.getYear(), other.getMonth(),
            other.getDayOfMonth()));
    }

    /**
     * Determines whether the current date is before the other date.
     *
     * @param other  the date to compare against
     * @return       whether the current date is before the other date
     */
    public boolean isBefore(Date other) {
        // The packed int orders as year, then month, then day, so numeric order is calendar order.
        // Not-set (0) sorts before every real date, and -3 sorts before that.
        return (m_rep < other.m_rep);
    }

    /**
     * Determines whether the current date is after the other date.
     *
     * @param other  the date to compare against
     * @return       whether the current date is after the other date
     */
    public boolean isAfter(Date other) {
        return (m_rep > other.m_rep);
    }

    /**
     * Determines whether the current date equals the other date.
     *
     * @param other  the date to compare against
     * @return       whether the current date equals the other date
     */
    public boolean isEqualTo(Date other) {
        return (m_rep == other.m_rep);
    }

    /**
     * Returns an integer indicating the position of the current date to compared
     * to another date.  The return value is:
     *
     *   -1 =  The current date is before the other date.
     *    0 =  The current date is the same as the other.
     *    1 =  The current date is after the other date.
     *
     * @param other  the other date to compare against
     * @return       an integer indicating the position of the current date to compared
     *               to another date
     */
    public int compareTo(Date other) {
        if (isBefore(other)) {
            return -1;
        } else if (isAfter(other)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Converts this Date into a DateTime
     *
     * @return  this Date into a DateTime
     */
    public DateTime toDateTime() {
        if (m_rep == DATE_VALUE_NOT_SET) {
            return DateTime.VALUE_NOT_SET;
        } else if (m_rep == DATE_VALUE_CURRENT_DATE) {
            return DateTime.VALUE_CURRENT_TIME;
        } else {
            // The result is at noon UTC, so a zone less than twelve hours from UTC still shows the
            // same calendar day.
            return new DateTime(getYear(), getMonth(), getDayOfMonth()).getUTCNoon();
        }
    }

    //---------------------------------------------------------------------------
    // Private helpers
    //---------------------------------------------------------------------------
    private static int createDate(int year, int month, int day) {
        // The shifts assume month 0-11 and day 1-31, so the fields do not overlap.
        return ((year << 16) + (month << 8) + day);
    }

    /**
     * Creates the date value from the year, month, and day values of the
     * given OLE time in UTC.
     *
     * @param  oaTime An OLE time value
     * @return        An integer representation of the OLE date.
     */
    private static int fromDateTime(double oaTime) {
        // Sentinel OLE values map straight to sentinel ints. Otherwise they would be unpacked as
        // real calendar dates.
        if (oaTime ==
            DateTime.DATE_TIME_VALUE_CURRENT_TIME) {
            return DATE_VALUE_CURRENT_DATE;
        } else if (oaTime ==
            DateTime.DATE_TIME_VALUE_NOT_SET) {
            return DATE_VALUE_NOT_SET;
        } else {
            int year = 0;
            int month = 0;
            int day = 0;

            synchronized (s_calendar) {
                // This conversion truncates to the whole second before the day is read.
                long msec = DateTime.fromOATimeToJavaMsec(oaTime);

                s_calendar.setTime(new java.util.Date(msec));
                year = s_calendar.get(Calendar.YEAR);
                month = s_calendar.get(Calendar.MONTH);
                day = s_calendar.get(Calendar.DAY_OF_MONTH);
            }

            return createDate(year, month, day);
        }
    }

    /**
     * Calls the DateTime(year, month, day) constructor to create a DateTime and then calls
     * the toOATime() method to convert the DateTime to an OLE time value.
     *
     * @param year  year
     * @param month
     * @param day
     * @return      an OLE time value
     */
    private static double toDateTime(int year, int month, int day) {
        return new DateTime(year, month, day).toOATime();
    }

    /**
     * Calculates the difference between two dates.
     *
     * @param d1  first date
     * @param d2  second date
     * @return    the difference between two dates
     */
    public static TimeSpan getElapsedTime(Date d1, Date d2) {
        return TimeSpan.fromDays(d2.toDateTime().toOATime() -
                                 d1.toDateTime().toOATime());
    }
}
