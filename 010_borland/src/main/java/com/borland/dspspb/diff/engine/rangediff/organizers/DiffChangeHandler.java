/*
 * Callback that reworks one change given its predecessor, returning null to drop it.
 */
package com.borland.dspspb.diff.engine.rangediff.organizers;

import com.borland.dspspb.diff.engine.DiffChange;

public interface DiffChangeHandler
{
  public DiffChange handle(DiffChange previousDiff, DiffChange diffToHandle);
}
