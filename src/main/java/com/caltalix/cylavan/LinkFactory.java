package com.caltalix.cylavan;

/**
 * Class used to create link objects.
 * <br>
 */

@SuppressWarnings("deprecation")
public class LinkFactory
{
	/**
	 * Non-null for instances from the public constructor. wrap creates no instance when lf is
	 * null.
	 */
	protected com.borland.cylavan.impl.LinkFactory m_wrap = null;  // The LinkFactory being wrapped

	/**
	 * Returns the link factory object being wrapped
     *
	 * @return the link factory object being wrapped
	 */
	public com.borland.cylavan.impl.LinkFactory unwrap()
    {
        return m_wrap;
    }

	/**
	 * Makes a LinkFactory object out of the LinkFactory object passed in.
     *
	 * @param lf the LinkFactory object to do the translation with
     *
	 */
	private LinkFactory( com.borland.cylavan.impl.LinkFactory lf ){ m_wrap = lf; }

	/*
	 * Wraps the given link factory in a transparent LinkFactory object.  If the parameter lf passed in is
     * null, null will be returned.
     *
	 * @param lf the LinkFactory object being wrapped
     *
	 * @return the wrapped LinkFactory object or null
	 */
	public static LinkFactory wrap( com.borland.cylavan.impl.LinkFactory lf )
    {
        try
        {
        	// Takes the LinkFactory, wraps it in the LinkFactory, and returns it.
            return ( lf == null ) ? (LinkFactory) null : new LinkFactory( lf );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
	}


    /**
        * Constructs a LinkFactory.
        *
        */
    public LinkFactory()
    {
        // Routes through the private constructor, so both creation paths store m_wrap the same
        // way.
        this( new com.borland.cylavan.impl.LinkFactory() );
    }

    /**
     * Creates a link object.
     *
     * @param parent    the parent Item object
     * @param child     the child Item object
     * @return the link object
     */
    public Link createLink( Item parent, Item child )
    {
        try
        {
            // Null Items are forwarded as null. A null result from the wrapped factory comes back
            // as null through Link.wrap.
            return Link.wrap( unwrap().createLink( ( parent != null ) ? parent.unwrapItm() : null, ( child != null ) ? child.unwrapItm() : null ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Creates a link object using the specified view member revisions.
     *
     * @param parent            the parent Item object
     * @param parentRevision    the parent revision number
     * @param child             the child Item object
     * @param childRevision     the child revision number
     * @return the link object
     */
    public Link createLink( Item parent, int parentRevision, Item child, int childRevision )
    {
        try
        {
            // Both revision numbers are passed through unchanged.
            return Link.wrap( unwrap().createLink( ( parent != null ) ? parent.unwrapItm() : null, parentRevision, ( child != null ) ? child.unwrapItm() : null, childRevision ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Creates a link object.
     *
     * @param parent        the parent Item
     * @param child         the child Item
     * @param linkComment   comment about the link
     * @param pin           flag indicating whether the link should be pinned
     * @return the link created
     */
    public Link linkAndPin( Item parent, Item child, String linkComment, boolean pin )
    {
        try
        {
            // The same null mapping applies to the Items and to the result. The comment and pin
            // flag are forwarded as given.
            return Link.wrap( unwrap().linkAndPin( ( parent != null ) ? parent.unwrapItm() : null, ( child != null ) ? child.unwrapItm() : null, linkComment, pin ) );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Updates the links that have been created in this factory.
     */
    public void updateAll()
    {
        try
        {
            unwrap().updateAll();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }
}
