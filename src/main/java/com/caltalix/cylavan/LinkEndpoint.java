package com.caltalix.cylavan;

/**
 * A class that represents a single endpoint of a Link object.  A Link is composed
 * of a two endpoint objects, one associated to each attached Item.  A Link
 * endpoint is connected to a single object (Item or view member) and maintains
 * information about that Item's type, id, item id, parent folder, and
 * revision.  An endpoint may be pinned to a specific revision or unpinned.
 * <br>
 * @see Link
 */

@SuppressWarnings("deprecation")
public class LinkEndpoint
{
	/**
	 * Set only by the private constructor, which wrap calls only for non-null values. Instances
	 * made by wrap therefore always hold a non-null m_wrap.
	 */
	protected com.borland.cylavan.impl.LinkEndpoint m_wrap = null;  // The LinkEndpoint object being wrapped

	/**
	 * Returns the link endpoint object being wrapped
	 *
	 * @return the link endpoint object being wrapped
     *
	 */
	public com.borland.cylavan.impl.LinkEndpoint unwrap() { return m_wrap; }

	/**
	 * Makes a LinkEndpoint object out of the LinkEndpoint object passed in.
     *
	 * @param le the LinkEndpoint object to do the translation with
     *
	 */
	private LinkEndpoint( com.borland.cylavan.impl.LinkEndpoint le ) { m_wrap = le; }

	/*
	 * Wraps the given link endpoint in a transparent LinkEndpoint object.  If the parameter le passed in is
     * null, null will be returned.
     *
	 * @param le the LinkEndpoint object being wrapped
	 * @return the wrapped LinkEndpoint object
	 */
	public static LinkEndpoint wrap( com.borland.cylavan.impl.LinkEndpoint le )
    {
        try // Takes the LinkEndpoint, wraps it in the LinkEndpoint, and returns it.
        {
            // A null impl endpoint maps to null, so Link.getChildEndpoint and getParentEndpoint
            // can return null.
            return ( le == null ) ? (LinkEndpoint) null : new LinkEndpoint( le );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
	}

    /**
     * Returns the type object for this endpoint
     *
     * @return the type object for this endpoint
     */
    public Type getType()
    {
        try
        {
            return Type.wrap( unwrap().getType() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the item ID of the item being linked
     *
     * @return the item ID of the item being linked
     */
    public int getItemID()
    {
        try
        {
            // The item ID is read from the wrapped endpoint's getVMID.
            return unwrap().getVMID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the unique object ID of the item being linked
     *
     * @return the unique object ID of the item being linked
     */
    public int getObjectID()
    {
        try
        {
            return unwrap().getObjectID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the revision number of this endpoint of this link.
     *
     * @return the revision number of this endpoint of this link
     */
    public int getRevisionNumber()
    {
        try
        {
            return unwrap().getRevisionNumber();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the revision dot notation of this endpoint of this link.
     *
     * @return the revision dot notation of this endpoint of this link
     */
    public String getDotNotation()
    {
        try
        {
            return unwrap().getDotNotation();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the view ID associated with this endpoint.
     *
     * @return the view ID associated with this endpoint
     */
    public int getViewID()
    {
        try
        {
            return unwrap().getViewID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the object ID of the parent folder that contains this item.
     *
     * @return the object ID of the parent folder that contains this item
     */
    public int getFolderObjectID()
    {
        try
        {
            return unwrap().getFolderObjectID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns whether this endpoint is pinned or not
     *
     * @return whether this endpoint is pinned or not
     */
    public boolean isPinned()
    {
        try
        {
            return unwrap().isPinned();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the item the endpoint is connected to, this might
     * be an item or a view member
     *
     * @return  the item the endpoint is connected; this might be
     *              an item or a view member
     */
    public Item getItem()
    {
        try
        {
            // The cast is inside the try, so a ClassCastException from the disembodied view member
            // is rethrown through Server.wrap.
            return Item.wrap( unwrap().getItem() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns a Java String object containing internal debugging information
     * about this link endpoint.  The content of this string may change at any time
     * and should not be used for anything but debugging or a direct display
     * to an end-user.
     *
     * @return debugging information for the link endpoint.
     */
    public String toDebugString()
    {
        try
        {
            return unwrap().getDebugString();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Detects whether two LinkEndpoint objects contain the same information.
     *
     * @param obj    the object to compare this endpoint to
     * @return true if the given object is an endpoint that contains
     *      the same information as this endpoint
     */
    public boolean isEqualTo( LinkEndpoint obj )
    {
        try
        {
            // A null obj is forwarded as null to the wrapped isEqualTo rather than rejected here.
            return unwrap().isEqualTo( ( obj == null ) ? null : obj.unwrap() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns a copy of this link endpoint
     *
     * @return a link endpoint that is a copy of this endpoint
     */
    public LinkEndpoint copy()
    {
        try
        {
            return LinkEndpoint.wrap( unwrap().copy() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }
    
    /**
     * Tests whether two LinkEndpoint objects are equivalent by comparing the
     * wrapped endpoints.
     *
     * @param other The reference object with which to compare.
     *
     * @return true if this endpoint is considered to be the same as the other
     *         argument; false otherwise.
     *
     * @see #isEqualTo
     */
    public boolean equals( Object other )
    {
        try
        {
            // Also returns false for null, since instanceof is false for null.
            if ( !( other instanceof LinkEndpoint ) )
            {
                return false;
            }

            // Uses the wrapped equals, whereas isEqualTo uses the wrapped isEqualTo. Each forwards
            // to its own method on the wrapped endpoint.
            return unwrap().equals( ( (LinkEndpoint)other ).unwrap() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Forwards to the same wrapped object as equals, so equal endpoints hash equal.
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }
}
