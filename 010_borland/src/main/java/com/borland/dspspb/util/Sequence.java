/*
 * Read-only indexed access: a size and an element lookup by position.
 */
package com.borland.dspspb.util;

public interface Sequence {
  
  public int size();
  public Object get(int index);

}
