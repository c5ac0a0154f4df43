/*
 * Decides how tree-merge ranges are painted. FAKE cross-links are hidden. Cross-linked and renamed
 * ranges get their own paint layers. Ranges hidden on the divider pane get a polygon whose two
 * ends are narrowed by different amounts. The darken, whiten, overdraw and crossing hooks never
 * apply.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.panes.PlainPaintStructure;
import com.borland.dspspb.merger.mergecomponent.panes.PolygonPaintStructure;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.util.ArrowedPaintStructure;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;

public class TreeMergeRangeHighlighter implements MergeRangeHighlighter {
    /**
     * Casts without checking, so every range given here must be a TreeMergeRange.
     */
    @Override
    public boolean hide(MergeRange range, int where) {
        // Only FAKE cross-links are hidden, whatever the side.
        return ((TreeMergeRange) range).getCrossLinkType() == TreeMergeRange.CROSS_LINK_TYPE_FAKE;
    }

    /**
     * None of darken, whiten or overdraw applies to any range on any side.
     */
    @Override
    public boolean darken(MergeRange range, int where) {
        return false;
    }

    @Override
    public boolean whiten(MergeRange range, int where) {
        return false;
    }

    @Override
    public boolean overdraw(MergeRange range, int where) {
        return false;
    }

    private boolean drawArrow(MergeRange range) {
        return false;
    }
    
    
    @Override
    public int getPaintOrder(MergeRange range, int where) {
        // Any type outside the six listed below lands on layer 0.
        int type = ((TreeMergeRange)range).getType();
        // move, rename and matching range types
        if( type == TreeMergeRange.RANGE_TYPE_CROSS_LINKED
        ||  type == TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED
        ||  type == TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED
        ||  type == TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED
        ||  type == TreeMergeRange.RANGE_TYPE_RENAMED
        ||  type == TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED
        ) {
            // Types 5 to 10 paint on the layer of their own value when their cross-link type is
            // RESOLVED, and UNRESOLVED or FAKE ones on layer 11, above them all.
            if( ((TreeMergeRange)range).getCrossLinkType() == TreeMergeRange.CROSS_LINK_TYPE_RESOLVED ) {
                return type;
            } else {
                return 11;//last
            }
        }
        return 0;//zero layer
    }

    @Override
    public PolygonPaintStructure[] getDividerPaintStructure(MergeRange range, Segment leftPaintSegment, Segment rightPaintSegment,
        Color color, boolean isActive, int paintOrder, boolean isLeft)
    {
        // A structure is produced only for ranges hidden on the divider pane; all other ranges
        // return null.
        if( hide(range, ON_DIVIDER_PANE) ) {
            if( drawArrow(range) ) {
                return new PolygonPaintStructure[]{
                    new ArrowedPaintStructure(leftPaintSegment, rightPaintSegment, isActive, paintOrder, true),
                    new ArrowedPaintStructure(leftPaintSegment, rightPaintSegment, isActive, paintOrder, false)
                };
            } else {
                // The end on the isLeft side keeps only its middle fifth, while the other end
                // keeps its middle half.
                return new PolygonPaintStructure[]{
                    (isLeft) ?
                    new PolygonPaintStructure(shorten2(leftPaintSegment), shorten1(rightPaintSegment), color, isActive, paintOrder) :
                    new PolygonPaintStructure(shorten1(leftPaintSegment), shorten2(rightPaintSegment), color, isActive, paintOrder)
                };
            }
        }
        return null;
    }

    public static Segment shorten1(Segment segm) {
        int delta;
        // For a length of 10, delta is (int)2.5 = 2, giving a segment starting 2 later with length
        // 6.
        delta = (int)(0.25 * segm.getLength());
        return new Segment(segm.getStart() + delta, segm.getLength() - 2 * delta);
    }

    public static Segment shorten2(Segment segm) {
        int delta;
        // For a length of 10, delta is 4, giving a segment starting 4 later with length 2.
        delta = (int)(0.4 * segm.getLength());
        return new Segment(segm.getStart() + delta, segm.getLength() - 2 * delta);
    }
    
    @Override
    public PlainPaintStructure[] getCrossingPaintStructure(PlainPaintStructure paintStructure, int where) {
        // No crossing structures are supplied for any range.
        return null;
    }
}
