/*
 * Replaces all six primary and secondary colours of the default Metal theme with packed RGB
 * values, keeping the default fonts, black and white. BigContrastMetalTheme extends this class, so
 * changing a colour here changes that theme as well.
 */
package com.caltalix.util.swing.metalthemes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The "Contrast" colour theme of the Metal look and feel, offered by MetalThemeMenu.
 */
public class ContrastMetalTheme extends DefaultMetalTheme
{
	public String getName() { return "Contrast"; }

	protected ColorUIResource getPrimary1() { return new ColorUIResource(0x000000); }

	protected ColorUIResource getPrimary2() { return new ColorUIResource(0x333333); }

	protected ColorUIResource getPrimary3() { return new ColorUIResource(0xcccccc); }

	protected ColorUIResource getSecondary1() { return new ColorUIResource(0x000000); }

	protected ColorUIResource getSecondary2() { return new ColorUIResource(0x333333); }

	protected ColorUIResource getSecondary3() { return new ColorUIResource(0xffffff); }
}
