/*
 * Removes a selected range's lines from the source text area and announces the deletion before and
 * after through the action manager, passing both source and target range coordinates. Rollover is
 * on only while exactly Ctrl and Alt are held. The action applies when the source is editable, to
 * non-empty ranges of any type except made-change.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.awt.event.InputEvent;

/**
 *  Deletes text from text area.
 */
public class DeleteTextAction extends SelectedRangeAction {

  public DeleteTextAction(int srcPos, int trgPos, TextActionManager textActionManager) {
    super(srcPos, trgPos, textActionManager);
  }

  protected void doAction(MergeTextArea sourceTextArea, TextMergeRange sourceTextRange,
                          MergeTextArea targetTextArea, TextMergeRange targetTextRange) {
    // Fired before the removal so listeners still see the source lines at their old positions; the
    // target range is only reported, and the target area itself is not modified.
    getTextActionManager().fireBeforeTextDeleted(getSourcePosition(), sourceTextRange.getStartLine(), sourceTextRange.getLineCount(),
                                                 getTargetPosition(), targetTextRange.getStartLine(), targetTextRange.getLineCount());

    sourceTextArea.removeTextAtLines(sourceTextRange.getStartLine(), sourceTextRange.getLineCount());

    getTextActionManager().fireTextDeleted(getSourcePosition(), sourceTextRange.getStartLine(), sourceTextRange.getLineCount(),
                                           getTargetPosition(), targetTextRange.getStartLine(), targetTextRange.getLineCount());

  }

  public void updateStateWithModifiers(int modifiers) {
    // This is an exact match: the modifiers must be precisely Ctrl plus Alt, so Ctrl+Alt+Shift
    // gives a nonzero XOR and clears rollover.
    if ((modifiers ^ (InputEvent.CTRL_MASK | InputEvent.ALT_MASK)) == 0) {
      putValue("rollover", Boolean.TRUE);
    }
    else {
      putValue("rollover", Boolean.FALSE);
    }
  }

  /**
   * The deletion happens in the source, so the source must be editable. Empty ranges and
   * MADE_CHANGE ranges are excluded.
   */
  public boolean canBeAddedToRange(MergeTextArea sourceTextArea, MergeTextArea targetTextArea, TextMergeRange textRange) {
    return sourceTextArea.isComponentEditable() &&
        textRange.getLineCount() != 0 &&
        textRange.getType() != TextMergeRange.RANGE_TYPE_MADE_CHANGE;
  }
}
