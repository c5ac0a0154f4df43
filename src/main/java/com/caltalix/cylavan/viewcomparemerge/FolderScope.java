package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.FolderListManager;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This scope matches any CylaVan items in a folder, optionally with
 *  specified types and optionally with recursion into the sub
 *  folders.
 */
public class FolderScope extends Scope
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.FolderScope m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.FolderScope unwrap() 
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
	protected FolderScope(com.borland.cylavan.impl.viewcomparemerge.FolderScope wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static FolderScope wrap(com.borland.cylavan.impl.viewcomparemerge.FolderScope obj)
    {
    	try
    	{
    		return (obj == null) ? null : new FolderScope(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
    /**
     * Create a folder scope for items in a folder.
     *
     * @param folder The selected folder.
     */
	public FolderScope(Folder folder)
	{
		try
		{
			// A null folder is passed to the internal scope as null, not rejected here. The cast
			// requires folder.unwrap() to return the internal Folder type; a ClassCastException
			// goes through the catch like any other runtime failure.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folder == null) ? null : (com.borland.cylavan.impl.Folder)folder.unwrap());
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope restricted to one item type. 
     *
     * @param folder The selected folder.
     * 
     * @param type One type to create the scope for.
     */
	public FolderScope(Folder folder, Type type)
	{
		try
		{
			// A null type is passed on as null rather than rejected, and the same applies to a
			// null folder.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folder == null) ? null : (com.borland.cylavan.impl.Folder)folder.unwrap(), (type == null) ? null : type.unwrap());
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope, which can be restricted to one or more item types. 
     *
     * @param folder The selected folder.
     * 
     * @param types One or more types to create the scope for.
     */
	public FolderScope(Folder folder, Type[] types)
	{
		try
		{
			// A null types array is passed as null rather than being converted by
			// _PrivateMethods_.unwrap.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folder == null) ? null : (com.borland.cylavan.impl.Folder)folder.unwrap(), (types == null) ? null : _PrivateMethods_.unwrap(types));
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope with optional recursion. 
     *
     * @param folder The selected folder.
     * 
     * @param recursive Whether the scope is applied to sub folders as well.
     */
	public FolderScope(Folder folder, boolean recursive)
	{
		try
		{
			// The recursive flag is passed unchanged. When it is false, only the given folder is
			// covered and its sub folders are not.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folder == null) ? null : (com.borland.cylavan.impl.Folder)folder.unwrap(), recursive);
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope, which can be restricted to one item type with
     * optional recursion. 
     *
     * @param folder The selected folder.
     * 
     * @param recursive Whether the scope is applied to sub folders as well.
     * 
     * @param type One type to create the scope for.
     */
	public FolderScope(Folder folder, boolean recursive, Type type)
	{
		try
		{
			// Each null argument maps to null independently, so a type can be given without a
			// folder and the reverse.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folder == null) ? null : (com.borland.cylavan.impl.Folder)folder.unwrap(), recursive, (type == null) ? null : type.unwrap());
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope, which can be restricted to one or more item types
     * and can optionally be recursive. 
     *
     * @param folder The selected folder.
     * 
     * @param recursive Whether the scope is applied to sub folders as well.
     * 
     * @param types One or more types to create the scope for.
     */
	public FolderScope(Folder folder, boolean recursive, Type[] types)
	{
		try
		{
		// The types are converted before the folder is touched. The folder is unwrapped without a
		// null check, so a null folder raises NullPointerException, which the catch passes through
		// _PrivateMethods_.wrap.
		com.borland.cylavan.impl.Type[] wType = (types == null) ? null : _PrivateMethods_.unwrap(types);
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((com.borland.cylavan.impl.Folder)folder.unwrap(), recursive, wType);
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope for items in multiple folders.
     *
     * @param folders The selected folders.
     */
	public FolderScope(FolderListManager folders)
	{
		try
		{
			// A null folder list is passed on as null. Every folder the list holds is covered by
			// the single scope built here.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folders == null) ? null : folders.unwrap());
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope restricted to one type in multiple folders. 
     *
     * @param folders The selected folders.
     * 
     * @param type One type to create the scope for.
     */
	public FolderScope(FolderListManager folders, Type type)
	{
		try
		{
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folders == null) ? null : folders.unwrap(), (type == null) ? null : type.unwrap());
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

    /**
     * Create a folder scope, which can be restricted to one or more item types
     * in multiple folders. 
     *
     * @param folders The selected folders.
     * 
     * @param types One or more types to create the scope for.
     */
	public FolderScope(FolderListManager folders, Type[] types)
	{
		try
		{
			// Both arguments map to null independently when they are absent.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.FolderScope((folders == null) ? null : folders.unwrap(), (types == null) ? null : _PrivateMethods_.unwrap(types));
		}
		catch(java.lang.RuntimeException ex) 
		{ 
			throw _PrivateMethods_.wrap(ex); 
		}
	}

}
