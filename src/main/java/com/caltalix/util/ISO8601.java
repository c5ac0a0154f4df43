package com.caltalix.util;

/**  
 * Converts between time values and ISO 8601 strings.
 * <pre>
 * CylaVan remarks:
 * <b>NOT TO BE USED BY CUSTOMER PROGRAMS</b>
 * This class contains internal fields and methods that are subject to
 * change. Customer use of this class will result in programs that stop
 * working with future release of CylaVan.
 * </pre>
 */
public class ISO8601
{
	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Returns an ISO 8601 string representing the given Java milliseconds 
	 * value in UTC (GMT).
	 * @param msec a time value in milliseconds.
	 * @return A String representing the given time value in UTC (GMT).
	 */
	public static String toGMTString(long msec)
	{
		// The result for a given msec is the same on every machine, unlike toLocalString.
		return com.borland.cylavan.impl.util.ISO8601.toGMTString(msec);
	}

	/**
	 * Returns an ISO 8601 string representing the date with the current 
	 * machine time zone offset appended to the end of the String.
	 * @param msec a time value in milliseconds.
	 * @return A String representing the given time value with the offset
	 * appended to the end of the String.
	 */
	public static String toLocalString(long msec)
	{
		// The appended offset comes from the machine's time zone, so the same msec gives different
		// strings on machines in different zones.
		return com.borland.cylavan.impl.util.ISO8601.toLocalString(msec);
	}

	/**
	 * Parses an ISO 8601 String into a time value.
	 * @param iso A String representing a date and time.
	 * @return The parsed time value.
	 */
	public static long parse(String iso)
	{
		// All parsing is delegated, including the handling of malformed input.
		return com.borland.cylavan.impl.util.ISO8601.parse(iso);
	}
	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Private constructor to prevent instantiation.
	 */
	private ISO8601()
	{
	}

}
