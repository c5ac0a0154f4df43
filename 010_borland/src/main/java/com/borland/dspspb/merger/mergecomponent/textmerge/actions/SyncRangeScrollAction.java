/*
 * Offers a range action on moved-block ranges that asks the merge UI to scroll the source and
 * target text areas so that the two linked segments line up vertically. The SelectedRangeAction
 * base supplies the source and target positions and calls doAction with the resolved areas and
 * ranges.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

public class SyncRangeScrollAction extends SelectedRangeAction {

  public SyncRangeScrollAction(final int sourcePosition, final int targetPosition,
                               final TextActionManager textActionManager) {
    super(sourcePosition, targetPosition, textActionManager);
  }

  protected void doAction(final MergeTextArea sourceTextArea,
                          final TextMergeRange sourceRange,
                          final MergeTextArea targetTextArea,
                          final TextMergeRange targetMergeRange) {
    // Passes both area positions and both range segments straight to the merge UI, so only the
    // scroll position changes and no text is edited.
    getTextActionManager().getTextMergeComponent().getMergeUI().syncVerticalScroll(getSourcePosition(), getTargetPosition(), sourceRange.getSegment(), targetMergeRange.getSegment());
  }

  public boolean canBeAddedToRange(final MergeTextArea sourceTextArea, final MergeTextArea targetTextArea, final TextMergeRange textRange) {
    // Offered only on MOVED_BLOCK, MOVED_MERGE or MOVED_INSERT ranges; every other range type is
    // rejected.
    return (textRange.getType() == TextMergeRange.RANGE_TYPE_MOVED_BLOCK ||
        textRange.getType() == TextMergeRange.RANGE_TYPE_MOVED_MERGE ||
        textRange.getType() == TextMergeRange.RANGE_TYPE_MOVED_INSERT);
  }

  public void updateStateWithModifiers(final int modifiers) {
  }

  /**
   * The filter returned here decides which ranges this action considers when a range is selected.
   */
  protected MergeRangeSelectionModel.Filter createRangeFilter() {
    return new MovedBlockRangeFilter();
  }

  /**
   * Package-level check, separate from the public overload: a range qualifies only when it is
   * marked as a cross-link range.
   */
  boolean canBeAddedToRange(final TextMergeRange range) {
    return range.isCrossLinkRange();
  }

}
