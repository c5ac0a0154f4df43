/*
 * Keeps the default Metal colours but returns one plain Dialog font of 18 points for all six text
 * roles, so controls, menus, titles and user text grow alike. The font is built once per theme
 * object and every getter shares it.
 */
package com.caltalix.util.swing.metalthemes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The "Demo" theme of the Metal look and feel, offered by MetalThemeMenu: the colours of
 * DefaultMetalTheme with 18-point fonts.
 */
public class DemoMetalTheme extends DefaultMetalTheme
{
	private final FontUIResource m_font = new FontUIResource("Dialog", Font.PLAIN, 18);

	public String getName() { return "Demo"; }

	public FontUIResource getControlTextFont() { return m_font; }

	public FontUIResource getSystemTextFont() { return m_font; }

	public FontUIResource getUserTextFont() { return m_font; }

	public FontUIResource getMenuTextFont() { return m_font; }

	public FontUIResource getWindowTitleFont() { return m_font; }

	public FontUIResource getSubTextFont() { return m_font; }
}
