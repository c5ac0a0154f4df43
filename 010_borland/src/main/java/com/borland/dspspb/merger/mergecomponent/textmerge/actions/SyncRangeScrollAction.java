package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

/**
 * Action that scrolls both text areas so the two segments of a moved-block pair line up
 * vertically.
 */
public class SyncRangeScrollAction extends SelectedRangeAction {

  public SyncRangeScrollAction(final int sourcePosition, final int targetPosition,
                               final TextActionManager textActionManager) {
    super(sourcePosition, targetPosition, textActionManager);
  }

  protected void doAction(final MergeTextArea sourceTextArea,
                          final TextMergeRange sourceRange,
                          final MergeTextArea targetTextArea,
                          final TextMergeRange targetMergeRange) {
    getTextActionManager().getTextMergeComponent().getMergeUI().syncVerticalScroll(getSourcePosition(), getTargetPosition(), sourceRange.getSegment(), targetMergeRange.getSegment());
  }

  public boolean canBeAddedToRange(final MergeTextArea sourceTextArea, final MergeTextArea targetTextArea, final TextMergeRange textRange) {
    // Offered only on ranges of type 3, 4 or 5; every other range type is rejected.
    return (textRange.getType() == 3 ||
        textRange.getType() == 4 ||
        textRange.getType() == 5);
  }

  /**
   * Modifier keys have no effect on this action's state.
   */
  public void updateStateWithModifiers(final int modifiers) {
  }

  protected MergeRangeSelectionModel.Filter createRangeFilter() {
    return new MovedBlockRangeFilter();
  }

  /**
   * This package-private overload decides by the cross-link flag, not by range type.
   */
  boolean canBeAddedToRange(final TextMergeRange range) {
    return range.isCrossLinkRange();
  }

}
