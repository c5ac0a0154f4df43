package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * The LogLine class encapsulates the representation of a line in the CylaVan
 * log data.
 */

@SuppressWarnings("deprecation")
public class LogLine
{
    /**
     * Stays null after the protected no-arg constructor. A subclass using that constructor must
     * assign m_wrap before equals, hashCode or toXMLString, which all dereference it.
     */
    protected com.borland.cylavan.impl.LogLine m_wrap = null;  // The LogLine object being wrapped
    
	/**
	 * Constructs a LogLine object 
	 */
	protected LogLine()
    {
    }

	/**
	 * Returns the LogLine object being wrapped
     *
	 * @return the LogLine object being wrapped
     *
	 */
	public com.borland.cylavan.impl.LogLine unwrap() 
    { 
        return m_wrap; 
    }

    /*
     * Makes a LogLine object out of the LogLine object passed in.
     *
     * @param ll the LogLine object to do the translation with
     */
    private LogLine( com.borland.cylavan.impl.LogLine ll )
    {
        m_wrap = ll;    
    }

	/*
	 * Wraps the given LogLine in a transparent LogLine object.  If the parameter ll passed in is
     * null, null will be returned.
     *
	 * @param ll the LogLine object being wrapped
     *
	 * @return the wrapped LogLine object or null
	 */
	public static LogLine wrap( com.borland.cylavan.impl.LogLine ll )
    {
        try
        {
            // Takes the LogLine, wraps it in the LogLine, and returns it.
            return ( ll == null ) ? (LogLine) null : new LogLine( ll );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }
    
    /*
     * Unwraps all of the LogLine objects in the array lg passed in.
     *
     * @param lg an array of LogLine objects to be unwrapped
     * @return the array of unwrapped LogLine objects
     */
	static com.borland.cylavan.impl.LogLine[] unwrap( LogLine[] lg )
    {
		// lg must be non-null and hold no null elements. The result keeps lg's length and order.
		com.borland.cylavan.impl.LogLine[] _ret = new com.borland.cylavan.impl.LogLine[ lg.length ];

		// Unwrap each line in the array passed in
		for( int i = 0; i < lg.length; i++ )
			_ret[ i ] = lg[ i ].unwrap();
		return _ret;
	}
	
    /**
     * Creates a log line with the supplied values. 
     *
     * @param version                  the version number of the log line
     * @param viewName                 the name of the view
     * @param dotNotation              the dot notated revision number
     * @param dateTime                 the date of the check in
     * @param author                   the user who checked in 
     * @param comment                  the check in comment
     */
    
    public LogLine( int version, String viewName, String dotNotation, OLEDate dateTime, String author, String comment )
    {
        try
        {
            // The impl line is created empty and then filled field by field. A null dateTime is
            // stored as null instead of being unwrapped.
            m_wrap = new com.borland.cylavan.impl.LogLine();
            m_wrap.setVersion( version );
            m_wrap.setViewName( viewName );
            m_wrap.setDotNotation( dotNotation );
            m_wrap.setDateTime( ( dateTime == null ) ? null : dateTime.unwrap() );
            m_wrap.setAuthor( author );
            m_wrap.setComment( comment );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }
    
    /**
     * Gets the line as an XML formatted string
     * @return the line as an XML formatted string
     */
    public String toXMLString()
    {
        try
        {
            return unwrap().getXMLString();
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }

    public boolean equals(Object obj)
    {
        try
        {
            // A null obj fails instanceof and returns false.
            if ( !( obj instanceof LogLine ) )
                return false;

            return unwrap().equals( ( (LogLine)obj ).unwrap() );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }
    
    public int hashCode()
    {
        try
        {
            // Forwards to the same wrapped object as equals, so equal lines hash equal.
            return unwrap().hashCode();
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }

}
