/*
 * A radio button delegate that shares one instance among all radio buttons and draws its own focus
 * rectangle around the text.
 */
package com.borland.plaf.borland;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class BorlandRadioButtonUI extends MetalRadioButtonUI {

    private static final BorlandRadioButtonUI INSTANCE = new BorlandRadioButtonUI();

    public static ComponentUI createUI(JComponent c)
    {
        return INSTANCE;
    }

    protected void installListeners(AbstractButton b)
    {
        super.installListeners(b);
    }

    protected void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
    }

    /**
     * The rectangle starts 2 pixels left of and 1 pixel below the text; text at 20,2 sized 50 by
     * 14 gives a rectangle at 18,3 sized 53 by 12.
     */
    protected void paintFocus(Graphics g, Rectangle text, Dimension size)
    {
        g.setColor(getFocusColor());
        g.drawRect((text.x - 2), text.y + 1, text.width + 3, text.height - 2);
    }
}
