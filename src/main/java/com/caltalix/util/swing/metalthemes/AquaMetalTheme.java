/*
 * Overrides only the three primary colours of the default Metal theme with packed RGB values;
 * secondary colours, black and white come from DefaultMetalTheme, and each getter builds a fresh
 * ColorUIResource.
 */
package com.caltalix.util.swing.metalthemes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The "Aqua" colour theme of the Metal look and feel, offered by MetalThemeMenu.
 */
public class AquaMetalTheme extends DefaultMetalTheme
{
	public String getName() { return "Aqua"; }

	protected ColorUIResource getPrimary1() { return new ColorUIResource(0x6699cc); }

	protected ColorUIResource getPrimary2() { return new ColorUIResource(0x99ccff); }

	protected ColorUIResource getPrimary3() { return new ColorUIResource(0xcceeff); }
}
