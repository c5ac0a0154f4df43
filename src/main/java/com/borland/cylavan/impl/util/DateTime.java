package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl._private_.util.DateConversions;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A date and time optimized for the client-server protocol.  A DateTime can
 * be converted to and from a java.util.Date.
 */
public final class DateTime {

    /**
     * Days as a double. The fraction is the time of day.
     */
    private double m_OleTime = 0.0;

    // the number of days up to the month of (index + 1) in a non-leap year
    private static int[] rgMonthDays =
    { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };

    // default format for the toString() method
    private static DateFormat m_DefaultDateFormat = null;

    /**
     * Set to UTC and shared. Every use synchronizes on it.
     */
    private static Calendar m_calendar = null;

    static {
        // initialize the static members
        m_DefaultDateFormat =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
        // UTC means the int-field constructors read their year, month and day as UTC.
        SimpleTimeZone utc = new SimpleTimeZone(0, "UTC");

        m_calendar = new GregorianCalendar(utc);
    }

    /**
     * Holds 0.0, the same value as DATE_TIME_VALUE_NOT_SET, so equals() treats it as equal to
     * VALUE_NOT_SET.
     */
    public static final DateTime CURRENT_SERVER_TIME = new DateTime(0.0);

    private static final long SEC_PER_HOUR = 60 * 60;
    private static final long SEC_PER_MIN = 60;
    private static final double SEC_PER_DAY = SEC_PER_HOUR * 24;

    /**
     * These are not compile-time constants. They must stay above VALUE_NOT_SET and
     * VALUE_CURRENT_TIME; below them they would still read 0.0 when those are built.
     */
    public static double DATE_TIME_VALUE_NOT_SET = 0.0;
    public static double DATE_TIME_VALUE_CURRENT_TIME = -3.0;

    public static final DateTime VALUE_NOT_SET =
        new DateTime(DATE_TIME_VALUE_NOT_SET);
    public static final DateTime VALUE_CURRENT_TIME =
        new DateTime(DATE_TIME_VALUE_CURRENT_TIME);
    /**
     * Depends on the static block above having already created m_calendar.
     */
    public static final DateTime MIN_VALUE = getMinDateTime();

    /**
     * As a long it selects the millisecond constructor, which truncates to the whole second.
     */
    private static final long DATE_MAX = 253402300799999L;

    public static final DateTime MAX_VALUE = new DateTime(DATE_MAX);

    private static final double MSECS_PER_DAY = (1000 /* millis */ * 60 /* sec */ * 60
                                                 /* min */ * 24 /* hrs */);
    /**
     * One tick is 100 ns, so one millisecond is 10,000 ticks.
     */
    private static final double TICKS_PER_MSEC = 10000.0;

    /**
     * Creates a DateTime with the current time of the computer.
     */
    public DateTime() {
        setOleTime(oleTimeFromLong(new java.util.Date().getTime()));
    }

    /**
     * Creates a DateTime using the year, month, and day.
     */
    public DateTime(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    /**
     * Creates a DateTime using the year, month, day, hour, minute, second.
     */
    public DateTime(int year, int month, int day, int hour, int minute,
                    int second) {
        long oleTime = 0;
        synchronized (m_calendar) {
            // The month is zero-based, as in Calendar, and out-of-range fields roll over. set()
            // does not clear milliseconds left from earlier use. The truncation to the second in
            // oleTimeFromLong discards them.
            m_calendar.set(year, month, day, hour, minute, second);
            oleTime = m_calendar.getTime().getTime();
        }

        setOleTime(oleTimeFromLong(oleTime));
    }

    /**
     * Creates a new DateTime with the current time of the computer.
     *
     * @return  A DateTime that represents the current time of the computer.
     */
    public static DateTime now() {
        return new DateTime();
    }

    /**
     * Creates a DateTime from an OLE date/time, the number of days from
     * December 31, 1899.
     */
    public DateTime(double value) {
        setOleTime(value);
    }

    /**
     * Creates a DateTime.
     * @param  java1_1DateInMilliSeconds  Number of milliseconds since Jan. 1, 1970.
     */
    public DateTime(long java1_1DateInMilliSeconds) {
        setOleTime(oleTimeFromLong(java1_1DateInMilliSeconds));
    }

    /**
     * Creates a DateTime using a java.util.Date.
     */
    public DateTime(java.util.Date jDate) {
        setOleTime(oleTimeFromLong(jDate.getTime()));
    }

    //---------------------------------------------------------------------------
    // Converters
    //---------------------------------------------------------------------------
    private void setOleTime(double oleTime) {
        m_OleTime = oleTime;
    }

    public double toOATime() {
        return m_OleTime;
    }

    /**
     * Returns the number of milliseconds from January 1, 1970 00:00:00 GMT to the
     * DateTime as a long value.
     */
    public long toJavaMsec() {
        return fromOATimeToJavaMsec(m_OleTime);
    }

    /**
     * Returns a long representation of the DateTime expressed in ticks.  One tick
     * equals 100 nanoseconds or 1/10000 of a millisecond.
     */
    public long toTicks() {
        return fromOATimeToTicks(this.toOATime());
    }

    /**
     * Creates a java.util.Date for the DateTime.
     */
    public java.util.Date toJavaDate() {
        return new java.util.Date(toJavaMsec());
    }

    /**
     * Creates a DateTime using a long value that represents the number of milliseconds since
     * January 1, 1970.
     */
    public static DateTime fromJavaMsec(long javaMsec) {
        return new DateTime(javaMsec);
    }

    /**
     * Creates a DateTime using a java.util.Date.
     */
    public static DateTime fromJavaDate(java.util.Date jDate) {
        return new DateTime(jDate);
    }

    /**
     * Creates a DateTime using an OLE date/time to represent the number of days
     * from December 31, 1899.
     */
    public static DateTime fromOATime(double oleTime) {
        return new DateTime(oleTime);
    }

    /**
     * Creates a DateTime using ticks.  One tick equals 100 nanoseconds or 1/10000 of a millisecond.
     */
    public static DateTime fromTicks(long ticks) {
        return new DateTime(fromTicksToJavaMsec(ticks));
    }

    //---------------------------------------------------------------------------
    // Helpers for conversions
    //---------------------------------------------------------------------------
    public static long fromOATimeToJavaMsec(double oleTime) {
        return javaDateFromOleDate(oleTime).getTime();
    }

    public static long fromOATimeToTicks(double oleTime) {
        // Passes through Java msec truncated to the second, so ticks are always whole seconds.
        return fromJavaMsecToTicks(javaDateFromOleDate(oleTime).getTime());
    }

    public static double fromJavaMsecToOATime(long java1_1DateInMilliSeconds) {
        return oleTimeFromLong(java1_1DateInMilliSeconds);
    }

    public static long fromJavaMsecToTicks(long java1_1DateInMilliSeconds) {
        // Multiplies in double. 1500 ms gives 15,000,000 ticks. Results are exact only up to 2^53.
        return new Double(java1_1DateInMilliSeconds * TICKS_PER_MSEC).longValue();
    }

    public static long fromTicksToJavaMsec(long ticks) {
        // longValue truncates toward zero, so 15,009,999 ticks gives 1500 ms.
        return new Double(ticks / TICKS_PER_MSEC).longValue();
    }

    //---------------------------------------------------------------------------
    // DateTime accessors
    //---------------------------------------------------------------------------
    /**
     * Returns UTC with the time set to noon (12:00:00)
     *
     * @return DateTime
     */
    public DateTime getUTCNoon() {
        // Keeps the UTC calendar day and sets the time to 12:00:00. A value at 23:30 UTC becomes
        // noon of that same UTC day.
        java.util.Date jDate = toJavaDate();
        long msec = 0;

        synchronized (m_calendar) {
            m_calendar.setTime(jDate);

            int year = m_calendar.get(Calendar.YEAR);
            int month = m_calendar.get(Calendar.MONTH);
            int day = m_calendar.get(Calendar.DATE);

            m_calendar.set(year, month, day, 12, 0, 0);
            msec = m_calendar.getTime().getTime();
        }

        return new DateTime(msec);
    }

    //---------------------------------------------------------------------------
    // DateTime methods
    //---------------------------------------------------------------------------
    /**
     * Converts the DateTime to a String using localized format.
     *
     * @return String
     */
    public String toString() {
        return toLocalString();
    }

    /**
     * Converts the DateTime to a String using default localized format.
     *
     * @return String
     */
    public String toLocalString() {
        // Only the not-set value prints "N/A". The current-time sentinel -3.0 is formatted as an
        // ordinary date.
        if (m_OleTime == DateTime.DATE_TIME_VALUE_NOT_SET) {
            return "N/A";
        }
        java.util.Date jDate = javaDateFromOleDate(m_OleTime);
        DateFormat format = DateTime.m_DefaultDateFormat;

        synchronized (format) {
            // Displays in the machine's zone, unlike the UTC calendar used for construction.
            format.setTimeZone(TimeZone.getDefault());

            return format.format(jDate);
        }
    }

    /**
     * Converts the DateTime to a String using the specified dateStyle and timeStyle
     * according to the user's locale.
     *
     * @param dateStyle date style
     * @param timeStyle time style
     * @return String
     */
    public String toLocalString(int dateStyle, int timeStyle) {
        java.util.Date jDate = javaDateFromOleDate(m_OleTime);
        DateFormat format = DateFormat.getDateTimeInstance(dateStyle, timeStyle);

        format.setTimeZone(TimeZone.getDefault());

        return format.format(jDate);
    }

    /**
     * Converts the date-time to ISO8601 format (GMT version).
     *
     * @return String
     */
    public String toISO8601String() {
        return ISO8601.toGMTString(toJavaMsec());
    }

    //---------------------------------------------------------------------------
    // Static helpers
    //---------------------------------------------------------------------------
    private static DateTime getMinDateTime() {
        long oleTime = 0;
        synchronized (m_calendar) {
            m_calendar.set(1900, Calendar.FEBRUARY, 1);
            oleTime = m_calendar.getTime().getTime();
        }

        return new DateTime(oleTime);
    }

    /**
     * <B>Helper function</B><BR>
     *
     * Convert from # of milli-seconds to OLE time format, truncated to the second
     *
     * @param javaMsec a # of milli-seconds since Jan 01, 1970
     * @return an OLE Time value (days since 1899) as a double
     */
    private static final double oleTimeFromLong(long javaMsec) throws IllegalArgumentException {
        // Integer division truncates toward zero. Before 1970 this moves later in time: -1500 ms
        // becomes -1000.
        return DateConversions.convertMillisToOLE((javaMsec / 1000) * 1000);
    }

    /**
     * <B>Helper function</B><BR>
     *
     * Convert from OLE time format to a Java date format, truncated to the second
     *
     * @param oleTime days since 1899 plus a fractional part giving hours in day
     * @return      a Java Date
     */
    private static final java.util.Date javaDateFromOleDate(double oleTime) {
        long msec = DateConversions.convertOLEToMillis(oleTime);
        // The same truncation applied on the way out.
        return new java.util.Date((msec / 1000) * 1000);
    }

    //---------------------------------------------------------------------------
    // DateTime Equality
    //---------------------------------------------------------------------------
    /**
     * The hashCode is the hashCode of the rounded DateTime value.
     */
    public int hashCode() {
        // Uses the same millisecond rounding as equals(), so equal values hash equally.
        double data = round(m_OleTime);
        long bits = Double.doubleToLongBits(data);
        int hi = (int)(bits >>> 32);
        int lo = (int)(bits);

        return (lo ^ hi);
    }

    /**
     * The DateTime comparison is made to the millisecond.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other instanceof DateTime) {
            double d1 = round(m_OleTime);
            double d2 = round((((DateTime)other).m_OleTime));
            long bits1 = Double.doubleToLongBits(d1);
            long bits2 = Double.doubleToLongBits(d2);

            return bits1 == bits2;
        } else {
            return false;
        }
    }

    private static double round(double value) {
        // Zero is skipped so the not-set value stays exactly 0.0.
        if (value != 0.0) {
            // Rounds to the nearest millisecond, with halves away from zero. 0.5 days is
            // 43,200,000 ms and comes back as 0.5.
            long bits1 = (long)((value * MSECS_PER_DAY) + ((value < 0.0) ?
                                -0.5 : 0.5));

            value = (double)bits1 / MSECS_PER_DAY;
        }
        return value;
    }

    //---------------------------------------------------------------------------
    // DateTime mathematics
    //---------------------------------------------------------------------------
    /**
     * Calculates the difference between two date-times.
     *
     * @param d1        first date-time
     * @param d2        second date-time
     * @return          the difference between two date-times.
     */
    public static TimeSpan getElapsedTime(DateTime d1, DateTime d2) {
        return TimeSpan.fromDays(d2.toOATime() - d1.toOATime());
    }

    /**
     * Creates a new date-time based on adding a TimeSpan to a date-time.
     *
     * @param dateTime  a date-time
     * @param timeSpan  a time span
     * @return          a new date-time based on adding a TimeSpan to a date-time
     */
    public static DateTime add(DateTime dateTime, TimeSpan timeSpan) {
        // Plain day arithmetic. A sentinel input is treated as a number, so adding to not-set
        // (0.0) gives a real date.
        return new DateTime(dateTime.toOATime() + timeSpan.toDays());
    }

    /**
     * Creates a new date-time based on adding a TimeSpan to this DateTime.
     *
     * @param timeSpan  the elapsed time to add
     * @return          a new date-time based on adding a TimeSpan to this DateTime.
     */
    public DateTime add(TimeSpan timeSpan) {
        return add(this, timeSpan);
    }

    /**
     * Creates a new date-time based on subtracting a TimeSpan from a date-time.
     *
     * @param dateTime  a date-time
     * @param timeSpan  a time span
     * @return          a new date-time based on subtracting a TimeSpan from a date-time
     */
    public static DateTime subtract(DateTime dateTime, TimeSpan timeSpan) {
        return new DateTime(dateTime.toOATime() - timeSpan.toDays());
    }

    /**
     * Creates a new date-time based on subtracting a TimeSpan from this DateTime.
     *
     * @param timeSpan  the elapsed time to subtract
     * @return          a new date-time based on subtracting a TimeSpan from this DateTime
     */
    public DateTime subtract(TimeSpan timeSpan) {
        return subtract(this, timeSpan);
    }

    //---------------------------------------------------------------------------
    // Conversions from/ to CylaVan legacy Date
    //---------------------------------------------------------------------------
    /**
     * Converts the DateTime to a Date.
     *
     * @return Date
     */
    public Date toDate() {
        if (m_OleTime == DateTime.DATE_TIME_VALUE_NOT_SET) {
            return Date.VALUE_NOT_SET;
        } else if (m_OleTime == DateTime.DATE_TIME_VALUE_NOT_SET + 0.5) {
            return Date.VALUE_NOT_SET;
        } else if (m_OleTime ==
            DateTime.DATE_TIME_VALUE_CURRENT_TIME) {
            return Date.VALUE_CURRENT_DATE;
        } else {
            int year = 0;
            int month = 0;
            int day = 0;
            GregorianCalendar gCal = new GregorianCalendar();

            // GMT matches the UTC zone Date uses for packing, so the day agrees.
            gCal.setTimeZone(new SimpleTimeZone(0, "GMT"));

            long java1_1DateInMilliSeconds = fromOATimeToJavaMsec(m_OleTime);

            gCal.setTime(new java.util.Date(java1_1DateInMilliSeconds));

            year = gCal.get(Calendar.YEAR);
            month = gCal.get(Calendar.MONTH);
            day = gCal.get(Calendar.DATE);

            try {
                // Any date the Date constructor rejects is returned as not set instead of
                // throwing.
                return new Date(year, month, day);
            } catch (IllegalArgumentException e) {
                return Date.VALUE_NOT_SET;
            }
        }
    }

    /**
     * Returns an integer indicating the position of the current date comparative to another date.
     * The return value is:
     *
     *   -1 =  The current date time is before the other date time.
     *    0 =  The current date time is the same as the other.
     *    1 =  The current date time is after the other date time.
     *
     * @param other  the date to compare against
     * @return       an integer indicating the position of the current date time comparative to another date time
     */
    public int compareTo(DateTime other) {
        if (isBefore(other)) {
            return -1;
        } else if (isAfter(other)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Determines whether this DateTime is before the other date and time.
     *
     * @param otherDateTime the DateTime to compare against
     * @return whether this DateTime is before the other date and time.
     */
    public boolean isBefore(DateTime otherDateTime) {
        // Compares raw OLE values, not the millisecond-rounded ones equals() uses. Two values
        // within half a millisecond can be equal while compareTo is nonzero.
        return this.toOATime() < otherDateTime.toOATime();
    }

    /**
     * Determines whether this DateTime is after the other date and time.
     *
     * @param otherDateTime the DateTime to compare against
     * @return whether this DateTime is after the other date and time.
     */
    public boolean isAfter(DateTime otherDateTime) {
        return this.toOATime() > otherDateTime.toOATime();
    }
}
