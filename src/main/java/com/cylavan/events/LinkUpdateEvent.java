/*
 * Carries a link's state before and after a change, both set only in the constructor; the event
 * source and toString use the new link when present and otherwise the old one.
 */
package com.cylavan.events;

import com.cylavan.Link;

import java.util.EventObject;

/**
 * A link added (old link null), changed, or removed (new link null).
 */
public final class LinkUpdateEvent extends EventObject
{
	private Link m_oldLink = null;
	private Link m_newLink = null;

	public LinkUpdateEvent(Link oldLink, Link newLink)
	{
		// EventObject rejects a null source, so at least one of the two links must be non-null.
		super(newLink != null? newLink : oldLink);
		m_oldLink = oldLink;
		m_newLink = newLink;
	}

	public Link getNewLink()
	{
		return m_newLink;
	}

	public Link getOldLink()
	{
		return m_oldLink;
	}

	public String toString()
	{
		Link link = m_newLink != null? m_newLink : m_oldLink;
		return "LinkUpdateEvent(LinkID=" +link.getID()+")";
	}
}
