/*
 * Wraps another icon and paints it one pixel right and down. It reports the wrapped icon's size
 * unchanged, so swapping it in does not change the button's layout.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon of a pressed button: the button's icon pushed by one pixel down and right.
 */
public class PressedIcon implements Icon
{
    private Icon myIcon;

    public PressedIcon(Icon icon)
    {
        myIcon = icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        myIcon.paintIcon(c, g, x + 1, y + 1);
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
