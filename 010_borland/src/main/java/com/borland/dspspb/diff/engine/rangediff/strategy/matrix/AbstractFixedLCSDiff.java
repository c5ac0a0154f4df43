/*
 * Finds a longest common subsequence of two sequences and turns the gaps between its matches into
 * delete-insert changes. doCompare(provider, options) wraps the input so the shorter sequence is
 * the left side, optionally in reversed order. The no-argument doCompare then fills a table of
 * right-side match indices, diagonal by diagonal, and collectLCS walks that table back to emit
 * changes. Subclasses decide how the table is held through initY, getY, storeY and finishDiagonal;
 * the base versions of the non-abstract hooks do nothing.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.util.helpers.MapHelper;

import java.util.Map;

public abstract class AbstractFixedLCSDiff extends  DiffBase {
  protected Object[] jPos;
  protected DiffContentHelper diffHelper;
  /**
   * Sizes as seen through diffHelper, so after the swap N never exceeds M.
   */
  protected int N;
  protected int M;

  protected DiffChange doCompare(final DiffContentProvider dataProvider, Map options) {
    final int N = dataProvider.size(false);
    final int M = dataProvider.size(true);
    // Sides are swapped when the left one is longer; e.g. sizes 8 and 5 give a helper whose left
    // side has 5 elements.
    final boolean swapped = N > M;

    final boolean reverseMode = MapHelper.getBoolean(options, REVERSE_SEARCH_ORDER, false);
    diffHelper = getHelper(dataProvider, swapped, reverseMode);

    this.N = diffHelper.size(false);
    this.M = diffHelper.size(true);

    return doCompare();
  }

  protected boolean equals(int i, int j) {
    return diffHelper.equal(i, j);
  }

  public DiffChange doCompare() {
    initY(N);
    int diagonal = N - 1;
    int i = diagonal;
    int jMax = M;
    boolean diffDetected = false;
    int lcsL = 0;

    // Stops once lcsL reaches diagonal + 1: a diagonal holds at most diagonal + 1 entries, so it
    // can no longer beat the best length found.
    for (; lcsL < diagonal + 1; diagonal--) {
      checkCancelled();
      i = diagonal;
      jMax = M;
      int currentL = 1;

      for (; i >= 0 && jMax >= 0; i--, currentL++) {

        // Seeds the entry of the diagonal above with -1 where it was never written: on the first
        // diagonal, or at a length beyond any reached so far.
        if ((i == N - 1) || (lcsL < currentL)) {
          storeY(diagonal + 1, currentL - 1, -1);
        }

        // The scan below runs from just under the previous match down to this bound taken from the
        // diagonal above; any skipped pair marks a difference.
        int jMin = Math.max(0, getY(diagonal + 1, currentL - 1));

        /* search downwards for the nearest element equal to element i */
        while (--jMax >= jMin && !equals(i, jMax)) {
          diffDetected = true;
        }

        if (jMax < jMin) {
          jMax = getY(diagonal + 1, currentL - 1);
        }

        storeY(diagonal, currentL - 1, jMax);

        // -1 means no match at this length, so currentL is held back and the next left element
        // retries the same length.
        if (jMax == -1) {
          currentL--;
        }

        lcsL = Math.max(lcsL, currentL);
      }
      finishDiagonal(diagonal);
    }

    // Equal sizes with no skipped pair means the sequences are identical, reported as null.
    if (N == M && !diffDetected) {
      return null;
    }

    // The inner loop leaves i one below its last element; this gives collectLCS its starting left
    // index, one further when the last entry was -1.
    i++;
    if (jMax < 0) {
      i++;
    }

    return collectLCS(lcsL, i);

  }

  protected DiffChange collectLCS(int lcsL, int i) {
    int currentY = 0, currentX = 0;

    if (lcsL != 0) {
      for (int k = lcsL - 1; k > -1; k--) {
        // Skips left elements whose entry only copies the diagonal above, that is, elements that
        // produced no new match.
        while (getY(k + i, k) == getY(k + i + 1, k)) {
          i++;
        }

        int j = getY(k + i, k);
        // The unmatched stretch before this match becomes one change; e.g. matching left 3 to
        // right 5 from (0,0) deletes 3 and inserts 5.
        int inserted = j - currentY;
        int deleted = i - currentX;

        if (inserted > 0 || deleted > 0) {
          makeChange(currentX, currentY, deleted, inserted);
        }

        currentX = i + 1;
        currentY = j + 1;
        i++;
      }
    }

    int inserted = M - currentY;
    int deleted = N - currentX;

    if (inserted > 0 || deleted > 0) {
      makeChange(currentX, currentY, deleted, inserted);
    }

    return getChangeList();
  }

  /**
   * Adds new delete - insert block to the diff script under construction.
   */
  protected final void makeChange(int left, int right, int deleted, int inserted) {
    diffHelper.makeChange(left, right, deleted, inserted, true);
  }

  protected final DiffChange getChangeList() {
    return diffHelper.getDiffList();
  }

  protected void finishDiagonal(int diagonal){};

  protected void initY(int size){};

  protected abstract int getY(int diag, int csLength);

  protected void storeY(int diag, int csLength, int y){};
}
