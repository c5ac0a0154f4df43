/*
 * A check box tied to one Permission in a shared PermissionCollection. It starts checked when the
 * collection contains that permission. Each click adds the permission to the collection or removes
 * it, and any failure is shown through ErrorHandler.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Permission;
import com.cylavan.PermissionCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class GroupPermissionToggle
	extends JCheckBox
	implements ActionListener
{

	private Permission m_mask;
	private PermissionCollection m_pc;

	public GroupPermissionToggle(String text, char mnemonic, Permission permissionMask, PermissionCollection permissionColl)
	{
		super(text);
		setMnemonic(mnemonic);

		m_mask = permissionMask;
		m_pc = permissionColl;
		// The checked state is read only here. Later changes to the collection made elsewhere,
		// such as by another toggle on the same collection, are not reflected in this box.
		setSelected(hasPermission(m_mask));
		addActionListener(this);
	}

	/**
	 * Same as the char constructor, but takes the mnemonic as an int key code.
	 */
	public GroupPermissionToggle(String text, int mnemonic, Permission permissionMask, PermissionCollection permissionColl)
	{
		super(text);
		setMnemonic(mnemonic);

		m_mask = permissionMask;
		m_pc = permissionColl;
		setSelected(hasPermission(m_mask));
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// isSelected already reflects the new state when the action fires, so checked means
			// add and unchecked means remove.
			if (isSelected())
				addPermission(m_mask);
			else
				removePermission(m_mask);
		}
		catch (Throwable err)
		{
			ErrorHandler.showError(this, err);
		}
	}

	private boolean hasPermission(Permission permission)
	{
		return m_pc.contains(permission);
	}

	private void addPermission(Permission permission)
	{
		m_pc.add(permission);
	}

	private void removePermission(Permission permission)
	{
		m_pc.remove(permission);
	}
}
