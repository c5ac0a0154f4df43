/*
 * Holds the match table as one ArrayList of boxed Integers per diagonal; storeY inserts at the
 * given position and shifts later entries, and finishDiagonal trims each finished list to its
 * size.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import java.util.ArrayList;

public class Fixed2LCSDiff extends AbstractFixedLCSDiff {

  protected void finishDiagonal(int diagonal) {
    ((ArrayList)jPos[diagonal]).trimToSize();
  }

  protected void initY(int size) {
    jPos = new ArrayList[size + 1];
    for (int i = 0; i < size + 1; i++) {
      jPos[i] = new ArrayList();
    }
  }

  protected int getY(int diag, int csLength) {
    return ((Integer)((ArrayList)jPos[diag]).get(csLength)).intValue();
  }

  protected void storeY(int diag, int csLength, int y){
    ((ArrayList)jPos[diag]).add(csLength, new Integer(y));
  }
}
