/*
 * Copies the lines of a selected source range into the target text area, inserting them right
 * after the matching target range. The edit is wrapped in before and after notifications sent
 * through the shared action manager. The action is offered only when the target is editable and
 * the range is a non-empty merge or moved-merge range, and it shows rollover only while exactly
 * Shift and Alt are held.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.awt.event.InputEvent;

/**
 *  Appends selected text to the text of the appropriate text area.
 */
public class AppendTextAction extends SelectedRangeAction {

  public AppendTextAction(int srcPos, int trgPos, TextActionManager textActionManager) {
    super(srcPos, trgPos, textActionManager);
  }

  protected void doAction(MergeTextArea sourceTextArea, TextMergeRange sourceTextRange,
                          MergeTextArea targetTextArea, TextMergeRange targetTextRange) {
    int insertLine = targetTextRange.getStartLine() + targetTextRange.getLineCount();

    // The last argument is 0 here, while the delete action passes the target range's line count in
    // the same position.
    getTextActionManager().fireBeforeTextAppend(getSourcePosition(), sourceTextRange.getStartLine(), sourceTextRange.getLineCount(),
                                                getTargetPosition(), insertLine, 0);

    String textToAppend = sourceTextArea.getTextAtLines(sourceTextRange.getStartLine(), sourceTextRange.getLineCount());

    targetTextArea.insertTextBeforeLine(textToAppend, insertLine);

    getTextActionManager().fireTextAppended(getSourcePosition(), sourceTextRange.getStartLine(), sourceTextRange.getLineCount(),
                                            getTargetPosition(), insertLine, 0);
  }

  public void updateStateWithModifiers(int modifiers) {
    // The XOR is zero only when the modifiers are exactly Shift plus Alt; an extra bit such as
    // Ctrl, or a missing one, leaves a nonzero result and turns rollover off.
    if ((modifiers ^ (InputEvent.SHIFT_MASK | InputEvent.ALT_MASK)) == 0) {
      putValue("rollover", Boolean.TRUE);
    }
    else {
      putValue("rollover", Boolean.FALSE);
    }
  }

  public boolean canBeAddedToRange(MergeTextArea sourceTextArea, MergeTextArea targetTextArea, TextMergeRange textRange) {
    return targetTextArea.isComponentEditable() &&
        textRange.getLineCount() != 0 &&
        (textRange.getType() == TextMergeRange.RANGE_TYPE_MERGE || textRange.getType() == TextMergeRange.RANGE_TYPE_MOVED_MERGE);
  }
}
