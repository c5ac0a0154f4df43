/*
 * Adapts the implementation's string comparator to SortCompare by forwarding compare, equals and
 * hashCode to the wrapped instance.
 */
package com.caltalix.util;

/**
 * Implementation of a comparator for string objects.
 */
public class StringCompare implements SortCompare
{
	//wrapper related

	protected com.borland.cylavan.impl.util.StringCompare m_wrap = null;

	public com.borland.cylavan.impl.util.StringCompare unwrap()
	{ return m_wrap; }

	private StringCompare( com.borland.cylavan.impl.util.StringCompare wrap )
	{ m_wrap = wrap; }

	/**
	 * Returns null for a null argument rather than a wrapper around null.
	 */
	public static StringCompare wrap( com.borland.cylavan.impl.util.StringCompare wrap )
	{ return (wrap == null) ? null : new StringCompare( wrap ); }

	/**
	 * Leaves m_wrap null, and compare, equals and hashCode all dereference unwrap(), so m_wrap
	 * must be set before they are used.
	 */
	StringCompare()
	{}

	
	/**
	 * Compare two strings.
	 * @return the comparison.
	 * @see java.lang.String#compareTo
	 */
	public final int compare( Object elem1, Object elem2 )
	{ return unwrap().compare( elem1, elem2 ); }

	/**
	 * Two distinct wrappers are equal when their wrapped comparators are equal. hashCode uses the
	 * same wrapped object, which keeps the two consistent.
	 */
	public boolean equals(Object obj)
	{
		if( obj instanceof StringCompare )
		{
			StringCompare other = (StringCompare)obj;			
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
