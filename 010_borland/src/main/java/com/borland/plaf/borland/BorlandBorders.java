/*
 * Builds the Borland look and feel's button border once and keeps it in a static field.
 */
package com.borland.plaf.borland;

import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Borders of the Borland look and feel, handed to UIDefaults as lazy values.
 */
public class BorlandBorders {

    private static Border buttonBorder;

    /** The button border: Metal's button frame around the button's margin. */
    public static Border getButtonBorder() {
        // Built on the first call and shared by all later callers; being a UIResource, it is
        // replaced when the look and feel changes.
        if (buttonBorder == null) {
            buttonBorder = new BorderUIResource.CompoundBorderUIResource(new MetalBorders.ButtonBorder(),
                                                                         new BasicBorders.MarginBorder());
        }
        return buttonBorder;
    }
}
