/*
 * Exception facade around an implementation DiffException: the message constructor builds a new
 * wrapped exception, wrap adopts an existing one, and unwrap returns it.
 */
package com.caltalix.diff;

/** Diff System Exception */
public class DiffException extends Exception
{
	public com.borland.cylavan.impl.diff.DiffException unwrap()
	{
		return m_wrap;
	}

	private DiffException( com.borland.cylavan.impl.diff.DiffException wrapped )
	{
		m_wrap = wrapped;
	}

	public static DiffException wrap( com.borland.cylavan.impl.diff.DiffException wrapped )
	{
		// A null argument gives null, not an empty facade.
		return ( wrapped == null )
				? null
				: new DiffException(wrapped);
	}

	protected com.borland.cylavan.impl.diff.DiffException m_wrap = null;

	public DiffException( String msg )
	{
		m_wrap = new com.borland.cylavan.impl.diff.DiffException(msg);
	}
}
