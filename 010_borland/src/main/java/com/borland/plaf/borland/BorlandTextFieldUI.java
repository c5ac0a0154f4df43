/*
 * Metal text-field delegate that remembers the field it was made for; createUI casts its argument,
 * so that argument must be a JTextField, and listener setup is left to the superclass.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class BorlandTextFieldUI extends MetalTextFieldUI
{
	private JTextField textField;

	public BorlandTextFieldUI(JTextField textField)
	{
		this.textField = textField;
	}

	public static ComponentUI createUI(JComponent c)
	{
		return new BorlandTextFieldUI((JTextField)c);
	}

	protected void installListeners()
	{
		super.installListeners();
	}

	protected void uninstallListeners()
	{
		super.uninstallListeners();
	}
}
