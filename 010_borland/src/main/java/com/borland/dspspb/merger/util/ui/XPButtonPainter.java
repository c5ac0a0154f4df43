/*
 * Paints the background of an XP style toolbar button from its model state, using the button's own
 * background colour. One public method chooses the look and calls private helpers for a filled
 * centre, a two-tone raised edge and a rounded outline. It draws nothing when the button is
 * neither pressed, selected nor rolled over.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

public class XPButtonPainter
{
    //-------------------------------------------------------------------------

    public static void paintButtonContentArea(final AbstractButton button, Graphics g)
    {
        ButtonModel m = button.getModel();

        Color c = button.getBackground();

        // Draws on a copy of the graphics so the antialiasing hint and colours set here don't
        // reach the caller. The finally block disposes the copy even if painting throws.
        Graphics2D g2 = (Graphics2D)g.create();

        try
        {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            boolean arrowRollover = false;
            // Only the popup button's model tracks the arrow, so for any other button
            // arrowRollover stays false.
            if (m instanceof XPStylePopuppedButton.PopuppedButtonModel)
            {
                arrowRollover = ((XPStylePopuppedButton.PopuppedButtonModel)m).isArrowRollover();
            }

            // Checked in priority order: pressed, then selected, then rollover. Hovering over a
            // popup button's arrow suppresses the pressed look and shows the rollover look
            // instead.
            if (m.isPressed() && !arrowRollover)
            {
                paintCenter(g2, c.darker(), button);
                paintBorder(g2, c.darker().darker(), button);
            } else
            if (m.isSelected())
            {
                paintCenter(g2, c.brighter(), button);
                paintBorder(g2, c.darker().darker(), button);
            } else
            if (m.isRollover() || arrowRollover)
            {
                paintRollOver(g2, c, button);
                paintBorder(g2, c.darker().darker(), button);
            }
        }
        finally
        {
            g2.dispose();
        }
    }

    //-------------------------------------------------------------------------

    private static void paintCenter(Graphics2D g, Color c, AbstractButton button)
    {
        g.setColor(c);
        // Inset one pixel on each side with 6-pixel rounded corners, so the fill sits inside the
        // outline. For a 24 by 22 button it covers 22 by 20, starting at (1,1).
        RoundRectangle2D r = new RoundRectangle2D.Double(1, 1, button.getWidth() -2, button.getHeight() -2, 6, 6);
        g.fill(r);
    }

    private static void paintRollOver(Graphics2D g, Color c, AbstractButton button)
    {
        Stroke oldStroke = g.getStroke();
        g.setStroke(new BasicStroke(1.5f));

        GeneralPath topPath = new GeneralPath();
        // The left and top edges, drawn upward from the bottom-left and across through a rounded
        // corner, use a brighter colour. The bottom and right edges below use a darker one, so the
        // button looks raised.
        topPath.moveTo(2.5f                  ,  button.getHeight() -2.5f);
        topPath.lineTo(2.5f                  ,  6f);
        topPath.curveTo(2.5f, 2.5f, 2.5f, 2.5f, 6f, 2.5f);
        topPath.lineTo(button.getWidth() -2.5f, 2.5f);
        g.setColor(c.brighter());
        g.draw(topPath);

        GeneralPath bottomPath = new GeneralPath();
        bottomPath.moveTo(2.5f                  , button.getHeight() -1.5f);
        bottomPath.lineTo(button.getWidth() -7.5f, button.getHeight() -1.5f);
        bottomPath.curveTo(button.getWidth() -1.5f, button.getHeight() -1.5f, button.getWidth() -1.5f, button.getHeight() -1.5f, button.getWidth() -1.5f, button.getHeight() -7.5f);
        bottomPath.lineTo(button.getWidth() -1.5f, 2.5f);
        g.setColor(c.darker());
        g.draw(bottomPath);

        g.setStroke(oldStroke);
    }

    private static void paintBorder(Graphics2D g, Color c, AbstractButton button)
    {
        g.setColor(c);
        // Width and height minus one keep the outline's stroke inside the component bounds.
        RoundRectangle2D r = new RoundRectangle2D.Double(0, 0, button.getWidth() -1, button.getHeight() -1, 6, 6);
        g.draw(r);
    }
}
