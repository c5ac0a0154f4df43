/*
 * Catalog overrides these with public methods, but it does not override getContents, so that still
 * yields null on a Catalog.
 */
package com.caltalix.cylavan;

import java.util.Hashtable;

/**
 *	Base class of Catalog.&nbsp;&nbsp; All operations here are empty stubs
 *	that return default values; Catalog provides the real implementations.
 */


class CatalogBase
{
    /**
     * Catalog's constructors chain here through super().
     */
    CatalogBase()
    {
    }


    /**
     * The server and type arguments are discarded, since this class holds no state.
     */
    protected CatalogBase(Server server, Type type)
    {
    }


    protected void populate()
    {
    }


    protected void refreshIDs(int[] ids)
    {
    }


    protected void discard()
    {
    }


    protected void refresh()
    {
    }


    protected int[] getPropertyIDs()
    {
    	// Callers must expect null here rather than an empty array.
    	return null;
    }


    protected Object get(int id, int pid)
    {
    	return null;
    }


    protected Object getPrimaryDescriptor( int pid )
    {
    	return null;
    }


    protected boolean hasID(int id)
    {
    	return false;
    }


    protected int[] getAllIDs()
    {
    	return null;
    }


    protected Hashtable getContents()
    {
    	return null;
    }

    
    protected boolean isRefreshRequired()
    {
       return false;
    }


    /**
     * Reports that no refresh is needed whatever ids holds, null included.
     */
    protected boolean isRefreshIDsRequired(int[] ids)
    {
      return false;
    }
}
