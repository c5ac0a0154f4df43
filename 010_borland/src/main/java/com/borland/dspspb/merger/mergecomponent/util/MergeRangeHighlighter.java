/*
 * Declares how a merge range is highlighted on each pane of a merge component. Four boolean
 * queries choose hiding, whitening, darkening or overdrawing, and a paint order ranks the range.
 * Two factories build paint structures for the divider and for crossings. Queries take one of the
 * ON_ pane constants.
 */
package com.borland.dspspb.merger.mergecomponent.util;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.panes.PlainPaintStructure;
import com.borland.dspspb.merger.mergecomponent.panes.PolygonPaintStructure;

import java.awt.Color;

public interface MergeRangeHighlighter {
    public final static String HIGHLIGHTER_ATTRIBUTE_NAME = "highlighter";

    public final static int ON_HEADER_PANE = 0;
    public final static int ON_MAIN_PANE = 1;
    public final static int ON_DIVIDER_PANE = 2;

    public boolean hide(MergeRange mergeRange, int pane);
    public boolean whiten(MergeRange mergeRange, int pane);
    public boolean darken(MergeRange mergeRange, int pane);
    public boolean overdraw(MergeRange mergeRange, int pane);

    public int getPaintOrder(MergeRange mergeRange, int pane);

    /** @todo: Move this method to MergeRangeRenderer? */
    public PolygonPaintStructure[] getDividerPaintStructure(MergeRange mergeRange,
                                                            Segment leftSegment, Segment rightSegment, Color color, boolean isActive, int paintOrder, boolean left);

    /**
     * Takes one existing plain structure and returns an array, so one crossing can yield several
     * structures at the given paint order.
     */
    public PlainPaintStructure[] getCrossingPaintStructure(PlainPaintStructure plainPaintStructure, int paintOrder);

}
