package com.borland.dspspb.diff.engine.rangediff.strategy.straight;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcher;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentAssets;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentProvider;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Accountant proofreads two columns of figures. He or she
 * methodically makes check marks by the figures that are the
 * same down both columns. The figures that are different are
 * left  without check marks, and when the auditor is satisfied
 * with the proofreading, he or she writes the sum of the
 * unchecked figures on the sheet.
 *
 * An associate of the Accountant responsible for reviewing the
 * reconciliation does not have a machine that can do this. But
 * he or she does have a high-capacity block memory in which
 * previously written sheets of paper can be laid out and the
 * alignment marks shifted with a resolution of 1/72 of an inch.
 *
 * Is she worthy of the Accountant's intelligence?
 */

public class StraightDiff extends DiffSearcher {

	/**
	 * Only integer-valued providers with a value counter are handled; anything else yields null.
	 */
	public DiffChange findDiff(DiffContentProvider contentProvider, Map options, ProgressObserver observer) {
		if(contentProvider instanceof IntegerValuedDiffContentProvider) {
			IntegerValuedDiffContentProvider provider = (IntegerValuedDiffContentProvider)contentProvider;

			IntegerValuedDiffContentProvider.ValuesCounter entriesCounter = provider.getValueCounter();
			if(entriesCounter == null) {
				//TODO:: nonimplemented;
				return null;
			}

			return diff(provider, entriesCounter);
		}
		return null;
	}

	/**
	 * End-of-sequence marker; no index is larger, so both scans stop on it.
	 */
	static final int EOS = Integer.MAX_VALUE;

	public DiffChange diff(IntegerValuedDiffContentProvider provider, IntegerValuedDiffContentProvider.ValuesCounter entriesCounter) {
		DiffChange diffChange = null;
		DiffChange head = null;

		Map indexesMap = new HashMap();
		// The left side must be indexed first: it fills indexesMap with each value's first left
		// position, which the right index reads.
		int[] leftIndexes = buildIndex(false, provider, entriesCounter, indexesMap);
		int[] rightIndexes = buildIndex(true, provider, entriesCounter, indexesMap);
		int i, j;
		// Skips the common prefix; equal entries mean equal values at the same position.
		for(i = 0; (leftIndexes[i] != EOS) && (rightIndexes[i] != EOS); i++) {
			// If the two vectors are identical...
			if(leftIndexes[i] != rightIndexes[i]) {
				break;
			}
		}

		// The prefix has the same length on both sides.
		j = i;
		while(true) {
			// Records the start of the current equal block.
			int iStart = i;
			int jStart = j;

			// Advances j, then i, past values absent on the other side or with smaller first-left
			// positions, until both point at the same value; EOS guarantees this ends.
			while(true) {
				// Scan the second vector for the first value that
				//	is equal to a value in the first vector.
				if(rightIndexes[j] < 0 || rightIndexes[j] < leftIndexes[i]) {
					// Keep hunting...
					j++;
					continue;
				}

				// Scan the first vector for the value that is equal...
				while(leftIndexes[i] < 0 || leftIndexes[i] < rightIndexes[j]) {
					i++;
				}

				if(leftIndexes[i] == rightIndexes[j]) {
					// Backtrack to find out where this common subsequence began...
					int iEnd = i;
					int jEnd = j;
					// Extends the match backwards towards the block start, so the change covers
					// only the unequal part.
					while(iEnd > iStart && jEnd > jStart) {
						if(leftIndexes[iEnd - 1] != rightIndexes[jEnd - 1]) {
							break;
						}
						iEnd--;
						jEnd--;
					}

					if(iEnd - iStart > 0 || jEnd - jStart > 0) {
						// Change from the block start up to the common run: deleted iEnd - iStart,
						// inserted jEnd - jStart.
						diffChange = new DiffChange(iStart, jStart, iEnd - iStart, jEnd - jStart, diffChange, true);
						if(head == null) {
							head = diffChange;
						}
					}

					// Reaching EOS on both sides ends the walk; the gap before it was already
					// emitted.
					if(leftIndexes[i] == EOS) {
						return head;
					}
					i++;
					j++;
					break;
				}
			}
		}
	}

	/**
	 * Create a lookup vector which contains, for each index in the file,
	 * the position in the left file of the first line with the same value
	 * (or -1 on the left and -2 on the right if the value is absent on the other side)
	 *
	 * @return the vector
	 *
	 */
	protected int[] buildIndex(boolean right, IntegerValuedDiffContentProvider provider, IntegerValuedDiffContentProvider.ValuesCounter entriesCounter, Map indexMap) {
		// One extra slot for EOS.
		int[] result = new int[provider.size(right) + 1];

		for(int i = 0; i < result.length - 1; i++) {
			int value = provider.get(right, i);

			if(entriesCounter.getValueCounts(!right, value) == 0) {
				// The markers -1 on the left and -2 on the right never compare equal to each
				// other.
				result[i] = right ? -2 : -1;
				continue;
			}

			Integer valueInt = new Integer(value);
			Integer index = (Integer) indexMap.get(valueInt);
			if(index == null) {
				if(!right) {
					indexMap.put(valueInt, new Integer(i));
					result[i] = i;
				}
				continue;
			}

			// Equal values share one index, the first left position of that value.
			result[i] = index.intValue();
		}

		// Set to a value that is never satisfied...
		result[result.length - 1] = EOS;

		return result;
	}

	public static void main(String[] argv) {
		int[] a = new int[]{0, 4, 3, 0, 4, 3};
		int[] b = new int[]{4, 3,};
			new StraightDiff().findDiff(IntegerValuedDiffContentAssets.makeContentProvider(a, b, 5), null, null);
		int kk = 0;
	}
}
