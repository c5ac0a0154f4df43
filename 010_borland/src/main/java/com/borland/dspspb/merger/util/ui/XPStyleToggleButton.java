/*
 * XP style toolbar toggle button. It keeps ToggleToolbarButton's syncing with the action, adds a
 * 4-pixel empty border, and paints its background through XPButtonPainter without drawing a
 * border.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.border.EmptyBorder;

public class XPStyleToggleButton extends ToggleToolbarButton
{
    public XPStyleToggleButton(Action action)
    {
        super(action);
        setToolbarButtonBorder(new EmptyBorder(4, 4, 4, 4));
    }

    public String getText()
    {
        return null;
    }

    //-------------------------------------------------------------------------

    protected void paintComponent(Graphics g)
    {
        XPButtonPainter.paintButtonContentArea(this, g);
        super.paintComponent(g);
    }

    protected void paintBorder(Graphics g)
    {
        // nothing to do
    }

    /**
     * Empty, so no rollover or pressed icon is derived; the painted background shows the state
     * instead.
     */
    protected void iconSet(Icon icon)
    {
        // do nothing
    }
}
