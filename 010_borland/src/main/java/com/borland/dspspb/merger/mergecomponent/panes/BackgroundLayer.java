/*
 * Paints the coloured bands behind the merge text, one full-width strip for each non-fake merge
 * range, and gives the parts where strips overlap a mixed or chosen colour. paintComponent first
 * picks the light grey or white background from the editable state. It then passes each range to a
 * PaintSupport, which queues strips whose vertical spans overlap and flushes the queue once a
 * strip starts below all queued ones. A flush sorts the queue and splits each overlapping pair
 * into its remainders plus a crossing piece. It then fills the pieces in list order. Highlighter
 * and painter objects attached to ranges as attributes control hiding, colour choice and extra
 * fills.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.util.ColorMixer;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangePainter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPanel;

public class BackgroundLayer extends JPanel {
  public final static Color BACK_COLOR = new Color(240, 240, 240);
  public final static Color FRONT_COLOR = Color.white;

  private MergeComponent _mergeComponent;
  /**
   * Read once in the constructor, from the container when it is a MergeComponentUI and otherwise
   * from the global config, so later config changes are not picked up.
   */
  private boolean _dakenIfNotEditable;

  public BackgroundLayer(MergeLayeredPane owner) {
    _mergeComponent = owner.getMergeComponent();
    if (_mergeComponent == null) {
      throw new NullPointerException("Merge Component is null");
    }
    if (owner.getMergeComponentContainer() instanceof MergeComponentUI) {
      _dakenIfNotEditable = ((MergeComponentUI)owner.getMergeComponentContainer()).isDarkenIfNotEditable();
    } else {
      _dakenIfNotEditable = ConfigAccess.getConfig().getValue(MergeComponentUI.DARKEN_IF_NO_EDITABLE);
    }
    setBackground(FRONT_COLOR);
  }

  protected void paintComponent(Graphics g) {
    // Changing the background makes Swing schedule another repaint, so this pass returns early and
    // the next pass paints with the new colour. The check compares references to the two
    // constants.
    if (_dakenIfNotEditable && !_mergeComponent.isComponentEditable()) {
      if (getBackground() != BACK_COLOR) {
        setBackground(BACK_COLOR);
        return;
      }
    } else {
      if (getBackground() != FRONT_COLOR) {
        setBackground(FRONT_COLOR);
        return;
      }
    }
    super.paintComponent(g);
    MergeRange[] ranges = _mergeComponent.getRanges();
    if (ranges == null || ranges.length == 0) return;
    Rectangle filledRectangle = new Rectangle();
    int width = getWidth();

    PaintSupport support = new PaintSupport(MergeRangeHighlighter.ON_MAIN_PANE);
    boolean paintedTrigger = false;
    for (int i=0; i<ranges.length; i++) {
      if (!ranges[i].isFake()) {
        Segment s = ranges[i].getSegment();
        // The strip spans the whole width and is grown by one pixel above and below. A segment
        // starting at 10 with length 5 covers y 9 to 15 (height 7), so neighbouring ranges overlap
        // and are mixed.
        filledRectangle.setBounds(0, s.getStart(), width, s.getLength());
        filledRectangle.grow(0, 1);

        MergeRangePainter painter = (MergeRangePainter)ranges[i].getAttribute("merge_range_painter");
        // Without a painter the band is always filled; a painter can opt out, which leaves only
        // its own drawing.
        boolean paintBackground = (painter == null) || painter.paintBackground();
        boolean painted = support.handle(ranges[i], g, filledRectangle, paintBackground, painter);
        if (painted) paintedTrigger = true;
      }
    }
    // Flushes the last queued group, which handle never flushes by itself.
    support.finish(g);
  }

  /**
   * Collects strips for one pane, the _where constant passed to every highlighter call, and paints
   * them in groups of vertically overlapping strips. The queue and _paintY carry over between
   * calls.
   */
  public static class PaintSupport {
    /**
     * Bottom edge of the lowest queued strip, or -1 before anything is queued. A flush does not
     * reset it.
     */
    private int _paintY = -1;
    private ArrayList _paintStructures = new ArrayList();

    int _where;

    public PaintSupport(int where) {
      _where = where;
    }

    /**
     * Returns true when the highlighter hides the range (nothing is drawn) or when the strip
     * touches the clip and was queued. Returns false when the strip lies wholly outside the clip.
     */
    public boolean handle(MergeRange range, Graphics g, Rectangle filledRectangle, boolean paintBackground, MergeRangePainter painter) {
        int paintOrder = 0;
        boolean whiten = false;
        boolean darken = false;
        boolean dontMix = false;
        MergeRangeHighlighter highlighter = (MergeRangeHighlighter)range.getAttribute("highlighter");
        if (highlighter != null) {
          if (highlighter.hide(range, _where)) return true;
          if (highlighter.whiten(range, _where)) whiten = true;
          if (highlighter.darken(range, _where)) darken = true;
          if (highlighter.overdraw(range, _where)) dontMix = true;

          paintOrder = highlighter.getPaintOrder(range, _where);
        }
        boolean hitClip = g.hitClip(filledRectangle.x, filledRectangle.y, filledRectangle.width, filledRectangle.height);

        if (hitClip) {
          paint(g, filledRectangle, range.getColor(), paintBackground, whiten, darken, dontMix, paintOrder, highlighter, painter);
          return true;
        }
        return false;
    }

    public void paint(Graphics g, Rectangle filledRectangle, Color fillColor, boolean paintBackground, boolean whiten, boolean darken, boolean dontMix, int paintOrder, MergeRangeHighlighter highlighter, MergeRangePainter painter) {
      // A strip whose top is below every queued strip cannot overlap them, so the queue is flushed
      // first. With _paintY at 40, a strip at y 41 triggers a flush and one at y 40 joins the
      // group.
      if (_paintY >= 0 && filledRectangle.y > _paintY) {
        paintCache(g);
      }
      _paintStructures.add(new BackgroundPaintStructure(filledRectangle, fillColor, paintBackground, whiten, darken, dontMix, paintOrder, highlighter, painter));
      _paintY = Math.max(_paintY, filledRectangle.y + filledRectangle.height);
    }

    public void finish(Graphics g) {
      paintCache(g);
    }

    /**
     * Sorts the queued structures by their natural order and makes them disjoint by mixing each
     * pair. It then fills every piece, runs its filler and empties the queue.
     */
    private void paintCache(Graphics g) {
      Collections.sort(_paintStructures);
      int startCompareIndex = 0;
      for (int i = 0; i<_paintStructures.size(); i++) {
        BackgroundPaintStructure ips = (BackgroundPaintStructure)_paintStructures.get(i);
        // mix cuts the crossing out of both ips and jps in place. Pieces it returns beyond ips are
        // inserted just after the last insertion point, and j is advanced so the scan resumes
        // after jps. Starting j past startCompareIndex keeps inserted pieces from being mixed with
        // each other.
        for (int j=Math.max(startCompareIndex, i)+1; j<_paintStructures.size(); j++) {
          BackgroundPaintStructure jps = (BackgroundPaintStructure)_paintStructures.get(j);
          BackgroundPaintStructure[] mixed = mix(ips, jps);
          for (int k=1; k<mixed.length; k++) {
            _paintStructures.add(++startCompareIndex, mixed[k]); // [initial: add in the sort order] and [0-index from mixing - it is ips]
            j++;
          }
        }
      }
      Graphics2D g2d = (Graphics2D)g;
      for (Iterator it = _paintStructures.iterator(); it.hasNext();) {
        BackgroundPaintStructure structure = (BackgroundPaintStructure)it.next();
        if (structure._fillBackground) {
          // The darken flag only changes the fill colour here; whiten has already had its effect
          // in mix.
          g2d.setColor(structure._darken ? ColorMixer.darker(structure._fillColor) : structure._fillColor);
          g2d.fill(structure._area);
        }
        if (structure._structureFiller != null) {
          structure._structureFiller.paint(g2d);
        }
      }
      _paintStructures.clear();
    }

    /**
     * Returns an empty array when ps1's area is empty and {ps1} when the two do not meet.
     * Otherwise it removes the crossing from both inputs' areas and returns {ps1, crossing} plus
     * any highlighter pieces.
     */
    private BackgroundPaintStructure[] mix(BackgroundPaintStructure ps1, BackgroundPaintStructure ps2) {
      Area a1 = ps1._area;
      Area a2 = ps2._area;

      Area crossing = new Area(a1);
      if (a1.isEmpty()) return new BackgroundPaintStructure[0];

      crossing.intersect(a2);
      if (crossing.isEmpty()) return new BackgroundPaintStructure[] {ps1};
      ps1._area.subtract(crossing);
      ps2._area.subtract(crossing);

      Color crossingColor;
      // Colour of the shared part. A whitened ps1 or non-mixing ps2 gives ps2's colour, and the
      // mirror case gives ps1's. Two filled structures are blended by ColorMixer. Otherwise the
      // filled one wins, or ps1 if neither fills.
      if (ps1._whiten || ps2._dontMix) {
        crossingColor = ps2._fillColor;
      } else
      if (ps2._whiten || ps1._dontMix) {
        crossingColor = ps1._fillColor;
      } else
      if (ps1._fillBackground && ps2._fillBackground) {
        crossingColor = ColorMixer.mixColors(ps1._fillColor, ps2._fillColor);
      } else
      if (!ps1._fillBackground) {
        crossingColor = ps2._fillColor;
      } else {
        crossingColor = ps1._fillColor;
      }

      // The crossing takes each flag that either side has, plus the higher paint order; orders 1
      // and 3 give 3.
      boolean paintBackground = ps1._fillBackground || ps2._fillBackground;
      boolean whiten = ps1._whiten || ps2._whiten;
      boolean darker = ps1._darken || ps2._darken;
      boolean dontMix = ps1._dontMix || ps2._dontMix;
      int paintOrder = Math.max(ps1._paintOrder, ps2._paintOrder);
      BackgroundPaintStructure crossingStructure = new BackgroundPaintStructure(crossing, crossingColor, paintBackground, whiten, darker, dontMix, paintOrder, ps1._highlighter, null);
      // merge structure filler
      crossingStructure._structureFiller = crossingStructure.new MixedStructureFiller(ps1._structureFiller, ps2._structureFiller, crossing);
      // merge highlighter fillers
      BackgroundPaintStructure[] paintStructures = {ps1, crossingStructure};
      if (crossingStructure._highlighter != null) {
        // The crossing's highlighter, taken from ps1, may add extra pieces. Each one is rebuilt as
        // a BackgroundPaintStructure that carries the crossing's flags and shares its filler.
        PlainPaintStructure[] auxStructures = crossingStructure._highlighter.getCrossingPaintStructure(crossingStructure, _where);
        if (!ArrayHelper.isEmpty(auxStructures)) {
          for (int i = 0; i<auxStructures.length; i++) {
            auxStructures[i] = new BackgroundPaintStructure(auxStructures[i]._area, auxStructures[i]._fillColor,
                auxStructures[i]._fillBackground, crossingStructure._whiten, crossingStructure._darken, crossingStructure._dontMix, crossingStructure._paintOrder, crossingStructure._highlighter, null);
            ((BackgroundPaintStructure)auxStructures[i])._structureFiller = crossingStructure._structureFiller;
          }
          paintStructures = (BackgroundPaintStructure[])ArrayHelper.merge(paintStructures, auxStructures);
        }
      }
      return paintStructures;
    }

    private static class BackgroundPaintStructure extends PlainPaintStructure {
      /**
       * Draws painter-defined content over the fill; null when the structure had no painter.
       */
      public StructureFiller _structureFiller;
      public MergeRangeHighlighter _highlighter;
      
      public BackgroundPaintStructure(Shape shape, Color fillColor, boolean paintBackground, boolean whiten, boolean darker, boolean dontMix, int paintOrder, MergeRangeHighlighter highlighter, MergeRangePainter painter) {
        super(shape, fillColor, paintBackground, whiten, darker, dontMix, paintOrder);
        _highlighter = highlighter;
        if (painter != null) {
          _structureFiller = new StructureFiller(painter);
        }
      }

      /**
       * Inner class, so _darken here is the flag of the owning structure.
       */
      private class StructureFiller {
        private MergeRangePainter _painter;
        private Area _fillArea;

        public StructureFiller(MergeRangePainter painter) {
          _painter = painter;
        }

        public void setFillArea(Area fillArea) {
          _fillArea = fillArea;
        }

        /**
         * An area set during mixing overrides the painter's own area. With neither, the result is
         * an empty Area.
         */
        public Area getFillArea() {
          if (_fillArea == null) {
            if (_painter == null) {
              return new Area();
            } else {
              return _painter.getFillArea();
            }
          }
          return _fillArea;
        }

        public Color getFillColor() {
          if (_painter == null) {
            return Color.white;
          } else {
            return _painter.getColor();
          }
        }

        /**
         * The fill area only decides whether to draw. The painter itself draws through paint(g,
         * true) after the colour is set.
         */
        public void paint(Graphics2D g) {
          Area fillArea = getFillArea();
          if (fillArea != null && !fillArea.isEmpty()) {
            g.setColor(_darken ? ColorMixer.darker(_painter.getColor()) : _painter.getColor());
            _painter.paint(g, true);
          }
        }
      }

      /**
       * Fills the parts of two fillers that fall inside a crossing. Slot 0 holds the part covered
       * only by the first filler, slot 1 only by the second, and slot 2 their overlap in the
       * blended colour.
       */
      private class MixedStructureFiller extends StructureFiller {
        private Color[] _fillColors = new Color[3];
        private Area[] _fillAreas = new Area[3];
        public MixedStructureFiller(StructureFiller filler1, StructureFiller filler2, Area crossingArea) {
          super(null);
          _fillColors[0] = filler1 == null ? null : filler1.getFillColor();
          _fillColors[1] = filler2 == null ? null : filler2.getFillColor();
          _fillColors[2] = ColorMixer.mixColors(_fillColors[0], _fillColors[1]);

          // Each source filler keeps only the part of its area outside the crossing, so the same
          // pixels are not filled twice.
          if (filler1 != null) {
            Area area = (filler1 != null) ? new Area(filler1.getFillArea()) : new Area();
            Area area1 = new Area(area);
            area.intersect(crossingArea);
            area1.subtract(area);
            filler1.setFillArea(area1);
            _fillAreas[0] = area;
          }
          if (filler2 != null) {
            Area area = (filler2 != null) ? new Area(filler2.getFillArea()) : new Area();
            Area area1 = new Area(area);
            area.intersect(crossingArea);
            area1.subtract(area);
            filler2.setFillArea(area1);
            _fillAreas[1] = area;
          }
          // With one filler missing, slot 2 stays null and only the other slot is painted.
          if (_fillAreas[0] == null || _fillAreas[1] == null) return;
          Area intersection = new Area(_fillAreas[0]);
          intersection.intersect(_fillAreas[1]);
          _fillAreas[0].subtract(intersection);
          _fillAreas[1].subtract(intersection);
          _fillAreas[2] = intersection;
        }

        /**
         * Fills each non-empty slot in a flat colour. Unlike StructureFiller it neither darkens
         * nor calls the painter.
         */
        public void paint(Graphics2D g) {
          for (int i=0; i<3; i++) {
            if (_fillAreas[i] != null && !_fillAreas[i].isEmpty()) {
              g.setColor(_fillColors[i]);
              g.fill(_fillAreas[i]);
            }
          }
        }
      }
    }
  }
}
