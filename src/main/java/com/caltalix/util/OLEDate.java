package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTime;

import java.util.Date;

/**
 * CylaVan `OLEDate` objects used to communicate time with the
 * Cylavan server.
 * This class is a light wrapper around an implementation DateTime
 * that allows the class to be treated like a value class. Other classes
 * may do `new OLEDate(otherOLEDate)`, etc.
 * <p>An OLEDate represents a time value in the Cylavan server and its
 * database. Methods are provided to convert the value to Java and
 * OLE Automation representations, compose a string to represent
 * it, etc.
 */

public class OLEDate
{
	/*
	 * ------------------------------------------------------------------
	 * D A T A   M E M B E R S
	 * ------------------------------------------------------------------
	 */
	private DateTime m_wrap = null;

	/**
	 * Returns the wrapped DateTime itself, not a copy.
	 */
	public DateTime unwrap()
	{
		return m_wrap;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	private OLEDate(DateTime wrapped)
	{
		m_wrap = wrapped;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	public static OLEDate wrap(DateTime wrapped)
	{
		// A null DateTime maps to a null OLEDate, so getUTCNoon passes a null result through.
		if (wrapped == null)
			return null;
		return new OLEDate(wrapped);
	}

	// ------------------------------------------------------------------
	// S T A T I C M E M B E R S
	// ------------------------------------------------------------------

	/** A constant specifying the current server time; 0.0 is mapped to this magic value. */
	public final static OLEDate CURRENT_SERVER_TIME = new OLEDate(0.0);

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Default constructor.
	 */
	public OLEDate()
	{
		// Leaves the value to DateTime's default constructor.
		m_wrap = new DateTime();

		return;
	}

	/**
	 * Constructor from an OLE Automation date value.
	 */
	public OLEDate(double dVal)
	{
		// Passing 0.0 gives the same value as CURRENT_SERVER_TIME, which stands for the server's
		// current time rather than a fixed instant.
		m_wrap = new DateTime(dVal);

		return;
	}

	/**
	 * Constructor from a Java milliseconds value.
	 */
	public OLEDate(long millis)
	{
		m_wrap = new DateTime(millis);

		return;
	}

	/**
	 * Constructor for easy interop with Java values.
	 */
	public OLEDate(Date javaDate)
	{
		m_wrap = new DateTime(javaDate);

		return;
	}

	/**
	 * Copy ctor.
	 */
	public OLEDate(OLEDate rhs)
	{
		// A null source gives a default DateTime rather than throwing.
		if (rhs == null)
			m_wrap = new DateTime();
		else
			m_wrap = new DateTime(rhs.unwrap().toOATime());
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * @return the OLE Automation double representation
	 */
	public double getDoubleValue()
	{
		return this.unwrap().toOATime();
	}

	/**
	 * @return the Java milliseconds representation
	 */
	public long getLongValue()
	{
		return this.unwrap().toJavaMsec();
	}

	/**
	 * Returns this value as a Java Date object.
	 */
	public Date createDate()
	{
		return this.unwrap().toJavaDate();
	}

	// Converts an OLE Automation date value to Java milliseconds.
	public static long longFromDouble(double value)
	{
		// These static helpers convert without creating an OLEDate; they pair with getLongValue
		// and getDoubleValue.
		return DateTime.fromOATimeToJavaMsec(value);
	}
	
	// Converts Java milliseconds to an OLE Automation date value.
	public static double doubleFromLong(long value)
	{
		return DateTime.fromJavaMsecToOATime(value);
	}

	/**
	 * Returns a date whose date and time components represent the UTC time
	 * equal to noon on the date component of this.
	 */
	public OLEDate getUTCNoon()
	{
		// The result is a new wrapper; a null from DateTime gives null.
		return OLEDate.wrap(this.unwrap().getUTCNoon());
	}

	/**
	 * Return a String representation of this OLE Date.
	 */
	public String toString()
	{
		return this.unwrap().toString();
	}

	/**
	 * For the current locale, get a standard string representation of this
	 * value in the given date and time styles.
	 * @param dateStyle
	 *            the level of detail at which to express the date component:
	 *            DateFormat.SHORT, etc.
	 * @param timeStyle
	 *            the level of detail at which to express the time component:
	 *            DateFormat.SHORT, etc.
	 */

	public String localString(int dateStyle, int timeStyle)
	{
		return this.unwrap().toLocalString(dateStyle, timeStyle);
	}

	/** 
	 * Obtains this date as a UTC string in ISO8601 format. 
	 *  
	 * @return A string representing this value in UTC (GMT).
	 */
	public String toISO8601String()
	{
		return this.unwrap().toISO8601String();
	}

	/**
	 * @return the hash code of the client time.
	 */

	public int hashCode()
	{
		// Follows equals by hashing the wrapped DateTime.
		return this.unwrap().hashCode();
	}

	/**
	 * @return whether the given object is an equal OLEDate.
	 */
	public boolean equals(Object o)
	{
		// Only another OLEDate can be equal, and the wrapped DateTimes decide.
		if ((o == null) || (o instanceof OLEDate) == false)
			return false;
		return this.unwrap().equals(((OLEDate) o).unwrap());
	}
}
