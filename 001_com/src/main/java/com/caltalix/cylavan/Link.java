package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * The Link class represents an actual link between two pieces of CylaVan data.
 * Links are used to associate things like a bug to a particular change request.
 */
public class Link
{
	/**
	 * The link object
	 */
	protected com.borland.cylavan.impl.Link m_wrap = null;

	/**
	 * Compared with the comment argument of the five-argument constructor; an empty comment means
	 * no comment is set at all.
	 */
	private static String EMPTY = "";

	public com.borland.cylavan.impl.Link unwrap()
	{
		return m_wrap;
	}

	private Link(com.borland.cylavan.impl.Link wrap)
	{
		m_wrap = wrap;
	}

	/**
	 * A null argument gives null rather than a wrapper around null, so callers can test the result
	 * directly.
	 */
	public static Link wrap(com.borland.cylavan.impl.Link wrap)
	{
		try
		{
			return (wrap == null) ? null : new Link(wrap);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	/**
	 * Keeps length and order. A null array gives null, and null elements stay null in the result.
	 */
	static Link[] wrap(com.borland.cylavan.impl.Link[] data)
	{
		if (data == null)
		{
			return null;
		}

		Link[] list = new Link[data.length];
		for (int i = 0; i < data.length; i++)
		{
			list[i] = wrap(data[i]);
		}
		return list;
	}


	/**
	 * Creates a link between the two directly specified items.
	 * 
	 * @param parentItem
	 *            The target of the link (TYPE would be something like FOLDER or CR)
	 * @param childItem
	 *            The source of the link (for example TYPE = NOTE so its a Note link)
	 */
	public Link(Item parentItem, Item childItem)
	{
		// Null items are passed on as null rather than rejected here; any failure from the impl
		// comes back through Server.wrap.
		try
		{
			m_wrap = new com.borland.cylavan.impl.Link(
				(parentItem == null) ? null : parentItem.unwrapItm(),
				(childItem == null) ? null : childItem.unwrapItm());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Creates a link between the two provided items at two specific item versions.
	 * 
	 * @param parentItem
	 *            The target of the link (TYPE would be something like FOLDER or CR)
	 * @param parentViewVersion
	 *            The version of the Item "P" we want use for the parent link endpoint e.g. the target
	 * @param childItem
	 *            The source of the link (for example TYPE = NOTE so its a Note link)
	 * @param childViewVersion
	 *            The version of the Item C we want to pin to to for the link endpoint e.g. the source
	 */
	public Link(Item parentItem, int parentViewVersion, Item childItem, int childViewVersion)
	{
		try
		{
			m_wrap = new com.borland.cylavan.impl.Link(
				(parentItem == null) ? null : parentItem.unwrapItm(),
				parentViewVersion,
				(childItem == null) ? null : childItem.unwrapItm(),
				childViewVersion);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Creates a link between the two provided items at the current item states. If pinParent is true, then the link
	 * references only the parentItems view version of the version it points to. If pinChild is true, then the link
	 * references only childItem's view version of the version it points to. If neither is true, then the latest view
	 * version of each item is followed.
	 * 
	 * @param parentItem
	 *            The item data is related to (TYPE would be something like FOLDER or C)
	 * @param pinParent
	 *            referencing version of parent item
	 * @param childItem
	 *            The source of the link (for example TYPE = NOTE so its a Note link)
	 * @param pinChild
	 *            referencing version of child item
	 * @param comment
	 *            The Comment string of the link
	 */
	public Link(Item parentItem, boolean pinParent, Item childItem, boolean pinChild, String comment)
	{
		// Both versions start at -1 here. Pinning to the items' current view versions happens only
		// afterward, through pinParent and pinChild, and only for the ends that were asked for.
		this(parentItem, -1, childItem, -1);

		try
		{
			// An empty comment leaves the comment unset. A null comment fails inside equals, and
			// that exception goes through Server.wrap like any other.
			if (!comment.equals(EMPTY))
			{
				setComment(comment);
			}

			if (pinParent)
			{
				pinParent(parentItem);
			}

			if (pinChild)
			{
				pinChild(childItem);
			}
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the endpoint for the source of this link
	 */
	public LinkEndpoint getChildEndpoint()
	{
		try
		{
			return LinkEndpoint.wrap(unwrap().getChildEndpoint());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the unique link ID
	 */
	public int getID()
	{
		try
		{
			return unwrap().getID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the item ID of the parent folder
	 */
	public int getParentFolderItemID()
	{
		try
		{
			return unwrap().getParentFolderItemID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the date and time that the link was created
	 */
	public OLEDate getCreatedTime()
	{
		try
		{
			return OLEDate.wrap(unwrap().getCreatedTime());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the user ID of the user who created the link
	 */
	public int getCreatedUserID()
	{
		try
		{
			return unwrap().getCreatedUserID();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the view associated with this link instance
	 */
	public View getView()
	{
		try
		{
			return View.wrap(unwrap().getView());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the Server that this link belongs to.
	 */
	public Server getServer()
	{
		try
		{
			return Server.wrap(unwrap().getServer());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Returns the comment attached to the Link object.
	 */
	public String getComment()
	{
		try
		{
			return unwrap().getComment();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Attaches a comment to the Link object.
	 * 
	 * @param comment
	 *            The comment associated with the link
	 */
	public void setComment(String comment)
	{
		try
		{
			unwrap().setComment(comment);
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * resolve to target of the link
	 */
	public Item resolveParent()
	{
		try
		{
			// The parent is the target end of the link and the child is its source; each resolve
			// method returns the item at one end.
			return Item.wrap(unwrap().getParent());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Resolve the link to the source of the link
	 */
	public Item resolveChild()
	{
		try
		{
			return Item.wrap(unwrap().getChild());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * returns the parent item endpoint.
	 */
	public LinkEndpoint getParentEndpoint()
	{
		try
		{
			return LinkEndpoint.wrap(unwrap().getParentEndpoint());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Pin the parent link endpoint to the view version of its item data currently contained in the supplied item.
	 * 
	 * @param parent
	 *            A valid Item data object that is, or may be, a parent of the link.
	 */
	public void pinParent(Item parent)
	{
		try
		{
			// A null item is passed on as null; the impl decides what that means for the pin.
			unwrap().pinParent((parent == null) ? null : parent.unwrapItm());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Cause the link to follow the latest view version of its parent item data.
	 */
	public void unpinParent()
	{
		try
		{
			unwrap().unpinParent();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Pin the child link endpoint to the view version of its item data currently contained in the supplied item.
	 * 
	 * @param child
	 *            A valid Item data object that is, or may be, a child of the link.
	 */
	public void pinChild(Item child)
	{
		try
		{
			unwrap().pinChild((child == null) ? null : child.unwrapItm());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Cause the link to follow the latest view version of its child's item data.
	 */
	public void unpinChild()
	{
		try
		{
			unwrap().unpinChild();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	public void delete()
	{
		try
		{
			unwrap().delete();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	public void update()
	{
		try
		{
			unwrap().update();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Create a link between two items.
	 * 
	 * @param parentItem
	 *            Must be a valid target item data object for the link
	 * @param childItem
	 *            The source item data object. Must have a valid, non-zero item ID
	 * @param comment
	 *            The comment to be associated with the new link
	 * @param preserveViewVersions
	 *            Force the link to respect the current view version identification of either the parent or child item
	 *            data.
	 */
	public static Link linkAndPin(Item parentItem,
		Item childItem,
		String comment,
		boolean preserveViewVersions)
	{
		try
		{
			// Which ends get pinned is left entirely to the impl. Null items are passed on as
			// null, and a null result stays null through Link.wrap.
			return Link.wrap(com.borland.cylavan.impl.Link.linkAndPin((parentItem == null) ? null : parentItem.unwrapItm(),
				(childItem == null) ? null : childItem.unwrapItm(),
				comment,
				preserveViewVersions));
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


	public boolean isEqualTo(Link other)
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


	public Link copy()
	{
		try
		{
			// The copy is a new wrapper around whatever object the impl copy returns.
			return Link.wrap((unwrap()).copy());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}


	/**
	 * Two Links are equal only when their wrapped objects are equal, and hashCode uses the same
	 * wrapped object, so the two stay consistent. Any non-Link, including null, gives false.
	 */
	public boolean equals(Object o)
	{
		try
		{
			if (!(o instanceof Link))
			{
				return false;
			}

			return unwrap().equals(((Link) o).unwrap());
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
