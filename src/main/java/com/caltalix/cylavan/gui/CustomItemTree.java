/*
 * Specialises ItemTree for one custom type. Each node is labelled with the item's primary
 * descriptor, creator and creation time, and shows one of two icons depending on its unread state.
 * Both icons are looked up once, in the constructor, and reused for every node.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class CustomItemTree extends ItemTree {
	
	/**
	 * The read-state icon for this type; m_iconUnread is the variant for the unread state.
	 */
	private Icon m_icon = null;
	private Icon m_iconUnread = null;

	public CustomItemTree(Type type) {
		super(type);
		m_icon = IconCache.getIcon(IconInfo.getCustomTypeIconInfo(type, false));
		m_iconUnread = IconCache.getIcon(IconInfo.getCustomTypeIconInfo(type, true));
	}

	@Override
	public String getItemDisplay(Item item) {
		Type type = item.getType();
		Property p = type.getPrimaryDescriptor();
		// The label is built from a resource format with three arguments: the primary descriptor's
		// display value, the creator's name and the formatted creation time.
		return Res.formatKey(Res.CUSTOM_TREE_ITEM_DISPLAY, new Object[]{item.getDisplayValue(p), item.getCreatedBy().getName(), SDKDisplayNames.getTimeDisplay(item.getCreatedTime())});							
	}

	@Override
	public Icon getItemIcon(DefaultMutableTreeNode node, Item item) {
		// A node counts as unread if the item or any of its children is unread, so collapsed
		// parents still show the unread icon.
		boolean unread = isItemOrChildrenUnread(node);
		if(unread) {
			return m_iconUnread;
		}
		return m_icon;
	}

	@Override
	public String[] getRequiredProperties(Type type) {
		// The last three names are exactly what getItemDisplay reads; the descriptor's name is
		// taken from the type passed in.
		return new String[]{"ParentID", type.getPrimaryDescriptor().getName(), "CreatedUserID", "CreatedTime"}; 
	}
}
