package com.caltalix.util.swing.metalthemes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 *  Menu for selecting a Metal theme.
 */
public class MetalThemeMenu extends JMenu
						 implements ActionListener {
	MetalTheme[] m_themes;
	Component m_component;

	public MetalThemeMenu (String label, MetalTheme[] themes) {
		this (label, themes, null);
	}

	public MetalThemeMenu (String label, MetalTheme[] themes, Component component) {
		super (label);
		m_themes = themes;
		m_component = component;

		ButtonGroup menuGroup = new ButtonGroup(); // for the menu bits
		JRadioButtonMenuItem menuItem;
		boolean selected = false;

		for (int i = 0; i < m_themes.length; i++) {
			if (null != m_themes[i]) {
				menuItem = new JRadioButtonMenuItem (m_themes[i].getName());
				menuGroup.add (menuItem);
				add (menuItem);
				// The command holds the theme's index in the array, so actionPerformed can look it
				// up again. Null entries get no item, but the other items keep their original
				// indices.
				menuItem.setActionCommand ("" + i);
				menuItem.addActionListener (this);
				// Only the first non-null theme starts selected. The ButtonGroup then keeps the
				// selection exclusive.
				if (!selected) {
					selected = true;
					menuItem.setSelected (true);
				}
			} // end if valid pointer
		} // end for all supplied themes
	} // end constructor


	/**
	 *  Action listener to change the look and feel.
	 */
	public void actionPerformed (ActionEvent e) {
		String command = e.getActionCommand();
		// The theme is set before the look and feel is reinstalled, so the fresh Metal install
		// picks it up.
		MetalLookAndFeel.setCurrentTheme (m_themes[Integer.parseInt (command)]);
		try {
			UIManager.setLookAndFeel ("javax.swing.plaf.metal.MetalLookAndFeel");

			if (null != m_component) {
			}
		} catch (Exception ex) {
			System.out.println ("Failed loading Metal");
			System.out.println (ex);
		}
	} // end actionPerformed method
} // end class
