/*
 * Range action offered on MADE_CHANGE ranges that reverts the recorded merge change behind the
 * selected source range through AdvancedMergeModeSupport.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.awt.event.InputEvent;

public class UndoChangeAction extends SelectedRangeAction {

  public UndoChangeAction(final int sourcePosition, final int targetPosition,
                          final TextActionManager textActionManager) {
    super(sourcePosition, targetPosition, textActionManager);
  }

  protected void doAction(final MergeTextArea sourceTextArea,
                          final TextMergeRange sourceRange,
                          final MergeTextArea targetTextArea,
                          final TextMergeRange targetMergeRange) {
    // Only the source range is used: undoChangeAssociatedWithRange reads the change stored on it
    // and does nothing if none is stored.
    getTextActionManager().getTextMergeComponent().getAdvancedMergeModeSupport().undoChangeAssociatedWithRange(sourceRange);
  }

  public void updateStateWithModifiers(final int modifiers) {
    // XOR with CTRL_MASK gives zero only when modifiers equal CTRL_MASK exactly, so Ctrl alone
    // turns rollover on, while Ctrl+Shift or no modifier turns it off.
    if ((modifiers ^ InputEvent.CTRL_MASK) == 0) {
      putValue("rollover", Boolean.TRUE);
    } else {
      putValue("rollover", Boolean.FALSE);
    }
  }

  public boolean canBeAddedToRange(final MergeTextArea sourceTextArea, final MergeTextArea targetTextArea,
                                   final TextMergeRange textRange) {
    // AdvancedMergeModeSupport.createRanges gives this type to merge-change ranges.
    return textRange.getType() == TextMergeRange.RANGE_TYPE_MADE_CHANGE;
  }
}
