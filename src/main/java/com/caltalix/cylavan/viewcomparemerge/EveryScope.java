package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This scope matches any CylaVan items in the scope if all of the
 *  sub scopes match items.
 */
public class EveryScope extends Scope
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.EveryScope m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.EveryScope unwrap() 
		{ return m_wrap; }
	
	/**
	 * Constructor to be used from the wrap(...) method in order to wrap the
	 * internal InitAPI object. 
	 * <p>
	 * This constructor is only for package internal use.  Please call the wrap(...) 
	 * method to obtain a CylaVan wrapper object.
	 *
	 * @exclude 
	 */
	protected EveryScope(com.borland.cylavan.impl.viewcomparemerge.EveryScope wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static EveryScope wrap(com.borland.cylavan.impl.viewcomparemerge.EveryScope obj)
    {
    	try
    	{
    		// A null internal object maps to null. Otherwise each call makes a new wrapper.
    		return (obj == null) ? null : new EveryScope(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
    /**
     * Construct an every scope.
     */
	public EveryScope()
	{
		// A failure while creating the internal scope is rethrown as whatever
		// _PrivateMethods_.wrap returns.
		try
		{
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.EveryScope();
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Construct an every scope with the passed sub scopes. If an item matches 
     * all of the given sub scopes, it is also in the scope of this every 
     * scope.
     *
     * @param subScopes sub scopes
     */
	public EveryScope(Scope[] subScopes)
	{
		// Failures include those raised while converting the sub scopes.
		try
		{
			// The sub scopes are converted to internal objects first. An item must match all of
			// them to be in this scope, whereas AnyScope needs only one.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.EveryScope(_PrivateMethods_.unwrapScopes(subScopes));
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

}
