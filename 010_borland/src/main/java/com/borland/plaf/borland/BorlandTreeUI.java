/*
 * Supplies Metal's tree delegate unchanged, plus two icons that draw the expand and collapse
 * handles in code. ExpandedIcon paints a framed square with a minus, and CollapsedIcon paints the
 * same square and adds a vertical bar to make a plus. Both are HANDLE_SIZE pixels square and have
 * static factories returning new instances.
 */
package com.borland.plaf.borland;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;

/**
 * Tree delegate of the Borland look and feel. Its expand and collapse handles are boxes with a
 * minus or a plus in them, on every platform.
 */
public class BorlandTreeUI extends MetalTreeUI {

    /**
     * Side of both handles in pixels, reported as the icons' width and height.
     */
    private static final int HANDLE_SIZE = 9;

    public static ComponentUI createUI(JComponent c) {
        return new BorlandTreeUI();
    }

    /** The handle of an expanded node: a box with a minus. */
    public static class ExpandedIcon implements Icon, Serializable {
        public static Icon createExpandedIcon() {
            return new ExpandedIcon();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The box is filled with the component's background so tree lines do not show through;
            // white when no background is set.
            Color background = c.getBackground();
            g.setColor(background != null ? background : Color.white);
            // drawRect covers width + 1 pixels, so a width of 8 makes the frame span exactly the 9
            // pixels from x to x + 8.
            g.fillRect(x, y, HANDLE_SIZE - 1, HANDLE_SIZE - 1);
            g.setColor(Color.gray);
            g.drawRect(x, y, HANDLE_SIZE - 1, HANDLE_SIZE - 1);
            g.setColor(Color.black);
            // Horizontal bar on row y + 4, the middle of 9, from x + 2 to x + 6, leaving one clear
            // pixel inside the frame on each side.
            g.drawLine(x + 2, y + 4, x + HANDLE_SIZE - 3, y + 4);
        }

        public int getIconWidth() {
            return HANDLE_SIZE;
        }

        public int getIconHeight() {
            return HANDLE_SIZE;
        }
    }

    /** The handle of a collapsed node: a box with a plus. */
    public static class CollapsedIcon extends ExpandedIcon {
        public static Icon createCollapsedIcon() {
            return new CollapsedIcon();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            super.paintIcon(c, g, x, y);
            // Vertical bar in column x + 4 from y + 2 to y + 6, crossing the minus at the centre
            // pixel; the colour is still the black set by the superclass.
            g.drawLine(x + 4, y + 2, x + 4, y + HANDLE_SIZE - 3);
        }
    }
}
