package com.caltalix.cylavan.viewcomparemerge;

import java.io.IOException;

/**
 *  This is the abstract class used to execute the file content merge
 *  handling for a difference.
 */
public abstract class FileMergeAdapter
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.FileMergeAdapter m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.FileMergeAdapter unwrap() 
		{ return m_wrap; }
	
    /**
     * This parameter placeholder expands to the file system path of the
     * merge source.
     */
    public static final String PARAM_SOURCE_FILE = "$source";

    /**
     * This parameter placeholder expands to the file system path of the
     * merge target.
     */
    public static final String PARAM_TARGET_FILE = "$target";

    /**
     * This parameter placeholder expands to the file system path of the
     * ancestor of the source item.
     */
    public static final String PARAM_SOURCE_ANCESTOR = "$sourceAncestor";

    /**
     * This parameter placeholder expands to the file system path of the
     * ancestor of the target item.
     */
    public static final String PARAM_TARGET_ANCESTOR = "$targetAncestor";

    /**
     * This parameter placeholder expands to the file system path of the
     * common ancestor of source and target item.
     */
    public static final String PARAM_COMMON_ANCESTOR = "$ancestor";

    /**
     * This parameter placeholder expands to the file system path of the
     * output file resulting after the merge execution.
     */
    public static final String PARAM_OUTPUT_FILE = "$result";

    /**
     * Constructor for subclasses, which set the wrapped object themselves.
     */
	protected FileMergeAdapter()
	{
		// Subclass constructors run after this one and assign m_wrap themselves, as
		// Custom3WayMergeAdapter does. Until then, unwrap() returns null.
		m_wrap = null;
	}
	
	/**
	 * Construct a merge adapter for the specified difference.
	 * 
	 * @param difference Difference object associated with the merge.
	 */
	public FileMergeAdapter(ItemDifference difference)
	{
		// The difference is not used here; no wrapped object is created.
	}

    /**
     * Executes a merge.
     *
     * @return A status code indicating the result of the invocation.
     * 
     * @throws IOException An I/O exception occurred during the merge 
     * operation that prevents completion of the merge.
     */
    public int merge() throws IOException
    { 
    	// m_wrap must have been set by a subclass constructor; if it is null, this call throws
    	// NullPointerException. An IOException and the status code both come unchanged from the
    	// wrapped adapter.
    	return unwrap().merge(); 
    }
}
