package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTime;

import java.util.Date;

/**
 * Wraps around the OLEDate datatype (actually, a double) used in OLE Automation
 * and other places.
 */
public class OLEDate
{
    // ================================================================
	// Standard and Private Methods
	// ================================================================

    private DateTime m_wrap = null;

    public DateTime unwrap() {return m_wrap;}
    private OLEDate( DateTime pWrap ) {m_wrap = pWrap;}
    /**
     * A null DateTime wraps to null rather than to an empty wrapper.
     */
    public static OLEDate wrap( DateTime pWrap ) {return (pWrap == null ? null : new OLEDate( pWrap ));}

	// ================================================================
	// Standard Methods
	// ================================================================

    /**
	 * Static value representing ZERO for OLEDate (double 0.0), standing
	 * for the current server time.
	 */
	public static OLEDate CURRENT_SERVER_TIME = new OLEDate( 0.0 );

    /**
	 * Create a new and initialise it to the OLE equivelent of now.
	 * NOTE: This has nothing to do to with the CURRENT_SERVER_TIME field.
	 */
	public OLEDate()
	{
        // Captures the time at construction; later reads do not move forward.
        m_wrap = new DateTime();
	}

	/**
	 * Creates a new OLEDate initialized with the given oaTime (OLE Automation time)
	 * value.
	 * @param pOLETime Current value of the time.
	 */
	public OLEDate( double pOLETime )
	{
        // An OLE Automation time. 0.0 is the value used by CURRENT_SERVER_TIME.
        m_wrap = new DateTime( pOLETime );
	}

	/**
	 * Creates a new OLEDate initialized with the given Java time (milliseconds
	 * since midnight January 1, 1970).
	 * @param pJavaTime Java time in milliseconds.
	 */
	public OLEDate( long pJavaTime )
	{
        // Milliseconds since the Java epoch, converted by DateTime.
        m_wrap = new DateTime( pJavaTime );
	}

	/**
	 * Create a new OLEDate initialized with the given java.util.Date value.
	 */
	public OLEDate( Date pDate )
	{
        m_wrap = new DateTime( pDate );
	}

	/**
	 * Copy Constructor.  Allows creation of a new OLEDate with the
	 * same value as an existing one, or if that value is null, set the new
	 * OLEDate to the current system time.
	 **/
	public OLEDate( OLEDate pOLEDate )
	{
        // NOTE: This has the same semantics as the CTor that takes a double.
		if ( pOLEDate == null )
		    m_wrap = new DateTime();
        else
            m_wrap = new DateTime( pOLEDate.unwrap().toOATime() );
	}

    /**
	 * Returns the value of the OLEDate in OLE format.
	 */
	public double getDoubleValue()
	{
		// Returns OLE Automation time; getLongValue gives the same instant in Java milliseconds.
		return this.unwrap().toOATime();
	}

	/**
	 * Returns the value of the OLEDate in java java format.
	 * @see #getDoubleValue
	 */
	public long getLongValue()
	{
		return this.unwrap().toJavaMsec();
	}

	/**
	 * Converts OLE_DATE to java.util.Date.
	 */
	public Date createDate()
	{
		return this.unwrap().toJavaDate();
	}

	/**
	 * This function can be called statically to convert a CylaVan OLEDate
	 * into a Java-based long value.
	 */
	public static long longFromDouble( double pOLETime )
	{
		// Static conversion; no OLEDate is created. doubleFromLong converts the other way.
		return DateTime.fromOATimeToJavaMsec( pOLETime );
	}

	/**
	 * This function can be called statically to convert a Java-based long
	 * value into a CylaVan OLEDate.
	 */
	public static double doubleFromLong( long pJavaTime )
	{
	    return DateTime.fromJavaMsecToOATime( pJavaTime );
	}

	/**
	 * Returns the current value of this date but with the time set to
	 * noon based on this date's UTC date.
	 */
	public OLEDate getUTCNoon()
	{
		// Returns a new wrapper and leaves this date unchanged; null if the implementation returns
		// null.
		return wrap( this.unwrap().getUTCNoon() );
	}

	/**
	 * Returns a String representation of the date.
	 */
	public String toString()
	{
		return this.unwrap().toString();
	}

	/**
	 * Returns a local String representation of the date using the given
	 * date and time styles.
	 */
	public String localString( int pDateFormat, int pTimeFormat )
	{
		// Both styles are passed unchanged to the implementation formatter.
		return this.unwrap().toLocalString( pDateFormat, pTimeFormat );
	}

	/**
	 * Returns a String representation of the date.
	 */
	public String toISO8601String()
	{
		return this.unwrap().toISO8601String();
	}

	/**
	 * Returns the hash code of the wrapped date.
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}

	/**
	 * Determines if this OLEDate is equal to another.
	 */
	public boolean equals( Object pObject )
	{
		// Null and non-OLEDate arguments are unequal; otherwise the wrapped dates decide, matching
		// hashCode.
		return (pObject == null || !(pObject instanceof OLEDate))
			? false
			: this.unwrap().equals( ((OLEDate)pObject).unwrap() );
	}
}
