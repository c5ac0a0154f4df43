package com.caltalix.cylavan;

import com.caltalix.util.collections.HashtableKeySet;
import com.caltalix.util.collections.Set;

import java.util.Hashtable;

/**
 *	This class concerns itself primarily with providing access to and the maintenance of
 *	the CylaVan dictionary's schematic definition.&nbsp;&nbsp;
 *	Consequently, by using Catalog facilities, a client can perform
 *	such functions as obtaining project indexes for master repositories, obtaining a list
 *	of views that are defined under a project, obtain a list of label identifiers that are
 *	defined for an index positional through a view, etc.
 */


public class Catalog extends CatalogBase
{
    // The wrapped implementation catalog.
	protected   com.borland.cylavan.impl.Catalog  m_wrap = null;

	public com.borland.cylavan.impl.Catalog unwrap()
	{
		return m_wrap;
	}
	
   
	/**
	 * Protected; code outside the package gets instances from wrap or the public constructor.
	 * Catalog overrides each protected stub of CatalogBase with a public method that delegates to
	 * m_wrap.
	 */
	protected Catalog( com.borland.cylavan.impl.Catalog toWrap )
	{
		super();
		
		m_wrap = toWrap;
	}

    /**
     * Wrap a borland Catalog object.
     * 
     * @param to_wrap Borland Catalog object.
     * 
     * @return Wrapped Catalog object.
     */
	public static Catalog wrap(com.borland.cylavan.impl.Catalog to_wrap)
	{
	    Catalog result = null;
	    
		try
		{
			// Null input yields null rather than a wrapper around nothing.
			result = (to_wrap == null)?null:new Catalog( to_wrap );
		}
		catch( RuntimeException re )
		{
		    throw Server.wrap(re);
		}

        return result;
	}


	/**
     * Wraps the catalog of the given Type; the server and project
     * arguments are ignored.
     * 
     * @param server   Server
     * @param iType    Type
     * @param iProject PID for project
     */
    public Catalog(Server server, Type iType, int iProject)
    {
		super();

		try
		{
	        // A null Type leaves m_wrap null. Every later call then fails inside its try and
	        // reaches the caller through Server.wrap.
	        m_wrap = (iType == null)?null:iType.unwrap().getCatalog();
		}
		catch( RuntimeException re )
		{
		    throw Server.wrap(re);
		}
    }

    /**
     * Returns this Catalog object's underlying Type.&nbsp;&nbsp;
     *
     * @return  This catalog contains items of this Type.
     */
    public Type getType()
    {
        try
        {
            return Type.wrap(unwrap().getType());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Obtains data on all relevant items in the underlying dictionary catalog.&nbsp;&nbsp;
     *
     * @return  None
     */
    public void populate()
    {
        try
        {
            unwrap().populate();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Collect information on the given items.&nbsp;&nbsp;
     *
     * @param   ids  Array of item identifiers.
     * 
     * @return  None
     */
    public void refreshIDs(int[] ids)
    {
        try
        {
            unwrap().refreshIDs(ids);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Flush this dictionary catalog's local cache.
     *
     * @return None
     */
    public void discard()
    {
        try
        {
            unwrap().discard();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Refresh the Catalog's contents.&nbsp;&nbsp;
     *
     * @return None
     */
    public void refresh()
    {
        try
        {
            unwrap().refresh();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Provides a list of the property identification codes that the Catalog obtained and retains an
     * internal reference to for every Item.
     *
     * @return Array of PIDs
     */
    public int[] getPropertyIDs()
    {
        try
        {
            return unwrap().getPropertyIDs();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Returns the property value associated with this catalog item's ID and the specified PID.&nbsp;&nbsp;
     *
     * @param id   ID of the dictionary item
     * @param pid  The property id to be obtained.
     *
     * @return Requested property value
     */


    public Object get(int id, int pid)
    {
        try
        {
            Object property = unwrap().get(id, pid);

            // The raw value is converted by the Property matching pid, so callers receive the
            // public value form. getType is wrapped again on every call.
            return getType().propertyForPID(pid).toValue(property);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Returns the value of the catalog item's property that is "most appropriate" for use
     * when display in a tree-like view. &nbsp;&nbsp;
     *
     * @return value of the "most appropriate" descriptor 
     */
    public Object getPrimaryDescriptor( int pid )
    {
        try
        {
            Object descriptor = unwrap().getPrimaryDescriptor(pid);

            // The conversion uses the Type's primary descriptor property, whatever pid was passed.
            return getType().getPrimaryDescriptor().toValue(descriptor);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Determines whether an object exists for a given identifier.&nbsp;&nbsp;
     *
     * @param   id  ID of the item of interest
     *
     * @return TRUE if this Catalog holds an object with the given identifier.
     */
    public boolean hasID(int id)
    {
        try
        {
            return unwrap().hasID(id);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Provides a set of the identifiers for the Catalog items contained in this object.
     *
     * @return Set of item identifiers contained in the Catalog.
     */

    public Set getIDs()
    {
        try
        {
            // Built fresh on each call, so the returned set does not follow later refreshes of the
            // catalog.
            int[] list = unwrap().getAllIDs();

            Hashtable hashtable = new Hashtable();

            for( int index = 0; index < list.length; ++ index )
            {
                // Each ID is both key and value. Duplicate IDs collapse to one entry, and an empty
                // array gives an empty set. For example, {4, 7, 4} gives the set {4, 7}.
                hashtable.put( new Integer( list[index] ), new Integer( list[index] ) );
            }

            return( new HashtableKeySet( hashtable ) );
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }

    }

    /**
     * Provides an array of all item identifiers within this underlying Catalog's contents.
     *
     * @return Array of identifiers for all items contained in this Catalog.
     */
    public int[] getAllIDs()
    {
        try
        {
            // The same IDs as getIDs, as an array that can hold duplicates.
            return unwrap().getAllIDs();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }



    /**
     * Whether or not this catalog needs to be wholly refreshed from the server.
     * 
     * @return TRUE if a refresh is required
     */
    public boolean isRefreshRequired()
    {
        try
        {
            return unwrap().isRefreshRequired();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Determines if the given IDs must be refreshed.
     *
     * @param ids An array of catalog ids to check for necessary refreshing.
     *
     * @return TRUE if a refresh is required
     */
    public boolean isRefreshIDsRequired(int[] ids)
    {
        try
        {
            return unwrap().isRefreshIDsRequired(ids);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Evaluation for equality with Catalog object.
     *
     * @param obj   Object to evaluate for equality.
     *
     * @return TRUE if both Objects are equal.
     */
    public boolean equals(Object obj)
    {
        try
        {
            // Only another Catalog wrapper can be equal, and the wrapped catalogs decide.
            if (!(obj instanceof Catalog)) return false;
            return unwrap().equals( ((Catalog)obj).unwrap() );
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Provides the internally stored hash code for the Catalog object.
     *
     * @return the integer hash code for this Catalog.
     */
    public int hashCode()
    {
        try
        {
            // Kept consistent with equals by delegating to the same wrapped object.
            return unwrap().hashCode();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

}
