/*
 * Overrides only the three primary colours of the default Metal theme; BigGreenMetalTheme inherits
 * these, while secondary colours, black and white stay DefaultMetalTheme's.
 */
package com.caltalix.util.swing.metalthemes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The "Green" colour theme of the Metal look and feel, offered by MetalThemeMenu.
 */
public class GreenMetalTheme extends DefaultMetalTheme
{
	public String getName() { return "Green"; }

	protected ColorUIResource getPrimary1() { return new ColorUIResource(0x339933); }

	protected ColorUIResource getPrimary2() { return new ColorUIResource(0x66cc66); }

	protected ColorUIResource getPrimary3() { return new ColorUIResource(0x99ff99); }
}
