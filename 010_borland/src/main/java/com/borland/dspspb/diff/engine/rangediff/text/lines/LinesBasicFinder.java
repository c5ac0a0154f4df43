/*
 * Pairs the lines of two arrays by running a character-level diff on candidate pairs and scoring
 * each result with a LineAcceptor. The constructor builds a private option map for a DiffSearcher
 * from the algorithm name, the reverse-order flag and any progress observer, then picks an
 * acceptor. findLines walks the left lines greedily; subclasses reuse findChangesInLine, the
 * acceptor and convertFindings with their own pairing strategies.
 */
package com.borland.dspspb.diff.engine.rangediff.text.lines;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcher;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcherFactory;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.DiffBase;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class LinesBasicFinder implements LinesFinder {

	/**
	 * Scores how alike two lines are, given their character changes; a score at or above the
	 * constructor's threshold accepts the pair.
	 */
	public static abstract class LineAcceptor {

		private int acceptanceWeight;

		public LineAcceptor(int value) {
			acceptanceWeight = value;
		}

		public abstract short getWeight(String left, String right, LinkedDifference changeList);

		public final boolean isAccepted(short weight) {
			return (weight >= acceptanceWeight);
		}
	}

	public final static Option.StringOption DIFF_SEARCHER_SELECTION_OPTION =
		Options.getOption(
			"diff-in-lines-search-algorithm",
			"modified-lcs-searcher-revised4"
		);
	public final static Option.BooleanOption REVERSE_SEARCH_ORDER =
		Options.getOption(
			"diff-in-lines-reverse-search",
			false
		);

	/**
	 * Options for the character-level searcher only, kept apart from the caller's map;
	 * findChangesInLine passes it to every search.
	 */
	private Map localOptions = new Hashtable();
	private LineAcceptor lineAcceptor;
	private DiffSearcher searcher;

	public final static String WORD_WEIGHTED_ACCEPTOR = "word-weighted-acceptor";
	public final static String CHAR_WEIGHTED_ACCEPTOR = "char-weighted-acceptor";

	public static Option.StringOption LINE_ACCEPTOR_KIND =
		new Option.StringOption("line-acceptor ", WORD_WEIGHTED_ACCEPTOR);
	public static final Object LINE_ACCEPTOR = new Object();

	public LinesBasicFinder(Map options) {
		String diffSearcher = MapHelper.getString(options, DIFF_SEARCHER_SELECTION_OPTION);
		boolean reverseOrder = MapHelper.getBoolean(options, REVERSE_SEARCH_ORDER);

		localOptions.put(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION, diffSearcher);
		localOptions.put(DiffBase.REVERSE_SEARCH_ORDER, new Boolean(reverseOrder));

		ProgressObserver observer = (ProgressObserver) options.get(Differencer.PROGRESS_OBSERVER);
		if (observer != null) {
			localOptions.put(Differencer.PROGRESS_OBSERVER, observer);
		}

		searcher = DiffSearcherFactory.getSearcher(localOptions);

		// An acceptor object stored under LINE_ACCEPTOR wins. Otherwise the kind string picks the
		// char-weighted acceptor only on an exact match, and any other value gives the
		// word-weighted one.
		LineAcceptor acceptor = (LineAcceptor) MapHelper.getObject(options, LINE_ACCEPTOR, null);
		if (acceptor == null) {
			String embeddedAcceptor = MapHelper.getString(options, LINE_ACCEPTOR_KIND);
			if (embeddedAcceptor.equals(CHAR_WEIGHTED_ACCEPTOR)) {
				acceptor = new CharWeightedAcceptor(options);
			} else {
				acceptor = new WordWeightedAcceptor(options);
			}
		}

		setLineAcceptor(acceptor);
	}

	/**
	 * Weight is 100 per whole unchanged word plus 1 per unchanged letter or digit of the left
	 * line. With the default threshold 102 and minimum word size 1, one unchanged two-letter word
	 * scores 100 + 2 = 102 and is accepted, while one one-letter word scores 101 and is not.
	 */
	public static class WordWeightedAcceptor extends LineAcceptor {
		public final static int WORD_WEIGHT_MULTIPLICATOR = 100;
		public final static int DEFAULT_WORD_MIN_SIZE = 1;
		public final static int DEFAULT_WEIGHT_ACCEPTANCE_VALUE = 102;
		public static final Option.IntegerOption LINE_SIMILARITY_WEIGHT_ACCEPTANCE_VALUE =
			Options.getOption("wwa:weight-value", DEFAULT_WEIGHT_ACCEPTANCE_VALUE);
		public static final Option.IntegerOption MIN_WORD_SIZE =
			Options.getOption("wwa:min-lexem-size", DEFAULT_WORD_MIN_SIZE);

		protected int minWordSize;

		public WordWeightedAcceptor(Map options) {
			super(MapHelper.getInteger(options, LINE_SIMILARITY_WEIGHT_ACCEPTANCE_VALUE));
			minWordSize = MapHelper.getInteger(options, MIN_WORD_SIZE);
		}

		// Counts unchanged characters and whole unchanged words of the left line
		public short getWeight(String left, String right, LinkedDifference changeList) {

			short chars = 0;
			short lexems = 0;
			int index =0;
			// Each pass scores the unchanged run from index up to the next change's left start, or
			// to the line end once no changes remain, then jumps index past that change.
			while (true) {
				final int IDLE = 0, REVEAL_WORD = 1, IN_WORD = 2;
				// The state starts at REVEAL_WORD, letting a leading word count, only when no
				// changes remain, or when the next change does not start at 0 and the run's first
				// character is not a letter or digit. Otherwise it starts idle, and letters before
				// the first separator add to chars only.
				int wordRevealState = (changeList == null || (changeList.left() != 0) && !Character.isLetterOrDigit(left.charAt(index))
				) ? REVEAL_WORD : IDLE;
				int stopIndex = (changeList == null) ? left.length() : changeList.left();
				int lastCharCounter = chars;
				for (; index < stopIndex; ) {
					char character = left.charAt(index++);
					if (!Character.isLetterOrDigit(character)) {
						if (wordRevealState == IDLE) {
							wordRevealState = REVEAL_WORD;
						}
						if (wordRevealState == IN_WORD) {
							wordRevealState = REVEAL_WORD;

							// A word counts when a separator closes it and at least minWordSize
							// characters were counted since the previous separator.
							if (chars - lastCharCounter >= minWordSize) {
								++lexems;
							}
						}
						lastCharCounter = chars;
					} else {
						if (wordRevealState == REVEAL_WORD) {
							wordRevealState = IN_WORD;
						}
						++chars;
					}
				}

				// rightEnd is the next change's rightEnd() minus inserted(), or the right line's
				// length when none remain. The run's last word counts only if both lines have a
				// boundary there (line end or a non-letter), so a word cut by the change does not
				// count.
				int rightEnd = changeList == null ? right.length() : changeList.rightEnd() - changeList.inserted();
				if (wordRevealState == IN_WORD &&
						(index >= left.length() || !Character.isLetterOrDigit(left.charAt(index))) &&
						(rightEnd >= right.length() || !Character.isLetterOrDigit(right.charAt(rightEnd))) &&
						chars - lastCharCounter >= minWordSize
				) {
					++lexems;
				}

				if (changeList == null) {
					break;
				}
				index = changeList.leftEnd();
				changeList = changeList.next();
			}

			return (short)(lexems * WORD_WEIGHT_MULTIPLICATOR + chars);
		}
	}

	/**
	 * Weight is 100 minus the larger, in percent, of the deleted share of the left line and the
	 * inserted share of the right line. Example: 2 of 10 left characters deleted (0.2) and 4 of 8
	 * right characters inserted (0.5) give 100 - 50 = 50, accepted at the default 33.
	 */
	public static class CharWeightedAcceptor extends LineAcceptor {
		public final static int DEFAULT_WEIGHT_ACCEPTANCE_VALUE = 33;
		public static final Option.IntegerOption LINE_SIMILARITY_WEIGHT_ACCEPTANCE_VALUE =
			Options.getOption("psa: weight-value", DEFAULT_WEIGHT_ACCEPTANCE_VALUE);

		public CharWeightedAcceptor(Map options) {
			super(MapHelper.getInteger(options, LINE_SIMILARITY_WEIGHT_ACCEPTANCE_VALUE));
		}

		public short getWeight(String left, String right, LinkedDifference changeList) {
				int deleted = 0;
				int inserted = 0;
				while (changeList != null) {
					deleted += changeList.deleted();
					inserted += changeList.inserted();
					changeList = changeList.next();
				}

				// With no changes the weight is 0, below the default threshold.
				if (inserted == 0 && deleted == 0) {
					return 0;
				}
			float leftWeight = (float) deleted / left.length();
			float rightWeight = (float) inserted / right.length();

			short weight = (short) (100.0F - 100.0F * Math.max(leftWeight, rightWeight));

			return weight;
		}
	}

	/**
	 * Greedy and order-keeping: each left line is tried against right lines from just after the
	 * last match. The first pair with a non-null change list and an accepted weight is taken, so
	 * matched pairs never cross. A left line with no acceptable partner is skipped without moving
	 * the right cursor.
	 */
	public LinesFinder.Finding[] findLines(String[] leftLines, String[] rightLines) {
		Vector findings = new Vector();
		for (int iRight = 0, iLeft = 0; iLeft < leftLines.length; ++iLeft) {
			for (int i = iRight; i < rightLines.length; ++i) {
				DiffChange changeList = findChangesInLine(leftLines[iLeft], rightLines[i]);
				if (changeList != null) {

					short weight = lineAcceptor.getWeight(leftLines[iLeft], rightLines[i], changeList);

					if (lineAcceptor.isAccepted(weight)) {
					    iRight = i + 1;

					    LinesFinder.Finding finding = new LinesFinder.Finding(iLeft, i, changeList);
					    findings.add(finding);
						break;
					}
				}
			}
		}

		return convertFindings(findings);
	}

	/**
	 * Returns null rather than an empty array; DiffInLines reads that as no refinement.
	 */
	protected LinesFinder.Finding[] convertFindings(Collection findings) {
		if (findings.size() > 0) {
			return (LinesFinder.Finding[]) findings.toArray(new LinesFinder.Finding[0]);
		}

		return null;
	}

	/**
	 * Presents the two strings to the searcher as sequences of character codes, with the boolean
	 * choosing the right line; the method is synchronized around the shared searcher.
	 */
	protected synchronized DiffChange findChangesInLine(final String leftLine, final String rightLine) {
		return searcher.findDiff(
			new IntegerValuedDiffContentProvider() {
				public int get(boolean right, int index) {
					return getLine(right).charAt(index);
				}

				public int size(boolean rightSide) {
					return getLine(rightSide).length();
				}

				private String getLine(boolean rightSide) {
					return rightSide ? rightLine : leftLine;
				}
			},

			localOptions,
			(ProgressObserver) localOptions.get(Differencer.PROGRESS_OBSERVER)
		);
	}

	public LineAcceptor getLineAcceptor() {
		return lineAcceptor;
	}

	public void setLineAcceptor(LineAcceptor lineAcceptor) {
		this.lineAcceptor = lineAcceptor;
	}

}
