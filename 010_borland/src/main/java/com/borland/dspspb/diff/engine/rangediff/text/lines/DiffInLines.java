/*
 * Refines a line-level change that both deletes and inserts lines by pairing similar lines across
 * the two sides and attaching character-level changes to them. The constructor picks one
 * LinesFinder from the options. handle filters the changes, find fetches the line texts from the
 * two LinesKeeper objects and runs the finder, and findAndStore turns the sorted findings into
 * either a chain of replacement changes or child markers under the original change. find reads
 * both keepers, so a keeper for each side must be set before handle is called.
 */
package com.borland.dspspb.diff.engine.rangediff.text.lines;

import com.borland.dspspb.diff.DifferencesAssistent;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.StructuredDifference;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.DiffChangeHelper;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeHandler;
import com.borland.dspspb.diff.engine.rangediff.text.LinesHandlersHolder;
import com.borland.dspspb.diff.engine.rangediff.text.LinesKeeper;
import com.borland.dspspb.diff.engine.rangediff.text.TextContentSplitter;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.MapHelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class DiffInLines extends LinesHandlersHolder implements DiffChangeHandler {

	public static final Option.BooleanOption SPLIT_LINES = Options.getOption("split-lines", false);

	public final static Object LINES_CUSTOM_FINDER = new Object();

	public static final Option.BooleanOption USE_LINES_STRIGHT_FINDER = Options.getOption("line-by-line-as-is", true);
	public static final Option.BooleanOption USE_GLUED_LINES_FINDER = Options.getOption("lines-as-block", false);
	public static final Option.BooleanOption USE_LINES_BASIC_FINDER = Options.getOption("line-by-line", false);
	public static final Option.BooleanOption USE_LINES_COMPLEX_FINDER = Options.getOption("line-by-line-best-choice", false);

	protected LinesKeeper leftLines;
	protected LinesKeeper rightLines;
	private LinesFinder linesFinder;

	private Map options;

	/**
	 * Choice order: a LinesFinder object stored under LINES_CUSTOM_FINDER wins outright. Otherwise
	 * the glued, best-choice and basic flags are tested in that order, and when none is set the
	 * straight finder is used without its own option being read.
	 */
	public DiffInLines(Map options, TextContentSplitter leftSplitter, TextContentSplitter rightSplitter) {
		super(leftSplitter, rightSplitter);
		this.options = options;

		LinesFinder newFinder = (LinesFinder) MapHelper.getObject(options, LINES_CUSTOM_FINDER, LinesFinder.class);
		if (newFinder != null) {
			setLinesFinder(newFinder);
			return;
		}

		if (MapHelper.getBoolean(options, USE_GLUED_LINES_FINDER)) {
			setLinesFinder(new GluedLinesFinder(options));
		} else
		if (MapHelper.getBoolean(options, USE_LINES_COMPLEX_FINDER)) {
			setLinesFinder(new LinesComplexFinder(options));
		} else
		if (MapHelper.getBoolean(options, USE_LINES_BASIC_FINDER)) {
			setLinesFinder(new LinesBasicFinder(options));
		} else {
				setLinesFinder(new LinesStrightFinder(options));
		}
	}

	/**
	 * Replaces the keeper for one side only; true selects the right side, so later calls to find
	 * read lines through the new splitter.
	 */
	public void setTextSplitter(boolean right, TextContentSplitter splitter) {
		if (right) {
			rightLines = new LinesKeeper(splitter);
		} else {
			leftLines = new LinesKeeper(splitter);
		}
	}

	public DiffChange handle(DiffChange previousChange, DiffChange thisChange) {

		// Only changes that both delete and insert lines are refined, and kind 1 is skipped; pure
		// insertions, pure deletions and everything else come back unchanged.
		if ((thisChange.getKind() != 1) && thisChange.inserted > 0 && thisChange.deleted > 0) {
			return findAndStore(previousChange, thisChange);
		}

		return thisChange;
	}

	public LinesFinder.Finding[] find(int leftIndex, int leftLength, int rightIndex, int rightLength) {
		// A negative start index or an empty line range on either side gives null, which
		// findAndStore reads as no refinement.
		if (leftIndex < 0 || rightIndex < 0) {
			return null;
		}

		String[] left = leftLines.getLines(leftIndex, leftLength);
		String[] right = rightLines.getLines(rightIndex, rightLength);

		if (ArrayHelper.isEmpty(left) || ArrayHelper.isEmpty(right)) {
			return null;
		}

		LinesFinder.Finding[] findings = linesFinder.findLines(left, right);
		if (findings != null) {
			// Sorted by left line index so findAndStore walks the pairs in document order; the
			// best-choice finder emits its findings in weight order, not line order.
			Arrays.sort(findings, new Comparator() {
								public int compare(Object o1, Object o2) {
									return ((LinesFinder.Finding) o1).left - ((LinesFinder.Finding) o2).left;
								}
			}
			);
		}

		return findings;
	}

	/**
	 * Returns the change that should stand in the caller's list in place of thisChange. That is
	 * either thisChange itself, possibly with inner filled, or the head of a new chain that
	 * replaces it.
	 */
	private DiffChange findAndStore(DiffChange previous, DiffChange thisChange) {

		LinesFinder.Finding[] findings;
		findings = find(thisChange.left, thisChange.deleted, thisChange.right, thisChange.inserted);

		if (findings == null) {
			return thisChange;
		}
		// A finding without line indexes carries changes for the whole block, as from the glued
		// finder's block mode. Its changes become the inner list directly and no lines are paired.
		if (findings[0].left == -1 || findings[0].right == -1) {
			thisChange.inner = findings[0].changeList;
			return thisChange;
		}

		if (MapHelper.getBoolean(options, SPLIT_LINES, false)) {
			// Replace the change by a chain of changes: unmatched gaps and one-line matched pairs
			DiffChange last = null;

			final int left = thisChange.left;
			final int right = thisChange.right;
			int leftFrom = thisChange.left;
			int rightFrom = thisChange.right;

			for (int i = 0; i < findings.length; i++) {
				LinesFinder.Finding finding = findings[i];

				// Finding indexes are relative to the change's first line and are rewritten in
				// place here to absolute line numbers.
				finding.left += left;
				finding.right += right;

				int leftDelta = finding.left - leftFrom;
				int rightDelta = finding.right - rightFrom;

				// Example: a change at left 10, right 20 with a finding at relative (1,0) becomes
				// absolute (11,20). leftDelta is 1 and rightDelta 0, so a one-line gap (10,20,1,0)
				// precedes the matched pair (11,20,1,1), and scanning resumes at (12,21).
				if (leftDelta > 0 || rightDelta > 0) {
					last = new DiffChange(leftFrom, rightFrom, leftDelta, rightDelta, last);
				}
				last = new DiffChange(finding.left, finding.right, 1, 1, last);
				last.inner = finding.changeList;

				leftFrom = finding.left + 1;
				rightFrom = finding.right + 1;
			}

			// Lines after the last matched pair, up to the end of the original change, become a
			// trailing gap change if either side has lines left.
			int leftDelta = thisChange.leftEnd() - leftFrom;
			int rightDelta = thisChange.rightEnd() - rightFrom;
			if (leftDelta > 0 || rightDelta > 0) {
				last = new DiffChange(leftFrom, rightFrom, leftDelta, rightDelta, last);
			}

			// reverseList puts the chain in document order. The change built last then takes over
			// thisChange's link so the rest of the list follows, and previous is relinked to the
			// new head so thisChange drops out.
			DiffChange last1 = DiffChangeHelper.reverseList(last);
			last.link = thisChange.link;
			if (previous != null) {
				previous.link = last1;
			}
			return last1;
		} else {
			DiffChange last = null;

			for (int i = 0; i < findings.length; i++) {
				LinesFinder.Finding finding = findings[i];

				// A zero-length change that implements the child-marker and linked interfaces,
				// placed at the paired line indexes.
				class ChildMarker extends DiffChange
						implements
							StructuredDifference.ChildMarker,
							LinkedDifference {
					ChildMarker(int leftIndex, int rightIndex, DiffChange next) {
						super(leftIndex, rightIndex, 0, 0, next, true);
					}
				};
				// Each marker is built from the last change of the previous line's list, so the
				// markers and their character changes form one run. The first marker becomes
				// thisChange.inner, and each marker links to its own line's change list.
				last = new ChildMarker(finding.left, finding.right, last);
				if (thisChange.inner == null) {
					thisChange.inner = last;
				}
				last.link = finding.changeList;
				last = (DiffChange) DifferencesAssistent.seek2LastDiff(last.link);
			}
		}

		return thisChange;
	}

	public LinesFinder getLinesFinder() {
		return linesFinder;
	}

	public void setLinesFinder(LinesFinder linesFinder) {
		this.linesFinder = linesFinder;
	}
}
