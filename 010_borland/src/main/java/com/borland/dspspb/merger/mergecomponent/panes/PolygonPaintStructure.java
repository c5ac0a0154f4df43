/*
 * Describes a band joining a segment in a left pane to a segment in a right pane, with a colour,
 * an active flag and a paint order. getPolygonPoints turns the two segments into four vertical
 * coordinates. Equality depends only on the two segments.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.awt.Graphics;

public class PolygonPaintStructure {

    protected Segment _leftPaintSegment;
    protected Segment _rightPaintSegment;
    private Color _color;
    private boolean _isActive;
    private int _paintOrder;

    public PolygonPaintStructure(Segment leftPaintSegment, Segment rightPaintSegment, Color color, boolean isActive, int paintOrder) {
        _leftPaintSegment = leftPaintSegment;
        _rightPaintSegment = rightPaintSegment;
        _color = color;
        _isActive = isActive;
        _paintOrder = paintOrder;
    }

    public boolean drawItself(Graphics g, int width, int height) {
        return false;
    }

    /**
     * The order is top-left, bottom-left, bottom-right, top-right. Each top sits one pixel above
     * its segment start, clamped to 0 when the start is 0; each bottom sits one past the segment
     * end. A left segment with start 10 and length 5 gives 9 and 16.
     */
    public int[] getPolygonPoints(int width, int height) {
        int[] points = new int[]{
            upLeft() == -1 ? 0 : upLeft(),
            downLeft() + 1,
            downRight() + 1,
            upRight() == -1 ? 0 : upRight()
        };
        return points;
    }

    public int upLeft() {
        return _leftPaintSegment.getStart() - 1;
    }

    public int downLeft() {
        return _leftPaintSegment.getStart() + _leftPaintSegment.getLength();
    }

    public int upRight() {
        return _rightPaintSegment.getStart() - 1;
    }

    public int downRight() {
        return _rightPaintSegment.getStart() + _rightPaintSegment.getLength();
    }

    public boolean isActive() {
        return _isActive;
    }

    public Color getColor() {
        return _color;
    }

    public int getPaintOrder() {
        return _paintOrder;
    }

    /**
     * Colour, active flag and paint order are ignored, so two bands over the same segments are
     * equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof PolygonPaintStructure)) return false;
        PolygonPaintStructure ps = (PolygonPaintStructure)o;
        return
            _leftPaintSegment.equals(ps._leftPaintSegment) &&
            _rightPaintSegment.equals(ps._rightPaintSegment);
    }

    /**
     * Hashing only the left segment stays consistent with equals, since equal structures share
     * that segment.
     */
    public int hashCode() {
        return _leftPaintSegment.hashCode();
    }

}
