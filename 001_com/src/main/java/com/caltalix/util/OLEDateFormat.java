package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTimeFormat;

/**
 * A class for converting CylaVan OLEDate instances to
 * Strings in a locale-sensitive manner.
 */
public abstract class OLEDateFormat
{
	// ================================================================
	// Standard and Private Methods
	// ================================================================

	protected DateTimeFormat m_wrap = null;

	/**
	 * Null until a subclass constructor sets it; every method here dereferences it.
	 */
	public DateTimeFormat unwrap() { return m_wrap;}

	/**
	 * Subclasses must set m_wrap, as both package subclasses do.
	 */
	protected OLEDateFormat() {} // never instantiate directly

	// ================================================================
	// Standard Methods
	// ================================================================

	/**
	 * Constant for SHORT style.
	 */
    public static final int SHORT = java.text.DateFormat.SHORT;

    /**
	 * Constant for LONG style.
	 */
	public static final int LONG = java.text.DateFormat.LONG;


	/**
	 * Returns a formatter for the time and date, suitable for the
	 * users' locale.
	 */
	public static OLEDateFormat getLocalDateTimeInstance()
	{
		DateTimeFormat wrap = DateTimeFormat.getLocalDateTimeInstance();
		// wrap already has that implementation type, so the test fails only for null, which yields
		// OLEDateFormatJava. The same holds in each factory below.
		if ( wrap instanceof com.borland.cylavan.impl.util.DateTimeFormat )
		    return new OLEDateFormatNative( wrap );
		else
		    return new OLEDateFormatJava( wrap );
	}

	/**
	 * Returns a formatter for the date only, suitable for the users' locale.
	 */
	public static OLEDateFormat getLocalDateInstance()
	{
		DateTimeFormat wrap = DateTimeFormat.getLocalDateInstance();
		if ( wrap instanceof com.borland.cylavan.impl.util.DateTimeFormat )
		    return new OLEDateFormatNative( wrap );
		else
		    return new OLEDateFormatJava( wrap );
	}

    /**
	 * Returns a formatter for the time of the given style, suitable
	 * for the users' locale.
	 */
	public static OLEDateFormat getTimeInstance( int pStyle )
	{
		DateTimeFormat wrap = DateTimeFormat.getTimeInstance( pStyle );
		if ( wrap instanceof com.borland.cylavan.impl.util.DateTimeFormat )
		    return new OLEDateFormatNative( wrap );
		else
		    return new OLEDateFormatJava( wrap );
	}

	/**
	 * Returns a formatter for the date of the given style, suitable
	 * for the users' locale.
	 */
	public static OLEDateFormat getDateInstance( int pStyle )
	{
		DateTimeFormat wrap = DateTimeFormat.getDateInstance( pStyle );
		if ( wrap instanceof com.borland.cylavan.impl.util.DateTimeFormat )
		    return new OLEDateFormatNative( wrap );
		else
		    return new OLEDateFormatJava( wrap );
	}

	/**
	 * Returns a formatter for the time and date of the given style,
	 * suitable for the users' locale.
	 */
	public static OLEDateFormat getDateTimeInstance( int pDateStyle, int pTimeStyle )
	{
		DateTimeFormat wrap = DateTimeFormat.getDateTimeInstance( pDateStyle, pTimeStyle );
		if ( wrap instanceof com.borland.cylavan.impl.util.DateTimeFormat )
		    return new OLEDateFormatNative( wrap );
		else
		    return new OLEDateFormatJava( wrap );
	}

	/**
	 * Each subclass passes a null date on as null.
	 */
	public abstract String format( OLEDate pDate );

	/**
	 * Accepts any OLEDateFormat; the subclasses override with stricter class checks.
	 */
	public boolean equals( Object pObject )
	{
		if (pObject instanceof OLEDateFormat)
			return this.unwrap().equals( ((OLEDateFormat)pObject).unwrap() );
 		else
			return false;
	}
	
	/**
	 * Delegated like equals, so equal formatters hash alike.
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
