/*
 * Indexed block of binary values, readable as integers or as radix strings.
 */
package com.borland.dspspb.diff.engine.rangediff.binary;

public interface BinaryBlock
{
  public int asInteger(int index);
  public int size();
  public String asString(int index, int radix);
}
