/*
 * Formats DateTime values either through a native library routine or through a
 * java.text.DateFormat. Every instance loads the library on construction, including those that
 * then use only DateFormat. The two local factories set native mode, for date only or for date and
 * time. The three style factories fill the DateFormat instead, and format picks the path by the
 * native flag.
 */
package com.borland.cylavan.impl._private_.util;

import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;

import java.text.DateFormat;
import java.util.TimeZone;

public class DateTimeFormatNative extends DateTimeFormat
{
    //
    // private predefines
    //
	private static final String LIBRARY = "Borland.CylaVan.FileAccess01";

    //
    // private static data members
    //
	private static boolean m_bNativeLoaded = false;

    //
    // private data members
    //
    private DateFormat m_df = null;
	private boolean m_bUseNative = false;
	private boolean m_bDateOnly = false;

    //
    // native calls
    //
    private static native String getDateTimeNative(double oleTime, boolean bDateOnly);


    /**
     * The load is attempted until it succeeds once. A failure throws SDKRuntimeException carrying
     * the UnsatisfiedLinkError, and the next construction tries again because the flag stays
     * false.
     */
    private static void init()
    {
		// load the native library
        if (!m_bNativeLoaded)
        {
			try
			{
				System.loadLibrary(LIBRARY);
				m_bNativeLoaded = true;
			}
			catch (UnsatisfiedLinkError err)
			{
				throw new SDKRuntimeException(Res.formatKey(Res.NATIVE_LIBRARY_NOT_FOUND_FMT,
					new Object[] {LIBRARY}), err);
			}
		}
	}

    /**
     * Constructor for the DateTimeFormatNative class
     */
    protected DateTimeFormatNative()
    {
    	// initialize the native library
    	this.init();
    }

    public static DateTimeFormat getLocalDateInstanceNative()
    {
		DateTimeFormatNative formatter = new DateTimeFormatNative();
		formatter.m_bUseNative = true;
		formatter.m_bDateOnly = true;
		return formatter;
    }

    public static DateTimeFormat getLocalDateTimeInstanceNative()
    {
		DateTimeFormatNative formatter = new DateTimeFormatNative();
		formatter.m_bUseNative = true;
		formatter.m_bDateOnly = false;
		return formatter;
    }

    public static DateTimeFormatNative getTimeInstanceNative(int style)
    {
        DateTimeFormatNative formatter = new DateTimeFormatNative();
        formatter.m_df = java.text.DateFormat.getTimeInstance(style);
        return formatter;
    }

    public static DateTimeFormatNative getDateInstanceNative(int style)
    {
        DateTimeFormatNative formatter = new DateTimeFormatNative();
        formatter.m_df = java.text.DateFormat.getDateInstance(style);
        return formatter;
    }

    public static DateTimeFormatNative getDateTimeInstanceNative(int dateStyle, int timeStyle)
    {
        DateTimeFormatNative formatter = new DateTimeFormatNative();
        formatter.m_df = java.text.DateFormat.getDateTimeInstance(dateStyle, timeStyle);
        return formatter;
    }

    public String format(DateTime dateTime)
    {
		if (m_bUseNative)
		{
			// The instant is shifted by the default time zone's offset at that instant, so the
			// native routine receives local wall-clock time as an OLE date. For example, at an
			// offset of one hour, 0 ms becomes 3600000 ms before toOATime.
			TimeZone tz = TimeZone.getDefault();
			long gmt = dateTime.toJavaMsec();
			int offMsec = tz.getOffset(gmt);
		    long nGMTMilliseconds2 = dateTime.toJavaMsec() + offMsec;
		    return getDateTimeNative((new DateTime(nGMTMilliseconds2).toOATime()), m_bDateOnly);
		}
		else
			return m_df.format(dateTime.toJavaDate());
    }
}
