/*
 * Shows a group tree in an OK/Cancel dialog so the user can pick a new parent for currentGroup. A
 * selection listener accepts only group nodes that are neither currentGroup nor below it, stores
 * the accepted group in m_selectedGroup, and otherwise snaps the tree back to the last accepted
 * path. The tree opens expanded and selected at the current parent. chooseGroup returns
 * m_selectedGroup on OK and null on any other answer.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Group;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class GroupChooser
{
	private Group m_selectedGroup = null;
	private TreePath m_selectedTreePath = null;
	/**
	 * This is set while the listener itself resets the selection, so the event raised by that
	 * reset is ignored instead of being checked again.
	 */
	private boolean m_reverting = false;
	private JTree m_groupTree;
	private JComponent m_mainComponent;
	private Group m_currentGroup;
	
	public GroupChooser(TreeNode rootNode, Group currentGroup)
	{
		m_currentGroup = currentGroup;
		m_groupTree = new JTree(new DefaultTreeModel(rootNode));
		m_groupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_groupTree.setRootVisible(false);
		m_groupTree.setShowsRootHandles(true);
		m_groupTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e)
			{
				if (!m_reverting)
				{
					TreePath[] paths = m_groupTree.getSelectionPaths();
					if (paths != null && paths.length != 0)
					{
						// Only SimpleGroupNode entries count as groups. Selecting any other node,
						// or clearing the selection, leaves no group chosen.
						if (paths[0].getLastPathComponent() instanceof SimpleGroupNode)
						{
							Group grpacc = ((SimpleGroupNode)paths[0].getLastPathComponent()).getGroup();
							// Picking the current group or any group below it would make the group
							// its own ancestor, so the previously accepted path is restored
							// instead.
							if (isDescendant(grpacc, m_currentGroup))
							{
								try
								{
									m_reverting = true;
									m_groupTree.setSelectionPath(m_selectedTreePath);
								}
								finally
								{
									m_reverting = false;
								}
							}
							else
							{
								m_selectedGroup = grpacc;
								m_selectedTreePath = paths[0];
							}
						}
						else
						{
							m_selectedGroup = null;
							m_selectedTreePath = null;
						}						
					}
					else
					{
						m_selectedGroup = null;
						m_selectedTreePath = null;
					}					
				}
			}
		});
		// Selecting the current parent fires the listener, so m_selectedGroup starts as that
		// parent when its node is a SimpleGroupNode.
		TreePath path = UserManagerComponent.getPathForGroup(rootNode, currentGroup.getParent());
		m_groupTree.expandPath(path);
		m_groupTree.setSelectionPath(path);
		m_mainComponent = new JScrollPane(m_groupTree);
		m_mainComponent.setPreferredSize(new java.awt.Dimension(300,200));
	}
	
	public Group chooseGroup(java.awt.Component parent)
	{
		int val = JOptionPane.showConfirmDialog(parent,
												m_mainComponent,
												Res.getString(Res.TITLE_CHANGE_PARENT_GROUP),
												JOptionPane.OK_CANCEL_OPTION,
												JOptionPane.PLAIN_MESSAGE);
		// Pressing OK with no accepted group still returns null, the same result as Cancel.
		if (val == JOptionPane.OK_OPTION)
		{
			return m_selectedGroup;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Walks up from selected through getParent until it meets current (true) or runs out of
	 * parents (false). Example: with current C and selected D whose parent is C, D differs from C,
	 * then D's parent equals C, so the result is true.
	 */
	private boolean isDescendant(Group selected, Group current)
	{
		if (selected == null)
		{
			return false;
		}
		if (selected.equals(current))
		{
			return true;
		}
		return isDescendant(selected.getParent(), current);
	}
}
