package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentAssets;

import java.util.Map;

public class LCSDiff extends DiffBase {
	// Array containing the lowest y point of change for a given (x,L) tuple
	protected Object[] jPos;

	// TODO:: test
	protected DiffChange doCompare(DiffContentProvider dataProvider, Map options) {
		// we compare lines (object entries) and select the smallest buffer as x entry
		int N = dataProvider.size(false);
		int M = dataProvider.size(true);
		// x runs over the shorter side; swapped makes equal() and makeChange() restore the
		// left/right order.
		boolean swapped = false;
		// if line is swapped min and max swapped
		if(N > M) {
			int swap = M;
			M = N;
			N = swap;
			swapped = true;
		}

		initY(N);
		// walk the diagonals starting from the last x point; y corresponds to the max dimension
		int diagonal = N - 1;
		int i = diagonal;
		int y = M;
		int lcsL = 0;

		// A diagonal starting at x = diagonal reaches at most diagonal + 1 levels, so once lcsL
		// exceeds it no shorter diagonal can improve the result.
		for(; lcsL <= diagonal; diagonal--) {
			i = diagonal;
			y = M;
			int currentL = 1;
			while(i >= 0 && y >= 0) {
				// initialize the previous level entry when this level is reached for the first time
				if(i == N - 1 || lcsL < currentL) {
					storeY(currentL - 1, i + 1, - 1);
				}

				// find maximum possible y coordinate for the longest diff found for previous level
				int jMin = Math.max(0, getY(currentL - 1, i + 1));
				// compare lines from lower plane to upper plane
				while(--y >= jMin && !dataProvider.equal(swapped ? y : i, swapped ? i : y)) ;

				// if we did not find any equal lines we just copy the longest change of the same level (longest so far)
				if(y < jMin) {
					y = getY(currentL - 1, i + 1);
				}

				// store this y position for current L and x point
				storeY(currentL - 1, i, y);

				// no match at this level, so the current length is not increased
				if(y == - 1) {
					currentL--;
				}

				// save the longest lcs diff we reached
				lcsL = Math.max(lcsL, currentL);
				i--;
				currentL++;
			}
		}
		// i went one step past the last visited point, correct it to get the start of level 0
		i++;
		if(y < 0) {
			i++;
		}

		int currentY = 0;
		int currentX = 0;

		DiffChange diffChange = null;
		DiffChange diffList = null;
		if(lcsL != 0) {
			// Backtracks from the longest level; at each level the match is taken at the last x
			// that still has the same stored y.
			for(int k = lcsL - 1; k >= 0; k--) {
				// find number of steps forward where previous longest diff was the same
				while(getY(k, i) == getY(k, i + 1)) i++;

				// find value by y
				y = getY(k, i);
				// find the changes to the current diff in form of old index - current index - changed lines
				int inserted = y - currentY;
				// Gap since the previous match: matches at (2,3) then (5,4) give deleted 2,
				// inserted 0.
				int deleted = i - currentX;
				if(inserted > 0 || deleted > 0) {
					diffChange = makeChange(swapped, currentX, currentY, deleted, inserted, diffChange);
					if(diffList == null) {
						diffList = diffChange;
					}
				}
				currentX = i + 1;
				currentY = y + 1;
				i++;
			}
		}

		int inserted = M - currentY;
		int deleted = N - currentX;
		if(inserted > 0 || deleted > 0) {
			diffChange = makeChange(swapped, currentX, currentY, deleted, inserted, diffChange);
			if(diffList == null) {
				diffList = diffChange;
			}
		}

		return diffList;
	}

	/**
	 * When swapped, x and y are handed back as right and left, so the change is in the caller's
	 * order.
	 */
	protected DiffChange makeChange(boolean swapped, int left, int right, int deleted, int inserted, DiffChange diffChange) {
			if(swapped) {
				diffChange = new DiffChange(right, left, inserted, deleted, diffChange, true);
			}
			else {
				diffChange = new DiffChange(left, right, deleted, inserted, diffChange, true);
			}
		return diffChange;
	}

	// jPos holds for every level of our virtual tree of diff length, a row that indicates how far our algorithm is going
	private void initY(int size) {
		// Row L has size + 1 - L slots, e.g. size 3 gives rows of 4, 3 and 2; the extra slot holds
		// index i + 1 = N.
		jPos = new int[size][];
		for(int i = 0; i < size; i++) {
			jPos[i] = new int[size + 1 - i];
		}
	}

	/**
	 * Any failed read, including an index past a row's end, returns -1, the same value stored for
	 * no match.
	 */
	private int getY(int csLength, int iIndex) {
			try {
				return ((int[]) jPos[csLength])[iIndex];
			} catch(Exception e) {
				int k = 0;
				return -1;
			}
	}

	private void storeY(int csLength, int iIndex, int yIndex) {
			((int[]) jPos[csLength])[iIndex] = yIndex;
	}

	public static void main(String[] argv) {
		int[] one = new int[]{0, 1, 2, 3, 4};
		int[] two = new int[]{2, 6, 7, 4};
		// The second pair replaces the first; only it is compared.
		one = new int[]{99, 100, 97, 99, 98, 100, 100, 98, 97, 97, 98};
		two = new int[]{97, 97, 100, 100, 100, 98, 99, 100, 97, 99, 100};
		try {
			new LCSDiff().compare(IntegerValuedDiffContentAssets.makeContentProvider(one, two), null);
		} catch(Exception e) {
			e.printStackTrace();
		}

		int kk = 0;
	}
}
