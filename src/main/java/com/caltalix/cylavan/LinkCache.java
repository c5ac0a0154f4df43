package com.caltalix.cylavan;

/**
 * Cache for links in a CylaVan view.
 * <br>
 */

@SuppressWarnings("deprecation")
public class LinkCache
{
	/**
	 * Assigned only by the constructors. The public LinkCache() builds a new impl cache, while
	 * wrap shares the one passed in.
	 */
	protected com.borland.cylavan.impl.LinkCache m_wrap = null;  // The LinkCache being wrapped
	private java.util.Hashtable m_adapters = new java.util.Hashtable();  // listener -> impl adapter

	/**
	 * Returns the LinkCache object being wrapped
     *
	 * @return  the LinkCache object being wrapped
     *
	 */
	public com.borland.cylavan.impl.LinkCache unwrap()
    {
		return m_wrap;
	}

	/*
	 * Makes a LinkCache object out of the LinkCache object passed in.
     *
	 * @param lc the LinkCache object to do the translation with
	 */
	private LinkCache( com.borland.cylavan.impl.LinkCache lc )
    {
		// wrap has no null check, unlike Link.wrap. wrap(null) returns a LinkCache whose m_wrap is
		// null.
		m_wrap = lc;
	}

	/*
	 * Wraps the given link cache in a transparent LinkCache object.
     *
	 * @param lc the LinkCache object being wrapped
     *
	 * @return the wrapped LinkCache object
	 */
	public static LinkCache wrap( com.borland.cylavan.impl.LinkCache lc )
    {
			// Takes the LinkCache, wraps it in the LinkCache, and returns it.
		return new LinkCache( lc );
	}

    /**
     * Constructs a new link cache.
     *
     */
    public LinkCache()
    {
        // Not inside a try, so a runtime failure from the impl constructor reaches the caller
        // without passing through Server.wrap.
        m_wrap = new com.borland.cylavan.impl.LinkCache();
    }

    /**
     * Populates the cache based on the specified {@link View} and
     * optional {@link Type} filter.
     *
     * @param view   the view to populate links from
     * @param type   the optional link type filter
     */
    public void populate( View view, Type type )
    {
        try
        {
            // A null view or type is forwarded as null. Type is the optional filter, so null means
            // no type filter.
            m_wrap.populate( ( view == null ) ? null : view.unwrapVw(), ( type == null ) ? null : type.unwrap() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Populates the cache based on the specified {@link Folder}
     * and an optional {@link Type} filter.
     *
     * @param folder       the folder to populate links from
     * @param type         the optional link type filter
     * @param flags        the filtering flags
     */
    public void populate( Folder folder, Type type, int flags )
    {
        try
        {
            // The flags are passed through unchanged, and their meaning is defined by the wrapped
            // cache.
            m_wrap.populate( ( folder == null ) ? null : folder.unwrapFldr(), ( type == null ) ? null : type.unwrap(), flags );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Populates the cache based on the links contained on the specified
     * items.
     *
     * @param items   the items to populate links from
     */
    public void populate( Items items )
    {
        try
        {
            // A null Items is forwarded as null rather than converted.
            m_wrap.populate( ( items == null ) ? null : _PrivateMethods_.unwrapItems( items ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Determines whether the links for this <code>logicalId</code>
     * have been previously populated.
     *
     * @return true if links for this <code>logicalId</code> have been
     *          previously populated
     */
    public boolean isPopulated( Item logicalId )
    {
        try
        {
            return m_wrap.isPopulated( ( logicalId == null ) ? null : logicalId.unwrapItm() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Refreshes the cache based on the specified {@link View} and
     * optional {@link Type} filter.
     *
     * @param view   the view to refresh links from
     * @param type   the optional link type filter
     */
    public void refresh( View view, Type type )
    {
        try
        {
            m_wrap.refresh( ( view == null ) ? null : view.unwrapVw(), ( type == null ) ? null : type.unwrap() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Refreshes the cache based on the specified {@link Folder}
     * and an optional {@link Type} filter.
     *
     * @param folder       the folder to refresh links from
     * @param type         the optional link type filter
     * @param flags        the filtering flags
     */
    public void refresh( Folder folder, Type type, int flags )
    {
        try
        {
            m_wrap.refresh( ( folder == null ) ? null : folder.unwrapFldr(), ( type == null ) ? null : type.unwrap(), flags );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Refreshes the cache based on the links contained on the specified
     * items.
     *
     * @param items   the items to refresh links from
     */
    public void refresh( Items items )
    {
        try
        {
            m_wrap.refresh( ( items == null ) ? null : _PrivateMethods_.unwrapItems( items ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Refreshes the links for the specified item in this cache.
     *
     * @param item    the item to refresh
     */
    public void refresh( Item item )
    {
        try
        {
            m_wrap.refresh( ( item == null ) ? null : item.unwrapItm() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Retrieves the links for a specified item.
     *
     * @param item   the item to fetch links from
     * @return the links for the specified item
     */
    public Link[] getLinks( Item item )
    {
        try
        {
            // Never returns null: a null array from the wrapped cache becomes an empty array in
            // Link.wrap.
            return Link.wrap( m_wrap.getLinks( ( item == null ) ? null : item.unwrapItm() ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Retrieves the factory utilized by this cache.
     *
     * @return  the factory utilized by this cache
     */
    public LinkFactory getLinkFactory()
    {
        try
        {
            return LinkFactory.wrap( m_wrap.getLinkFactory() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Adds a {@link LinkUpdateListener} to this cache.
     *
     * @param listener      the listener to add to this cache
     */
    public void addLinkUpdateListener( LinkUpdateListener listener )
    {
        try
        {
            // The adapter made for the listener is kept so removal can hand back the same one. A
            // null listener is forwarded as null.
            com.borland.cylavan.impl.LinkUpdateListener adapter = ( listener == null ) ? null : getAdapter( listener );
            if ( adapter != null )
                m_adapters.put( listener, adapter );
            m_wrap.addLinkUpdateListener( adapter );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Removes a {@link LinkUpdateListener} from this cache.
     *
     * @param listener    the listener to be removed
     */
    public void removeLinkUpdateListener( LinkUpdateListener listener )
    {
        try
        {
            m_wrap.removeLinkUpdateListener( ( listener == null ) ? null : (com.borland.cylavan.impl.LinkUpdateListener) m_adapters.remove( listener ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    // Forwards impl link update events to the given listener as wrapped events.
    private com.borland.cylavan.impl.LinkUpdateListener getAdapter( final LinkUpdateListener listener )
    {
        // Wraps each impl event before handing it to the listener. An exception thrown by the
        // listener is not caught here.
        return new com.borland.cylavan.impl.LinkUpdateListener() {

            public void linkAdded( com.borland.cylavan.impl.LinkUpdateEvent evt )
            {
                // LinkUpdateEvent.wrap needs a non-null event whose source is an impl Link.
                // Otherwise it throws before the listener is called.
                LinkUpdateEvent evt2 = LinkUpdateEvent.wrap( evt );
                listener.linkAdded( evt2 );
            }

            public void linkChanged( com.borland.cylavan.impl.LinkUpdateEvent evt )
            {
                LinkUpdateEvent evt2 = LinkUpdateEvent.wrap( evt );
                listener.linkChanged( evt2 );
            }

            public void linkRemoved( com.borland.cylavan.impl.LinkUpdateEvent evt )
            {
                LinkUpdateEvent evt2 = LinkUpdateEvent.wrap( evt );
                listener.linkRemoved( evt2 );
            }
        };
    }

}
