/*
 * Exposes a matched access-control entry from the implementation layer. Each getter reads the
 * wrapped object and turns results such as the effective entry into this package's wrappers. Any
 * RuntimeException is rethrown through Server.wrap.
 */
package com.caltalix.cylavan;

public class MatchedACE
{
	protected com.borland.cylavan.impl.MatchedACE m_wrap = null;
	public com.borland.cylavan.impl.MatchedACE unwrap() { return m_wrap; }
	private MatchedACE(com.borland.cylavan.impl.MatchedACE wrapee) { m_wrap = wrapee; }
	public static MatchedACE wrap(com.borland.cylavan.impl.MatchedACE wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new MatchedACE(wrapee);
    	}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * A null source array yields an empty array rather than null. Null elements stay null, because
	 * the single-object wrap maps null to null.
	 */
	static MatchedACE[] wrap(com.borland.cylavan.impl.MatchedACE[] wrapee)
	{
		if(wrapee == null)
			return new MatchedACE[0];
		MatchedACE [] rv = new MatchedACE[wrapee.length];
		for(int i = 0; i < wrapee.length; i++)
			rv[i] = wrap(wrapee[i]);
		return rv;
	}

	public int getPermissions()
	{ 
		try
		{
			return unwrap().getPermissions(); 
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	} 

	public EffectiveACE getEffectiveACE()
	{ 
		try
		{
			return EffectiveACE.wrap(unwrap().getEffectiveACE()); 
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	public int getIndexInACL()
	{ 
		try
		{
			return unwrap().getIndexInACL(); 
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Two wrappers are equal when their wrapped entries are equal, and hashCode delegates in the
	 * same way.
	 */
	public boolean equals(Object obj)
	{
		try
		{
			if(!(obj instanceof MatchedACE))
				return false;
			return unwrap().equals(((MatchedACE)obj).unwrap());
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
}
