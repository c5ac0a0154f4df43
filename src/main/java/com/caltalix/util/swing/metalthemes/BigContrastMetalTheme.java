/*
 * Inherits every colour from ContrastMetalTheme and replaces the six text fonts with one plain
 * Dialog font of 24 points. Because the FontUIResource is an instance field, each theme object
 * builds one font and every getter returns that same object.
 */
package com.caltalix.util.swing.metalthemes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The "Big Contrast" theme of the Metal look and feel, offered by MetalThemeMenu: the colours of
 * ContrastMetalTheme with 24-point fonts.
 */
public class BigContrastMetalTheme extends ContrastMetalTheme
{
	private final FontUIResource m_font = new FontUIResource("Dialog", Font.PLAIN, 24);

	public String getName() { return "Big Contrast"; }

	public FontUIResource getControlTextFont() { return m_font; }

	public FontUIResource getSystemTextFont() { return m_font; }

	public FontUIResource getUserTextFont() { return m_font; }

	public FontUIResource getMenuTextFont() { return m_font; }

	public FontUIResource getWindowTitleFont() { return m_font; }

	public FontUIResource getSubTextFont() { return m_font; }
}
