package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.ToolbarToggleAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * This class displays the tree's toolbar action as a toggle item in a menu.
 */
public class ToolToggleMenuItem extends JCheckBoxMenuItem
{
	private ToolbarToggleAction m_action;
	private AdminServerTree m_tree;

	//  CONSTRUCTS: a menu item from a tree action.
	public ToolToggleMenuItem(ToolbarToggleAction action, AdminServerTree tree)
	{
		m_action = action;
		m_tree = tree;
		setActionInfo(action.getActionInfo());

	    // Every click, including the check box toggling itself, is routed through
	    // performMenuAction.
	    addActionListener(
	        new ActionListener()
	        {
	            public void actionPerformed(ActionEvent ev)
	            {
	                performMenuAction(ev);
	            }
	        }
	        );
	}
	
	public void setActionInfo(ActionInfo info)
	{
		setText(info.getDisplayText());
		setMnemonic(info.getMnemonic());
        setDisplayedMnemonicIndex(info.getMnemonicIndex());
	}
	
	//  GETS the currently selected server.
	private AdminServer getSelectedServer()
	{
		Object obj = m_tree.getSelectedObject();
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
		Component parent = UI.findOptionParent(m_tree);
		AdminServer s = getSelectedServer();
		m_action.performAction(parent, s);
		// The check state is taken from the action after it runs, not from the click, so the item
		// always matches the action's view of the server.
		setState(m_action.isSelected(s));
		m_tree.updateSelectedServerInfo();
		m_tree.revalidate();
		m_tree.repaint();
	}
	
	//  REFRESHES the selected state of the item.
	public void refreshSelection()
	{
		AdminServer s = getSelectedServer();
		setState(m_action.isSelected(s));
	}
	
	//  REFRESHES the enabled state of the item.
	public void refreshEnablement()
	{
		// If the enablement check throws, the item is left disabled.
		boolean enabled = false;
		try
		{
			enabled = isMenuEnabled();
		}
		catch (Throwable t)
		{
			//  ignore errors.
		}
		setEnabled(enabled);
	}
}
