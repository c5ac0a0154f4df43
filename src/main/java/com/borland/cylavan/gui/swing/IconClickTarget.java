/*
 * Wraps an icon and remembers where it was last painted, so a point such as a mouse position can
 * be tested against that area. Width and height are copied from the wrapped icon at construction.
 */
package com.borland.cylavan.gui.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * This icon class is a simple wrapping of another icon with click-testing support.
 *
 */
public class IconClickTarget implements Icon
{
    private Icon icon;
    private int width;
    private int height;
    private int x;
    private int y;

    public IconClickTarget(Icon icon)
    {
        this.icon = icon;
        this.width = icon.getIconWidth();
        this.height = icon.getIconHeight();
    }

    /**
     * Uses the position from the last paintIcon call; before any paint it tests a rectangle at the
     * origin.
     */
    public boolean isHit(Point pt)
    {
        Rectangle r = new Rectangle(x, y, width, height);
        return r.contains(pt.x, pt.y);
    }

    public Icon getTarget()
    {
        return icon;
    }

    public int getIconWidth()
    {
        return width;
    }

    public int getIconHeight()
    {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        this.x = x;
        this.y = y;
        icon.paintIcon(c, g, x, y);
    }
}
