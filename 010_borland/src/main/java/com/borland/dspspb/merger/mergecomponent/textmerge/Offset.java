/*
 * Represents a document offset that follows edits through a Swing Position, plus two flags:
 * whether the offset sits at a line start and, if so, whether it belongs to the end of the
 * previous line. Comparisons, line lookup and view rectangles all take the upward bias into
 * account. getIntervals walks a linked chain of differences and turns each plain difference into
 * an Interval whose start and end Offsets carry these flags.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.diff.DifferencesAssistent;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.StructuredDifference;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.awt.Rectangle;
import java.util.LinkedList;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Represents text offset which can be bound to upper line
 */
public class Offset
{
  /**
   * A Position shifts as text is inserted or removed before it, so getOffset reflects the current
   * document.
   */
  private Position _offset;
  private boolean _betweenLines;
  private boolean _biasToUpperLine;
  
  public Offset(Position offset, boolean betweenLines, boolean biasToUpperLine) {
    _offset = offset;
    _betweenLines = betweenLines;
    _biasToUpperLine = biasToUpperLine;
  }
  
  public int getOffset() { return _offset.getOffset(); }
  
  /**
   * Numeric order decides first; on a tie, only an offset between lines can be greater, and only
   * when it is biased down while the other is biased up. Example: 40+ is greater than 40-.
   */
  public boolean greaterThan(Offset offset) {
    if (getOffset() > offset.getOffset()) return true;
    if (getOffset() < offset.getOffset()) return false;

    if (!_betweenLines) return false;
    
    if (!_biasToUpperLine && offset._biasToUpperLine) return true;
    return false;
  }

  public boolean lesserThan(Offset offset) {
    if (getOffset() < offset.getOffset()) return true;
    if (getOffset() > offset.getOffset()) return false;

    if (!_betweenLines) return false;
    
    if (_biasToUpperLine && !offset._biasToUpperLine) return true;
    return false;
  }
  
  public boolean equalTo(Offset offset) {
    if (getOffset() != offset.getOffset()) return false;
    // Equal numbers at mid-line compare equal whatever the other offset's flags are.
    if (!_betweenLines) return true;
    if (_biasToUpperLine == offset._biasToUpperLine) return true;
    return false;
  }
  
  public boolean isToPrevLine() { return _betweenLines && _biasToUpperLine; }
  public boolean isToNextLine() { return _betweenLines && !_biasToUpperLine; }
  
  public Rectangle modelToView(JTextArea textArea) throws BadLocationException {
    // An upward-biased offset is drawn at the end of the previous line; on the first line there is
    // no previous line, so its own position is used.
    if (_betweenLines && _biasToUpperLine) {
      int line = textArea.getLineOfOffset(getOffset());
      if (line <= 0) {
        return textArea.modelToView(getOffset());
      } else {
        line--;
        // In a MergeTextArea the end-of-line rectangle of the previous line is used; otherwise it
        // is the rectangle of the preceding character, which is the previous line's last one.
        if (textArea instanceof MergeTextArea)
          return ((MergeTextArea)textArea).getLineEndRectangle(line);
        else
          return textArea.modelToView(getOffset()-1);
      }
    } else {
      return textArea.modelToView(getOffset());
    }
  }

  public int getLine(JTextArea textArea) throws BadLocationException {
    int line = textArea.getLineOfOffset(getOffset());
    if (_betweenLines && _biasToUpperLine && line > 0)
      return line-1;
    return line;
  }

  /**
   * USE CAREFULLY! Returns true, if there is no characters between start of 
   * corresponding line and given offset
   */
  public static boolean isBetweenLines(int offset, JTextArea textArea) 
    throws BadLocationException 
  {
    if (textArea == null) return false;
    int line = textArea.getLineOfOffset(offset);
    return textArea.getLineStartOffset(line) == offset;
  }

  public static Interval[] getIntervals(LinkedDifference diffChange, 
                                        int			startLine,
                                        int			oppositeStartLine,
                                        boolean		leftSide, 
                                        JTextArea	textArea,
                                        JTextArea	oppositeTextArea)
  {
    LinkedList intervalList = new LinkedList();
    // Each difference stores left-side values at index 0 and right-side values at index 1.
    int index = leftSide ? 0 : 1;
    int oppositeIndex = leftSide ? 1 : 0;
    
    int startOffset = getLineStartOffset(textArea, startLine);
    int oppositeStartOffset = getLineStartOffset(oppositeTextArea, oppositeStartLine);
    int lineOffset = 0;
    int oppositeLineOffset = 0;
    for (LinkedDifference d = diffChange; d != null; d = d.next()) {
      // A child marker rebases both sides to the start of the child's lines, given as line offsets
      // from the starting lines; later differences are measured from these new bases.
      if (d instanceof StructuredDifference.ChildMarker) {
        int[] childLineOffsets = DifferencesAssistent.offsets(d);
        
        startOffset = getLineStartOffset(textArea, startLine +childLineOffsets[index]);
        oppositeStartOffset = getLineStartOffset(oppositeTextArea, oppositeStartLine +childLineOffsets[oppositeIndex]);
      } else {
        int[] offsets = DifferencesAssistent.offsets(d);
        int[] lenthes = DifferencesAssistent.lengthes(d);

        // Character offsets are relative to the current base; example: base 100, offset 5 and
        // length 3 give the interval 105 to 108.
        int start = startOffset + offsets[index];
        int end = start + lenthes[index];
        int oppositeStart = oppositeStartOffset + offsets[oppositeIndex];
        int oppositeEnd = oppositeStart + lenthes[oppositeIndex];

        try {
          // A difference whose offsets lie outside the document is left out of the result.
          intervalList.add(new Interval(
                                start, end,
                                oppositeStart, oppositeEnd,
                                textArea, oppositeTextArea
                              ));
        } catch (BadLocationException e) { /*empty*/ }
      }
    }

    return (Interval[])intervalList.toArray(new Interval[intervalList.size()]);
  }
  private static int getLineStartOffset(JTextArea textArea, int line) {
    // A missing text area or a bad line gives 0, so offsets are then counted from the document
    // start.
    if (textArea == null) return 0;
    try {
      return textArea.getLineStartOffset(line);
    } catch (BadLocationException e) {
      return 0;
    }
  }
  
  /**
   * Prints the number, followed by - for an upward bias or + for a downward one when between
   * lines; example: 40-.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getOffset());
    if (_betweenLines) {
      if (_biasToUpperLine)
        buffer.append('-');
      else
        buffer.append('+');
    }
    
    return buffer.toString();
  }
  
  ////---------------------------------------------------------------------------
  //// Inner classes

  public static class Interval
  {
    private Offset _startOffset;
    private Offset _endOffset;
    
    public Interval(int startOffset, 
                    int endOffset,
                    int oppositeStartOffset,
                    int oppositeEndOffset, 
                    JTextArea textArea,
                    JTextArea oppositeTextArea) throws BadLocationException
    {
      boolean startBetweenLines = isBetweenLines(startOffset, textArea);
      boolean endBetweenLines = isBetweenLines(endOffset, textArea);
      
      boolean startBiasToUpperLine = false;
      boolean endBiasToUpperLine = false;
      
      // A non-empty span ending at a line start is biased up, so it ends with the previous line.
      // An empty span at a line start whose opposite side is mid-line is biased up at both ends,
      // so it is drawn at the end of the previous line.
      if (startOffset != endOffset)
        endBiasToUpperLine = endBetweenLines;
      else if (startBetweenLines && !isBetweenLines(oppositeStartOffset, oppositeTextArea)) {
        startBiasToUpperLine = true;
        endBiasToUpperLine = true;
      }
      
      // Positions come from the document so the interval follows later edits; a bad offset throws
      // BadLocationException here.
      Position startPosition = textArea.getDocument().createPosition(startOffset);
      Position endPosition = textArea.getDocument().createPosition(endOffset);
      
      _startOffset = new Offset(startPosition, startBetweenLines, startBiasToUpperLine);
      _endOffset = new Offset(endPosition, endBetweenLines, endBiasToUpperLine);
    }
    
    public Offset getStartOffset() { return _startOffset; }
    public Offset getEndOffset() { return _endOffset; }
  }
}
