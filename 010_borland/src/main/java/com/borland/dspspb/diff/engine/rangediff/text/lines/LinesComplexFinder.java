/*
 * Pairs lines by best score instead of by order. Every left line is scored against every right
 * line, and rows are ranked by their best accepted weight. Each row in turn takes its highest
 * accepted candidate that neither crosses nor shares a line with pairs already taken. The longer
 * array always drives the rows, and findings are written back in the caller's left/right
 * orientation.
 */
package com.borland.dspspb.diff.engine.rangediff.text.lines;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.BitsHelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;

public class LinesComplexFinder extends LinesBasicFinder {

	public LinesComplexFinder(Map options) {
		super(options);
	}

	public LinesFinder.Finding[] findLines(String[] left, String[] right) {
		// When the left side is shorter the arrays are swapped and reverseOrder is set, so the
		// searches and findings put the original left side first again.
		if (left.length < right.length) {
			return findLines(right, left, true);
		}
		return findLines(left, right, false);
	}

	protected LinesFinder.Finding[] findLines(String[] left, String[] right, boolean reverseOrder) {
		Vector findings = new Vector();

		// Row layout: left index, best weight, then packed (right index, weight) candidates
		final int LEFTINDEX_OFFSET = 0;
		final int MAXVALUE_OFFSET = 1;
		int[][] weights = new int[left.length][3];
		for (int i = 0; i < left.length; i++) {
			weights[i][0] = i;
			for (int j = 0; j < right.length; j++) {
				DiffChange changeList = findChangesInLine(left[i], right[j]);

				short weight = getLineAcceptor().getWeight(left[i], right[j], changeList);

				if (getLineAcceptor().isAccepted(weight)) {
				    int length = weights[i].length;
				    // Slot 2 holds the first candidate, and each further accepted candidate grows
				    // the row by one. BitsHelper packs the right index and the weight into one
				    // int.
				    if (weights[i][2] != 0) {
						weights[i] = ArrayHelper.resize(weights[i], ++length);
				    }

					weights[i][length-1] = BitsHelper.getInt((short) j, weight);

					if (weights[i][MAXVALUE_OFFSET] == 0 ||
							weight > weights[i][MAXVALUE_OFFSET]
				    ) {
						weights[i][MAXVALUE_OFFSET] = weight;
				    }
				}
			}
		}

		// Rows sort by best weight, highest first, so the loop below can stop at the first row
		// with no accepted candidate.
		Arrays.sort(
			weights,
			new Comparator() {
				public int compare(Object o1, Object o2) {
					int[] vector1 = (int[]) o1;
					int[] vector2 = (int[]) o2;

					return vector2[MAXVALUE_OFFSET] - vector1[MAXVALUE_OFFSET];
				}
			}
		);

		for (int i = 0; i < weights.length; i++) {
			int[] weight = weights[i];
			if (weight[MAXVALUE_OFFSET] == 0) {
				break;
			}

			int lIndex = weight[LEFTINDEX_OFFSET];
			// Only the candidate slots are sorted, and they are tried from the last slot down;
			// getLoWord recovers the right index.
			Arrays.sort(weight, MAXVALUE_OFFSET+1, weight.length);
			int rIndex = -1;
			for (int j = weight.length -1; j >= MAXVALUE_OFFSET+1; --j) {
				rIndex = BitsHelper.getLoWord(weight[j]);
				if (!overlap(findings, reverseOrder ? rIndex : lIndex, reverseOrder ? lIndex : rIndex)) {
					DiffChange diffChange =
						reverseOrder ?
							findChangesInLine(right[rIndex], left[lIndex]) :
							findChangesInLine(left[lIndex], right[rIndex]);

					LinesFinder.Finding finding =
							reverseOrder ?
								new LinesFinder.Finding(rIndex, lIndex, diffChange) :
								new LinesFinder.Finding(lIndex, rIndex, diffChange);
					findings.add(finding);
					break;
				}
			}
		}

		return convertFindings(findings);
	}

	// A pair conflicts with a finding unless it lies strictly before or strictly after it on both sides
	private boolean overlap(Vector findings, int left, int right) {
		for (int i = 0; i < findings.size(); i++) {
			LinesFinder.Finding finding = (LinesFinder.Finding)findings.elementAt(i);
			if ((finding.left <= left || finding.right <= right) &&
					(finding.left >= left || finding.right >= right)
			) {
				return true;
			}
		}
		return false;
	}

}
