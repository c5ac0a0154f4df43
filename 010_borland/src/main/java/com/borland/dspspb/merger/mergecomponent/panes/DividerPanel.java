/*
 * Draws the strip between two scrolled merge panes, linking each pair of matching ranges with a
 * four-cornered band from its left segment to its right segment. Changes in the selection model or
 * in either vertical scroll model mark the cached bands stale and trigger a repaint.
 * paintComponent rebuilds the bands from the ranges given to updateRanges, clamps their y
 * coordinates to the panel, then fills and outlines them in paint order. Range highlighters can
 * supply their own bands or hide a pair. A dark tint covers everything while the enclosing split
 * pane has focus.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DividerPanel extends JPanel {

  private MergeComponentScroller _leftScroller;
  private int _leftScrollerPosition;
  private MergeComponentScroller _rightScroller;
  private int _rightScrollerPosition;
  private MergeRangeSelectionModel _mergeRangeSelectionModel;
  /**
   * Cache flag, cleared by invalidatePaint and set only after a complete rebuild.
   */
  private boolean _paintStructureValid = false;
  private ChangeListener _scrollChangeListener;

  private PolygonPaintStructure[] _paintStructures = new PolygonPaintStructure[0];

  /**
   * Black at 20% alpha, drawn over the whole panel while the split pane has focus.
   */
  private Color _focusColor = new Color(0f, 0f, 0f, 0.2f);

  /**
   * Exactly two arrays, left-pane ranges then right-pane ranges, or null.
   */
  private MergeRange[][] _ranges;

  public DividerPanel(MergeComponentScroller leftScroller, int leftScrollerPosition,
                      MergeComponentScroller rightScroller, int rightScrollerPosition,
                      MergeRangeSelectionModel mergeRangeSelectionModel) {
    _leftScroller = leftScroller;
    _rightScroller = rightScroller;
    _mergeRangeSelectionModel = mergeRangeSelectionModel;
    _mergeRangeSelectionModel.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        invalidatePaint();
      }
    });
    _scrollChangeListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        invalidatePaint();
      }
    };
    _leftScroller.getVerticalScrollModel().addChangeListener(_scrollChangeListener);
    _rightScroller.getVerticalScrollModel().addChangeListener(_scrollChangeListener);

    _leftScrollerPosition = leftScrollerPosition;
    _rightScrollerPosition = rightScrollerPosition;


    setBackground(Color.white);
  }

  public void invalidatePaint() {
    _paintStructureValid = false;
    // Nothing can be drawn before ranges arrive, so repaint is skipped until then.
    if (_ranges != null) repaint();
  }

  /**
   * y holds left top, left bottom, right bottom and right top, matching x of 0, 0, width, width.
   * The top edge is pair 0/3 and the bottom edge pair 1/2. The non-short-circuit | makes sure both
   * edges are clamped, and the result is false only when both lie wholly off one side.
   */
  private boolean adjust2Bounds(int[] y) {
    return adjust2Bounds(y, 0, 3)
        | adjust2Bounds(y, 1, 2);
  }
  int minPix2show = 2;
  private boolean adjust2Bounds(final int[] y, int index1, int index2) {
    int l = y[index1];
    int r = y[index2];
    int width = getWidth();
    int height = getHeight();

    // If both ends are above the panel the edge collapses to -1; if both are below, it collapses
    // to height.
    if (l<0 && r<0) {
      y[index2] = -1;
      y[index1] = -1;
      return false;
    } else
    if (l>height && r>height) {
      y[index2] = height;
      y[index1] = height;
      return false;
    } else
    if (l>0 && l<height) {
      // With one end inside and the other far outside, the outer end is pulled in to a bound based
      // on l and width, which keeps coordinates small. With width 40 and l 10, an r below -210
      // becomes -210; with height 100, an r over 1810 becomes 1810.
      if (r<0) {
        r = Math.max(r, width * -l / 2 - l);
      } else
      if (r>height) {
        r = Math.min(r, l + width*(height-l) / 2);
      }
    } else
    if (l<0) {
      l = Math.max(l, width * -r / 2 - r);
    } else
    if (l>height) {
      l = Math.min(l, r + width*(height-r) / 2);
    }

    y[index1] = l;
    y[index2] = r;
    return true;
  }


  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (!_paintStructureValid) {
      rebuildPaintStructures();
    }

    Graphics2D g2 = null;

    if (g instanceof Graphics2D) {
      g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    int width = getWidth();
    for (int i = 0; i < _paintStructures.length; i++) {
      Color color = _paintStructures[i].getColor();
      g.setColor(color);
      int[] y = _paintStructures[i].getPolygonPoints(getWidth(), getHeight());
      boolean draw = adjust2Bounds(y);
      // When both edges of a band fall off-screen this returns from paintComponent, so later bands
      // and the focus tint are not drawn in this pass.
      if (!draw) return;
      // A structure that draws itself skips the default fill and outlines.
      if (_paintStructures[i].drawItself(g, getWidth(), getHeight())) continue;
      g.fillPolygon(new Polygon(new int[]{0, 0, width, width}, y, 4));
      // Both edges are outlined in a darker shade, the bottom one a pixel higher. An active band
      // gets a second line inside each edge, so its outlines are two pixels thick.
      if (color != null) g.setColor(color.darker());
      g.drawLine(0, y[0], width, y[3]);
      g.drawLine(0, y[1]-1, width, y[2]-1);
      if (_paintStructures[i].isActive()) {
        g.drawLine(0, y[0]+1, width, y[3]+1);
        g.drawLine(0, y[1]-2, width, y[2]-2);
      }
    }

    if (shouldPaintSelected()) {
      paintSelected(g);
    }
  }

  private boolean shouldPaintSelected() {
    boolean paintSelected = false;
    // Only the nearest JSplitPane ancestor's own focus counts.
    JSplitPane splitPane = (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
    if (splitPane != null && splitPane.hasFocus()) {
      paintSelected = true;
    }
    return paintSelected;
  }

  private void paintSelected(Graphics g) {
    Color oldColor = g.getColor();
    g.setColor(_focusColor);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(oldColor);
  }

  /**
   * Any array that does not have exactly two entries clears the ranges. The cache is not marked
   * stale here, so new ranges are drawn only after the next invalidatePaint.
   */
  public void updateRanges(MergeRange[][] ranges) {
    if (ranges == null || ranges.length != 2) {
      ranges = null;
    }
    _ranges = ranges;
  }

  private void rebuildPaintStructures() {
    if (_ranges == null || _ranges[0].length == 0) {
      _paintStructures = new PolygonPaintStructure[0];
      return;
    }

    MergeComponent leftMergeComponent = _leftScroller.getMergeComponent();
    MergeComponent rightMergeComponent = _rightScroller.getMergeComponent();

    // These early returns leave the cache flag false and the old bands in place, so the rebuild is
    // tried again on the next paint.
    if (leftMergeComponent == null || rightMergeComponent == null) return;

    MergeRange[] leftRanges = _ranges[0];
    MergeRange[] rightRanges = _ranges[1];

    if (leftRanges == null || rightRanges == null) return;


    //TODO optimize this - find First/Last visible range
    BoundedRangeModel leftScrollerModel = _leftScroller.getVerticalScrollModel();
    // Visible window of each pane in its own coordinates, with the scroll value as start and the
    // extent as length.
    Segment leftVisibleSegment = new Segment(leftScrollerModel.getValue(), leftScrollerModel.getExtent());
    BoundedRangeModel rightScrollerModel = _rightScroller.getVerticalScrollModel();
    Segment rightVisibleSegment = new Segment(rightScrollerModel.getValue(), rightScrollerModel.getExtent());

    HashSet set = new HashSet();

    for (int i = 0; i < leftRanges.length; i++) {
      if (leftRanges[i].getSegment().intersets(leftVisibleSegment)) {
        Color color = leftRanges[i].getColor();
        // getRanges yields the pair this range belongs to, left-pane member first. A pair with a
        // fake side gets no band.
        MergeRange[] ranges = leftRanges[i].getRanges();

        if (ranges[0].isFake() || ranges[1].isFake()) continue;

        Segment leftSegment = ranges[0].getSegment();
        Segment rightSegment = ranges[1].getSegment();

        // Shifting by the scroll value puts segments in panel coordinates; a segment at 300 in a
        // pane scrolled to 250 starts at y 50.
        leftSegment = leftSegment.getTranslatedSegment(-leftScrollerModel.getValue());
        rightSegment = rightSegment.getTranslatedSegment(-rightScrollerModel.getValue());

        boolean active = _mergeRangeSelectionModel.isMergeRangeSelected(ranges[0])
            || _mergeRangeSelectionModel.isMergeRangeSelected(ranges[1]);
        // Both loops use the left range's highlighter, with the pane set to ON_DIVIDER_PANE.
        MergeRangeHighlighter highlighter = (MergeRangeHighlighter)ranges[0].getAttribute("highlighter");
        int paintOrder = 0;
        if (highlighter != null) {
          paintOrder = highlighter.getPaintOrder(ranges[0], MergeRangeHighlighter.ON_DIVIDER_PANE);
        }

        PolygonPaintStructure[] paintStructures = null;
        if (highlighter != null) {
          // The highlighter may replace the default band; the last argument tells it the pair was
          // reached from the left side.
          paintStructures = highlighter.getDividerPaintStructure(ranges[1], leftSegment, rightSegment, color, active, paintOrder, false);
        }
        if (paintStructures != null) {
          // A pair visible on both sides is produced by both loops, and the HashSet keeps equal
          // structures only once.
          set.addAll(Arrays.asList(paintStructures));
        } else {
          if (highlighter == null || !highlighter.hide(ranges[0], MergeRangeHighlighter.ON_DIVIDER_PANE)) {
            set.add(new PolygonPaintStructure(leftSegment, rightSegment, color, active, paintOrder));
          }
        }
      }
    }
    // Mirror of the left loop, driven by ranges visible in the right pane; here hide is checked on
    // the right member.
    for (int i = 0; i < rightRanges.length; i++) {
      if (rightRanges[i].getSegment().intersets(rightVisibleSegment)) {
        Color color = rightRanges[i].getColor();
        MergeRange[] ranges = rightRanges[i].getRanges();

        if (ranges[0].isFake() || ranges[1].isFake()) continue;

        Segment leftSegment = ranges[0].getSegment();
        Segment rightSegment = ranges[1].getSegment();

        leftSegment = leftSegment.getTranslatedSegment(-leftScrollerModel.getValue());
        rightSegment = rightSegment.getTranslatedSegment(-rightScrollerModel.getValue());
        boolean active = _mergeRangeSelectionModel.isMergeRangeSelected(ranges[0])
            || _mergeRangeSelectionModel.isMergeRangeSelected(ranges[1]);
        MergeRangeHighlighter highlighter = (MergeRangeHighlighter)ranges[0].getAttribute("highlighter");
        int paintOrder = 0;
        if (highlighter != null) {
          paintOrder = highlighter.getPaintOrder(ranges[0], MergeRangeHighlighter.ON_DIVIDER_PANE);
        }

        PolygonPaintStructure[] paintStructures = null;
        if (highlighter != null) {
          paintStructures = highlighter.getDividerPaintStructure(ranges[0], leftSegment, rightSegment, color, active, paintOrder, true);
        }
        if (paintStructures != null) {
          set.addAll(Arrays.asList(paintStructures));
        } else {
          if (highlighter == null || !highlighter.hide(ranges[1], MergeRangeHighlighter.ON_DIVIDER_PANE)) {
            set.add(new PolygonPaintStructure(leftSegment, rightSegment, color, active, paintOrder));
          }
        }
      }
    }
    _paintStructures = sortPaintStructures(set);

    _paintStructureValid = true;
  }

  /**
   * Orders structures by paint order, counting up from 0 and scanning the whole set once per
   * value, so lower orders come first and are painted underneath. Orders 1, 0, 1 give the 0 first,
   * then both 1s in set iteration order. Every order must be 0 or more for the loop to end.
   */
  private PolygonPaintStructure[] sortPaintStructures(HashSet set) {
    PolygonPaintStructure[] array = new PolygonPaintStructure[set.size()];
    int index = 0;
    int i = 0;
    while (index<set.size()) {
      for (Iterator itr = set.iterator(); itr.hasNext();) {
        PolygonPaintStructure cur = (PolygonPaintStructure)itr.next();
        if (cur.getPaintOrder() == i) array[index++] = cur;
      }
      i++;
    }
    return array;
  }
}
