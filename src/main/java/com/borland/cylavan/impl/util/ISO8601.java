/*
 * Converts between millisecond timestamps and fixed-width ISO 8601 strings, in GMT or in the JVM's
 * default zone, and parses such strings back to milliseconds. Each formatter writes digits right
 * to left into a shared 32-char buffer and returns a String copy of the used prefix. It holds the
 * lock of the calendar paired with that buffer while doing so. The GMT calendar is shared with
 * parse, which sets the raw offset of the zone object returned by its getTimeZone to the parsed
 * offset. toGMTString therefore sets that offset back to zero, and both do this under the same
 * lock.
 */
package com.borland.cylavan.impl.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Static methods for parsing and formatting date and time in
 * <code>Date</code> or <code>Long</code> form.
 */
public final class ISO8601
{
    
    //
    // Final static variables and methods
    //
    
    private static GregorianCalendar m_cal = new GregorianCalendar();
    private static GregorianCalendar m_localcal = new GregorianCalendar();
    static
    {
        // A SimpleTimeZone with no daylight rule, whose raw offset parse and toGMTString change in
        // place.
        TimeZone gmt = new SimpleTimeZone(0, "GMT");
        gmt.setRawOffset(0);
        m_cal = new GregorianCalendar(gmt);
        // The default zone is read once, at class load, so later changes to the JVM default are
        // not picked up here.
        m_localcal = new GregorianCalendar(TimeZone.getDefault());
    }
    
    /**
     * Reused output buffers: m_gmtString is only touched under the m_cal lock and m_localString
     * under the m_localcal lock. They use 24 and 29 chars.
     */
    private static final char[] m_gmtString   = new char[32];
    private static final char[] m_localString = new char[32];
    private static final char[] m_digits =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    private ISO8601()
    {
    }
    
    /**
     * Always throws IllegalArgumentException with the INVALID_ISO8601_FORMAT message from Res.
     */
    private static void throwBadFormat(String meth, String what)
            throws IllegalArgumentException
    {
        throw new IllegalArgumentException(Res.getString(Res.INVALID_ISO8601_FORMAT));
    }
    
    /**
     * Convert GMT time <code>n</code> to a String in ISO8601 format, relative
     * to the GMT timezone.
     *        
     * @return A string in ISO8601 format, with timezone GMT.
     * @see #toLocalString(long)
     * @see java.util.Date
     * @see java.lang.Long
     */
    final public static String toGMTString(long n)
    {
        synchronized (m_cal)
        {
            TimeZone tz = m_cal.getTimeZone();
            // parse may have left a non-zero offset on this shared zone, so it is reset before
            // formatting.
            tz.setRawOffset(0);
            m_cal.setTime(new Date(n));
            
            // "2001-06-08T12:53:18.589Z"
            //  0123456789012345678901234
            //           1         2            
            int val;
            
            // Only the low four digits of the year are written, lowest first: 2001 puts '1' at
            // [3], then 200 gives '0' at [2], 20 gives '0' at [1], and 2 gives '2' at [0].
            val = m_cal.get(Calendar.YEAR);
            m_gmtString[3] = m_digits[val % 10];
            m_gmtString[2] = m_digits[(val /= 10) % 10];
            m_gmtString[1] = m_digits[(val /= 10) % 10];
            m_gmtString[0] = m_digits[(val /= 10) % 10];
            m_gmtString[4] = '-';
            // Calendar.MONTH is zero-based, so June comes back as 5 and is written as "06".
            val = m_cal.get(Calendar.MONTH) + 1;
            m_gmtString[6] = m_digits[val % 10];
            m_gmtString[5] = m_digits[(val /= 10) % 10];
            m_gmtString[7] = '-';
            val = m_cal.get(Calendar.DAY_OF_MONTH);
            m_gmtString[9] = m_digits[val % 10];
            m_gmtString[8] = m_digits[(val /= 10) % 10];
            m_gmtString[10] = 'T';
            val = m_cal.get(Calendar.HOUR_OF_DAY);
            m_gmtString[12] = m_digits[val % 10];
            m_gmtString[11] = m_digits[(val /= 10) % 10];
            m_gmtString[13] = ':';
            val = m_cal.get(Calendar.MINUTE);
            m_gmtString[15] = m_digits[val % 10];
            m_gmtString[14] = m_digits[(val /= 10) % 10];
            m_gmtString[16] = ':';
            val = m_cal.get(Calendar.SECOND);
            m_gmtString[18] = m_digits[val % 10];
            m_gmtString[17] = m_digits[(val /= 10) % 10];
            // Milliseconds come from n itself. For negative n the remainder is negative, so for n
            // = -1, -1 % 1000 = -1 becomes 999, matching the calendar's second of 59.
            val = (int)(n % 1000);
            if (val < 0)
                val = 1000 + val;
            m_gmtString[19] = '.';
            m_gmtString[22] = m_digits[val % 10];
            m_gmtString[21] = m_digits[(val /= 10) % 10];
            m_gmtString[20] = m_digits[(val /= 10) % 10];
            m_gmtString[23] = 'Z';
            // A new String is needed because the buffer is overwritten by the next call.
            return new String(m_gmtString, 0, 24);     
        }
    }
    
    /**
     * Convert <code>n</code> milliseconds to a String in ISO8601 format, relative
     * to the timezone of the machine where this method is run.
     *        
     * @return A string in ISO8601 format, relative to the timezone of the machine
     * where this method is run.
     * @see #toGMTString(long)
     * @see java.util.Date
     * @see java.lang.Long
     */
    final public static String toLocalString(long n)
    {
        synchronized (m_localcal)
        {
            m_localcal.setTime(new Date(n));
            
            // "2001-06-08T12:53:18.589+08:00" ,28
            //  01234567890123456789012345678
            //           1         2            
            int val;
            
            int year = m_localcal.get(Calendar.YEAR);
            int mon = m_localcal.get(Calendar.MONTH);
            int day = m_localcal.get(Calendar.DATE);
            int secInMinute = m_localcal.get(Calendar.SECOND);
            
            val = year;
            m_localString[3] = m_digits[val % 10];
            m_localString[2] = m_digits[(val /= 10) % 10];
            m_localString[1] = m_digits[(val /= 10) % 10];
            m_localString[0] = m_digits[(val /= 10) % 10];
            m_localString[4] = '-';
            val = mon + 1;
            m_localString[6] = m_digits[val % 10];
            m_localString[5] = m_digits[(val /= 10) % 10];
            m_localString[7] = '-';
            val = day;
            m_localString[9] = m_digits[val % 10];
            m_localString[8] = m_digits[(val /= 10) % 10];
            m_localString[10] = 'T';

            val = m_localcal.get(Calendar.HOUR_OF_DAY);
            m_localString[12] = m_digits[val % 10];
            m_localString[11] = m_digits[(val /= 10) % 10];
            m_localString[13] = ':';
            val = m_localcal.get(Calendar.MINUTE);
            m_localString[15] = m_digits[val % 10];
            m_localString[14] = m_digits[(val /= 10) % 10];
            m_localString[16] = ':';
            val = secInMinute;
            m_localString[18] = m_digits[val % 10];
            m_localString[17] = m_digits[(val /= 10) % 10];
            m_localString[19] = '.';
            
            val = (int)(n % 1000);
            if (val < 0)
                val = 1000 + val;
            m_localString[22] = m_digits[val % 10];
            m_localString[21] = m_digits[(val /= 10) % 10];
            m_localString[20] = m_digits[(val /= 10) % 10];
            
            // The zone's offset at this instant, as signed milliseconds.
            int zoneOffset = m_localcal.getTimeZone().getOffset(n);
            // getOffset(n) includes any daylight saving in effect at n. The sign is written first,
            // then the magnitude is split: 19800000 ms gives 19800000 / 3600000 = 5 hours and
            // (19800000 / 60000) % 60 = 30 minutes, written as "+05:30".
            if (zoneOffset < 0)
            {
                m_localString[23] = '-';
                zoneOffset *= -1;
            }
            else
                m_localString[23] = '+';
            val = zoneOffset / (1000 * 60 * 60);
            int valm = (zoneOffset / (1000 * 60)) % 60;
            m_localString[25] = m_digits[val % 10];
            m_localString[24] = m_digits[(val /= 10) % 10];
            m_localString[26] = ':';
            m_localString[28] = m_digits[valm % 10];
            m_localString[27] = m_digits[(valm /= 10) % 10];            

            // 23 date-time chars plus the six-char "+hh:mm" suffix.
            return new String(m_localString, 0, 29);
        }
    }
    
    /**
     * Parse a string containing ISO8601 time, and return the number of
     * milliseconds since January 1, 1970, 00:00:00 GMT.
     * @param s a string containing ISO8601 time.
     * @return the number of milliseconds since January 1, 1970, 00:00:00 GMT.
     */
    final public static long parse(String s)
    {
        final String meth = "ISO8601.parse()";
        // Nineteen fixed chars plus at least one for a fraction or zone designator. Non-digit
        // fields make Integer.parseInt throw NumberFormatException, which is itself an
        // IllegalArgumentException.
        if (s.length() < 20)
            throwBadFormat(meth, s);
        if (s.charAt(4) != '-')
            throwBadFormat(meth, s);
        if (s.charAt(7) != '-')
            throwBadFormat(meth, s);
        if (s.charAt(10) != 'T')
            throwBadFormat(meth, s);
        if (s.charAt(13) != ':')
            throwBadFormat(meth, s);
        if (s.charAt(16) != ':')
            throwBadFormat(meth, s);
        
        int year = parseRange(s, 0, 4);
        int month = parseRange(s, 5, 2);
        int day = parseRange(s, 8, 2);
        int hour = parseRange(s, 11, 2);
        int min = parseRange(s, 14, 2);
        int sec = parseRange(s, 17, 2);
        int ms = 0;
        
        String remain = s.substring(19);
        if (remain.startsWith("."))
        {
            // Digits get weights 100, 10, 1, then 0, so ".5" gives 500 and ".5891" gives 589. The
            // loop reads one char past the last digit, so a designator must follow the fraction,
            // or charAt throws StringIndexOutOfBoundsException.
            int offset = 1;
            int ms1 = 100;
            char c = remain.charAt(offset);
            while (isDigit(c))
            {
                ms = ms + (ms1 * (c - '0'));
                ms1 /= 10;
                c = remain.charAt(++offset);
            }
            remain = remain.substring(offset);
        }
        
        int tzOffsetHour = 0;
        int tzOffsetMin = 0;
        // Only 'Z' or a sign is accepted here; nothing after a 'Z' is checked.
        char c = remain.charAt(0);
        switch (c)
        {
            case 'Z':
            {
                break;
            }
            
            case '+':
            case '-':
            {
                // A numeric offset must be exactly "+hh:mm" or "-hh:mm".
                if (remain.length() != 6)
                    throwBadFormat(meth, s);
                if (remain.charAt(3) != ':')
                    throwBadFormat(meth, s);
                
                // both the hours and the minutes carry the sign
                int sign = c == '+' ? 1 : -1;
                // "-05:30" gives -5 hours and -30 minutes, i.e. -19800000 ms below.
                tzOffsetHour = sign*parseRange(remain, 1, 2);
                tzOffsetMin = sign*parseRange(remain, 4, 2);
                
                break;
            }
            
            default:
                throwBadFormat(meth, s);
        }

        synchronized (m_cal)
        {
            TimeZone tz = m_cal.getTimeZone();
            // The parsed offset becomes the zone's raw offset, so the fields set next are read as
            // local to that offset; it stays until the next parse or toGMTString.
            tz.setRawOffset((tzOffsetHour*60*60 + tzOffsetMin*60) * 1000);
            // The month in the text is 1-based, while Calendar months are 0-based.
            m_cal.set(year, month-1, day, hour, min, sec);
            // set(year, ..., sec) leaves MILLISECOND untouched, so it is set separately to drop
            // any value from an earlier call.
            m_cal.set(GregorianCalendar.MILLISECOND, ms);
            return m_cal.getTime().getTime();
        }
    }
    
    private static boolean isDigit(char c)
    {
        return (c >= '0' && c <= '9');
    }
    
    private static int parseRange(String s, int start, int len)
    {
        return Integer.parseInt(s.substring(start, start+len));
    }

}
