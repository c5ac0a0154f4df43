/*
 * Wraps an etched border and leaves room at the top for a title component. The top inset is the
 * larger of the title height and the etched top, plus EDGE. Painting moves the etched line down by
 * half the title height and clips out the title's rectangle. CompTitledPane uses EDGE and
 * TITLE_OFFSET to place the title over that gap.
 */
package com.caltalix.cylavan.gui.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Etched border whose title is a component (a check box) rather than text. The border runs
 * through the middle of the title; CompTitledPane places the title component itself there.
 */
public class CompTitledBorder implements Border
{
    static final int EDGE = 5;
    static final int TITLE_OFFSET = 8;

    private JComponent m_title;
    private Border m_border = BorderFactory.createEtchedBorder();

    public CompTitledBorder(JComponent title)
    {
        m_title = title;
    }

    public Insets getBorderInsets(Component c)
    {
        Dimension d = m_title.getPreferredSize();
        Insets i = m_border.getBorderInsets(c);
        // For example, a title 20 pixels high over etched insets of 2 gives a top inset of 25 and
        // side and bottom insets of 7.
        return new Insets(Math.max(d.height, i.top) + EDGE, i.left + EDGE, i.bottom + EDGE, i.right + EDGE);
    }

    public boolean isBorderOpaque()
    {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        int top = m_title.getPreferredSize().height / 2;
        // The border paints on a copy, so the clip it sets never reaches the caller's Graphics;
        // the finally block always disposes the copy.
        Graphics g2 = g.create();
        try
        {
            // The line is not drawn behind the title component.
            Dimension d = m_title.getPreferredSize();
            g2.clipRect(x, y, width, height);
            java.awt.Rectangle gap = new java.awt.Rectangle(x + TITLE_OFFSET, y, d.width, d.height);
            java.awt.geom.Area clip = new java.awt.geom.Area(new java.awt.Rectangle(x, y, width, height));
            clip.subtract(new java.awt.geom.Area(gap));
            g2.setClip(clip);
            m_border.paintBorder(c, g2, x, y + top, width, height - top);
        }
        finally
        {
            g2.dispose();
        }
    }
}
