/*
 * Abstract base that declares copy, type-mask, compare-mask and equality operations for a
 * GroupSortInfo.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;

public abstract class GroupSortInfoImpl {
  protected abstract GroupSortInfo copyGroupSortInfo();
  protected abstract int getTypeMask();
  protected abstract int getCompareMask();
  protected abstract boolean isEqualTo(GroupSortInfo that);
}
