/*
 * Holds the match table as one int array per diagonal; row d has d + 1 entries and is allocated on
 * first read or write, so entries never written read as 0.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

public class Fixed1LCSDiff extends AbstractFixedLCSDiff {


  protected void initY(int size) {
    jPos = new int[size + 1][];
  }

  protected int getY(int diag, int csLength) {
    if (jPos[diag] == null) {
      jPos[diag] = new int[diag + 1];
    }

    return ((int[])jPos[diag])[csLength];
  }

  protected void storeY(int diag, int csLength, int y) {
    if (jPos[diag] == null) {
      jPos[diag] = new int[diag + 1];
    }

    ((int[])jPos[diag])[csLength] = y;
  }
}
