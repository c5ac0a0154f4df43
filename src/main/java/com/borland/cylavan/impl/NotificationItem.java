/*
 * Immutable description of a notified item: its view, type, item ID, parent folder item ID and
 * object ID, each set once by the constructor. toString lists only the three IDs, for example
 * [itemID=5, folderItemID=2, objectID=9], and leaves out the view and type.
 */
package com.borland.cylavan.impl;

public final class NotificationItem
{
	private int m_itemID = -1;
	private int m_parentFolderID = -1;
	private int m_objectID = -1;
	private View m_view = null;
	private Type m_type = null;


	NotificationItem(View view, Type type, int itemID, int parentFolderID, int objectID)
	{
		m_view = view;
		m_type = type;
		m_itemID = itemID;
		m_parentFolderID = parentFolderID;
		m_objectID = objectID;
	}



	public View getView()
	{
		return m_view;
	}

	public Type getType()
	{
		return m_type;
	}

	public int getItemID()
	{
		return m_itemID;
	}

	public int getParentFolderItemID()
	{
		return m_parentFolderID;
	}

	public int getItemObjectID()
	{
		return m_objectID;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		buf.append("itemID=").append(m_itemID);
		buf.append(", folderItemID=").append(m_parentFolderID);
		buf.append(", objectID=").append(m_objectID);
		buf.append("]");

		return buf.toString();
	}
}
