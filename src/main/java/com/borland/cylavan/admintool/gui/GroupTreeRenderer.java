/*
 * Draws group tree nodes with the group icon, in bold when the node text starts with the user
 * manager's current filter string, ignoring case.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GroupTreeRenderer extends DefaultTreeCellRenderer
{

	private static final String GROUP_ICON_FILE_NAME = "/com/borland/cylavan/admintool/icons/group.gif";
	private static final String DISABLED_ICON_FILE_NAME = "/com/borland/cylavan/admintool/icons/group.gif";

	private ImageIcon m_group = null;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSel, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
	{

		Component c = super.getTreeCellRendererComponent(tree, value, isSel, isExpanded, isLeaf, row, hasFocus);

		if (c instanceof JLabel)
		{
			// The filter is read from the static UserManagerComponent.m_filterString on every
			// paint. Matching here is by prefix, while GroupTreeFilter keeps any name that
			// contains its text anywhere.
			String filteredText = UserManagerComponent.m_filterString.toLowerCase();

			if (filteredText.equals("") == false && value.toString().toLowerCase().startsWith(filteredText))
			{
				Font f = c.getFont();
				// Both branches set a new Dialog-family font at the component's current size, so a
				// reused renderer never carries bold over from a previous node.
				f = new Font("Dialog", Font.BOLD, f.getSize());
				c.setFont(f);
			}
			else
			{
				Font f = c.getFont();
				f = new Font("Dialog", Font.PLAIN, f.getSize());
				c.setFont(f);
			}

		}
		// Group icons
		setIcon(loadImageIcon(m_group, GROUP_ICON_FILE_NAME));
		setDisabledIcon(loadImageIcon(m_group, DISABLED_ICON_FILE_NAME));

		// super returned this renderer itself, so returning this gives back the label configured
		// above.
		return this;
	}

	/**
	 * Returns icon unchanged when one is given; otherwise it loads the image from the classpath
	 * resource at url.
	 */
	public ImageIcon loadImageIcon(ImageIcon icon, String url)
	{
		if (icon == null)
			icon = new ImageIcon(getClass().getResource(url));
		return icon;
	}
}
