/*
 * Declares the text side of a merge component: reading and writing its text as a string or a
 * stream, listening for text changes and undoable edits, and reaching the underlying Swing text
 * component, caret point, lines of text and structure highlighter.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeListener;

import java.awt.Point;
import java.io.InputStream;

import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;

public interface MergeTextComponent extends MergeComponent
{
  String CUT_ACTION_ID   = "cut_id";
  String COPY_ACTION_ID  = "copy_id";
  String PASTE_ACTION_ID = "paste_id";

  public int getTextLength();
  public String getText();
  public InputStream getStreamedText(boolean forSynchronization);
  public void setText(String text);
  public void setStreamedText (InputStream stream, boolean modified) throws Exception;
  public void addTextChangeListener(TextChangeListener listener);
  public void removeTextChangeListener(TextChangeListener listener);
  public void addUndoableEditListener(UndoableEditListener listener);
  public void removeUndoableEditListener(UndoableEditListener listener);
  public JTextComponent getTextComponent();

  public Point getCaretPoint();

  public String getTextAtLines(int lineIndex, int linesCount);

  /**
   * A checked exception whose toString gives only its message, without the class name.
   */
  public static class SymbolOutOfRangeException extends Exception
  {
    public SymbolOutOfRangeException(String message)
    {
      super(message);
    }
    public String toString()
    {
      return getMessage();
    }
  }

  boolean wasChangedOnLoad();

  StructureHighlighter getStructureHighlighter();
}
