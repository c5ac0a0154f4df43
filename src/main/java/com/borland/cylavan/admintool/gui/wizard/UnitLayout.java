/*
 * Sizes a container to its largest child plus its insets and stretches every child over the area
 * inside the insets, so children placed together overlap exactly.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out every child of a container over its whole inner area (used with a single child).
 */
public class UnitLayout implements LayoutManager
{
  /**
   * Names and removals are ignored here; DeckLayout overrides both to keep track of its cards.
   */
  public void addLayoutComponent(String name, Component comp) { }

  public void removeLayoutComponent(Component comp) { }

  public Dimension preferredLayoutSize(Container parent)
  {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return size(parent, false);
  }

  private Dimension size(Container parent, boolean preferred)
  {
    Insets in = parent.getInsets();
    Dimension d = new Dimension(0, 0);
    for (Component c : parent.getComponents())
    {
      Dimension s = preferred ? c.getPreferredSize() : c.getMinimumSize();
      // Width and height are maximized separately: children of 100x20 and 50x40 give 100x40 before
      // the insets are added.
      d.width = Math.max(d.width, s.width);
      d.height = Math.max(d.height, s.height);
    }
    d.width += in.left + in.right;
    d.height += in.top + in.bottom;
    return d;
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    for (Component c : parent.getComponents())
      c.setBounds(in.left, in.top, parent.getWidth() - in.left - in.right,
                  parent.getHeight() - in.top - in.bottom);
  }
}
