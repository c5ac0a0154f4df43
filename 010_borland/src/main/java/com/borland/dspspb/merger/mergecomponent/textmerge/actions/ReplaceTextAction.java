/*
 * Overwrites the target range with the source range's lines as one undoable edit and notifies the
 * text action manager before and after. In copy mode it is offered for insert and delete ranges;
 * otherwise it is offered for merge ranges, and in both modes only into an editable target.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

public class ReplaceTextAction extends SelectedRangeAction {

  private boolean isCopy;

  public ReplaceTextAction(int sourcePosition, int targetPosition, TextActionManager manager, boolean isCopy) {
    super(sourcePosition, targetPosition, manager);
    this.isCopy = isCopy;
  }

  protected void doAction(final MergeTextArea sourceTextArea, TextMergeRange sourceRange,
                          final MergeTextArea targetTextArea, TextMergeRange targetMergeRange) {
    final String text = sourceTextArea.getTextAtLines(sourceRange.getStartLine(), sourceRange.getLineCount());

    // Begun before the before-replace notice so removal and insertion undo as one step; end runs
    // even if editing fails.
    targetTextArea.beginUndoableUpdate();
    getTextActionManager()
        .fireBeforeTextReplaced(getSourcePosition(), sourceRange.getStartLine(), sourceRange.getLineCount(),
            getTargetPosition(), targetMergeRange.getStartLine(), targetMergeRange.getLineCount());
    try {
      targetTextArea.removeTextAtLines(targetMergeRange.getStartLine(), targetMergeRange.getLineCount());
      // New text goes in where the removed lines started.
      int line = targetMergeRange.getStartLine();
      targetTextArea.insertTextBeforeLine(text, line);
    } finally {
      targetTextArea.endUndoableUpdate();
    }

    getTextActionManager()
        .fireTextReplaced(getSourcePosition(), sourceRange.getStartLine(), sourceRange.getLineCount(),
            getTargetPosition(), targetMergeRange.getStartLine(), targetMergeRange.getLineCount());
  }

  public void updateStateWithModifiers(int modifiers) {
    // Rollover is set only when modifiers equals exactly 8, with no other bits set.
    if ((modifiers ^ 8) == 0)
      putValue("rollover", Boolean.TRUE);
    else
      putValue("rollover", Boolean.FALSE);
  }

  public boolean canBeAddedToRange(MergeTextArea sourceTextArea, MergeTextArea targetTextArea, TextMergeRange textRange) {

    return ((isCopy && (textRange.getType() == TextMergeRange.RANGE_TYPE_INSERT
                            || textRange.getType() == TextMergeRange.RANGE_TYPE_DELETE))
                || (!isCopy && (textRange.getType() == TextMergeRange.RANGE_TYPE_MERGE)))
               && targetTextArea.isComponentEditable();
  }
}
