/*
 * Takes every colour from GreenMetalTheme and swaps all six text fonts for one plain 24-point
 * Dialog font. The font is created once per theme object, so every text role returns the identical
 * FontUIResource and they always match.
 */
package com.caltalix.util.swing.metalthemes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The "Big Green" theme of the Metal look and feel, offered by MetalThemeMenu: the colours of
 * GreenMetalTheme with 24-point fonts.
 */
public class BigGreenMetalTheme extends GreenMetalTheme
{
	private final FontUIResource m_font = new FontUIResource("Dialog", Font.PLAIN, 24);

	public String getName() { return "Big Green"; }

	public FontUIResource getControlTextFont() { return m_font; }

	public FontUIResource getSystemTextFont() { return m_font; }

	public FontUIResource getUserTextFont() { return m_font; }

	public FontUIResource getMenuTextFont() { return m_font; }

	public FontUIResource getWindowTitleFont() { return m_font; }

	public FontUIResource getSubTextFont() { return m_font; }
}
