package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.TreeIcons;
import com.cylavan.View;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TreeCellRenderer for a tree of View objects.
 */
public class ViewCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * The icons are loaded once, when the class is loaded, and shared by all renderers.
	 */
	private static Icon m_view = IconCache.getIcon( TreeIcons.getViewIcon() );
	private static Icon m_blockedView = IconCache.getIcon( TreeIcons.getBlockedViewIcon() );

	/**
	 * Sets the icon and the name for the current node in this tree when
	 * its user object is a View.
	 *
	 * @param tree points to the tree from which the node is rendered
	 * @param value the node being rendered
	 * @param isSel true if the node is selected, false otherwise
	 * @param isExpanded true if the node is expanded, false otherwise  
	 * @param isLeaf true if the node is a leaf node, false otherwise
	 * @param row an index indicating the row being rendered in the external container
	 * @param hasFocus true if the node has the focus, false otherwise
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
					boolean isSel, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
	{
		// Called first so selection colors and default text apply; nodes that are not views keep
		// the default rendering.
		super.getTreeCellRendererComponent( tree, value, isSel, isExpanded, isLeaf, row, hasFocus );
		if( value instanceof DefaultMutableTreeNode )
		{
			Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
			if( userObject instanceof View )
			{
				View view = (View)userObject;
				// A view with ID -1, or one that is not accessible, gets the blocked icon.
				setIcon( (view.getID()!= -1 && view.isAccessible())? m_view : m_blockedView );
				setText( view.getName() );
			}
		}
		return this;
	}
}
