/*
 * Every caret position that is set, dragged to or reached by arrow keys passes through getPosition
 * before the filter's default handling. getPosition can pull the offset back by consulting the
 * merge document's stepForwardNewlineChars. Other documents, and offsets at either end of the
 * text, pass through unchanged.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

public class NewLineAwareNavigationFilter extends NavigationFilter {

  private JTextComponent _textComponent;

  public NewLineAwareNavigationFilter(JTextComponent textComponent) {
    _textComponent = textComponent;
  }

  public void moveDot(FilterBypass fb, int dot, Position.Bias bias) {
    super.moveDot(fb, getPosition(dot, bias), bias);
  }

  public void setDot(FilterBypass fb, int dot, Position.Bias bias) {
    super.setDot(fb, getPosition(dot, bias), bias);
  }

  public int getNextVisualPositionFrom(JTextComponent text, int pos, Position.Bias bias, int direction, Position.Bias[] biasRet) throws BadLocationException {
    int p = super.getNextVisualPositionFrom(text, pos, bias, direction, biasRet);
    // Moving west or north is treated as Backward and any other direction as Forward before the
    // step result is adjusted.
    return getPosition(p, (direction == SwingConstants.WEST || direction == SwingConstants.NORTH
                           ? Position.Bias.Backward
                           : Position.Bias.Forward));
  }


  private int getPosition(int pos, Position.Bias bias) {
    Document doc = _textComponent.getDocument();
    int length = doc.getLength();
    // Offset 0 and offsets at or past the last character are returned as they are, which keeps pos
    // - 1 below inside the document.
    if (pos <= 0 || pos > length-1) {
        return pos;
    }

    if (doc instanceof MergeTextAreaDocument) {
        MergeTextAreaDocument textAreaDocument = (MergeTextAreaDocument)doc;
        // A result of 3 moves pos back by 2, while a result of 0 or 1 leaves pos unchanged after
        // the clamp.
        int count = textAreaDocument.stepForwardNewlineChars(pos - 1) - 1;
        if (count < 0) count = 0;
        return pos - count;
    }
    return pos;
  }
}
