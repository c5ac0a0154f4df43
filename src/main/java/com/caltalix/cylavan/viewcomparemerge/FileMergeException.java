package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This exception is thrown on illegal merge requests.
 */
public class FileMergeException extends java.lang.RuntimeException
{
    //Class version ID for java.io.Serializable
	private static final long serialVersionUID = 2445859736196202894L;

	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.FileMergeException m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.FileMergeException unwrap() 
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
	protected FileMergeException(com.borland.cylavan.impl.viewcomparemerge.FileMergeException wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static FileMergeException wrap(com.borland.cylavan.impl.viewcomparemerge.FileMergeException obj)
    {
    	try
    	{
    		// A null internal exception maps to null. The wrapper itself is built through the
    		// no-argument RuntimeException constructor, so its own message and cause are null.
    		return (obj == null) ? null : new FileMergeException(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
          
    /**
     * Method to retrieve the item difference for which the illegal action
     * was requested.
     *
     * @return Item difference on which the illegal modification was attempted.
     */
    public ItemDifference getItemDifference()
    { 
    	// Each call wraps the difference anew, so repeated calls return distinct ItemDifference
    	// objects for the same difference.
    	return ItemDifference.wrap(unwrap().getItemDifference()); 
    }
}
