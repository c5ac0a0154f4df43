package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This scope matches any CylaVan items in the scope if any of the
 *  sub scopes matches items.
 */
public class AnyScope extends Scope
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.AnyScope m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.AnyScope unwrap() 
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
	protected AnyScope(com.borland.cylavan.impl.viewcomparemerge.AnyScope wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static AnyScope wrap(com.borland.cylavan.impl.viewcomparemerge.AnyScope obj)
    {
    	try
    	{
    		// A null internal object maps to null. Otherwise each call makes a new wrapper.
    		return (obj == null) ? null : new AnyScope(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
    /**
     * Construct an any scope.
     */
	public AnyScope()
	{
		// Creation of the internal scope is guarded like every other constructor, so callers see
		// only what _PrivateMethods_.wrap returns.
		try
		{
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.AnyScope();
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Construct an any scope with the passed sub scopes. If an item matches any 
     * of the given sub scopes, it is also in the scope of this any scope.
     *
     * @param subScopes sub scopes
     */
	public AnyScope(Scope[] subScopes)
	{
		// Failures include those raised while converting the sub scopes, not only those from the
		// internal constructor.
		try
		{
			// The sub scopes are converted to their internal objects before the internal scope is
			// built. An item that matches any one of them is in this scope.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.AnyScope(_PrivateMethods_.unwrapScopes(subScopes));
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

}
