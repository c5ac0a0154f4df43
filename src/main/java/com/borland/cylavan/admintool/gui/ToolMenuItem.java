package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.ToolbarAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This class displays the tree's toolbar action as a menu item.
 */
public class ToolMenuItem extends AdminMenuItem
{
	private ToolbarAction m_action;
	private AdminServerTree m_tree;

	//  CONSTRUCTOR: creates a menu item from a tree action.
	public ToolMenuItem(ToolbarAction action, AdminServerTree tree)
	{
		super(action.getActionInfo());
		m_action = action;
		m_tree = tree;
	}

	//  GETS the currently selected server.
	private AdminServer getSelectedServer()
	{
		Object obj = m_tree.getSelectedObject();
		// Any selection that is not an AdminServer is passed on to the action as null.
		if (obj != null && obj instanceof AdminServer)
		{
			return (AdminServer)obj;
		}
		return null;
	}
	
	//  ENABLES/DISABLES the menu item appropriately.
	public boolean isMenuEnabled()
	{
		return m_action.isEnabled(this, getSelectedServer());
	}
	
	//  PERFORMS the action on the tree.
	public void performMenuAction(ActionEvent ev)
	{
		// The action uses this component as the parent for any dialogs it shows.
		Component parent = UI.findOptionParent(m_tree);
		m_action.performAction(parent, getSelectedServer());
		// After the action, the tree is refreshed so it shows the server's current state.
		m_tree.updateSelectedServerInfo();
		m_tree.revalidate();
		m_tree.repaint();
	}
}
