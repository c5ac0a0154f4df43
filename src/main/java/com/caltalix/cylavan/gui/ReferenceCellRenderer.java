package com.caltalix.cylavan.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell that supports the ReferenceTreeNode
 */
public class ReferenceCellRenderer extends DefaultTreeCellRenderer
{
	private Font m_bold = null;
	private Font m_regular = null;

	public ReferenceCellRenderer()
	{

	}

	/** Perform rendering */
	public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSel, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
	{
		// The base call sets selection colors and defaults first. For other node types those
		// defaults are all that is drawn.
		super.getTreeCellRendererComponent(tree, value, isSel, isExpanded, isLeaf, row, hasFocus);
		cacheFonts();		
		
		if(value instanceof ReferenceTreeNode)
		{
			ReferenceTreeNode node = (ReferenceTreeNode)value;
			setIcon(node.getIcon());
			setText(node.getText());
			setFont(node.isBold() ? m_bold : m_regular);
		}
		return this;
	}

	/** See if we need to grab the current fonts from the look and feel */
	private void cacheFonts()
	{
		// Fonts are cached from the first render, and the bold font keeps the same name and size.
		// If getFont() returns null, the next call tries again.
		if(m_regular == null)
		{
			m_regular = getFont();
			if(m_regular != null)
			{
				m_bold = new Font(m_regular.getName(), Font.BOLD, m_regular.getSize());
			}
		}
	}

}
