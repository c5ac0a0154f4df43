/*
 * Shows a UserPropertiesComponent inside an OK/Cancel dialog, and the dialog's OK check asks that
 * component whether its field values are valid. create picks the Frame or Dialog constructor to
 * match the window that holds the given component.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * This is the dialog a user sees when viewing and updating the properties of a Server User.
 */
public class UserPropertiesDialog extends OKCancelDialog
{
	private UserPropertiesComponent m_component;

	public UserPropertiesDialog(
            Frame parent, String title, UserPropertiesComponent contents)
	{
		super(parent, title, contents);
		m_component = contents;
	}

	public UserPropertiesDialog(
            Dialog parent, String title, UserPropertiesComponent contents)
	{
		super(parent, title, contents);
		m_component = contents;
	}

    public static UserPropertiesDialog create(Component component, String title, UserPropertiesComponent contents)
    {
        // If there is no window, or the window is neither a Frame nor a Dialog, the dialog gets a
        // null Frame owner.
        Window top = UI.findWindow(component);
        if (top == null)
            return new UserPropertiesDialog((Frame)null, title, contents);
        else
        if (top instanceof Frame)
            return new UserPropertiesDialog((Frame)top, title, contents);
        else
        if (top instanceof Dialog)
            return new UserPropertiesDialog((Dialog)top, title, contents);
        else
            return new UserPropertiesDialog((Frame)null, title, contents);
    }
    
	public boolean validateOKHook()
	{
		// The contents passed at construction decide the result.
		return m_component.validFieldValues();
	}
}
