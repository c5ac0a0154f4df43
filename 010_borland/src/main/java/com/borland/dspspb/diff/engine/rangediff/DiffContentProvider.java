package com.borland.dspspb.diff.engine.rangediff;

/** Interface that should be implemented to compare two sequences of units
 *  with minimal differences possible.
 */
public abstract class DiffContentProvider {
  /**
   * Return count of elements in specified half of provided content
   * @param right if true righ part is meant
   * @return count of elements in [left] or [right] part
   */
  public abstract int size(boolean right);
  /**
   * Elements comparison.
   */
  public abstract boolean equal(int leftIndex, int rightIndex);
}
