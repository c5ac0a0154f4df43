package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This implementation of a FileMergeAdapter invokes a custom three-way merge
 *  tool.
 */
public class Custom3WayMergeAdapter extends FileMergeAdapter
{
	/**
	 * Constructor to be used from the wrap(...) method in order to wrap the
	 * internal InitAPI object. 
	 * <p>
	 * This constructor is only for package internal use.  Please call the wrap(...) 
	 * method to obtain a CylaVan wrapper object.
	 *
	 * @exclude 
	 */
	protected Custom3WayMergeAdapter(com.borland.cylavan.impl.viewcomparemerge.Custom3WayMergeAdapter wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static Custom3WayMergeAdapter wrap(com.borland.cylavan.impl.viewcomparemerge.Custom3WayMergeAdapter obj)
    {
    	try
    	{
    		// This stores the object in the inherited m_wrap field, so unwrap() returns it typed
    		// as the base FileMergeAdapter.
    		return (obj == null) ? null : new Custom3WayMergeAdapter(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
    /**
     * Construct a three-way merge adapter for the specified difference.
     *
     * @param difference The item difference to be merged.
     * 
     * @param initialContent The path to the initial file content.
     * 
     * @param resultName A file name for the merged result.
     */
	public Custom3WayMergeAdapter(ItemDifference difference, String initialContent, String resultName)
	{
		try
		{
			// The FileMergeAdapter() constructor has already set m_wrap to null by this point, and
			// this assignment gives merge() its target. A null difference is passed on as null;
			// both strings are passed unchanged.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.Custom3WayMergeAdapter((difference == null) ? null : difference.unwrap(), initialContent, resultName);
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

}
