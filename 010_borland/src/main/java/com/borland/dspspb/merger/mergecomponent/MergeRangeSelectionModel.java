/*
 * Tracks which merge ranges are selected, notifies ChangeListeners of changes, and returns
 * selected linked pairs screened by a Filter.
 */
package com.borland.dspspb.merger.mergecomponent;

import javax.swing.event.ChangeListener;

public interface MergeRangeSelectionModel {
  public boolean isMergeRangeSelected(MergeRange range);
  public void setSelectedRanges(MergeRange[] ranges);

  public void addChangeListener(ChangeListener listeners);
  public void removeChangeListener(ChangeListener listeners);

  public void clearSelection();
  public boolean isSelectionEmpty();
  public MergeRange[] getSelectedRanges(int sourcePosition, int targetPosition, Filter filter);
  public MergeRange[][] getSelectedRanges(Filter filter);

//----------------------------------------------------------------------------

  public static interface Filter {
    /**
     * In DefaultMergeRangeSelectionModel, DELAY makes a pair a fallback or triggers a retry with
     * the pair swapped; REJECT drops the pair.
     */
    public static final int ACCEPT = 0;
    public static final int DELAY = 1;
    public static final int REJECT = 2;

    int accept(MergeRange[] ranges);
  }
}
