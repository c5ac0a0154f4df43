/*
 * Turns three kinds of date into locale short-date strings, returning a single space for null or
 * empty dates. The Date and java.util.Date forms convert to DateTime, and each formats through one
 * shared formatter locked during the call. Two UTC formatters are also prepared at class load.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class Utils
{

    private static final String
		ONE_SPACE_STRING = " ";

    private static DateTimeFormat LOCAL_FORMAT = DateTimeFormat.getLocalDateTimeInstance();
    private static DateTimeFormat SHORT_DATE_FORMAT = DateTimeFormat.getDateInstance(DateFormat.SHORT);
    private static DateFormat UTC_FORMAT, FILE_UTC_FORMAT;
    private static final String GMT_TIMEZONE = "GMT";

    /**
     * Java millisecond value of OLE time 0.0; a java.util.Date at exactly this instant counts as
     * empty.
     */
    private static long
        OLEDATE_ZERO = new DateTime(0.0).toJavaMsec();

    private static final String UTC_PATTERN = "yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'";
    /**
     * Same fields as UTC_PATTERN, but with a literal T between date and time and hyphens in place
     * of colons.
     */
    private static final String FILE_UTC_PATTERN = "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'";

    static
    {
        // Both UTC formats get a zero-offset zone, so their output does not depend on the default
        // time zone.
        TimeZone 
            utc = new SimpleTimeZone(0, GMT_TIMEZONE);

        UTC_FORMAT = new SimpleDateFormat(UTC_PATTERN);
        UTC_FORMAT.setTimeZone(utc);
        
        FILE_UTC_FORMAT = new SimpleDateFormat(FILE_UTC_PATTERN);
        FILE_UTC_FORMAT.setTimeZone(utc);
    }

    public static String getShortDateDisplay(DateTime d)
    {
        // OA values of 2 or less print as a single space rather than a date.
        if (d == null || d.toOATime() <= 2)
            return ONE_SPACE_STRING;

        String
            s;
            
        // Every caller shares this one formatter, so use of it is serialized on the instance.
        synchronized (SHORT_DATE_FORMAT)
        {
            s = SHORT_DATE_FORMAT.format(d);
        }
        return s;
    }
    
    public static String getShortDateDisplay(Date d)
    {
        if (d == null || d.toDateTime().toOATime() <= 2)
            return ONE_SPACE_STRING;

        String
            s;
            
        synchronized (SHORT_DATE_FORMAT)
        {
            s = SHORT_DATE_FORMAT.format(d.toDateTime());
        }
        return s;
    }
    
    // see getShortDateDisplay(Date d)
    public static String getShortDateDisplay(java.util.Date d)
    {
        if (d == null || d.getTime() == OLEDATE_ZERO)
            return ONE_SPACE_STRING;
        
        // Delegating means the OA value of 2 or less check applies here too.
        return getShortDateDisplay(new DateTime(d.getTime()));
    }
    
}
