/*
 * Contract for pairing the lines of two arrays: each Finding holds a matched line index pair and
 * the character changes between those lines, or NO_INDEXES for a whole block.
 */
package com.borland.dspspb.diff.engine.rangediff.text.lines;

import com.borland.dspspb.diff.engine.DiffChange;

public interface LinesFinder {

	public static class Finding {
		public int left;
		public int right;

		public DiffChange changeList;
		public static final int NO_INDEXES = -1;

		public Finding(int leftIndex, int rightIndex, DiffChange aChangeList) {
			left = leftIndex;
			right = rightIndex;
			changeList = aChangeList;
		}
	}

	public LinesFinder.Finding[] findLines(String[] left, String[] right);
}
