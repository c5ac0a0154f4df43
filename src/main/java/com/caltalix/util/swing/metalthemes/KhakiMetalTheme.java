/*
 * Sets all six primary and secondary colours from fixed packed RGB values, leaving fonts, black
 * and white to DefaultMetalTheme. Each getter returns a new ColorUIResource on every call, so
 * callers get equal but distinct objects.
 */
package com.caltalix.util.swing.metalthemes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The "Khaki" colour theme of the Metal look and feel, offered by MetalThemeMenu.
 */
public class KhakiMetalTheme extends DefaultMetalTheme
{
	public String getName() { return "Khaki"; }

	protected ColorUIResource getPrimary1() { return new ColorUIResource(0x57572b); }

	protected ColorUIResource getPrimary2() { return new ColorUIResource(0xa3a375); }

	protected ColorUIResource getPrimary3() { return new ColorUIResource(0xc8c8a0); }

	protected ColorUIResource getSecondary1() { return new ColorUIResource(0x6f6f3f); }

	protected ColorUIResource getSecondary2() { return new ColorUIResource(0xbdbd99); }

	protected ColorUIResource getSecondary3() { return new ColorUIResource(0xdadabc); }
}
