/*
 * An OK/Cancel dialog wrapped around a GroupPropertiesComponent. Its validation hook runs the
 * component's validFieldValues, which both checks the fields and saves the group to the server.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class GroupPropertiesDialog
	extends OKCancelDialog
{
	private GroupPropertiesComponent m_component;

	public GroupPropertiesDialog(final Frame parent, final String title, final GroupPropertiesComponent contents)
	{
		super(parent, title, contents);
		m_component = contents;
	}

	public GroupPropertiesDialog(final Dialog parent, final String title, final GroupPropertiesComponent contents)
	{
		super(parent, title, contents);
		m_component = contents;
	}

	public static GroupPropertiesDialog create(final Component component, final String title, final GroupPropertiesComponent contents)
	{
		// Owners must be a Frame or a Dialog, so the window holding component is cast to whichever
		// it is. With no window, or any other window type, the dialog gets no owner.
		final Window top = UI.findWindow(component);
		if (top == null)
			return new GroupPropertiesDialog((Frame) null, title, contents);
		if (top instanceof Frame)
			return new GroupPropertiesDialog((Frame) top, title, contents);
		else if (top instanceof Dialog)
			return new GroupPropertiesDialog((Dialog) top, title, contents);
		else
			return new GroupPropertiesDialog((Frame) null, title, contents);
	}

	/*
	 This method exists in order to provide OKCancelDialog the hook
	 by which distinct validations can be implemented
	 */
	public boolean validateOKHook()
	{
		// Returns true only when the name checks pass and the server update succeeds.
		return m_component.validFieldValues();
	}

}
