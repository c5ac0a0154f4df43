/*
 * Base for typed constants, each holding an int fixed at construction.
 */
package com.borland.dspspb.util;

public class Enum {


  
  protected Enum(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return value;
  }
  
  private int value;
  
}
