package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan._PrivateMethods_;

/**
 *  An AmbiguousMatchException indicates that an item was matched with more
 *  than one item.
 */
public class AmbiguousMatchException extends java.lang.RuntimeException
{
   //Class version ID for java.io.Serializable
	private static final long serialVersionUID = 2776060831714625906L;

	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.AmbiguousMatchException m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.AmbiguousMatchException unwrap() 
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
	protected AmbiguousMatchException(com.borland.cylavan.impl.viewcomparemerge.AmbiguousMatchException wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static AmbiguousMatchException wrap(com.borland.cylavan.impl.viewcomparemerge.AmbiguousMatchException obj)
    {
    	// Failures while building the wrapper are rethrown as whatever _PrivateMethods_.wrap
    	// returns.
    	try
    	{
    		// A null internal exception maps to null. Otherwise a new wrapper is made on each
    		// call.
    		return (obj == null) ? null : new AmbiguousMatchException(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
          
    /**
     * Query the item that has been matched with more than one item.
     *
     * @return The item that established ambiguous matches.
     */
    public Item getItem()
    { 
    	// The wrapper is built through the no-argument RuntimeException constructor, so its own
    	// message and cause are null. Details about the match are available only through the
    	// wrapped object, as here.
    	return Item.wrap(unwrap().getItem()); 
    }

    /**
     * Indicate whether the item is from the source view. 
     *
     * @return True if the item is from the source view.
     *         Otherwise it is from the target view.
     */
    public boolean isItemFromSourceView()
    { 
    	// A false result means the item came from the target view. There is no third case.
    	return unwrap().isItemFromSourceView(); 
    }
}
