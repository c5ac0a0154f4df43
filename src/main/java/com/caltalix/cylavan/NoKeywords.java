/*
 * Represents the keyword setting that expands nothing, wrapping an implementation object kept in
 * the m_wrap field inherited from SimpleKeyword. Expansion queries go through a typed accessor.
 * Each RuntimeException is rethrown through FileBasedStatusManager.wrap rather than Server.wrap.
 */
package com.caltalix.cylavan;

public class NoKeywords extends SimpleKeyword
{
	protected NoKeywords(com.borland.cylavan.impl.NoKeywords wrapee)
	{
		super(wrapee);
	}
	
	public static NoKeywords wrap(com.borland.cylavan.impl.NoKeywords wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new NoKeywords(wrapee);
    	}
    	catch(RuntimeException ex)
    	{
    		throw FileBasedStatusManager.wrap(ex);
    	}
	}
	
	/**
	 * Narrows the inherited m_wrap to the implementation type. A ClassCastException follows if
	 * m_wrap holds some other keyword implementation.
	 */
	com.borland.cylavan.impl.NoKeywords unwrapNKywrds()
	{
		return (com.borland.cylavan.impl.NoKeywords)m_wrap;
	}
	
	/**
	 * Creates a signal indicating no keyword expansion takes place.
	 */
	public NoKeywords()
	{
    	try
    	{
    		// The no-argument constructor creates its own implementation object instead of
    		// receiving one.
    		m_wrap = new com.borland.cylavan.impl.NoKeywords();
    	}
    	catch(RuntimeException ex)
    	{
    		throw FileBasedStatusManager.wrap(ex);
    	}
	}
	
	/**
	 * Returns whether keyword expansion should stop.
	 */
	public boolean stopExpanding()
	{
    	try
    	{
    		return unwrapNKywrds().getStopExpanding();
    	}
    	catch(RuntimeException ex)
    	{
    		throw FileBasedStatusManager.wrap(ex);
    	}
	}

	/**
	 * Returns the string as expanded by the wrapped implementation.
	 */
	public String expand(String string, String file, boolean writeable)
	{
    	try
    	{
    		return unwrapNKywrds().expand(string, file, writeable);
    	}
    	catch(RuntimeException ex)
    	{
    		throw FileBasedStatusManager.wrap(ex);
    	}
	}

	
	public boolean equals(Object obj)
	{
		try
		{
			if(!(obj instanceof NoKeywords))
				return false;
			// Equality compares the wrapped objects through the inherited unwrap, and hashCode
			// delegates the same way.
			return unwrap().equals(((NoKeywords)obj).unwrap());
		}
    	catch(RuntimeException ex)
    	{
    		throw FileBasedStatusManager.wrap(ex);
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
    		throw FileBasedStatusManager.wrap(ex);
    	}
	}
}
