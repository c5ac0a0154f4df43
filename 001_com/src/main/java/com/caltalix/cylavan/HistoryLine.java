package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * The m_wrap field is inherited from LogLine. Unlike the other wrappers here, this class
 * translates exceptions through FileBasedStatusManager.wrap rather than Server.wrap.
 */
public class HistoryLine extends LogLine
{

	private HistoryLine( com.borland.cylavan.impl.HistoryLine w )
	{
		m_wrap = w;
	}
	static public HistoryLine wrap( com.borland.cylavan.impl.HistoryLine w )
	{
		try
		{
		return w == null ? null : new HistoryLine( w );
		}
		catch( RuntimeException ex )
		{
		   throw FileBasedStatusManager.wrap( ex );
		}
	}
	/**
	 * u and every element must be non-null. The cast assumes each element wraps an impl
	 * HistoryLine.
	 */
	static com.borland.cylavan.impl.HistoryLine[] unwrap( HistoryLine[] u )
	{
		com.borland.cylavan.impl.HistoryLine[] w
	   = new com.borland.cylavan.impl.HistoryLine[u.length];
		for( int i = 0; i < u.length; ++i )
	   w[i] = (com.borland.cylavan.impl.HistoryLine)u[i].unwrap();
		return w;
	}
	/**
	 * A parameterized constructor that initializes the fields of the HistoryLine object.
	 * <p>
	 * </p>
	 * @param version The version number for the affected object.
	 * @param viewName The name of the view in which the log event occurred.
	 * @param dotNotation The "dot notation" of the item as it relates to the versioned hierarchical
	 *            data structure.
	 * @param date The date of the event
	 * @param author The name of the user who initiated or is responsible for the change history
	 *            event.
	 * @param comment The text comment entered by the user.
	 */
	public HistoryLine( int version, String viewName, String dotNotation, OLEDate date,
		String author,
		String comment )
	{
		try
		{
		// The impl object is made empty and then filled field by field. If any setter throws,
		// construction fails and the exception is translated.
		m_wrap = new com.borland.cylavan.impl.HistoryLine();
		m_wrap.setVersion( version );
		m_wrap.setViewName( viewName );
		m_wrap.setDotNotation( dotNotation );
		// A null date is stored as null instead of being unwrapped.
		m_wrap.setDateTime( date == null ? null : date.unwrap() );
		m_wrap.setAuthor( author );
		m_wrap.setComment( comment );
		}
		catch( RuntimeException ex )
		{
		   throw FileBasedStatusManager.wrap( ex );
		}
	}
	/**
	 * Not inside a try block, so a RuntimeException from the impl format or getXMLString reaches
	 * the caller untranslated.
	 */
	public String format( String pattern, String linePrefix )
	{

		return ((com.borland.cylavan.impl.HistoryLine)unwrap()).format(
			pattern,
			linePrefix );
	}
	public String toXMLString()
	{
		return unwrap().getXMLString();
	}
	public boolean equals( Object other )
	{
		try
		{
		if( !(other instanceof HistoryLine) )
		return false;
		return unwrap().equals(
			((HistoryLine)other).unwrap() );
		}
		catch( RuntimeException ex )
		{
		   throw FileBasedStatusManager.wrap( ex );
		}
	}
	public int hashCode()
	{
		try
		{
		return unwrap().hashCode();
		}
		catch( RuntimeException ex )
		{
		   throw FileBasedStatusManager.wrap( ex );
		}
	}

}
