/*
 * One-pixel border that looks sunken: the top and left edges use the look and feel's controlShadow
 * colour, and the bottom and right edges use controlLtHighlight.
 */
package com.borland.dspspb.merger.status.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Thin lowered frame around one part of the status bar.
 */
public class StatusPartBorder extends AbstractBorder
{
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    public Insets getBorderInsets(Component c)
    {
        // One pixel on each side, matching the single lines paintBorder draws.
        return new Insets(1, 1, 1, 1);
    }
}
