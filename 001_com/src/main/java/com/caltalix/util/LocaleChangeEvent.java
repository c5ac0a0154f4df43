package com.caltalix.util;

import java.util.EventObject;
import java.util.Locale;

/**
 * All state lives in the wrapped implementation event; this class forwards to it.
 */
public class LocaleChangeEvent extends EventObject
{
	// ================================================================
	// Standard and Private Methods
	// ================================================================
	
	protected com.borland.cylavan.impl.util.LocaleChangeEvent m_wrap = null;

	public com.borland.cylavan.impl.util.LocaleChangeEvent unwrap() { return m_wrap;} 
	/**
	 * An empty string stands in as source because EventObject rejects null; getSource is
	 * overridden to report the wrapped event's source.
	 */
	protected LocaleChangeEvent( com.borland.cylavan.impl.util.LocaleChangeEvent pWrap )  { super(""); m_wrap = pWrap; }
	/**
	 * A null event wraps to null rather than to an empty wrapper.
	 */
	public static LocaleChangeEvent wrap( com.borland.cylavan.impl.util.LocaleChangeEvent pWrap ) { return (pWrap==null ? null : new LocaleChangeEvent( pWrap )); } 
	
	/**
	 * Constructs a LocaleChangeEvent with the given source.
	 */
	public LocaleChangeEvent(Object pSource)
	{
		super( "" );
		m_wrap = new com.borland.cylavan.impl.util.LocaleChangeEvent( pSource ); 
	}

	/**
	 * Constructs a LocaleChangeEvent with the given source and Locale.
	 */
	public LocaleChangeEvent(Object pSource, Locale pLocale)
	{
		super( "" );
		m_wrap = new com.borland.cylavan.impl.util.LocaleChangeEvent( pSource, pLocale ); 
	}
	
	/**
	 * Retrieves the original event source.
	 */
	public Object getSource()
	{
		// Overrides EventObject, so the source given to super is never returned.
		return unwrap().getSource();			
	}
	/**
	 * Returns the string representation of the wrapped event.
	 */
	public String toString()
	{ 
		return unwrap().toString();
	}
	/**
	 * Returns true if this LocaleChangeEvent equals the given object.
	 */
	public boolean equals(Object pObject)
	{
		// Equality and hashCode both go to the wrapped event, so equal events hash alike.
		if (pObject instanceof LocaleChangeEvent)
			return this.unwrap().equals( ((LocaleChangeEvent)pObject).unwrap() );
 		else
			return false;
	}
	/**
	 * Returns a hash code value for the object.
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}
	/**
	 * Get the Locale that changed
	 */
	public Locale getLocale()
	{
		return unwrap().getLocale();
	}
}
