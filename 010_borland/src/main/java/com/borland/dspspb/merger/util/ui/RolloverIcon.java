/*
 * Wraps another icon and paints it one pixel left and up. It reports the wrapped icon's size
 * unchanged, so swapping it in does not change the button's layout.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon of a button under the mouse: the button's icon raised by one pixel up and left.
 */
public class RolloverIcon implements Icon
{
    private Icon myIcon;

    public RolloverIcon(Icon icon)
    {
        myIcon = icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        myIcon.paintIcon(c, g, x - 1, y - 1);
    }

    public int getIconWidth()
    {
        return myIcon.getIconWidth();
    }

    public int getIconHeight()
    {
        return myIcon.getIconHeight();
    }
}
