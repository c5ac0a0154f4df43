/*
 * Keeps the caret lines of a row of merge text areas aligned, so that moving the caret in one area
 * moves the others to the matching line. Each caret move in an area reaches caretUpdated through a
 * shared listener and then coordinateCaretWith, which maps the line outward to both sides one
 * neighbour at a time. Each VerticalOffsetTransformer maps lines between area i and area i + 1,
 * using segments that updateRanges feeds it from the merge ranges. setMergeType must run before
 * the areas are used, and updateRanges must follow it to give the new transformers their segments.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.converters.VerticalOffsetTransformer;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CaretCoordinator {
  private int _mergeType;

  private MergeTextArea[] _textAreas;
  private VerticalOffsetTransformer [] _converters;

  /**
   * Lets callers turn coordination off; while false, caret moves in any area leave the others
   * alone.
   */
  private boolean _coordinatingCarets = true;

  public CaretCoordinator(MergeTextArea[] textAreas, int mergeType) {
    setMergeType(mergeType);

    _textAreas = textAreas;

    // Each area gets the same listener and a back reference, so a move in any of them drives the
    // others.
    for (int i = 0; i < _textAreas.length; i++) {
      _textAreas[i].addCaretListener(_caretListener);
      _textAreas[i].setCaretCoordinator(this);
    }
  }

  /** Used to garbage collectore CaretCoordinator
   *
   */
  public void release() {
    // After this the area array is gone, so the instance must not be used to coordinate again.
    for (int i = 0; i < _textAreas.length; i++) {
      _textAreas[i].removeCaretListener(_caretListener);
    }

    _textAreas = null;
  }

  public void setMergeType(int mergeType) {
    // Only 2 and 3 are accepted; each call builds fresh transformers, one per neighbouring pair of
    // areas, so segments from earlier updateRanges calls are dropped.
    switch (mergeType) {
      case 2:
      case 3:
        _mergeType = mergeType;
        int componentCount = MergeComponentHelper.getMergeComponentCount(_mergeType);
        _converters = new VerticalOffsetTransformer[componentCount - 1];
        for (int i = 0; i < _converters.length; i++) {
          _converters[i] = new VerticalOffsetTransformer();
        }
        break;
      default:
        throw new IllegalArgumentException("Invalid merge type " + mergeType);
    }
  }

  
  public int getMergeType(int mergeType) {
    return _mergeType;
  }


  public boolean isCoordinatingCarets() {
    return _coordinatingCarets;
  }

  public void setCoordinatingCarets(boolean coordinatingCarets) {
    _coordinatingCarets = coordinatingCarets;
  }

  // used to prevent reacting on fired caret evets
  // while processing the event fired by another object (to prevent endless event generating loop)
  private boolean _processingEvent = false;

  private CaretListener _caretListener = new CaretListener () {
    public void caretUpdate(CaretEvent e) {
      caretUpdated((MergeTextArea)e.getSource());
    }
  };

  // handle caret position inside convertible ranges
  private void caretUpdated(MergeTextArea textArea) {
    // Setting caret lines on the other areas fires their caret events; the flag makes those nested
    // events return at once instead of coordinating again in a loop.
    if (!_coordinatingCarets || _processingEvent)
      return;

    _processingEvent = true;
    try {
      coordinateCaretWith(textArea.getPosition());
    } finally {
      _processingEvent = false;
    }
  }

  public void coordinateCaretWith(int position) {
    int caretLine = _textAreas[position].getCaretLine();

    int line = caretLine;
    if (position <= _converters.length) {
      // Walks left from the source area, feeding each mapped line into the next transformer, so
      // with three areas and a caret in area 2, area 1 gets line f1(line) and area 0 gets
      // f0(f1(line)).
      for (int i = position - 1; i >= 0; i--) {
        try {
          line = _converters[i].convert(line, false);
        } catch (Exception  e) {
          int kk = 0;
        }
        _textAreas[i].setCaretLine(line);
      }
    }

    // Walks right the same way, using transformer i - 1 in the forward direction to reach area i.
    int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(_mergeType);
    line = caretLine;
    for (int i = position + 1; i < mergeComponentCount; i++) {
      line = _converters[i - 1].convert(line, true);
      _textAreas[i].setCaretLine(line);
    }
  }

  public void updateRanges(MergeRange[][][] ranges) {
   int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(_mergeType);

   // Each entry of ranges is one neighbouring pair with two range arrays, one per side; a missing
   // or wrong-sized array is replaced by empty ones, so the transformers see only whole-document
   // segments.
   if (ranges == null || ranges.length != mergeComponentCount - 1)
     ranges = new MergeRange[mergeComponentCount - 1][2][0];

   Segment [] componentSegments = new Segment[mergeComponentCount];
   for (int i = 0; i < mergeComponentCount; i++) {
     componentSegments[i] = new Segment(0, _textAreas[i].getLineCount());
   }

    for (int i = 0; i < ranges.length; i++) {
      Segment [][] segments = new Segment[2][];
      for (int j = 0; j < ranges[i].length; j++) {
        segments[j] = new Segment[ranges[i][j].length];
        for (int k = 0; k < ranges[i][j].length; k++) {
          TextMergeRange textMergeRange = (TextMergeRange) ranges[i][j][k];
          segments[j][k] = new Segment(textMergeRange.getStartLine(), textMergeRange.getLineCount());
        }
      }
      _converters[i].updateSegments(segments, new Segment [] {componentSegments[i], componentSegments[i + 1]});
    }
  }
}
