package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This scope matches a list of CylaVan items.
 */
public class ItemListScope extends Scope
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.ItemListScope m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.ItemListScope unwrap() 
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
	protected ItemListScope(com.borland.cylavan.impl.viewcomparemerge.ItemListScope wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static ItemListScope wrap(com.borland.cylavan.impl.viewcomparemerge.ItemListScope obj)
    {
    	try
    	{
    		// A null internal object maps to null. Otherwise each call makes a new wrapper.
    		return (obj == null) ? null : new ItemListScope(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
    /**
     * Construct an item list scope for a single item. 
     *
     * @param item The item in this scope.
     */
	public ItemListScope(Item item)
	{
		try
		{
			// The item is unwrapped without a null check, so a null item raises
			// NullPointerException, which the catch converts like any other runtime failure. The
			// cast requires the internal Item type.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ItemListScope((com.borland.cylavan.impl.Item)item.unwrap());
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Construct an item list scope for a set of items.
     *
     * @param items Items in this scope.
     */
	public ItemListScope(Items items)
	{
		try
		{
			// The collection is converted by _PrivateMethods_.unwrapItems, and what a null
			// collection does is left to that call.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ItemListScope(_PrivateMethods_.unwrapItems(items));
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Construct an item list scope for an array of items.
     *
     * @param items Array of items in this scope.
     */
	public ItemListScope(Item[] items)
	{
		try
		{
			// The array is converted by _PrivateMethods_.unwrap, and any failure there is rethrown
			// through the catch below.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ItemListScope(_PrivateMethods_.unwrap(items));
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

}
