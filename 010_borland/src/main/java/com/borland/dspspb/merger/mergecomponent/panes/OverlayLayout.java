/*
 * Lays every child of a container over the same rectangle, the area inside the container's insets,
 * so layered children line up exactly. Size requests take the largest child in each dimension
 * separately, plus the insets.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class OverlayLayout implements LayoutManager {
  public OverlayLayout() {
  }
  /**
   * The width and height maxima may come from different children: children of 300x50 and 200x80
   * with insets of 2 on every side give 304x84. A container with no children gives just the
   * insets.
   */
  public Dimension preferredLayoutSize(Container parent) {
    int nComponents = parent.getComponentCount();
    Insets insets = parent.getInsets();
    Dimension size = new Dimension();
    for (int i = 0; i < nComponents; i++) {
      Component component = parent.getComponent(i);
      Dimension componentPreferredSize = component.getPreferredSize();
      size.width = Math.max(size.width, componentPreferredSize.width);
      size.height = Math.max(size.height, componentPreferredSize.height);
    }
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  public Dimension minimumLayoutSize(Container parent) {
    int nComponents = parent.getComponentCount();
    Insets insets = parent.getInsets();
    Dimension size = new Dimension();
    for(int i = 0 ; i < nComponents; i++) {
      Component component = parent.getComponent(i);
      Dimension componentMinimumSize = component.getMinimumSize();
      size.width = Math.max(size.width, componentMinimumSize.width);
      size.height = Math.max(size.height, componentMinimumSize.height);
    }
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  /**
   * No per-component state is kept, so adding and removing children need no work.
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  /**
   * Each child gets identical bounds, whatever its own preferred size.
   */
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int componentWidth = parent.getWidth() - insets.left - insets.right;
    int componentHeight = parent.getHeight() - insets.top - insets.bottom;
    int nComponents = parent.getComponentCount();
    for (int i = 0; i < nComponents; i++) {
      Component component = parent.getComponent(i);
      component.setBounds(insets.left, insets.top, componentWidth, componentHeight);
    }
  }

}
