/*
 * Moves a moved block's lines within the source pane as one undoable edit, so they follow the
 * source-side range of the block's father pair. It then reports a swap to the text action manager.
 * Only moved-block ranges pass its filter. It is offered only for non-empty ranges when both panes
 * are editable.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.DefaultTextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

public class SwapTextAction extends SelectedRangeAction {

  public SwapTextAction(int sourcePosition, int targetPosition, TextActionManager manager) {
    super(sourcePosition, targetPosition, manager);
  }
  
  protected void doAction(MergeTextArea sourceTextArea, TextMergeRange sourceRange,
                          MergeTextArea targetTextArea, TextMergeRange targetMergeRange) {
    String text = sourceTextArea.getTextAtLines(sourceRange.getStartLine(), sourceRange.getLineCount());

    // Of the two father ranges, the one in the source pane marks where the block is reinserted.
    MergeRange[] father = ((DefaultTextMergeRange) targetMergeRange).getFather();
    TextMergeRange insertRange = null;
    if (father[0].getRangePosition() == sourceRange.getRangePosition()) {
      insertRange = (TextMergeRange) father[0];
    } else {
      insertRange = (TextMergeRange) father[1];
    }

    // Only the source area changes; removal and reinsertion undo as one step.
    sourceTextArea.beginUndoableUpdate();

    try {
      sourceTextArea.removeTextAtLines(sourceRange.getStartLine(), sourceRange.getLineCount());

      // Insert after the insert range; if the removed lines started before that line, it
      // moves up by their count. E.g. insert range ends at 20 and 3 lines removed from line 5
      // gives 17.
      int line = insertRange.getStartLine() + insertRange.getLineCount();
      if (sourceRange.getStartLine() < line) {
        line -= sourceRange.getLineCount();
      }

      sourceTextArea.insertTextBeforeLine(text, line);
    } finally {
      sourceTextArea.endUndoableUpdate();
    }

    getTextActionManager()
        .fireTextSwapped(getSourcePosition(), sourceRange.getStartLine(), sourceRange.getLineCount(),
            getTargetPosition(), targetMergeRange.getStartLine(), targetMergeRange.getLineCount());
  }

  public void updateStateWithModifiers(int modifiers) {
    // Rollover is set only when modifiers equals exactly 9, with no other bits set.
    if ((modifiers ^ 9) == 0)
      putValue("rollover", Boolean.TRUE);
    else
      putValue("rollover", Boolean.FALSE);
  }

  /**
   * Restricts the selection to moved blocks.
   */
  protected MergeRangeSelectionModel.Filter createRangeFilter() {
    return new MovedBlockRangeFilter();
  }

  public boolean canBeAddedToRange(MergeTextArea sourceTextArea, MergeTextArea targetTextArea, TextMergeRange textRange) {
    return sourceTextArea.isComponentEditable()
        && targetTextArea.isComponentEditable() && textRange.getLineCount() != 0;
  }
}
