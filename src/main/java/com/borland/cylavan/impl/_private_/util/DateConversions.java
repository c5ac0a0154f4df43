package com.borland.cylavan.impl._private_.util;

/**
 *
 * Class for Date and time conversion.  Allows for translation from OLE2 date
 * to Java's millisecond time.  Also allows for translation from Java millisecond
 * time to Window's tick time.
 *
 **/
public class DateConversions
{
    /*
     * Java Millisecond values
     */

    /**
     * The minimum Java millisecond value that can be converted to an OLE date
     */
    public static final long MIN_OLE_AS_MILLIS = -59011614000000L;

    /**
     * The maximum values for any java millisecond defined dates is December 31,
     * 9999 AD 23:59:59:999
     */
    public static final long MAX_OLE_AS_MILLIS = 253402300799999L;

    /*
     * Tick values
     */

    /**
     * The minimum values for any Windows tick defined dates is January 1,
     * 1 AD 00:00:00:000
     */
    public static final long MIN_TICKS = 0L;

    /**
     * The maximum values for any Windows tick defined dates is January 1,
     * 10000 AD 00:00:00:000
     */
    public static final long MAX_TICKS = 3155378976000000000L;


    /**
     * Ticks and millis values used as validation bounds here are literal constants, so they are
     * already set although they are declared further down.
     */
    public static final long MIN_OLE_AS_TICKS = convertMillisToTicks(MIN_OLE_AS_MILLIS);
    public static final long MAX_OLE_AS_TICKS = convertMillisToTicks(MAX_OLE_AS_MILLIS);

    /*
     * Java Millisecond range of the tick values.
     */

    /**
     * The minimum values for any java millisecond defined dates is January 1,
     * 0001 AD 00:00:00:000 GMT
     */
    public static final long MIN_TICKS_AS_MILLIS = -62135596800000L;

    /**
     * The maximum values for any java millisecond defined dates is January 1,
     * 10000 AD 00:00:00:000 GMT
     */
    public static final long MAX_TICKS_AS_MILLIS = MAX_OLE_AS_MILLIS + 1;

    /*
     * OLE2 values, we will use doubles for accuracy.
     */

    /**
     * The minimum OLE date value
     */
    public static final double MIN_OLE = convertMillisToOLE(MIN_OLE_AS_MILLIS);

    /**
     * The maximum OLE date value
     */
    public static final double MAX_OLE = convertMillisToOLE(MAX_OLE_AS_MILLIS);

    /*
     * Global Min/Max values
     */

    /**
     * The minimum value for represented by one of our Data Time values
     */
    public static final long MIN_MILLIS = Long.MIN_VALUE;

    /**
     * The maximum value for represented by one of our Data Time values
     */
    public static final long MAX_MILLIS = Long.MAX_VALUE;

    /*
     * Private statics
     */

    /**
     * The number of ticks per day.
     */
    private static final long TICKS_PER_DAY = 86400000L * 10000L;

    /**
     * The tick value at zero milliseconds.
     */
    private static final long TICKS_AT_ZERO_MILLIS = 621355968000000000L;

    /**
     * The number of ticks per millisecond.
     */
    private static final long MILLIS_PER_TICK = 10000L;

    /**
     * The Java millisecond value at OLE date zero (December 30, 1899 GMT)
     */
    private static final long OLE_ZERO_MILLIS = -2209161600000L;

    /**
     * The number of millisecond per day.
     */
    private static final long MILLIS_PER_DAY = 86400000L;

    /**
     * Days from OLE zero to Java zero: -2209161600000 / 86400000 = -25569.
     */
    private static final long ZERO_MILLIS_OLE = 25569L;

    /**
     * TICKS_AT_ZERO_MILLIS / TICKS_PER_DAY = 719162 days; 719162 - 25569 = 693593 days between
     * tick zero and OLE zero.
     */
    private static final long ZERO_TICKS_OLE = -693593;

    /**
     * Converts a OLE date to Millisecond units
     * @param dateOle OLE date to convert to milliseconds.
     * @return Millisecond representation of the passed in OLE date.
     */
    public static long convertOLEToMillis(double dateOle)
    {
        // Make sure the input is valid
        validateOLE(dateOle);

        // Convert the input into milliseconds
        dateOle = (MILLIS_PER_DAY * (dateOle - ZERO_MILLIS_OLE));

        // Round the input to the appropriate decimal, then return
        return (long) (dateOle + (dateOle < 0 ? -0.5 : 0.5));
    }

    /**
     * Converts a OLE date to Tick units.
     * @param dateOle OLE date to convert to ticks.
     * @return Tick representation of the passed in OLE date.
     */
    public static long convertOLEtoTicks(double dateOle)
    {
        // Make sure the input is valid
        validateOLE(dateOle);

        // Convert the input into ticks
        dateOle = (TICKS_PER_DAY * (dateOle - ZERO_TICKS_OLE));

        // Round the input to the appropriate decimal, then return
        return (long) (dateOle + (dateOle < 0 ? -0.5 : 0.5));
    }

    /**
     * Converts Millisecond units to an OLE date.
     * @param millis Millisecond value to convert to an OLE Date.
     * @return OLE value representation of the passed in millisecond value.
     */
    public static double convertMillisToOLE(long millis)
    {
        // Make sure the input is valid
        validateOLEMillis(millis);

        // Convert the input into a date.
        return (((double) millis) - ((double) OLE_ZERO_MILLIS))/((double) MILLIS_PER_DAY);
    }

    /**
     * Converts a Tick value to an OLE date.
     * @param millis Tick value to convert to an OLE Date.
     * @return OLE value representation of the passed in tick value.
     */
    public static double convertTicksToOLE(long millis)
    {
        // Make sure the input is valid
        validateOLETicks(millis);

        // Convert the input into a date.
        return (((double) millis) / ((double) TICKS_PER_DAY)) + ZERO_TICKS_OLE;
    }

    /**
     * Converts a Java value (i.e. milliseconds) to the tick system.
     * @param millis Milliseconds to convert.
     * @return The tick representation of the passed in millisecond value
     */
    public static long convertMillisToTicks(long millis)
    {
        // Make sure the input is valid
        validateTicksMillis(millis);

        // Convert the input into the tick value.
        return (millis * MILLIS_PER_TICK) + TICKS_AT_ZERO_MILLIS;
    }

    /**
     * Converts a tick value to Java milliseconds.
     * @param ticks Ticks to convert.
     * @return The millisecond representation of the passed in tick value
     */
    public static long convertTicksToMillis(long ticks)
    {
        // Make sure the input is valid
        validateTicks(ticks);

        // Convert the input into the millisecond value.
        return (ticks - TICKS_AT_ZERO_MILLIS)/MILLIS_PER_TICK;
    }

    /**
     * Makes sure that the input is valid for a milliseconds to tick conversion.
     */
    private static void validateTicksMillis(long millis)
    {
        // These bounds keep millis * 10000 well inside the long range, so the product cannot
        // overflow.
        if (millis < MIN_TICKS_AS_MILLIS || millis > MAX_TICKS_AS_MILLIS)
            throw new IllegalArgumentException(Res.getString(ResIDs.MILLISECONDS_OUT_OF_TICKS_RANGE));
    }

    /**
     * Makes sure that the input is valid for a millisecond to OLE conversion.
     */
    private static void validateOLEMillis(long millis)
    {
        if (millis < MIN_OLE_AS_MILLIS || millis > MAX_OLE_AS_MILLIS)
            throw new IllegalArgumentException(Res.getString(ResIDs.MILLISECONDS_OUT_OF_OLE_RANGE));
    }

    /**
     * Makes sure that the input is valid for a tick conversion.
     */
    private static void validateTicks(long millis)
    {
        if (millis < MIN_TICKS || millis > MAX_TICKS)
            throw new IllegalArgumentException(Res.getString(ResIDs.TICKS_OUT_OF_RANGE));
    }

    /**
     * Makes sure that the input is valid for a tick conversion to OLE.
     */
    private static void validateOLETicks(long millis)
    {
        if (millis < MIN_OLE_AS_TICKS || millis > MAX_OLE_AS_TICKS)
            throw new IllegalArgumentException(Res.getString(ResIDs.TICKS_OUT_OF_OLE_RANGE));
    }

    /**
     * Makes sure that the input is valid for a OLE.
     */
    private static void validateOLE(double dateOle)
    {
        if (dateOle < MIN_OLE || dateOle > MAX_OLE)
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.OLE_DATE_OUT_OF_RANGE));
        }
    }
}
