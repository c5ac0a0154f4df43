/*
 * Draws a filled seven-point arrow on a divider pane, placed at the left or right edge by the
 * isLeft flag. getPolygon builds the shape from the start rows of the two inherited segments and
 * the pane width. drawItself fills it in the Graphics' current color.
 */
package com.borland.dspspb.merger.mergecomponent.util;

import com.borland.dspspb.merger.mergecomponent.panes.PolygonPaintStructure;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class ArrowedPaintStructure extends PolygonPaintStructure {

    public ArrowedPaintStructure(Segment leftPaintSegment, Segment rightPaintSegment, boolean isActive, int paintOrder, boolean left) {
        this(leftPaintSegment, rightPaintSegment, Color.RED, isActive, paintOrder, left);
    }

    public ArrowedPaintStructure(Segment leftPaintSegment, Segment rightPaintSegment, Color color, boolean isActive, int paintOrder, boolean left) {
        super(leftPaintSegment, rightPaintSegment, color, isActive, paintOrder);
        isLeft = left;
    }

    public boolean drawItself(Graphics g, int w, int h) {
        g.fillPolygon(getPolygon(w));
        return true;
    }

    public Polygon getPolygon(int w) {
        int yLeft = _leftPaintSegment.getStart() - 1;
        int yRight = _rightPaintSegment.getStart() - 1;
        // The arrow's axis sits 8 pixels in from the chosen edge; e.g. w = 100 on the right gives
        // xshift 92, so the points span x 86..98.
        int xshift = isLeft ? 8 : w - 8;
        int yshift = isLeft ? yLeft + 5 : yRight + 5;
        // The tip points to larger y when the arrow is on the left and yLeft <= yRight, or on the
        // right and yLeft > yRight; otherwise the base moves 13 down and the tip points up.
        // Example: left, yLeft 10, yRight 20 gives yshift 15 and a tip at y 28.
        if (isLeft ^ (yLeft > yRight)) {
            return new Polygon(new int[]{xshift - 2, xshift - 2, xshift - 6, xshift + 0, xshift + 6, xshift + 2, xshift + 2}, new int[]{yshift + 0, yshift + 8, yshift + 8, yshift + 13, yshift + 8, yshift + 8, yshift + 0}, 7);
        } else {
            yshift += 13;
            return new Polygon(new int[]{xshift - 2, xshift - 2, xshift - 6, xshift + 0, xshift + 6, xshift + 2, xshift + 2}, new int[]{yshift - 0, yshift - 8, yshift - 8, yshift - 13, yshift - 8, yshift - 8, yshift - 0}, 7);
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ArrowedPaintStructure)) {
            return false;
        } else {
            // Left and right arrows on identical segments are unequal.
            return super.equals(obj) && isLeft == ((ArrowedPaintStructure) obj).isLeft;
        }
    }

    private boolean isLeft;
}
