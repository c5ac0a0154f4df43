/*
 * Lays out a scroll pane the way Swing's ScrollPaneLayout does. When built for the left side and
 * the vertical bar is showing, it then shifts everything right by the bar's width and moves the
 * bar and the right-hand corners to the left inset. The shift reads the bounds set by the
 * superclass pass, so it must run after it.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.ScrollPaneLayout;

/**
 * Scroll pane layout that can stand the vertical scroll bar on the left of the view, so that the
 * first of the merge panes has its bar at its outer side.
 */
public class MergeComponentScrollPaneLayout extends ScrollPaneLayout
{
    private boolean _leftSide;

    public MergeComponentScrollPaneLayout(boolean leftSide)
    {
        _leftSide = leftSide;
    }

    public void layoutContainer(Container parent)
    {
        super.layoutContainer(parent);
        // Without a visible bar there is no strip to free, so the superclass layout stands as it
        // is.
        if (!_leftSide || vsb == null || !vsb.isVisible()) return;
        Rectangle bar = vsb.getBounds();
        int left = parent.getInsets().left;
        // Adding the bar width to each x keeps every width and opens a strip at the left edge for
        // the bar.
        Component[] moved = {viewport, rowHead, colHead, hsb, upperLeft, lowerLeft};
        for (int i = 0; i < moved.length; i++)
        {
            if (moved[i] != null) moved[i].setLocation(moved[i].getX() + bar.width, moved[i].getY());
        }
        // The bar keeps the y and height from the superclass pass.
        vsb.setLocation(left, bar.y);
        if (upperRight != null) upperRight.setLocation(left, upperRight.getY());
        if (lowerRight != null) lowerRight.setLocation(left, lowerRight.getY());
    }
}
