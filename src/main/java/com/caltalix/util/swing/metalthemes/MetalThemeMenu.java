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
 * MetalThemeMenu represents the theme choices menu.
 *
 */
public class MetalThemeMenu extends JMenu implements ActionListener {
	
	private static final long serialVersionUID = 475134559517715969L;
	private transient MetalTheme[] m_themes = null;
	Component m_component;

	/**
	 * Constructor 
	 * @param title the menu title
	 * @param themes the themes to offer; null entries are skipped
	 */
	public MetalThemeMenu(String title, MetalTheme[] themes) {
		this(title, themes, null);
	}

	/**
	 * Constructor 
	 * @param title the menu title
	 * @param themes the themes to offer; null entries are skipped
	 * @param component the associated component, may be null
	 */
	public MetalThemeMenu(String title, MetalTheme[] themes, Component component) {
		super(title);
		m_themes = themes;
		this.m_component = component;
		ButtonGroup itemGroup = new ButtonGroup();
		// Set once the first non-null theme is added, so only that item starts selected.
		boolean firstPass = false;

		JRadioButtonMenuItem mi = null;

		// Throws NullPointerException if themes is null. Null entries get no menu item.
		for (int i = 0; i < m_themes.length; i++) {
			if (m_themes[i] != null) {

				mi = new JRadioButtonMenuItem(m_themes[i].getName());
				itemGroup.add(mi);
				this.add(mi);
				// Carries the array index, not the menu position, so actionPerformed finds the
				// right theme even when null entries were skipped.
				mi.setActionCommand("" + i);
				mi.addActionListener(this);

				if (!firstPass) {
					firstPass = true;
					mi.setSelected(true);
				}
			}
		}
	}

	/**
	 * Switches to the chosen theme and reloads the Metal look and feel.
	 * 
	 * @param e the action event of the selected menu item
	 */
	public void actionPerformed(ActionEvent e) {

		String ac = e.getActionCommand();
		int i = Integer.parseInt(ac);
		MetalLookAndFeel.setCurrentTheme(m_themes[i]);

		try {
			// Reinstalls Metal so the newly set current theme takes effect. A failure is only
			// printed and the previous look and feel stays.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

			if (m_component != null) {
			}
		} catch (Exception ex) {
			System.out.println("Failed loading Metal");
			System.out.println(ex);
		}
	}
}
