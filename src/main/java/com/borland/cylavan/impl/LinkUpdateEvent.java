package com.borland.cylavan.impl;

import java.util.EventObject;

/**
 * The <code>LinkUpdateEvent</code> defines an event delivered to a classes
 * implementing the {@link LinkUpdateListener LinkUpdateListener} interface.
 *
 * @see LinkUpdateAdapter
 * @see LinkUpdateListener
 * @see LinkUpdateManager
 */

public final class LinkUpdateEvent extends EventObject
{
	private Link m_oldLink = null;
	private Link m_newLink = null;

	public LinkUpdateEvent(Link oldLink, Link newLink)
	{
		// The source is the new link, or the old one when the new one is null. EventObject rejects
		// a null source, so at least one link must be given.
		super(newLink != null? newLink : oldLink);
		m_oldLink = oldLink;
		m_newLink = newLink;
	}

	/**
	 * @return The new Link object associated with the change identified by
	 * this event.
	 */
	public Link getNewLink()
	{
		return m_newLink;
	}

	/**
	 * @return The original Link object associated with the change identified
	 * by this event.
	 */
	public Link getOldLink()
	{
		return m_oldLink;
	}
	
	/**
	 * Create a printable string that describes an event that reports that
	 * a link, identified by LinkID, had some kind of update event.
	 */
	public String toString()
	{
		// Uses the same fallback as the event source.
		Link link = m_newLink != null? m_newLink : m_oldLink;
		return "LinkUpdateEvent(LinkID=" +link.getID()+")";
	}
}
