/*
 * Draws a two-pixel etched rule along one edge of a component: a darker line, then a lighter one,
 * both taken from the component's own background.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * Etched line along the top (NORTH) or bottom (SOUTH) edge of a component.
 */
public class EdgeBorder extends AbstractBorder implements SwingConstants
{
  protected int edge;

  public EdgeBorder(int edge)
  {
    this.edge = edge;
  }

  public Insets getBorderInsets(Component c)
  {
    // Any edge other than SOUTH, including values that are not edges at all, is treated as the top
    // edge.
    switch (edge)
    {
      case SOUTH: return new Insets(0, 0, 2, 0);
      default:    return new Insets(2, 0, 0, 0);
    }
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {
    Color bg = c.getBackground();
    Color dark = bg.darker(), light = bg.brighter();
    switch (edge)
    {
      case SOUTH:
        // For SOUTH the dark line lies two pixels above the bottom and the light line on the last
        // row; with h of 20 they are drawn at y+18 and y+19, inside the 2-pixel bottom inset.
        line(g, dark, x, y + h - 2, x + w - 1, y + h - 2);
        line(g, light, x, y + h - 1, x + w - 1, y + h - 1);
        break;
      default:
        line(g, dark, x, y, x + w - 1, y);
        line(g, light, x, y + 1, x + w - 1, y + 1);
    }
  }

  private static void line(Graphics g, Color color, int x1, int y1, int x2, int y2)
  {
    g.setColor(color);
    g.drawLine(x1, y1, x2, y2);
  }
}
