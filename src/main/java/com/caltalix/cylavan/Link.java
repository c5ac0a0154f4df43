package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * A class that represents a link between two Item objects.  Specifically, a Link object exists
 * when one Item is an ancestor or descendant of another Item along one of the link topologies
 * defined by CylaVan link Types.  Aside from being connected they are also aware of the
 * specific revisions of each Item that is linked.  i.e. Item <i>A</i> version number <i>1</i> is
 * a child of Item <i>B</i> version number <i>7</i>.  In this instance, we call <i>A.1</i> the
 * child endpoint and <i>B.7</i> the parent endpoint of this link object.  Just remember, when
 * Items are linked, you aren't linking to the Item, you're linking to a specific view member
 * (revision) of that Item.
 * <br>
 */

@SuppressWarnings("deprecation")
public class Link
{
	/**
	 * Set by a constructor and never reassigned in this class. Every method below forwards to it
	 * through unwrap().
	 */
	protected com.borland.cylavan.impl.Link m_wrap = null;  // The Link object being wrapped

	/**
	 * Compared with equals, so a comment whose text is empty is treated as no comment at all.
	 */
	private static String EMPTY = ""; // An empty string to compare with comment

	/**
	 * Returns the link object being wrapped
	 *
	 * @return a link object
	 */
	public com.borland.cylavan.impl.Link unwrap() { return m_wrap; }

	/**
	 * Makes a Link object out of the Link object passed in.
	 *
	 * @param l the Link object to do the translation with
	 */
	private Link( com.borland.cylavan.impl.Link l ) { m_wrap = l; }

	/**
	 * Wraps the given link in a transparent link object.  If the parameter l passed in is null,
     * null will be returned.
     *
	 * @param l the link object being wrapped
	 * @return the wrapped Link object or null
	 */
	public static Link wrap( com.borland.cylavan.impl.Link l )
    {
        try // Takes the Link, wraps it in the Link, and returns it.
        {
            // A null impl link maps to a null wrapper, not to a wrapper around null, so callers
            // can null-check the result.
            return ( l == null ) ? (Link) null : new Link( l );
        }
        catch( RuntimeException rte )
        {
            // Any runtime failure is converted through Server.wrap before it leaves this class.
            // Every forwarding method below follows the same pattern.
            throw Server.wrap( rte );
        }
    }

	/**
	 * Wraps all of the Link objects in the array ls passed in. If ls is null, an empty
     * array is returned.
     *
     * @param ls an array of Link objects to be wrapped
	 * @return the array of wrapped Link objects; <b><i>not</i></b> null
	 */
	static Link[] wrap( com.borland.cylavan.impl.Link[] ls )
    {
		// A null array yields an empty array, so callers can loop over the result without a null
		// check.
		if( ls == null ) return new Link[ 0 ];
		// The result keeps the length and order of ls. A null entry stays null, because the
		// single-link wrap maps null to null.
		Link[] _ret = new Link[ ls.length ];

		// Wrap each Link in the array passed in
		for( int i = 0; i < ls.length; i++ )
			_ret[ i ] = wrap( ls[ i ] );
		return _ret;
	}

    /**
     * Constructs a new Link.
     *
     * @param parent   the parent Item
     * @param child    the child Item
     */
    public Link( Item parent, Item child )
    {
        // Null Items are passed down as null rather than dereferenced, so the wrapped Link
        // constructor decides how to treat them.
        try
        {
            // Transparently adds the link between the two Item parameters passed.
            m_wrap = new com.borland.cylavan.impl.Link( ( parent == null ) ? null : parent.unwrapItm(), ( child == null ) ? null : child.unwrapItm() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }


    /**
     * Constructs a new Link.
     *
     * @param parent         the parent Item
     * @param parentRevision the parent Item revision
     * @param child          the child Item
     * @param childRevision  the child Item revision
     */
    public Link( Item parent,
                 int parentRevision,
                 Item child,
                 int childRevision )
    {
        try
        {
            // Transparently adds the link between the two Item parameters passed.
            m_wrap = new com.borland.cylavan.impl.Link( ( parent == null ) ? null : parent.unwrapItm(), parentRevision, ( child == null ) ? null : child.unwrapItm(), childRevision );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Constructs a new Link with revision -1 for both endpoints, optionally pinning
     * either endpoint and setting a comment.
     *
     * @param parent       the parent Item
     * @param pinParent    flag indicating whether the parent should be pinned
     * @param child        the child Item
     * @param pinChild     flag indicating whether the child should be pinned
     * @param linkComment  a comment to associate with this link; an empty comment is not set
     */
    public Link( Item parent,
                 boolean pinParent,
                 Item child,
                 boolean pinChild,
                 String linkComment )
    {
        // Delegates to the revision constructor with -1 for both endpoints. Java requires this
        // call before the try block, and that constructor already wraps its own failures.
        this( parent, -1, child, -1 );
        try
        {
            // linkComment must be non-null, since equals is called on it. A null value throws
            // inside the try and is rethrown through Server.wrap.
            if( !linkComment.equals( EMPTY ) )
                setComment( linkComment );
            // Pinning runs after the comment is set and uses the same Items the link was built
            // from. With pinParent true and a null parent, null is passed on to pinParent.
            if( pinParent ) pinParent( parent );
            if( pinChild ) pinChild( child );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the this link's child endpoint
     *
     * @return the child endpoint
     */
    public LinkEndpoint getChildEndpoint()
    {
        try
        {
            return LinkEndpoint.wrap( unwrap().getChildEndpoint() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the unique ID of this link
     *
     * @return the unique ID of this link
     */
    public int getID()
    {
        try
        {
            return unwrap().getID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the parent folder item ID of this link
     *
     * @return the parent folder item ID of this link
     */
    public int getParentFolderItemID()
    {
        try
        {
            return unwrap().getParentFolderItemID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the creation time of this link
     *
     * @return the creation time of this link
     */
    public OLEDate getCreatedTime()
    {
        try
        {
            return OLEDate.wrap( unwrap().getCreatedTime() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the user ID associated with creating this link.
     *
     * @return the user ID associated with creating this link
     */
    public int getCreatedUserID()
    {
        try
        {
            return unwrap().getCreatedUserID();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }
    
    /**
     * Returns the view in which this link is located
     *
     * @return the view in which this link is located
     */
    public View getView()
    {
        try
        {
            return View.wrap( unwrap().getView() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the server this link is associated with.
     *
     * @return the server this link is associated with.
     */
    public Server getServer()
    {
        try
        {
            return Server.wrap( unwrap().getServer() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the comment associated with this link
     *
     * @return the comment associated with this link
     */
    public String getComment()
    {
        try
        {
            return unwrap().getComment();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Sets the comment associated with this link
     *
     * @param link the comment to associated with this link
     */
    public void setComment( String link )
    {
        try
        {
            unwrap().setComment ( link );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Resolves an Item object based on the parent endpoint of this link.
     *
     * @return Item object based on the parent endpoint of this link
     */
    public Item resolveParent()
    {
        try
        {
            // The cast sits inside the try, so a ClassCastException from the disembodied parent is
            // rethrown through Server.wrap like any other runtime failure.
            return Item.wrap( unwrap().getParentEndpoint().getItem() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Resolves an Item object based on the child endpoint of this link.
     *
     * @return Item object based on the child endpoint of this link
     */
    public Item resolveChild()
    {
        try
        {
            // Same as resolveParent, but for the child endpoint. A failed cast is converted the
            // same way.
            return Item.wrap( unwrap().getChildEndpoint().getItem() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the parent endpoint of this link
     *
     * @return the parent endpoint of this link
     */
    public LinkEndpoint getParentEndpoint() {
        try {
            return LinkEndpoint.wrap( unwrap().getParentEndpoint() );
        } catch ( RuntimeException rte ) {
            throw Server.wrap( rte );
        }
    }

    /**
     * Pins this link's parent
     *
     * @param theItem the item used to update this Link's parent
     */
    public void pinParent( Item theItem )
    {
        try
        {
            unwrap().pinParent( ( theItem == null ) ? null : theItem.unwrapItm() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Unpins this link's parent
     */
    public void unpinParent()
    {
        try
        {
            unwrap().unpinParent();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Pins this link's child
     *
     * @param theItem the item used to update this Link's child
     */
    public void pinChild( Item theItem )
    {
        try
        {
            unwrap().pinChild( ( theItem == null ) ? null : theItem.unwrapItm() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Unpins this link's child
     */
    public void unpinChild()
    {
        try
        {
            unwrap().unpinChild();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Deletes the Link.
     */
    public void delete()
    {
        try
        {
            unwrap().delete();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Updates the Link.
     */
    public void update()
    {
        try
        {
            unwrap().update();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Links the two given input items with the given comment, and returns the
     * new Link object.
     *
     * <br>
     * @param parent -- The parent Item to link.
     * @param child -- The child Item to link.
     * @param comment -- The comment for the new link object.
     * @param pin    flag indicating whether the current revision should be pinned
     *
     * @return  A Link object representing the link, or null.
     */

    public static Link linkAndPin( Item parent, Item child,
                                          String comment, boolean pin)
    {
        try
        {
            // Returns null when the wrapped linkAndPin returns null, since Link.wrap maps null to
            // null.
            return Link.wrap( com.borland.cylavan.impl.Link.linkAndPin(( parent == null ) ? null : parent.unwrapItm(), ( child == null ) ? null : child.unwrapItm(), comment, pin ));
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns a Java String object containing internal debugging information
     * about this link.  The content of this string may change at any time
     * and should not be used for anything but debugging or a direct display
     * to an end-user.
     *
     * @return debugging information for the link.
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
     * Compares this link with the given link.
     *
     * @param other -- The link to compare with.
     * @return boolean -- Is this link equal to the link passed in.
     */
    public boolean isEqualTo( Link other )
    {
        try
        {
            // A null other is forwarded as null to the wrapped isEqualTo rather than rejected
            // here.
            return unwrap().isEqualTo( ( other != null ) ? other.unwrap() : null );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns a copy of this link.
     *
     * @return  a link that is a copy of this link
     */
    public Link copy()
    {
        try
        {
            return Link.wrap( unwrap().copy() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Tests whether two Link objects are equivalent by comparing the
     * wrapped links.
     *
     * @param obj The reference object with which to compare.
     *
     * @return true if this link is considered to be the same as the obj
     *         argument; false otherwise.
     */
    public boolean equals( Object obj )
    {
        try
        {
            // Also returns false for null, because instanceof is false for null.
            if ( !( obj instanceof Link ) )
            {
                return false;
            }

            // Equality is decided by the wrapped links, not by wrapper identity. Two wrappers
            // around equal impl links are therefore equal.
            return unwrap().equals( ( (Link)obj ).unwrap() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Forwards to the same wrapped object as equals, so equal wrappers also hash equal, as HashMap
     * and HashSet require.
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
