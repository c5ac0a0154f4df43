/*
 * Folds a change into a preceding replacement whose deleted or inserted range it directly
 * continues, adding its counts and returning null so the organizer unlinks it.
 */
package com.borland.dspspb.diff.engine.rangediff.organizers;

import com.borland.dspspb.diff.engine.DiffChange;

public class DiffChangeMerger implements DiffChangeHandler
{
  public DiffChange handle(DiffChange previousDiff, DiffChange diffToHandle)
  {
    DiffChange result = diffToHandle;

    if (previousDiff != null && previousDiff.deleted > 0 && previousDiff.inserted > 0)
    {
      // Example: previous left 10, deleted 3, inserted 2; a change at left 13 deleting 1 is
      // absorbed, giving deleted 4, inserted 2.
      if (previousDiff.left + previousDiff.deleted == diffToHandle.left && diffToHandle.deleted > 0)
      {
        previousDiff.deleted += diffToHandle.deleted;
        previousDiff.inserted += diffToHandle.inserted;
        result = null;
      }
      else if (previousDiff.right + previousDiff.inserted == diffToHandle.right && diffToHandle.inserted > 0)
      {
        previousDiff.deleted += diffToHandle.deleted;
        previousDiff.inserted += diffToHandle.inserted;
        result = null;
      }
    }
    return result;
  }
}
