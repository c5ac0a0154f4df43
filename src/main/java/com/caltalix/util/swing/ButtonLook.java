package com.caltalix.util.swing;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A class that contains attributes of a button.  
 * This class maintains label/menu items/tool bar items in a single location so they can be shared properly.
 */
public class ButtonLook
{
	/**
	 * A null tooltip, accelerator or icon, or a '\0' mnemonic, means configure leaves that button
	 * attribute as it is. The display name is always applied, even when it is null.
	 */
	private String m_displayName;
	private String m_toolTipText;
	private char m_mnemonic;
	private KeyStroke m_accelerator;
	private Icon m_icon;
	private Icon m_selectedIcon;
	
	/**
	 * Standard constructor
	 * @param displayName String used to display on the face of the button
	 * @param toolTipText String used to tooltip
	 * @param charMnemonic char to use for mnemonic on button/menu item (may be '\0' to signify no mnemonic)
	 * @param accelerator KeyStroke for accelerator key (may be null to signify no accelerator)
	 * @param icon Icon for the unselected button
	 * @param selectedIcon Icon for the selected icon 
	 */
	public ButtonLook(String displayName, String toolTipText, char charMnemonic, KeyStroke accelerator, javax.swing.Icon icon, javax.swing.Icon selectedIcon)
	{
		// configure copies values when it is called. Setter changes made afterwards reach only
		// buttons configured later, not buttons already configured.
		m_displayName = displayName;
		m_toolTipText = toolTipText;
		m_mnemonic = charMnemonic;
		m_accelerator = accelerator;
		m_icon = icon;
		m_selectedIcon = selectedIcon;
	}
	
	/**
	 * Apply these attributes to an Swing AbstractButton
	 * @param button AbstractButton
	 */
	public void configure(AbstractButton button)
	{
		// Display Name
		button.setText(getDisplayName());
		// Tool tip
		if (getToolTipText() != null)
		{
			// Skipped attributes keep whatever the button already had, so reconfiguring a button
			// with a different look does not clear an old tooltip, mnemonic or icon.
			button.setToolTipText(getToolTipText());
		}
		// Mnemonic
		if (getMnemonic() != '\0')
		{
			button.setMnemonic(getMnemonic());
		}
		// Accelerator - only for Menu interfaces
		if (button instanceof JMenuItem && !(button instanceof JMenu) && getAccelerator() != null)
		{
			((JMenuItem)button).setAccelerator(getAccelerator());
		}
		// Icon
		Icon theicon = getIcon();
		// The accelerator above is applied only to menu items that are not JMenus, because JMenu
		// rejects setAccelerator with an Error.
		if (theicon != null)
		{
			button.setIcon(theicon);
		}
		// Selected Icon
		Icon theselicon = getSelectedIcon();
		if (theselicon != null)
		{
			button.setSelectedIcon(theselicon);
		}
	}
	
	/**
	 * Helper method to create a new ButtonLook that can be applied to a JMenu
	 * @param displayName String to display on the menu
	 * @param charMnemonic Character to use for the mnemonic
	 * @return ButtonLook
	 */
	public static ButtonLook createMenuLook(String displayName, char charMnemonic)
	{
		// A menu gets no accelerator, tooltip or icons, only text and mnemonic.
		return new ButtonLook(displayName, null, charMnemonic, null, null, null);
	}
	
	/**
	 * Helper method to create a new ButtonLook that can be applied to a JMenuItem
	 * @param displayName String to display on the button/menu element
	 * @param charMnemonic char to use for mnemonic on button/menu element
	 * @param accelerator KeyStroke for acceleration key (or null if none)
	 * @return ButtonLook
	 */
	public static ButtonLook createMenuItemLook(String displayName, char charMnemonic, KeyStroke accelerator)
	{
		// The accelerator takes effect only when this look configures a JMenuItem. Plain buttons
		// ignore it.
		return new ButtonLook(displayName, (String)null, charMnemonic, accelerator, null, null);
	}

	/**
	 * Helper method to create a new ButtonLook that can be applied to a toolbar item
	 * @param displayName String to display on the button/menu element
	 * @param toolTipText String used to tooltip
	 * @param icon Icon for the unselected button
	 * @param selectedIcon Icon for the selected icon 
	 * @return ButtonLook
	 */
	public static ButtonLook createToolbarItemLook(String displayName, String toolTipText, javax.swing.Icon icon, javax.swing.Icon selectedIcon)
	{
		// '\0' leaves the mnemonic unset, so toolbar buttons get none from this look.
		return new ButtonLook(displayName, toolTipText, '\0', null, icon, selectedIcon);
	}
	
	public String getDisplayName()
	{
		return m_displayName;
	}

	public void setDisplayName(String displayName)
	{
		m_displayName = displayName;
	}

	public String getToolTipText()
	{
		return m_toolTipText;
	}

	public void setToolTipText(String toolTipText)
	{
		m_toolTipText = toolTipText;
	}

	public char getMnemonic()
	{
		return m_mnemonic;
	}

	public void setMnemonic(char mnemonic)
	{
		m_mnemonic = mnemonic;
	}

	public KeyStroke getAccelerator()
	{
		return m_accelerator;
	}

	public void setAccelerator(KeyStroke accelerator)
	{
		m_accelerator = accelerator;
	}

	public Icon getIcon()
	{
		return m_icon;
	}

	public void setIcon(Icon icon)
	{
		m_icon = icon;
	}

	public Icon getSelectedIcon()
	{
		return m_selectedIcon;
	}

	public void setSelectedIcon(Icon selectedIcon)
	{
		m_selectedIcon = selectedIcon;
	}
}
