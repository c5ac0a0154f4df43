/*
 * Keeps a shared range selection model in step with the caret of several merge text areas. It
 * listens for mouse presses and caret updates on every area. It maps the caret's line to the merge
 * ranges of that area covering it, and then either selects those ranges or clears the selection.
 * release detaches the listeners and drops the references, so the manager is not usable after it.
 * main shows a two-way DefaultTextMergeUI in a frame for manual testing.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class MergeRangeSelectionManager implements MouseListener, CaretListener
{
  private MergeTextArea[] _mergeTextAreas;
  private MergeRangeSelectionModel _selectionModel;
  
  public MergeRangeSelectionManager(MergeTextArea[] mergeTextAreas, 
                                    MergeRangeSelectionModel selectionModel) 
  {
    _mergeTextAreas = mergeTextAreas;
    _selectionModel = selectionModel;

    for (int i = 0; i < _mergeTextAreas.length; i++) {
      _mergeTextAreas[i].addMouseListener(this);
      _mergeTextAreas[i].addCaretListener(this);
    }
  }
  
  public void release() {
    for (int i = 0; i < _mergeTextAreas.length; i++) {
      _mergeTextAreas[i].removeCaretListener(this);
      _mergeTextAreas[i].removeMouseListener(this);
    }
    
    _mergeTextAreas = null;
    _selectionModel = null;
  }
  
  ////---------------------------------------------------------------------------
  //// MouseListener implementation

  public void mouseEntered(MouseEvent e) {  }
  public void mouseExited(MouseEvent e)  { }
  public void mousePressed(MouseEvent e) {
    // Popup-trigger presses are skipped so that opening a context menu does not move the
    // selection.
    if (!e.isPopupTrigger()) {
      MergeTextArea source = (MergeTextArea)e.getSource();
      
      selectRangesOverCaret(source);
    }
  }
  public void mouseReleased(MouseEvent e) { }
  public void mouseClicked(MouseEvent e) { }

  ////---------------------------------------------------------------------------
  //// CaretListener implementation

  public void caretUpdate(CaretEvent e) {
    MergeTextArea source = (MergeTextArea)e.getSource();

    selectRangesOverCaret(source);
  }

  ////---------------------------------------------------------------------------
  //// Service
  
  /**
   * Selects range of merge component, based on carets position of target text area
   */
  public void selectRangesOverCaret(MergeTextArea target) {
    int line = target.getCaretLine();
    MergeRange[] ranges = findMergeRangesByLineNumber(target, line);
    
    // Null comes only from an area with no ranges; an area with ranges but none on the line yields
    // an empty array, which goes to setSelectedRanges instead of clearing.
    if (ranges != null)
      _selectionModel.setSelectedRanges(ranges);
    else
      _selectionModel.clearSelection();
  }

  /**
   * Finds ranges of target merge text area which overlap the line with 
   * given number 
   */
  private MergeRange[] findMergeRangesByLineNumber(MergeTextArea target, int lineNumber) {
    MergeRange[] ranges = target.getRanges();
    int lineCount = target.getLineCount();
    if (ranges == null || ranges.length == 0) return null;

    // A caret line equal to the line count is pulled back to the last line.
    if (lineNumber == lineCount) 
      lineNumber--;

    // on the last line, ranges starting after it are taken into account too
    boolean isRangesFromLastLine = false;
    MergeRange[] rangesStartingAfterLastLine = null;
    // On the last line, ranges whose start equals the line count, starting past the text, are
    // considered too; if any of them is already selected, all of them are returned so the
    // selection stays put.
    if(lineNumber == lineCount - 1)
    {
      rangesStartingAfterLastLine = getRangesStartingAfterLastLine(ranges, lineCount);
      for(int i = 0; i < rangesStartingAfterLastLine.length; i++)
      {
        if(_selectionModel.isMergeRangeSelected(rangesStartingAfterLastLine[i]))
        {
          return rangesStartingAfterLastLine;
        }
      }

      isRangesFromLastLine = rangesStartingAfterLastLine.length != 0;
    }

    ArrayList buffer = new ArrayList();
    TextMergeRange textMergeRange = null;
    for (int i = 0; i < ranges.length; i++) {
      textMergeRange = (TextMergeRange)ranges[i];
      
      if (textMergeRange.getStartLine() <= lineNumber && 
          textMergeRange.getStartLine() + textMergeRange.getLineCount() > lineNumber)
        buffer.add(textMergeRange);
      
      // Empty ranges, with zero lines, match only the line they start on.
      if (textMergeRange.getLineCount() == 0 && 
          textMergeRange.getStartLine() == lineNumber) 
        buffer.add(textMergeRange);
      
      // The scan stops at the first range starting below the line, which relies on ranges being
      // ordered by start line.
      if (textMergeRange.getStartLine() > lineNumber) break;
    }

    // Ranges past the end are the fallback only when nothing on the last line matched.
    if(buffer.isEmpty() && isRangesFromLastLine)
      return rangesStartingAfterLastLine;
    
    return (MergeRange[])buffer.toArray(new MergeRange[buffer.size()]);
  }

  private MergeRange[] getRangesStartingAfterLastLine(MergeRange[] allRanges, int lineCount)
  {
    ArrayList buffer = new ArrayList();
    // The walk runs backwards, so matches come out in reverse array order.
    for (int i = allRanges.length - 1; i >= 0; i--) {
      if(((TextMergeRange)allRanges[i]).getStartLine() == lineCount) {
        buffer.add(allRanges[i]);
      }
    }
    return (MergeRange[])buffer.toArray(new MergeRange[buffer.size()]);
  }

  ////---------------------------------------------------------------------------
  //// static testor

  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    DefaultTextMergeUI mergeComponent = 
      new DefaultTextMergeUI(2);
    
    frame.getContentPane().add(mergeComponent);

    frame.setSize(640,480);
    frame.setVisible(true);
  }
}
