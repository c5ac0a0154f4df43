/*
 * Facade for one diff edit step: the public constructor builds an implementation Edit from an
 * action code and source and target bounds, and each accessor forwards to that wrapped object.
 */
package com.caltalix.diff;

public class Edit
{
	public com.borland.cylavan.impl.diff.Edit unwrap()
	{
		return m_wrap;
	}

	private Edit( com.borland.cylavan.impl.diff.Edit wrapped )
	{
		m_wrap = wrapped;
	}

	public static Edit wrap( com.borland.cylavan.impl.diff.Edit wrapped )
	{
		return ( wrapped == null )
				? null
				: new Edit(wrapped);
	}

	/**
	 * Maps element by element, so a null array yields null and any null element stays null in the
	 * same slot.
	 */
	static Edit[] wrap( com.borland.cylavan.impl.diff.Edit[] wraps )
	{
		if ( wraps == null ) return null;
		Edit[] arrResult = new Edit[wraps.length];
		for ( int i = 0; i < wraps.length; i++ )
			arrResult[i] = Edit.wrap(wraps[i]);
		return arrResult;
	}

	protected com.borland.cylavan.impl.diff.Edit m_wrap = null;
	/**
	 * Action codes that the constructor passes unchanged to the implementation Edit.
	 */
	public static final int UNCHANGED = 0;
	public static final int INSERT = 1;
	public static final int DELETE = 2;
	public static final int REPLACE = 3;

	public Edit( int action, int startSrc, int endSrc, int startTgt, int endTgt )
	{
		m_wrap = new com.borland.cylavan.impl.diff.Edit(action, startSrc, endSrc, startTgt, endTgt);
	}

	public String toString()
	{
		return unwrap().toString();
	}

	public int getAction()
	{
		return unwrap().getAction();
	}

	/**
	 * Forwards to getStartSource; for the four bounds only, the facade names drop the get prefix.
	 */
	public int startSource()
	{
		return unwrap().getStartSource();
	}

	public int endSource()
	{
		return unwrap().getEndSource();
	}

	public int startTarget()
	{
		return unwrap().getStartTarget();
	}

	public int endTarget()
	{
		return unwrap().getEndTarget();
	}

	public int getSourceChanges()
	{
		return unwrap().getSourceChanges();
	}

	public int getTargetChanges()
	{
		return unwrap().getTargetChanges();
	}

	public int getNumSourceChanges()
	{
		return unwrap().getNumSourceChanges();
	}

	public int getNumTargetChanges()
	{
		return unwrap().getNumTargetChanges();
	}

}
