/*
 * Draws each node of a group membership tree with one reused panel that holds a check box and a
 * label. The same instance is returned for every row, so every part is set again on each call and
 * no state carries over from the previous row.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a MultiGroupMembershipTree node as a check box and the group name: checked when every
 * account is a member, checked and dimmed when only some are, unchecked otherwise.
 */
public class MultiCellRenderer extends JPanel implements TreeCellRenderer
{
	private static final String EMPTY = "";

	private JCheckBox m_checkbox = new JCheckBox(EMPTY);
	private JLabel m_label = new JLabel(EMPTY);

	public MultiCellRenderer()
	{
		setLayout(new BorderLayout());
		add(m_checkbox, BorderLayout.WEST);
		add(m_label, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		// Colors come from the look and feel so that selected rows match other trees; the panel
		// and the check box share one background so no gap shows between them.
		Color back = UIManager.getColor(sel ? "Tree.selectionBackground" : "Tree.textBackground");
		Color fore = UIManager.getColor(sel ? "Tree.selectionForeground" : "Tree.textForeground");
		setBackground(back);
		m_label.setForeground(fore);
		m_checkbox.setBackground(back);
		if (value instanceof MultiGroupMembershipTree.MultiGroupNode)
		{
			MultiGroupMembershipTree.MultiGroupNode node = (MultiGroupMembershipTree.MultiGroupNode)value;
			int state = node.getState();
			m_label.setText(node.getGroup().getName());
			// Full and partial membership both show a tick; only PARTIAL disables the box, and
			// that is what dims it.
			m_checkbox.setSelected(state != MultiGroupMembershipTree.NOT_SELECTED);
			m_checkbox.setEnabled(state != MultiGroupMembershipTree.PARTIAL);
		}
		else
		{
			// Any other value, such as a plain root node, gets its text with an unchecked, enabled
			// box, which undoes the state left by the previous row.
			m_label.setText(value == null ? EMPTY : value.toString());
			m_checkbox.setSelected(false);
			m_checkbox.setEnabled(true);
		}
		return this;
	}
}
