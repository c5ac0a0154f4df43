/*
 * Splits a replacement into a pure insertion linked to a following pure deletion.
 */
package com.borland.dspspb.diff.engine.rangediff.organizers;

import com.borland.dspspb.diff.engine.DiffChange;

public class DiffChangeSplitter implements DiffChangeHandler
{
  public DiffChange handle(DiffChange previousDiff, DiffChange diffToHandle)
  {
    if (diffToHandle.deleted > 0 && diffToHandle.inserted > 0) // split
    {
      DiffChange inserter = new DiffChange(diffToHandle.left, diffToHandle.right,
                                           diffToHandle.deleted, 0,
                                           diffToHandle.link);
      // Left 5, right 7, deleted 3, inserted 2: the deletion's right becomes 9; with deleted 2,
      // inserted 3, the insertion's left becomes 7 instead.
      if (inserter.deleted > diffToHandle.inserted)
        inserter.right += diffToHandle.inserted;
      else diffToHandle.left += diffToHandle.deleted;
      diffToHandle.deleted = 0;
      diffToHandle.link = inserter;
    }

    return diffToHandle;
  }
}
