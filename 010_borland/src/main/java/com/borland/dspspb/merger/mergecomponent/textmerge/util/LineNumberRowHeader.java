/*
 * Shows a line-number column beside a MergeTextArea and frames its merge ranges. A read-only,
 * caret-less JTextArea holds one padded number per line; text change events and document property
 * changes from the merge area keep that text in step. An optional MergeRangeSelectionModel
 * triggers repaints, and paintComponent fills range backgrounds, then draws top and bottom
 * borders, doubling them for the selected range. release or dispose must be called to unhook the
 * listeners from the merge area and the model.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.panes.BackgroundLayer;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.merger.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class LineNumberRowHeader extends JPanel implements Disposable {
  private JTextArea _rowHeaderTextArea;
  private MergeTextArea _mergeTextArea;
  private int _lineCount;

  private TextChangeListener _textChangeDetector = new TextChangeListener() {
    public void linesChanged(TextChangeEvent e) {
      // LINES_CHANGED events leave the numbers as they are; every other type recounts lines.
      if ( e.getType() != TextChangeEvent.LINES_CHANGED )
        updateRowHeader();
    }
  };

  private MergeRangeSelectionModel _mergeRangeSelectionModel;
  private ChangeListener _mergeRangeSelectionModelChangeListener = new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      repaintOnRangeActivation();
    }
  };

  /**
   * Copies each document property of the merge area onto the header's document, then toggles line
   * wrap on and off so the header text area refreshes with the new value; the toggle runs on the
   * event thread, directly or through invokeLater.
   */
  private PropertyChangeListener _textAreaDocumentPropertyChangeListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      String key = evt.getPropertyName();
      Object newValue = evt.getNewValue();
      _rowHeaderTextArea.getDocument().putProperty(key, newValue);
      Runnable work = new Runnable() {
        public void run () {
          _rowHeaderTextArea.setLineWrap(true);
          _rowHeaderTextArea.setLineWrap(false);
        }
      };
      if (SwingUtilities.isEventDispatchThread())
        work.run();
      else
        SwingUtilities.invokeLater(work);
    }
  };

  /**
   * A null area is rejected up front, because the listeners and the line count all come from it.
   */
  public LineNumberRowHeader(MergeTextArea mergeTextArea) {
    if (mergeTextArea == null) {
      throw new NullPointerException();
    }

    _mergeTextArea = mergeTextArea;
    _mergeTextArea.getMergeTextAreaDocument().addPropertyChangeListener(_textAreaDocumentPropertyChangeListener);
    _mergeTextArea.addTextChangeListener(_textChangeDetector);

    setBackground(new Color(224, 224, 224)); // background for Row Header Text Area
    setLayout(new BorderLayout());
    _rowHeaderTextArea = new JTextArea();
    _rowHeaderTextArea.setOpaque(false);
    // The caret overrides install nothing, so the header text never shows a caret or reacts to
    // caret handling.
    _rowHeaderTextArea.setCaret(new DefaultCaret() {
      public void install(JTextComponent c) {}
      public void deinstall(JTextComponent c) {}
    });

    _rowHeaderTextArea.setFont(ConfigAccess.getConfig().getValue(TextMergeUI.FONT));

    _rowHeaderTextArea.setEditable(false);
    _rowHeaderTextArea.setFocusable(false);
    add(_rowHeaderTextArea, BorderLayout.CENTER);

    updateRowHeader();
  }

  /**
   * release runs first because it still needs _mergeTextArea to remove its listeners.
   */
  public void dispose () {
    release ();
    _mergeTextArea = null;
    removeAll();
  }

  /** Used to garbage collector RowHeader
   *
   */
  public void release() {
    _mergeTextArea.getMergeTextAreaDocument().removePropertyChangeListener(_textAreaDocumentPropertyChangeListener);
    _mergeTextArea.removeTextChangeListener(_textChangeDetector);
    setMergeRangeSelectionModel(null);
  }

  public JTextArea getRowHeaderTextArea() {
    return _rowHeaderTextArea;
  }

  /**
   * Replaces the model and moves the change listener onto it; the same model again is a no-op, and
   * null simply detaches, which is how release uses it.
   */
  public void setMergeRangeSelectionModel(MergeRangeSelectionModel mergeRangeSelectionModel) {
    if ( _mergeRangeSelectionModel == null && mergeRangeSelectionModel == null )
      return;

    if ( _mergeRangeSelectionModel == mergeRangeSelectionModel )
      return;

    if ( _mergeRangeSelectionModel != null )
      _mergeRangeSelectionModel.removeChangeListener(_mergeRangeSelectionModelChangeListener);

    _mergeRangeSelectionModel = mergeRangeSelectionModel;

    if ( _mergeRangeSelectionModel != null )
      _mergeRangeSelectionModel.addChangeListener(_mergeRangeSelectionModelChangeListener);

    return;
  }

  /**
   * Edits the number text incrementally rather than rebuilding it, comparing the area's line count
   * with the count last written.
   */
  private void updateRowHeader() {
    int lineCount = _mergeTextArea.getLineCount();

    if (lineCount == _lineCount) {
      return;
    }

     // Shrinking keeps the first lineCount lines and deletes from the start of element lineCount
     // to the end; from 10 lines down to 7, everything from the line reading 8 onward is removed.
     if (lineCount - _lineCount < 0) {
      try {
        Document lineNumberDocument = _rowHeaderTextArea.getDocument();
        Element rootElement = lineNumberDocument.getDefaultRootElement();

        // When the document has no element at that index, nothing is removed and only the stored
        // count changes.
        if (lineCount >= rootElement.getElementCount()) {
          //  lineCount might be out of the range when remove ALL text,
          //  keep the sitiation but update _lineCount
          _lineCount = lineCount;
          return;
        }

        Element lineCountElement = rootElement.getElement(lineCount);
        int startOffset = lineCountElement.getStartOffset();
        int length = lineNumberDocument.getLength() - startOffset;
        lineNumberDocument.remove(startOffset, length);
      } catch (Exception x) {
        x.printStackTrace();
      }
    } else {
      // Growing appends numbers _lineCount + 1 through lineCount, each followed by a space and a
      // newline; going from 8 to 12 lines appends "   9 " and then 10 to 12 with two leading
      // spaces.
      int startOff = 1;
      StringBuffer linesNo = new StringBuffer();
      int i;
      // Each loop pads one width band so numbers line up to the right, with the loop variable
      // carried from one band into the next; from 1000 up, numbers get no padding.
      for (i = _lineCount + startOff; i >= 0 && i < lineCount + startOff && i <= 9 ; i++) {
        linesNo.append("   " + i + " \n");
      }
      for (; i > 9 && i < lineCount + startOff && i <= 99 ;i++) {
        linesNo.append("  " + i + " \n");
      }
      for (; i > 99 && i < lineCount + startOff && i <= 999 ;i++) {
        linesNo.append(" " + i + " \n");
      }
      for (; i > 999 && i < lineCount + startOff && i <= 9999 ;i++) {
        linesNo.append("" + i + " \n");
      }
      for (; i > 9999 && i < lineCount + startOff && i <= 99999 ;i++) {
        linesNo.append("" + i + " \n");
      }
      for (; i > 99999 && i < lineCount + startOff && i <= 999999 ;i++) {
        linesNo.append("" + i + " \n");
      }

      _rowHeaderTextArea.append(linesNo.toString());
    }
    
    _lineCount = lineCount;
  }

  /**
   * Cleared on every paint, then set to the rectangle of the last range that the border pass
   * reaches.
   */
  private Rectangle _lastActiveRangeRect = null;

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    _lastActiveRangeRect = null;

    MergeRange[] ranges = _mergeTextArea.getRanges();
    if (ranges == null)
      return;

    Rectangle filledRectangle = new Rectangle();

    int width = getWidth();
    Segment s = null;

    // First pass: each non-fake range's rectangle, grown one pixel up and down, goes to the shared
    // paint support, and finish completes the background painting before any borders are drawn.
    BackgroundLayer.PaintSupport support = new BackgroundLayer.PaintSupport(MergeRangeHighlighter.ON_HEADER_PANE);

    for (int i = 0; i < ranges.length; i++) {
      if (ranges[i].isFake())
        continue;

      s = ranges[i].getSegment();

      filledRectangle.setBounds(0, s.getStart(), width , s.getLength());
      filledRectangle.grow(0, 1);

      support.handle(ranges[i],
                     g,
                     filledRectangle,
                     true,
                     null);
    }

    support.finish(g);

    for (int i = 0; i < ranges.length; i++) {
      if (ranges[i].isFake())
        continue;

      // Second pass draws borders, skipping ranges whose highlighter hides them on the header
      // pane.
      MergeRangeHighlighter highlighter = (MergeRangeHighlighter) ranges[i].getAttribute("highlighter");
      if (highlighter != null && highlighter.hide(ranges[i], MergeRangeHighlighter.ON_HEADER_PANE))
        continue;

      s = ranges[i].getSegment();

      filledRectangle.setBounds(0, s.getStart(), width, s.getLength());
      filledRectangle.grow(0, 1);

      // A rectangle starting above the top is clipped to y = 0 with its height cut by the
      // overshoot, so y = -3 and height 10 become y = 0 and height 7; height 2 is left unchanged.
      if (filledRectangle.y < 0) {
        if (filledRectangle.height != 2) {
          filledRectangle.height += filledRectangle.y;
        }
        filledRectangle.y -= filledRectangle.y;
      }


      Color paintBorderColor = null;
      paintBorderColor = ranges[i].getColor().darker();


      boolean active = _mergeRangeSelectionModel != null && _mergeRangeSelectionModel.isMergeRangeSelected(ranges[i]);
      _lastActiveRangeRect = new Rectangle(filledRectangle);

      // When the header sits in a viewport, the visible area is its own bounds clipped to the
      // viewport size, in the header's coordinates, so ranges out of view are skipped.
      Rectangle visibleArea = new Rectangle(0, 0, getWidth(), getHeight());
      Component parent = getParent();
      if (parent instanceof JViewport) {
        visibleArea.translate(getX(), getY());
        visibleArea = visibleArea.intersection(new Rectangle(0, 0, parent.getWidth(), parent.getHeight()));
        visibleArea.translate(-getX(), -getY());
      }
      if (!filledRectangle.intersects(visibleArea)) {
        continue;
      }

      filledRectangle = filledRectangle.intersection(visibleArea);

      g.setColor(paintBorderColor);

      int x1 = filledRectangle.x;
      int x2 = filledRectangle.x + filledRectangle.width;
      int y1 = filledRectangle.y;
      // Borders are the top row and the bottom row of the clipped rectangle in a darker shade of
      // the range colour.
      int y2 = filledRectangle.y + filledRectangle.height - 1;
      g.drawLine(x1, y1, x2, y1);
      g.drawLine(x1, y2, x2, y2);

      // The selected range gets a second line just inside each border, making its frame two pixels
      // thick.
      if (active) {
        g.drawLine(x1, y1 + 1, x2, y1 + 1);
        g.drawLine(x1, y2 - 1, x2, y2 - 1);
      }
    }
  }

  private void repaintOnRangeActivation() {
    repaint();
  }
}
