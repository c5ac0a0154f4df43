/*
 * Compares a block of lines as one string: the lines of each side are joined and diffed by
 * character through the inherited searcher. The result is either returned as one block finding or
 * mapped back to the line where each change starts. In the mapping, changes that run past the end
 * of their start line are split, positions are made relative to the line start, and the change
 * list is cut into groups, one Finding per line pair.
 */
package com.borland.dspspb.diff.engine.rangediff.text.lines;

import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;

import java.util.Map;
import java.util.Vector;

public class GluedLinesFinder extends LinesBasicFinder {

	public static final Option.BooleanOption DONT_SPLIT_TO_LINES = Options.getOption("dont-split-block-to-lines", true);

	/**
	 * donSplitToLines defaults to true, so by default findLines returns one block finding.
	 */
	public GluedLinesFinder(Map options) {
		super(options);
		donSplitToLines = MapHelper.getBoolean(options, DONT_SPLIT_TO_LINES);
		DELIMIT_LINES |= donSplitToLines;
	}

	public LinesFinder.Finding[] findLines(String[] left, String[] right) {
		// DELIMIT_LINES is reset just before use, so delimiterCompensation is 0 here and
		// convertText joins lines with nothing between them.
		DELIMIT_LINES = false;
		int delimiterCompensation = DELIMIT_LINES ? 1 : 0;

		DiffChange changeList = findChangesInLine(convertText(left), convertText(right));
		if (changeList == null) {
			return null;
		}

		if (donSplitToLines) {
			return new LinesFinder.Finding[] {
				new LinesFinder.Finding(
					LinesFinder.Finding.NO_INDEXES,
					LinesFinder.Finding.NO_INDEXES,
					changeList
				)
			};
		}

		// Map the changes found in the glued text back to the lines they start in
		Vector findings = new Vector();

		// lastLeft and leftOffset track the line holding the current change and that line's start
		// offset in the joined text. oldLeft keeps the previous change's line, to detect a move to
		// a new line.
		int lastLeft = 0;
		int leftOffset = 0;

		int lastRight = 0;
		int rightOffset = 0;

		int oldLeft = lastLeft;

		int oldRight = lastRight;

		DiffChange last = changeList;
		while (changeList != null) {

				oldLeft = lastLeft;
				int nextLeft = lastLeft;
				int nextLeftOffset = leftOffset;
				for (; nextLeft < left.length && nextLeftOffset <= changeList.left; ) {
					lastLeft = nextLeft;
					leftOffset = nextLeftOffset;
					int length = left[nextLeft++].length();
					nextLeftOffset += length + delimiterCompensation;
				}

				oldRight = lastRight;
				int nextRight = lastRight;
				int nextRightOffset = rightOffset;
				for (; nextRight < right.length && nextRightOffset <= changeList.right; ) {
					lastRight = nextRight;
					rightOffset = nextRightOffset;
					int length = right[nextRight++].length();
					nextRightOffset += length + delimiterCompensation;
				}

			int leftDelta = changeList.leftEnd() - nextLeftOffset;
			int rightDelta = changeList.rightEnd() - nextRightOffset;

			// A positive delta means the change runs past the start of the next line. That
			// overflow is split off as a new change linked right after it, and this change is
			// shortened by the same amount.
			if (!(leftDelta < 0 && rightDelta < 0)) {
				if (leftDelta > 0 || rightDelta > 0) {
changeList.link = new DiffChange(
				leftDelta > 0 ? nextLeftOffset : changeList.left,
				rightDelta > 0 ? nextRightOffset : changeList.right,
				leftDelta > 0 ? leftDelta : 0, rightDelta > 0 ? rightDelta : 0,
				changeList.link
			);
				}

				changeList.deleted -= leftDelta < 0 ? 0 : (leftDelta + delimiterCompensation);
				changeList.inserted -= rightDelta < 0 ? 0 : (rightDelta + delimiterCompensation);
			}
			changeList.left -= leftOffset;
			changeList.right -= rightOffset;
			// When the line pair moves, the changes gathered since last are closed into a finding
			// for the earlier lines. The chain is cut there so that group ends before the current
			// change.
			if ((oldLeft != lastLeft || oldRight != lastRight) && last != changeList) {

				Finding finding = new LinesFinder.Finding(oldLeft, oldRight, last);
				findings.add(finding);

					for (; last != changeList && last.link != changeList; ) {
						last = last.link;
					}
					boolean iterate = false;
					if (last == changeList) {
						changeList = changeList.link;
						iterate = true;
					}
					last.link = null;

					last = changeList;
					if (iterate) {
						continue;
					}
			}

			changeList = changeList.link;
		}

		// Changes still open after the loop belong to the last line pair reached.
		if (last != changeList) {
			Finding finding = new LinesFinder.Finding(lastLeft, lastRight, last);

			findings.add(finding);
		}

		return (LinesFinder.Finding[]) findings.toArray(new LinesFinder.Finding[findings.size()]);
	}

	/**
	 * Joins the lines in order, adding a '\0' between lines only when DELIMIT_LINES is set.
	 */
	private final String convertText(String[] text) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length; i++) {
			buffer.append(text[i]);
			if (DELIMIT_LINES) {
				if (i != text.length - 1) {
					buffer.append('\0');
				}
			}
		}
		return buffer.toString();
	}

	private boolean DELIMIT_LINES = true;
	private boolean donSplitToLines;

}
