package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentProvider;

/**
 * Walks the LCS levels from lcsL - 1 down to 0 and reports the gap between consecutive matched
 * points as one change.
 */
public class FixedPrettyLCSDiff extends Fixed3LCSDiff {
	protected DiffChange collectLCS(int lcsL, int i) {
		int currentY = 0;
		int currentX = 0;

		// j is the y of the last matched point; -1 makes the first candidate y equal 0.
		int j = - 1;
		if(lcsL != 0) {
			for(int k = lcsL - 1; k > - 1; k--) {
				// find the farthest y-coordinate current diff can reach for the given LCS length
				int nextJ = getY(k + i, k);

				if(!equals(i, j + 1)) {
					boolean done = false;
					// Searching downward from the farthest reachable y means the highest matching
					// y above j + 1 wins.
					for(int l = nextJ; l >= j + 2; l--) {
						if(equals(i, l)) {
							j = l;
							done = true;
							break;
						}
					}
					if(!done) {
						// No y matched line i, so i moves forward, remembering the last i that
						// matches y j + 1.
						int lastFound = - 1;
						while(getY(k + i + 1, k) > j) {
							i++;
							if(equals(i, j + 1)) {
								lastFound = i;
							}
							// if we get to last our entry in grid diag matrix we should take the best known last variant (lastFound)
							if(k + i + 1 > lastGridDiagNum && lastFound != - 1) {
								break;
							}
						}
						if(lastFound != - 1) {
							i = lastFound;
							j++;
						}
						else {
							j = getY(k + i, k);
						}
					}
				}
				else j++;
				// find the changes to the current diff in form of old index - current index - changed lines
				int inserted = j - currentY;
				int deleted = i - currentX;
				if(inserted > 0 || deleted > 0) {
					makeChange(currentX, currentY, deleted, inserted);
				}
				currentX = i + 1;
				currentY = j + 1;
				i++;
			}
		}

		// Lines remaining after the last match; with lcsL 0 this is one change covering both
		// sequences.
		int inserted = M - currentY;
		int deleted = N - currentX;
		if(inserted > 0 || deleted > 0) {
			makeChange(currentX, currentY, deleted, inserted);
		}

		return getChangeList();
	}

	public static void main(String[] argv) {
		int[] a = new int[]{5, 5, 5, 1, 1, 1, 2, 5, 5, 5};
		int[] b = new int[]{1, 1, 1, 7, 7, 7, 2, 3, 2};
		int len = 1000;
		try {
			for (DiffChange diff = new FixedPrettyLCSDiff().findDiff(new IntegerValuedDiffContentProvider() {
				public int get(boolean right, int index) {
					return right ? a[index] : b[index];
				}

				public int size(boolean right) {
					return right ? a.length : b.length;
				}
			}, null, null); diff != null; diff = diff.link) {
				System.out.println("DELETE: " + diff.deleted + " WHERE: " + diff.left + " INSERT: " + diff.inserted + " WHERE: " + diff.right);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		int kk = 0;
	}
}
