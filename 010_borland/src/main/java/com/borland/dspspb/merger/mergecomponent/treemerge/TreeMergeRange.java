/*
 * A merge range with tree rows, a type and a cross-link state. The two code sets each start at 0
 * and their values overlap; for example, 2 means a conflict from getType but a fake link from
 * getCrossLinkType. Ranges with CROSS_LINK_TYPE_FAKE are skipped by the range selection hit test.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.mergecomponent.MergeRange;

public interface TreeMergeRange extends MergeRange {
  static final int RANGE_TYPE_MODIFICATION = 0;
  static final int RANGE_TYPE_INSERTION = 1;
  static final int RANGE_TYPE_CONFLICT = 2;
  static final int RANGE_TYPE_FAKE = 3;
  static final int RANGE_TYPE_CHILDREN_MODIFIED = 4;
  static final int RANGE_TYPE_RENAMED = 5;
  static final int RANGE_TYPE_RENAMED_MODIFIED = 6;

  static final int RANGE_TYPE_CROSS_LINKED = 7;
  static final int RANGE_TYPE_CROSS_LINKED_RENAMED = 8;
  static final int RANGE_TYPE_CROSS_LINKED_MODIFIED = 9;
  static final int RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED = 10;

  static final int CROSS_LINK_TYPE_RESOLVED = 0;
  static final int CROSS_LINK_TYPE_UNRESOLVED = 1;
  static final int CROSS_LINK_TYPE_FAKE = 2;

  public int getType();

  public int getRowCount();

  public int getStartRow();

  public void setRanges(TreeMergeRange[] ranges);

  public int getCrossLinkType();
}
