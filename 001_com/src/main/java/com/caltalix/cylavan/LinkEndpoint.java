package com.caltalix.cylavan;

/**
 * The LinkEndpoint class is the base representation for the two possible ends of a Link. That is, it represents the
 * actual view connection behind a Link.
 */
public class LinkEndpoint
{
	/**
	 * Wrapper over an impl LinkEndpoint for one end of a Link. Every method forwards, and failures
	 * go through Server.wrap.
	 */
	protected com.borland.cylavan.impl.LinkEndpoint m_wrap = null;

	public com.borland.cylavan.impl.LinkEndpoint unwrap()
	{
		return m_wrap;
	}

	private LinkEndpoint(com.borland.cylavan.impl.LinkEndpoint wrap)
	{
		m_wrap = wrap;
	}

	/**
	 * A null argument gives null rather than a wrapper around null.
	 */
	public static LinkEndpoint wrap(com.borland.cylavan.impl.LinkEndpoint wrap)
	{
		try
		{
			return (wrap == null) ? null : new LinkEndpoint(wrap);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * <code>Type</code> of the LinkEndpoint, such as CR or NOTE.
	 */
	public Type getType()
	{
		try
		{
			return Type.wrap(unwrap().getType());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Returns the item ID of the item this endpoint refers to.
	 */
	public int getItemID()
	{
		try
		{
			return unwrap().getItemID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Object ID of the revision of the item this endpoint refers to.
	 */
	public int getObjectID()
	{
		try
		{
			return unwrap().getObjectID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Revision number of the endpoint.
	 */
	public int getRevisionNumber()
	{
		try
		{
			return unwrap().getRevisionNumber();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * DotNotation of the endpoint e.g. "1.2".
	 */
	public String getDotNotation()
	{
		try
		{
			return unwrap().getDotNotation();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * View ID of the LinkEndpoint's view connection.
	 */
	public int getViewID()
	{
		try
		{
			return unwrap().getViewID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * If the item is of type folder, get the Folder ID.
	 */
	public int getFolderObjectID()
	{
		try
		{
			return unwrap().getFolderObjectID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Reports the impl's pinned flag, that is, whether this end keeps a fixed view version or
	 * follows the latest one, as set by the pin and unpin methods on Link.
	 */
	public boolean isPinned()
	{
		try
		{
			return unwrap().isPinned();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Item the LinkEndpoint refers to.
	 */
	public Item getItem()
	{
		try
		{
			return Item.wrap(unwrap().getItem());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public String toDebugString()
	{
		try
		{
			return unwrap().getDebugString();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public boolean isEqualTo(LinkEndpoint other)
	{
		try
		{
			// A null other is passed on as null rather than answered with false here.
			return unwrap().isEqualTo((other != null) ? other.unwrap() : null);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public LinkEndpoint copy()
	{
		try
		{
			return LinkEndpoint.wrap((unwrap()).copy());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Equality and hashCode both come from the wrapped endpoint, so the two stay consistent. Any
	 * non-LinkEndpoint gives false.
	 */
	public boolean equals(Object o)
	{
		try
		{
			if (!(o instanceof LinkEndpoint))
			{
				return false;
			}
			return unwrap().equals(((LinkEndpoint) o).unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}
}
