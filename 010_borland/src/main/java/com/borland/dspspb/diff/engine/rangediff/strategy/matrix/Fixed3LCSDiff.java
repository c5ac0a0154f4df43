/*
 * Runs the same diagonal search as AbstractFixedLCSDiff, but keeps only two diagonals during the
 * forward pass plus a checkpoint copy every gridStep diagonals. makeNextDiag computes one diagonal
 * from the one above it and updates lcsL, startI and diffDetected, and doCompare drives it from
 * the top diagonal down. When collectLCS reads entries, getY rebuilds up to gridStep diagonals
 * from the nearest checkpoint into fewDiags and answers from there. This trades recomputation for
 * memory of about N times the square root of N entries.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentAssets;

public class Fixed3LCSDiff extends AbstractFixedLCSDiff {


  /**
   * Same per-element step as the inner loop of AbstractFixedLCSDiff.doCompare, reading the
   * diagonal above from prevDiag instead of getY; returns currentL as the loop leaves it, which
   * callers use as the number of entries to copy.
   */
  private int makeNextDiag(int diagonal, int[] prevDiag, int[] curDiag) {
    int i = diagonal;
    int jMax = M;
    int currentL = 1;

    for (; i >= 0 && jMax >= 0; i--, currentL++) {

      int jMin = Math.max(0, prevDiag[currentL - 1]);

      /* search downwards for the nearest element equal to element i */
      while (--jMax >= jMin && !equals(i, jMax)) {
        diffDetected = true;
      }

      if (jMax < jMin) {
        jMax = prevDiag[currentL - 1];
      }

      curDiag[currentL - 1] = jMax;

      if (jMax == -1) {
        currentL--;
      }

      lcsL = Math.max(lcsL, currentL);
    }
    i++;
    if (jMax < 0) {
      i++;
    }

    startI = i;

    return currentL;
  }

  public DiffChange doCompare() {
    // E.g. N = 100 gives gridStep 10 and 11 grid rows; N = 7 gives gridStep 7, so only the first
    // diagonal becomes a checkpoint.
    if (N > 10) {
      gridStep = (int)Math.sqrt(N);
    } else {
      gridStep = N;
    }    
    grid = new int[N / gridStep + 1][];
    int[] prevDiag = new int[N + 1];
    int[] curDiag = new int[N + 1];

    // -1 stands for no match in entries that a diagonal has not written.
    for (int i = 0; i < N + 1; i++) {
      curDiag[i] = -1;
      prevDiag[i] = -1;
    }

    int diagonal = N - 1;
    diffDetected = false;
    lcsL = 0;

    for (; lcsL < diagonal + 1; diagonal--) {
      checkCancelled();
      int length = makeNextDiag(diagonal, prevDiag, curDiag);
      System.arraycopy(curDiag, 0, prevDiag, 0, length);
      // Row r of grid holds diagonal N - 1 - r * gridStep; e.g. with N = 100 and gridStep 10, row
      // 2 is diagonal 79.
      if ((N - diagonal - 1) % gridStep == 0) {
        int rowIndex = (N - diagonal - 1) / gridStep;
        grid[rowIndex] = new int[length];
        System.arraycopy(curDiag, 0, grid[rowIndex], 0, length);
        lastGridNum = rowIndex;
        lastGridDiagNum = diagonal;
      }
    }

    if (N == M && !diffDetected) {
      return null;
    }

    // Scratch rows for rebuilding the diagonals between checkpoints while collectLCS runs.
    fewDiags = new int[Math.min(gridStep, N - lcsL + 1)][N + 1];

    // Sets the cursor one checkpoint beyond the last one stored, so a read at or above the last
    // checkpointed diagonal finds diag above lastGridDiagNum and starts a rebuild.
    lastGridNum++;
    lastGridDiagNum -= gridStep;

    return collectLCS(lcsL, startI);

  }

  private int lcsL;
  private int startI;
  private int[][] grid;
  private int[][] fewDiags;
  protected int lastGridNum;
  protected int lastGridDiagNum;
  protected int gridStep;
  private boolean diffDetected;

  protected int getY(int diag, int lcs) {
    // Diagonal N lies above the first computed diagonal, so all of its entries read as -1.
    if (diag == N) return -1;
    // A diagonal exactly gridStep below the loaded block is itself a checkpoint and is read
    // straight from grid.
    if (diag + gridStep == lastGridDiagNum) {
      return grid[lastGridNum + 1][lcs];
    }
    // Moves the cursor back to the checkpoint at or above diag, copies it into fewDiags[0] and
    // recomputes the next gridStep - 1 diagonals from it.
    if (diag > lastGridDiagNum) {
      while (diag > lastGridDiagNum) {
        lastGridNum--;
        lastGridDiagNum += gridStep;
      }
      System.arraycopy(grid[lastGridNum], 0, fewDiags[0], 0, grid[lastGridNum].length);
      // Clears leftover entries past the checkpoint's length to -1, stopping at the first -1
      // already there.
      for (int c = grid[lastGridNum].length; c < N + 1; c++) {
        if (fewDiags[0][c] > -1) {
          fewDiags[0][c] = -1;
        } else {
          break;
        }
      }
      for (int k = 1; k < gridStep; k++) {
        // A diagonal d holds at most d + 1 entries, so diagonals numbered below the requested
        // entry are not rebuilt.
        if (lastGridDiagNum - k >= lcs) {
          // This also rewrites lcsL, startI and diffDetected, but doCompare has already passed
          // lcsL and startI to collectLCS by value, so the walk is not affected.
          int length = makeNextDiag(lastGridDiagNum - k, fewDiags[k - 1], fewDiags[k]);
          for (int c = length; c < N + 1; c++) {
            if (fewDiags[k][c] > -1) {
              fewDiags[k][c] = -1;
            } else {
              break;
            }
          }
        }
      }
    }
    // Row k of fewDiags holds diagonal lastGridDiagNum - k.
    if (lcs >= fewDiags[lastGridDiagNum - diag].length) return -1;
    return fewDiags[lastGridDiagNum - diag][lcs];
  }

  /**
   * Compares two 1000-element sequences of ones with no options and prints each change; when every
   * pair compares equal, compare returns null and nothing is printed.
   */
  public static void main(String[] argv) {
    int len = 1000;
    int[] one = new int[len];
    int[] two = new int[len];
    for (int i = 0; i < len; i++) {
      one[i] = 1;
      two[i] = 1;      
    }
    try {
      DiffChange diff = new Fixed3LCSDiff().compare(IntegerValuedDiffContentAssets.makeContentProvider(one, two), null);
      while(diff != null) {
        System.out.println("DELETE: " + diff.deleted + " WHERE: "
                           + diff.left + " INSERT: " + diff.inserted + " WHERE: " + diff.right);
        diff = diff.link;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    int kk = 0;
  }

}
