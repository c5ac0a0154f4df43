package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import com.borland.dspspb.diff.DifferencesAssistent;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentAssets;

import java.util.Map;

/**
 * Each diagonal keeps its furthest-reaching record, linked backwards towards the origin.
 */
public class SESDiff extends DiffBase {
	// pooling is always on
	final static boolean POOL_ON = true;

	/**
	 * This class is specialized DiffChange that indicates a range as the same
	 */
	public static class NoDiff extends DiffChange {
		public NoDiff(int left, int right, DiffChange prev) {
			super(left, right, 0, 0, prev);
		}
	}

	// The DiffChanges for the furthest diagonals for each d
	private transient DiffChange diagonal[];

	protected DiffChange doCompare(DiffContentProvider dataProvider, Map options) {
		int x, y;
		int k, kplus, kminus;
		DiffChange lastDiff;

		int N = dataProvider.size(false);
		int M = dataProvider.size(true);
		loopCounter = 0;

		// Total number of possible "diagonals".
		int MAX = N + M + 1;
		// Diagonal k holds points with x - y = k - middle, so k spans 1 to N + M + 1; the two
		// extra slots cover k - 1 and k + 1 at the edges.
		initDiagonals(MAX + 2);

		// Starting diagonal i.e array[1].
		int middle = M + 1;
		// Seeded on kplus of the first diagonal so the first step starts at x = 0, y = 0.
		storeDiff((middle + 1), new NoDiff(0, 0, null));

		// Stored in a link list for fast insert and retrieve.
		DiffChange pool = new DiffChange();

		int kmin = middle;
		int kmax = middle;
		x = 0;
		int upperDelta = 1;
		int lowerDelta = -1;
		// Each round d allows one more edit, and N + M edits always reach the end.
		for(int d = 0; d < MAX; d++) {
			checkCancelled();

			lastDiff = null;

			for(k = kmin; k <= kmax; k += 2) {
				kplus = k + 1;
				kminus = k - 1;

				loopCounter++;
				// Determine the initial "x" position on diagonal k.
				// The position depends on whether the diff at diagonal k+1 or k-1 is further along.
				DiffChange prevDiff = null;
				// Taking k + 1 keeps x and adds one y, an insertion; taking k - 1 adds one x, a
				// deletion.
				if(getDiff(kplus) != null && (getDiff(kminus) == null || getDiff(kminus).left < getDiff(kplus).left)) {
					prevDiff = getDiff(kplus);
					x = prevDiff.left;
				}
				else {
					prevDiff = getDiff(kminus);
					x = prevDiff.left + 1;
				}

				// Determine the initial "y" position on diagonal k.
				y = x - k + middle;

				// Descend to the leaf if possible.
				if(prevDiff != null && !(prevDiff instanceof NoDiff) && prevDiff.link != null) {
					// Links past an edit record to its predecessor, so consecutive edit steps do
					// not chain record to record.
					prevDiff = prevDiff.link;
				}

				// Allocate a record for this diagonal.
			 	lastDiff = null;
				if(POOL_ON) {
					lastDiff = getFromPool(pool);
				}
				if(lastDiff == null) {
					lastDiff = new DiffChange();
				}
				lastDiff.left = x;
				lastDiff.right = y;
				lastDiff.deleted = 0;
				lastDiff.inserted = 0;
				lastDiff.link = prevDiff;

				// Find the end of this block.
				while(x < N && y < M && dataProvider.equal(x, y)) {
					x++;
					y++;
				}

				// Allocate a NoOperation diff.
				if(x > lastDiff.left) {
					// A snake starting at the origin has no edit before it, so the edit record is
					// dropped.
					if(lastDiff.left == lastDiff.right && lastDiff.left == 0) {
						lastDiff = null;
					}
					lastDiff = new NoDiff(x, y, lastDiff);
				}

				storeDiff(k, lastDiff);

				// Return the unneeded one to the pool
				DiffChange redundantChange = getDiff(kminus);
				if(redundantChange != null && !(redundantChange instanceof NoDiff) && redundantChange != lastDiff.link) {
					insertInPool(pool, redundantChange);
				}
				clearDiff(k-1);

				// Check if we've reached the end.
				if(x >= N && y >= M) {
					return getDiff(k);
				}

				// reset delta to have the minimum change
				if(x == N) {
					// Diagonals beyond x = N or y = M cannot be reached, so that bound of the
					// range stops widening and shrinks instead.
					upperDelta = -1;
				}
				if(y == M) {
					lowerDelta = 1;
				}
			}
			// release the diagonal we don't need for our next loop
			DiffChange deadDiff = getDiff(kmax + 1);
			if(deadDiff != null && !(deadDiff instanceof NoDiff) && deadDiff != lastDiff.link) {
				insertInPool(pool, deadDiff);
			}
			clearDiff(kmax + 1);

			kmin += lowerDelta;
			kmax += upperDelta;
		}

		return null;
	}

	private void initDiagonals(int max) {
		diagonal = new DiffChange[max];
	}

	private DiffChange getDiff(int diagonal) {
		return this.diagonal[diagonal];
	}

	private void storeDiff(int diagonal, DiffChange change) {
		this.diagonal[diagonal] = change;
	}

	private void clearDiff(int diagonal) {
		storeDiff(diagonal, null);
	}

	/**
	 * pool is a dummy head of a stack threaded through link; pushing overwrites diff.link, and
	 * pushing the current top again is ignored.
	 */
	private static void insertInPool(DiffChange pool, DiffChange diff) {
		if(pool.link != diff) {
			diff.link = pool.link;
			pool.link = diff;
		}
	}

	/**
	 * Pops the top and clears its link; returns null when the pool is empty.
	 */
	private static DiffChange getFromPool(DiffChange pool) {
		if(pool.link != null) {
			DiffChange diff = pool.link;
			pool.link = diff.link;
			diff.link = null;
			return diff;
		}
		return null;
	}

	protected DiffChange buildScript(DiffChange changeList) {
		DiffChange after = null;
		DiffChange diff4Keep = null;

		DiffChange before = null;
        // Build the diff script
		while(changeList != null) {
			before = changeList.link;
			// The chain runs from the end back to the origin; prepending each closed change to
			// after restores forward order, and NoDiff records are dropped.
			if (changeList instanceof NoDiff) {
				// Close the pending change and prepend it to the result
				if(diff4Keep != null) {
					diff4Keep.link = after;
					after = diff4Keep;
					diff4Keep = null;
				}
			}
			else {
                // Join insertions and deletions
				if(diff4Keep == null) {
					diff4Keep = changeList;
				}

				if(before != null) {
					// Edit size is the distance to the previous record: a record at (5,7) linked
					// to (3,7) gives deleted 2, inserted 0, starting at 3.
					diff4Keep.inserted += (changeList.right - before.right);
					diff4Keep.deleted += (changeList.left - before.left);
					diff4Keep.left = before.left;
					diff4Keep.right = before.right;
				}
			}
			changeList = before;
		}

        changeList = after;

		return changeList;
	}

	public static void main(String[] argv) {
		int[] one = new int[]{0, 1, 2, 3, 4};
		int[] two = new int[]{5, 6, 7, 8};
		try {
			DifferencesAssistent.dump(new SESDiff().findDiff(IntegerValuedDiffContentAssets
                    .makeContentProvider(one, two, 7), null, null));
		} catch(Exception e) {
			e.printStackTrace();
		}

		int kk = 0;
	}
}
