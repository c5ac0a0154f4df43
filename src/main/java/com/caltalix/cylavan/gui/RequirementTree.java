package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.caltalix.cylavan.gui.utility.IconStrip;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Type;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A RequirementTree is an ItemTree that supports the 
 * Requirement sdk type.
 *
 */
public class RequirementTree extends ItemTree 
{	
	private static final String REQUIREMENT_TREE_ICON_FILE = "/com/caltalix/cylavan/gui/images/RequirementTree.gif"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private Icon m_req = null;
	private Icon m_reqUnread = null;

	/**
	 * Create a new RequirementTree.
	 * 
	 * @param type
	 *            the type this view shows
	 */
	public RequirementTree(Type type) 
	{
		super(type);
		// The resource path is absolute. Strip image 0 is used for read requirements and image 1
		// for unread ones.
		ImageIcon src = new ImageIcon(this.getClass().getResource(
				REQUIREMENT_TREE_ICON_FILE));

		m_req = new IconStrip(src, 0, 2, true);
		m_reqUnread = new IconStrip(src, 1, 2, true);
	}
	
	/**
	 * Returns the type of item that can be used with this
	 * tree.
	 * @param s the server
	 * @return the requirement type
	 */
	public Type getItemType(Server s) 
	{
		return s.getTypes().REQUIREMENT;
	}
	
	/**
	 * Takes the incoming view member and returns the display 
	 * string for it.
	 * @param item the item to display
	 * @return the display string
	 */
	public String getItemDisplay(Item item)
	{
		PropertyCollection pc = item.getType().getProperties();
		// Argument order must match the resource text: {0} number, {1} name, {2} creator, {3}
		// created time. MessageFormat groups digits in {0}, e.g. 1234 shows as "1,234" in an
		// English locale.
		return Res.formatKey(Res.REQUIREMENT_TREE_ITEM_DISPLAY, new Object[] 
		{
			new Integer(item.getIntegerValue(pc.find("RequirementNumber"))), 
			item.getStringValue(pc.find("Name")), 
			item.getCreatedBy().getName(), 
			SDKDisplayNames.getTimeDisplay(item.getCreatedTime()), 
		});	
	}

	
	/**
	 * Return the icon to use for the view item.
	 * @param node the tree node
	 * @param item the item
	 * @return the unread icon if the item or its children are unread
	 */
	public Icon getItemIcon(DefaultMutableTreeNode node, Item item)
	{
		boolean unread = isItemOrChildrenUnread(node);
		if (unread)
			return m_reqUnread;
		else
			return m_req;
	}
	
	/* (non-Javadoc)
	 * @see com.caltalix.cylavan.gui.ItemTree#getRequiredProperties(Type)
	 */
	@Override
	public String[] getRequiredProperties(Type type)
	{
		// The same list is returned for any type. Keep it in step with the properties
		// getItemDisplay reads.
		return new String[] 
		                  { 
				"ID",
				"ReadStatus",
				"ParentRequirementID",
				"Name",
				"RequirementNumber",
				"CreatedUserID",
				"CreatedTime"
		                  };		
	}
}
