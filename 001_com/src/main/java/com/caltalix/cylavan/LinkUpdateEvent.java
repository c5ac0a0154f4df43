/*
 * Carries a link change whose event source is a public Link wrapper: taken from the impl event's
 * source when wrapping, or the new link (else the old one) when built here.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * LinkUpdateEvent provides information about a link that was added, changed or removed.
 */
public final class LinkUpdateEvent extends EventObject
{
	protected com.borland.cylavan.impl.LinkUpdateEvent m_wrap = null;

	public com.borland.cylavan.impl.LinkUpdateEvent unwrap()
	{
		return m_wrap;
	}

	private LinkUpdateEvent(com.borland.cylavan.impl.LinkUpdateEvent wrap)
	{
		// EventObject rejects a null source, so an impl event with no source link fails here with
		// IllegalArgumentException.
		super(Link.wrap((com.borland.cylavan.impl.Link) wrap.getSource()));
		m_wrap = wrap;
	}

	public static LinkUpdateEvent wrap(com.borland.cylavan.impl.LinkUpdateEvent wrap)
	{
		return new LinkUpdateEvent(wrap);
	}

	LinkUpdateEvent(Link oldLink, Link newLink)
	{
		super((newLink != null) ? newLink : oldLink);
		m_wrap = new com.borland.cylavan.impl.LinkUpdateEvent((oldLink != null) ? oldLink.unwrap() : null,
			(newLink != null) ? newLink.unwrap() : null);
	}

	public Link getNewLink()
	{
		try
		{
			// Each call builds a new Link wrapper; compare results with equals, which delegates to
			// the impl links.
			return Link.wrap(m_wrap.getNewLink());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public Link getOldLink()
	{
		try
		{
			return Link.wrap(m_wrap.getOldLink());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public String toString()
	{
		try
		{
			return m_wrap.toString();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}
}
