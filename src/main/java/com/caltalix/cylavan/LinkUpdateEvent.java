package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Event used to send information to listeners regarding a link change.
 * <br>
 */

@SuppressWarnings("deprecation")
final public class LinkUpdateEvent extends EventObject
{
   /**
    * Declared explicitly, so the serialized form does not depend on a computed default.
    */
   private static final long serialVersionUID = -6843076248310053335L;

private com.borland.cylavan.impl.LinkUpdateEvent m_wrap = null;  // The LinkUpdateEvent object being wrapped

	/**
	 * Returns the LinkUpdateEvent object being wrapped
     *
	 * @return the LinkUpdateEvent object being wrapped
     *
	 */
	public com.borland.cylavan.impl.LinkUpdateEvent unwrap() { return m_wrap; }

    /*
     * Makes a LinkUpdateEvent object out of the LinkUpdateEvent object passed in.
     *
     * @param luev the LinkUpdateEvent object to do the translation with
     */
    private LinkUpdateEvent( com.borland.cylavan.impl.LinkUpdateEvent luev )
    {
        // luev must be non-null, since getSource is called on it. Its source must be a non-null
        // impl Link, because EventObject rejects a null source with IllegalArgumentException.
        super( Link.wrap( (com.borland.cylavan.impl.Link) luev.getSource() ) );
        m_wrap = luev;
    }

	/*
	 * Wraps the given link update event in a transparent LinkUpdateEvent object.
     *
	 * @param lu the LinkUpdateEvent object being wrapped
     *
	 * @return the wrapped LinkUpdateEvent object
	 */
	public static LinkUpdateEvent wrap( com.borland.cylavan.impl.LinkUpdateEvent lu )
    {
			// Takes the LinkUpdateEvent, wraps it in the LinkUpdateEvent, and returns it.
		return new LinkUpdateEvent( lu  );
	}

	/**
	 * Creates a new event object for the specified Link update.
     *
     * @param  oldLink    the old link
	 * @param  newLink    the new link
     *
     * @throws IllegalArgumentException if oldLink and newLink are null
     */
    LinkUpdateEvent( Link oldLink, Link newLink )
    {
        // Uses newLink as the source when present and falls back to oldLink. With both null,
        // EventObject throws IllegalArgumentException before m_wrap is set.
        super( ( newLink != null ) ? newLink : oldLink );
        // Each link is unwrapped with the same null mapping, so a null old or new link reaches the
        // impl event as null.
        m_wrap = new com.borland.cylavan.impl.LinkUpdateEvent( ( oldLink != null ) ? oldLink.unwrap() : null, ( newLink != null ) ? newLink.unwrap() : null );
    }

    /**
     * Returns the updated link
     *
     * @return the updated link
     */
    public Link getNewLink()
    {
        try
        {
            return Link.wrap( m_wrap.getNewLink() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns the old link
     *
     * @return the old link.  This might be null
     */
    public Link getOldLink()
    {
        try
        {
            return Link.wrap( m_wrap.getOldLink() );
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

    /**
     * Returns a debugging string form of this Object.
     *
     * @return the debugging form of this object as a String.
     */
    public String toString()
    {
        try
        {
            return m_wrap.toString();
        }
        catch( RuntimeException rte )
        {
            throw Server.wrap( rte );
        }
    }

}
