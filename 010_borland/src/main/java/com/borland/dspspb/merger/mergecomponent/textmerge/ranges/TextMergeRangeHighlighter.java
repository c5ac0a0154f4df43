/*
 * Answers, for each merge range and pane, whether the range is hidden, whitened or overdrawn and
 * in what order it is painted. The answer mostly depends on whether the range is active in the
 * shared selection model and whether it is a moved type. The hideOrDisplay flag changes only the
 * divider, and the divider answer from hide also decides whether arrow structures are drawn for
 * moved blocks. Whitened structures at paint order 1 get a wavy band, shaped by createPath, cut
 * out and repainted lighter.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.ranges;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.panes.PlainPaintStructure;
import com.borland.dspspb.merger.mergecomponent.panes.PolygonPaintStructure;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.util.ArrowedPaintStructure;
import com.borland.dspspb.merger.mergecomponent.util.ColorMixer;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Custom highlighter for diff/merge ranges
 */
public class TextMergeRangeHighlighter implements MergeRangeHighlighter {

  /**
   * hide, whiten and overdraw ask the range whether it is active in this model;
   * getDividerPaintStructure does so through hide.
   */
  private MergeRangeSelectionModel mergeRangeSelectionModel;

  /**
   * When true, the divider hides links of inactive moved ranges and of active ranges of other
   * types. When false, nothing is hidden on the divider.
   */
  private boolean hideOrDisplay;

  // Constructors  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  TextMergeRangeHighlighter(boolean hideOrDisplay, MergeRangeSelectionModel mergeRangeSelectionModel) {
    this.mergeRangeSelectionModel = mergeRangeSelectionModel;
    this.hideOrDisplay = hideOrDisplay;
  }

  // Public methods  - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public boolean darken(MergeRange range, int pane) {
    // Always false here; MergeRangesBuilder wraps this highlighter to darken sides that aren't
    // editable.
    return false;
  }

  public boolean hide(MergeRange range, int pane) {
    // Unlike the other checks, this casts to DefaultTextMergeRange, so any other range type throws
    // ClassCastException here.
    boolean active = ((DefaultTextMergeRange)range).isActive(mergeRangeSelectionModel);
    int rangeType = ((TextMergeRange)range).getType();
    // The divider pane is handled apart from the header and main panes.
    if (pane == ON_DIVIDER_PANE) {
      // For example, with hideOrDisplay set, an inactive MOVED_BLOCK and an active MERGE are both
      // hidden, while an active MOVED_BLOCK and an inactive MERGE stay visible.
      return (rangeType == TextMergeRange.RANGE_TYPE_MOVED_BLOCK || rangeType == TextMergeRange.RANGE_TYPE_MOVED_INSERT || rangeType == TextMergeRange.RANGE_TYPE_MOVED_MERGE) ? (hideOrDisplay && !active) : (hideOrDisplay && active);
    }
    // In the header and main panes, inactive MOVED_MERGE and MOVED_INSERT ranges are hidden, and
    // inactive MOVED_BLOCK ranges only on the header pane.
    return (!active && (rangeType == TextMergeRange.RANGE_TYPE_MOVED_INSERT || rangeType == TextMergeRange.RANGE_TYPE_MOVED_MERGE || (pane == ON_HEADER_PANE && rangeType == TextMergeRange.RANGE_TYPE_MOVED_BLOCK)));
  }

  public boolean whiten(MergeRange range, int pane) {
    boolean active = ((TextMergeRange) range).isActive(mergeRangeSelectionModel);
    int rangeType = ((TextMergeRange) range).getType();
    if (pane == ON_DIVIDER_PANE) {
      return false;
    }
    // Inactive MOVED_BLOCK ranges are whitened in the panes; the divider is never whitened.
    return (!active && (rangeType == TextMergeRange.RANGE_TYPE_MOVED_BLOCK));
  }

  public boolean overdraw(MergeRange range, int pane) {
    boolean active = ((TextMergeRange) range).isActive(mergeRangeSelectionModel);
    int rangeType = ((TextMergeRange) range).getType();
    if (pane == ON_DIVIDER_PANE) {
      return false;
    }
    // Active MOVED_BLOCK, MOVED_MERGE and MOVED_INSERT ranges are overdrawn in the panes, never on
    // the divider.
    return active && ((rangeType == TextMergeRange.RANGE_TYPE_MOVED_BLOCK)
                      || (rangeType == TextMergeRange.RANGE_TYPE_MOVED_INSERT) || (rangeType == TextMergeRange.RANGE_TYPE_MOVED_MERGE));
  }

  public int getPaintOrder(MergeRange range, int pane) {
    int rangeType = ((TextMergeRange) range).getType();
    // MOVED_BLOCK gets order 1, MOVED_MERGE and MOVED_INSERT get 2, and all others get 0.
    if (rangeType == TextMergeRange.RANGE_TYPE_MOVED_BLOCK) {
      return 1;
    } else if (rangeType == TextMergeRange.RANGE_TYPE_MOVED_INSERT || rangeType == TextMergeRange.RANGE_TYPE_MOVED_MERGE) {
      return 2;
    } else {
      return 0;
    }
  }

  private boolean drawArrow(MergeRange range) {
    int rangeType = ((TextMergeRange) range).getType();
    return rangeType == TextMergeRange.RANGE_TYPE_MOVED_BLOCK;
  }

  public PolygonPaintStructure[] getDividerPaintStructure(MergeRange top,
                                                          Segment leftPaintSegment,
                                                          Segment rightPaintSegment,
                                                          Color color,
                                                          boolean activePane,
                                                          int paintOrder,
                                                          boolean order
                                                          ) {
    // Arrows are drawn only for MOVED_BLOCK ranges whose divider link is hidden, i.e. with
    // hideOrDisplay set and the range inactive. One structure is built for each flag value.
    if (hide(top, ON_DIVIDER_PANE) && drawArrow(top)) {
      return new PolygonPaintStructure[] {
        new ArrowedPaintStructure(leftPaintSegment, rightPaintSegment, activePane, paintOrder, true)
        , new ArrowedPaintStructure(leftPaintSegment, rightPaintSegment, activePane, paintOrder, false)
      };
    }
    return null;
  }

  /**
   * type is compared with 1, the order getPaintOrder gives MOVED_BLOCK ranges. Anything else, or a
   * structure that isn't whitened, gives null.
   */
  public PlainPaintStructure[] getCrossingPaintStructure(PlainPaintStructure paintStructure, int type) {
    if (type == 1) {
      if (paintStructure._whiten) {
        // The band is cut out of the passed structure's area in place. It is then returned as a
        // separate structure with a lighter fill and every other flag copied, so it is painted as
        // its own piece.
        Rectangle bounds = paintStructure._area.getBounds();
        GeneralPath path = createPath(bounds.x, bounds.y, bounds.width, bounds.height);
        paintStructure._area.subtract(new Area(path));
        return new PlainPaintStructure[] {
          new PlainPaintStructure(path, ColorMixer.lighten(paintStructure._fillColor), paintStructure._fillBackground
                                  , paintStructure._whiten, paintStructure._darken, paintStructure._dontMix, paintStructure._paintOrder)
        };
      }
    }
    return null;
  }

  // Builds a band with wavy top and bottom edges (a plain rectangle for small heights)
  private GeneralPath createPath(int x, int y, int width, int height) {
    // step is half a wave period and lift is how far each curve's control point sits off the edge
    // line. flat is the gap between a wavy edge and the top or bottom of the bounds.
    int step, lift, flat;
    int left = x, right = x + width;

    if (height < 60) {
      step = 15;
      lift = 3;
      flat = 5;
    } else {
      step = 30;
      lift = 6;
      flat = 15;
    }
    // Below 20 pixels of height there is no room for waves, so the bounds are returned as a closed
    // rectangle.
    if (height < 20) {
      GeneralPath rectPath = new GeneralPath();
      rectPath.moveTo(left, y);
      rectPath.lineTo(right, y);
      rectPath.lineTo(right, y + height);
      rectPath.lineTo(left, y + height);
      rectPath.lineTo(left, y);
      return rectPath;
    }

    GeneralPath path = new GeneralPath();

    int cy = y + flat;

    path.moveTo(left, cy);
    int cx = left;
    // Each pass draws a dip (control point lift below the line) and then a rise, each 2 * step
    // wide, so the edge advances by whole 4 * step periods and may end past right. For example, x
    // 0, width 100 and height 40 give step 15 and curve ends at 30, 60, 90 and 120.
    for (; cx < right; cx += 2 * step) {
      path.quadTo(cx + step, cy + lift, cx + 2 * step, cy);
      cx = cx + 2 * step;
      path.quadTo(cx + step, cy - lift, cx + 2 * step, cy);
    }
    // The bottom edge sits flat above the bottom of the bounds (y + 35 for height 40). It is
    // walked back from where the top edge stopped: 120, 90, 60, 30 and 0 in that example.
    cy = y - flat + height;
    path.lineTo(right, cy);
    for (; cx > left; cx -= 2 * step) {
      path.quadTo(cx - step, cy + lift, cx - 2 * step, cy);
      cx = cx - 2 * step;
      path.quadTo(cx - step, cy - lift, cx - 2 * step, cy);
    }
    path.lineTo(left, y);
    return path;
  }

}
