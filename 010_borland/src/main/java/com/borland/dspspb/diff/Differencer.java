/*
 * Computes two-way and three-way differences between split contents and returns them as linked
 * DiffChange lists. A public findDifferences call wraps the work in a Runnable. The Runnable
 * either runs at once or is queued on a lazily created AsynchronousExecutionManager, and its
 * result goes to a DiffCallback when one is given. doDiff builds a DiffContentProvider from the
 * splitters, installing the line transforms and change handlers the options map asks for, then
 * runs the chosen DiffSearcher and the organizer; a three-way run does this twice against the
 * center and then merges the two lists or returns both. doMergeTextDiff keeps the two center-based
 * text lists and either flags overlapping changes as conflicts or re-diffs overlapping single
 * pairs to split them into matching and conflicting pieces. The cached line handlers and the
 * ignore-pattern cache are fields of the shared instance.
 */
package com.borland.dspspb.diff;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.TripleDifferencesMaker;
import com.borland.dspspb.diff.engine.TripleDifferencesMaker2;
import com.borland.dspspb.diff.engine.rangediff.ContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcher;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcherFactory;
import com.borland.dspspb.diff.engine.rangediff.EquivalenceSetBuilder;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentAssets;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.binary.BinaryBlock;
import com.borland.dspspb.diff.engine.rangediff.binary.BinaryContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeHandler;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeMerger;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeOrganizer;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeSplitter;
import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.SufftreeSearcher;
import com.borland.dspspb.diff.engine.rangediff.text.BalancedSyntaxHandler;
import com.borland.dspspb.diff.engine.rangediff.text.LinesHandlersHolder;
import com.borland.dspspb.diff.engine.rangediff.text.RemovedLinesCorrector;
import com.borland.dspspb.diff.engine.rangediff.text.SimpleSyntaxHandler;
import com.borland.dspspb.diff.engine.rangediff.text.TextContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.text.lines.DiffInLines;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.misc.ProgressObserver;
import com.borland.dspspb.util.threads.AsynchronousExecutionManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the troubles handler of its own execution manager.
 */
public class Differencer implements AsynchronousExecutionManager.TroublesHandler {

    /**
     * Options key whose ProgressObserver value is handed to every search run by this class.
     */
    public static final Object PROGRESS_OBSERVER = new Object();
    /**
     * Options key for a caller-supplied DiffChangeOrganizer. When a rewindable center gets its
     * second pass, a fresh default organizer is used instead.
     */
    public static final Object DIFF_CHANGES_ORGANIZER = new Object();

    /**
     * Change to inner changes optinos
     */
    public static final Object SPLIT_DIFFS = new Object();

    /**
     * When true, a DiffChangeMerger is added to the organizer for text content.
     */
    public static final Object MERGE_DIFFS = new Object();

    /**
     * When true, doMergeTextDiff re-diffs overlapping single change pairs instead of only flagging
     * them as conflicts.
     */
    public static final Object PROCESS_CONFLICTS = new Object();

    /**
     * Lines mode optpions
     */
    public static final Option.BooleanOption SEARCH_DIFF_IN_LINES = Options.getOption("search-diff-in-lines", false);
    /**
     * Defaults to true. In merged three-way runs it takes the DiffInLines handlers out of the
     * organizers and stores them in options under the triple differencer's keys.
     */
    public static final Option.BooleanOption SEARCH_DIFF_IN_LINES_AFTER_TRIPLE = Options.getOption("search-diff-in-lines-after-triple", true);
    /**
     * Aliases of DiffInLines options, so callers can set them through this class.
     */
    public static final Option.BooleanOption SPLIT_LINES = DiffInLines.SPLIT_LINES;
    public static final Object LINES_CUSTOM_FINDER = DiffInLines.LINES_CUSTOM_FINDER;
    public static final Option.BooleanOption USE_LINES_STRIGHT_FINDER = DiffInLines.USE_LINES_STRIGHT_FINDER;
    public static final Option.BooleanOption USE_GLUED_LINES_FINDER = DiffInLines.USE_GLUED_LINES_FINDER;
    public static final Option.BooleanOption USE_LINES_COMPLEX_FINDER = DiffInLines.USE_LINES_COMPLEX_FINDER;

    /**
     * When true, doDiff forces the suffix-tree searcher and sets its moved-block option,
     * overwriting any DIFF_SEARCHER choice.
     */
    public static final Option.BooleanOption SEARCH_MOVED_BLOCKS = Options.getOption("search-moved-blocks", false);

    /**
     * Squeeze, trim and ignore-line-endings exclude each other per splitter: squeeze wins over
     * trim, and trim wins over line endings.
     */
    public static final Option.BooleanOption SQUEEZE_LINES = Options.getOption("squeeze-lines", false);
    public static final Option.BooleanOption TRIM_LINES = Options.getOption("trim-lines", false);
    public static final Option.BooleanOption IGNORE_LINE_ENDINGS = Options.getOption("ignore-line-endings", false);
    public static final Option.BooleanOption CASE_INSENSISTIVE = Options.getOption("case-insensisitve", false);
    /** The same key as IGNORE_PATTERN_LINES, under which the patterns are read. */
    public static final Object IGNORABLE_PATTERNS = "ignore-pattern-lines";

    /**
     * Deletes all the empty line from original content.
     * Either during split or during post processing diffs.
     */
    public static final Option.BooleanOption IGNORE_EMPTY_LINES = Options.getOption("ignore-empty-lines", false);

    /**
     * The value may be a single Pattern or a Pattern array; any other value installs no pattern
     * handler, although any non-null value still adds a RemovedLinesCorrector.
     */
    public static final Object IGNORE_PATTERN_LINES = "ignore-pattern-lines";

    /**
     * When true, text runs add a SimpleSyntaxHandler for each compared pair, built with the
     * Pattern stored under DELIMITER_LINES_PATTERN.
     */
    public static final Object MERGE_DELIMITER_LINES = new Object();
    public static final Object DELIMITER_LINES_PATTERN = new Object();

    /**
     * When true, text runs add a BalancedSyntaxHandler for each compared pair.
     */
    public static final Object MERGE_BALANCED_BRACES = new Object();

    /**
     * When true in a three-way run, the center is not asked to rewind, and the second pass reuses
     * the first provider through rePrepare.
     */
    public static final Object REUSE_CONTENT_FOR_TRIPLE_DIFFERENCE = new Object();


    /**
     * Use the former version of the triple differencer
     */
    public static final Object USE_FORMER_TRIPLE_DIFFERENCER = new Object();


    /**
     * Adjusts left and right local difference areas in triple difference processing.
     */
    public static final Option.BooleanOption ADJUST_LEFTRIGHT_AREAS = TripleDifferencesMaker.ADJUST_LEFTRIGHT_AREAS;


    /**
     * Aliases of the searcher factory keys; DIFF_SEARCHER selects a searcher by name.
     */
    public static final Object CUSTOM_DIFF_SEARCHER = DiffSearcherFactory.DIFF_BUILDER;
    public static final Option.StringOption DIFF_SEARCHER = DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION;
    /**
     * Options key for an extra DiffChangeHandler, which is added after all built-in handlers.
     */
    public static final Object DIFF_CHANGE_HANDLER = "diff-change-handler";


    /**
     * Gets the shared differencer object
     */
    public static Differencer getInstance() {
        // Created on the first call and then kept, so the cached line handlers and the pattern
        // cache all live in this one instance.
        if (mySingleton == null) mySingleton = new Differencer();
        return mySingleton;
    }


    /**
     * Implements a diff finder and calls it according to input and options
     */
    public LinkedDifference findDifferences(ContentSplitter left, ContentSplitter right, Map options) {
        // Two-way form: center is null, so the array holds one list, and its first element is
        // returned.
        return findDifferences(left, null, right, null, options)[0];
    }


    public LinkedDifference findDifferences(ContentSplitter left, ContentSplitter right, DiffCallback callBack, Map options) {
        // With a callback the result goes to the callback instead, so this returns null.
        LinkedDifference[] diffs = findDifferences(left, null, right, callBack, options);
        return (diffs == null) ? null : diffs[0];
    }


    public LinkedDifference[] findDifferences(ContentSplitter left, ContentSplitter center, ContentSplitter right, Map options) {
        // Three-way with merging: the array holds one merged list.
        return findDifferences(left, center, right, null, options);
    }


    public LinkedDifference[] findDifferences(final ContentSplitter left, final ContentSplitter center, final ContentSplitter right,
                                       final DiffCallback callBack, final Map options) {
        // Runs asynchronously when callBack is non-null, and merges the two center-based lists
        // into one.
        return findDifferences(left, center, right, callBack, false, true, options);
    }


    public LinkedDifference[] findDifferences(final ContentSplitter left, final ContentSplitter center, final ContentSplitter right,
                                       final DiffCallback callBack, final boolean wait, final boolean mergeLists, final Map options) {
        // A one-slot array lets the anonymous Runnable hand its result back, because the locals it
        // captures must be final.
        final LinkedDifference[][] retVal = new LinkedDifference[1][];
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    LinkedDifference[] diff;
                    // Unmerged text three-way goes to doMergeTextDiff, which also casts left and
                    // right; a ClassCastException there is caught below like any other failure.
                    if (!mergeLists && center instanceof TextContentSplitter)
                        diff = doMergeTextDiff((TextContentSplitter) left,
                                (TextContentSplitter) center,
                                (TextContentSplitter) right, options);
                    else
                        diff = doDiff(left, center, right, mergeLists, options);
                    // The result goes either to the callback or to retVal, never both, so a caller
                    // that passes a callback always gets null back.
                    if (callBack != null)
                        callBack.reportChanges(diff);
                    else
                        retVal[0] = diff;
                } catch (ProgressObserver.CancelledException cancelled) {
                    // Cancellation through the progress observer is reported without a stack
                    // trace; without a callback it is dropped and null is returned.
                    if (callBack != null)
                        callBack.reportFail(cancelled);
                } catch (Throwable e) {
                    // Any other failure is printed and, when there is a callback, reported through
                    // it; the method then returns null.
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.reportFail(e);
                }
            }
        };

        // Runs on the caller's thread when there is no callback or wait is set. retVal is filled
        // only on this path, and only when the callback is null.
        if (callBack == null || wait)
            runner.run();
        else {
            // Created on the first asynchronous call and reused afterwards; this instance answers
            // its overload queries.
            if (myAssistent == null) {
                myAssistent = new AsynchronousExecutionManager();
                myAssistent.setTroublesHandler(this);
            }
            myAssistent.doTask(runner, null);
        }
        // Still null here when the task was queued.
        return retVal[0];
    }


    /**
     * True when the half-open center ranges [left, leftEnd) of the two changes overlap. For
     * example, [3,6) and [5,8) intersect, [3,5) and [5,8) don't, and an empty range never
     * intersects anything.
     */
    private boolean intersects(DiffChange d1, DiffChange d2) {
        return d1.left() < d2.leftEnd() && d2.left() < d1.leftEnd();
    }


    /**
     * Marks up to count changes along the link chain as conflicts and returns the last one marked.
     * It returns d itself when count is 0 or d is null, so callers can continue from its link.
     */
    private DiffChange markConflicts(DiffChange d, int count) {
        DiffChange last = d;
        for (; d != null && count > 0; d = d.link, count--) {
            d.setIsConflict(true);
            last = d;
        }
        return last;
    }

    /**
     * Stretches a change back so it starts at leftStart and counts the added lines as deleted. For
     * example, left 7 with leftStart 5 gives left 5 and deleted plus 2. A change already at or
     * before leftStart is left alone.
     */
    private void fixLeftStart(DiffChange change, int leftStart) {
        int delta = change.left - leftStart;
        if (delta > 0) {
            change.left = leftStart;
            change.deleted += delta;
        }
    }


    /**
     * Grows deleted so the change reaches leftEnd. For example, leftEnd 12 with the change ending
     * at 10 adds 2. It never shrinks a change.
     */
    private void fixLeftEnd(DiffChange change, int leftEnd) {
        int delta = leftEnd - change.leftEnd();
        if (delta > 0) {
            change.deleted += delta;
        }
    }


    /**
     * Decides whether the two head changes overlap on the center. If they do, it writes to
     * conflictCount[0] and [1] how many consecutive changes on each side belong to one conflict
     * cluster.
     */
    private boolean findConflicts(DiffChange leftDiff, DiffChange rightDiff, int[] conflictCount) {
        conflictCount[0] = 0;
        conflictCount[1] = 0;
        // Changes that start at the same center position conflict even without overlap, so two
        // insertions at one point count as a conflict. The growth loops below use overlap alone.
        if (!intersects(leftDiff, rightDiff)) {
            if (leftDiff.left() != rightDiff.left())
                return false;
        }
        conflictCount[0] = 1;
        conflictCount[1] = 1;
        DiffChange testLeft = leftDiff;
        DiffChange testRight = rightDiff;
        boolean addedConflict;
        // Grows the cluster in turns: the left chain extends while its next change overlaps the
        // current right tail, and the right chain does the same, until neither grows. For example,
        // left [0,4),[5,9) against right [3,6) gives counts 2 and 1.
        do {
            addedConflict = false;
            while (testLeft.link != null && intersects(testLeft.link, testRight)) {
                testLeft = testLeft.link;
                conflictCount[0]++;
                addedConflict = true;
            }
            while (testRight.link != null && intersects(testLeft, testRight.link)) {
                testRight = testRight.link;
                conflictCount[1]++;
                addedConflict = true;
            }
        } while (addedConflict);
        return true;
    }


    /**
     * Walks both center-based lists together like a sorted merge. Every change in an overlapping
     * cluster is flagged as a conflict and the walk moves past the cluster; otherwise the side
     * that starts earlier advances.
     */
    private void flagConflicts(LinkedDifference[] changeLists) {
        DiffChange leftDiff = (DiffChange) changeLists[0];
        DiffChange rightDiff = (DiffChange) changeLists[1];
        int[] conflictCount = new int[2];

        while (leftDiff != null && rightDiff != null) {
            if (findConflicts(leftDiff, rightDiff, conflictCount)) {
                leftDiff = markConflicts(leftDiff, conflictCount[0]).link;
                rightDiff = markConflicts(rightDiff, conflictCount[1]).link;
            } else if (leftDiff.left() < rightDiff.left())
                leftDiff = leftDiff.link;
            else
                rightDiff = rightDiff.link;
        }
    }


    /**
     * Walks both lists like flagConflicts. For an overlapping pair of single changes, it diffs the
     * text the left branch inserted against the text the right branch inserted and replaces the
     * pair with finer changes: runs common to both branches become matching non-conflict pairs,
     * and the rest become conflicts. Chains of several overlapping changes are only flagged. The
     * rebuilt lists are written back into changeLists.
     */
    private void processMergeConflicts(LinkedDifference[] changeLists, DiffSearcher searcher, DiffChangeOrganizer organizer,
                                       ProgressObserver progress, Map options, EquivalenceSetBuilder builder) {
        DiffContentProvider provider = null;
        // Header nodes that link to each list head let a replaced first change be spliced like any
        // other. lastLeft and lastRight always sit just before the changes under test.
        DiffChange leftHeader = new DiffChange(0, 0, 0, 0, (DiffChange) changeLists[0]);
        DiffChange rightHeader = new DiffChange(0, 0, 0, 0, (DiffChange) changeLists[1]);
        DiffChange lastLeft = leftHeader;
        DiffChange lastRight = rightHeader;
        DiffChange leftDiff;
        DiffChange rightDiff;
        int[] conflictCount = new int[2];
        // The right change is read only when a left one exists; the loop ends when either list
        // runs out.
        while ((leftDiff = lastLeft.link) != null && (rightDiff = lastRight.link) != null) {
            if (findConflicts(leftDiff, rightDiff, conflictCount)) {
                if (conflictCount[0] == 1 && conflictCount[1] == 1) { // only one conflict intervsl, not chain of conflicts
                    // In the shared builder, side 1 is the left branch and side 2 is the right
                    // branch; each range covers the lines that change inserts.
                    provider = builder.getContentProvider(1, leftDiff.right(), leftDiff.inserted(), 2, rightDiff.right(), rightDiff.inserted());
                    LinkedDifference changes = doDiff(searcher, provider, organizer, progress, options);
                    // Both branches inserted the same text. If they also replace the same center
                    // range, each is recorded as the other's match rather than as a conflict.
                    if (changes == null) { // no differences inside
                        if (leftDiff.left() == rightDiff.left() && leftDiff.deleted == rightDiff.deleted) {
                            rightDiff.setMatching(leftDiff);
                            leftDiff.setMatching(rightDiff);
                            lastLeft = leftDiff;
                            lastRight = rightDiff;
                        } else {
                            lastLeft = markConflicts(leftDiff, 1);
                            lastRight = markConflicts(rightDiff, 1);
                        }
                    } else if (changes.inserted() == rightDiff.inserted()) {
                        lastLeft = markConflicts(leftDiff, 1);
                        lastRight = markConflicts(rightDiff, 1);
                    } else {
                        int leftStart = leftDiff.right();
                        int rightStart = rightDiff.right();
                        int leftCount = leftDiff.inserted();
                        int rightCount = rightDiff.inserted();
                        int leftEnd = leftStart + leftCount;
                        int rightEnd = rightStart + rightCount;
                        DiffChange lrDiff = (DiffChange) changes;
                        DiffChange lrEndDiff = null;

                        /**
                         * Shift the found diffs into the coordinates of the left and right blocks
                         */
                        int commonCount = rightCount;
                        // Inner changes are relative to the two inserted blocks; adding the block
                        // starts moves them into branch coordinates. commonCount ends as the
                        // number of right-block lines that match the left block.
                        do {
                            commonCount -= lrDiff.inserted();
                            lrDiff.left += leftStart;
                            lrDiff.right += rightStart;
                            lrEndDiff = lrDiff;
                        } while ((lrDiff = lrDiff.link) != null);

                        // Example: a left block of 5 lines at 10 and a right block of 4 lines at
                        // 20, with one inner change at (2,2) deleting 2 and inserting 1. That
                        // gives commonCount 3 and a shifted change at (12,22) ending at (14,23).
                        // Since 23 < 24, an empty tail change at (15,24) is added so the trailing
                        // common line is also emitted.
                        boolean tagOnEmptyChange = lrEndDiff.rightEnd() < rightEnd;
                        if (tagOnEmptyChange) {
                            lrEndDiff = new DiffChange(leftEnd, rightEnd, 0, 0, lrEndDiff, true);
                        }

                        DiffChange saveLastLeft = lastLeft;
                        DiffChange saveLastRight = lastRight;

                        // Only the part of the center that both changes replace is shared out
                        // among the new pieces. For example, center ranges [100,103) and [101,104)
                        // leave 2 lines starting at 101.
                        int centerStart = Math.max(leftDiff.left(), rightDiff.left());
                        int centerEnd = Math.min(leftDiff.leftEnd(), rightDiff.leftEnd());
                        int centerAvailable = centerEnd - centerStart;

                        // Center lines left after the common runs take theirs are kept for the
                        // differing pieces; this is zero when the common lines outnumber the
                        // shared center.
                        int uncommonAvailable = Math.max(0, centerAvailable - commonCount);
                        lrDiff = (DiffChange) changes;
                        DiffChange last = null;
                        do {
                            int leftSize;
                            int rightSize;
                            // The stretch before this inner change is common to both branches, so
                            // it becomes a matching pair covering up to gap center lines.
                            int gap = lrDiff.left() - leftStart;
                            if (gap > 0) {
                                int centerCnt = Math.min(gap, centerAvailable);
                                lastLeft = new DiffChange(centerStart, leftStart, centerCnt, gap, lastLeft, true);
                                lastRight = new DiffChange(centerStart, rightStart, centerCnt, gap, lastRight, true);
                                lastLeft.setMatching(lastRight);
                                lastRight.setMatching(lastLeft);
                                centerAvailable -= centerCnt;
                                centerStart += centerCnt;
                            }

                            leftSize = lrDiff.deleted();
                            rightSize = lrDiff.inserted();
                            int centerCnt;
                            // The last real inner change takes all remaining center lines so none
                            // go unassigned; earlier ones take at most the smaller of their two
                            // sizes.
                            if (tagOnEmptyChange && lrDiff.link == lrEndDiff || lrDiff == lrEndDiff) {
                                centerCnt = uncommonAvailable;
                            } else {
                                centerCnt = Math.min(Math.min(leftSize, rightSize), uncommonAvailable);
                            }
                            // A side whose piece covers neither center nor branch lines gets no
                            // change; only when both sides get one are they marked as a conflict.
                            boolean makeLeftChange = (centerCnt > 0 || leftSize > 0);
                            boolean makeRightChange = (centerCnt > 0 || rightSize > 0);

                            if (makeLeftChange)
                                lastLeft = new DiffChange(centerStart, lrDiff.left(), centerCnt, leftSize, lastLeft, true);
                            if (makeRightChange)
                                lastRight = new DiffChange(centerStart, lrDiff.right(), centerCnt, rightSize, lastRight, true);

                            if (makeLeftChange && makeRightChange) {// both are non empty
                                markConflicts(lastLeft, 1);
                                markConflicts(lastRight, 1);
                            }

                            // Moves the center cursor and both branch cursors past this inner
                            // change, so the next gap is measured from its end.
                            uncommonAvailable -= centerCnt;
                            centerStart += centerCnt;
                            leftStart = lrDiff.leftEnd();
                            rightStart = lrDiff.rightEnd();
                            last = lrDiff;
                            lrDiff = lrDiff.link;
                        } while (last != lrEndDiff);

                        // The new chains may start later or end earlier on the center than the
                        // original changes. Stretching the first and last pieces keeps the same
                        // center span, and relinking drops the original pair in favour of the new
                        // chains.
                        fixLeftStart(saveLastLeft.link, leftDiff.left());
                        fixLeftStart(saveLastRight.link, rightDiff.left());
                        fixLeftEnd(lastLeft, leftDiff.leftEnd());
                        fixLeftEnd(lastRight, rightDiff.leftEnd());
                        lastLeft.link = leftDiff.link;
                        lastRight.link = rightDiff.link;
                    }
                } else {                     // chainf of conflict intervals
                    // Chains of several overlapping changes are flagged as a whole and skipped.
                    lastLeft = markConflicts(leftDiff, conflictCount[0]);
                    lastRight = markConflicts(rightDiff, conflictCount[1]);
                }
            } else if (leftDiff.left() < rightDiff.left()) {
                lastLeft = leftDiff;
            } else {
                lastRight = rightDiff;
            }
        }
        // Drops the headers so each list starts at its first real change.
        changeLists[0] = leftHeader.next();
        changeLists[1] = rightHeader.next();
    }

    /**
     * A caller-supplied organizer is reused and gains the handlers that the prepare steps add;
     * otherwise a new one is made on each call.
     */
    private DiffChangeOrganizer getOrganizer(Map options) {
        DiffChangeOrganizer organizer = (DiffChangeOrganizer)
                MapHelper.getObject(options, DIFF_CHANGES_ORGANIZER, DiffChangeOrganizer.class);
        if (organizer == null)
            organizer = new DiffChangeOrganizer();
        return organizer;
    }

    /**
     * Text three-way without merging. It diffs center against left and center against right
     * through one EquivalenceSetBuilder over all three splitters, with sides numbered 0 for
     * center, 1 for left and 2 for right, and returns both lists. One organizer and one set of
     * splitter transforms serve both passes.
     */
    public LinkedDifference[] doMergeTextDiff(TextContentSplitter left, TextContentSplitter center, TextContentSplitter right, Map options) {
        ProgressObserver progress = (ProgressObserver)
                MapHelper.getObject(options, PROGRESS_OBSERVER, ProgressObserver.class);
        DiffChangeOrganizer organizer = getOrganizer(options);
        DiffSearcher searcher = DiffSearcherFactory.getSearcher(options);
        LinkedDifference[] changeLists = new LinkedDifference[2];

        DiffContentProvider provider = null;
        prepareTextContentOrganizer(organizer, left, center, right, options);
        prepareTextContentSplitter(organizer, left, options);
        prepareTextContentSplitter(organizer, center, options);
        prepareTextContentSplitter(organizer, right, options);
        EquivalenceSetBuilder builder = new EquivalenceSetBuilder(center, left, right);
        provider = prepareTextDiffContentProvider(organizer, center, left, 0, 1, builder);
        changeLists[0] = doDiff(searcher, provider, organizer, progress, options);
        provider = prepareTextDiffContentProvider(organizer, center, right, 0, 2, builder);
        changeLists[1] = doDiff(searcher, provider, organizer, progress, options);

        // With PROCESS_CONFLICTS, the line handlers' non-right side is rebound to left. Preparing
        // the left/right pair then attaches any removed-lines watchers to those two splitters
        // before the overlaps are re-diffed.
        if (MapHelper.getBoolean(options, PROCESS_CONFLICTS, false)) {
            replaceLineHandlers(organizer, left, false);
            prepareTextDiffContentProvider(organizer, left, right, 1, 2, builder);
            processMergeConflicts(changeLists, searcher, organizer, progress, options, builder);
        } else
            flagConflicts(changeLists);
        return changeLists;
    }


    /**
     * Process differences
     */
    public LinkedDifference[] doDiff(ContentSplitter left, ContentSplitter center, ContentSplitter right, boolean mergeLists, Map options) {
        // Runs a two-way diff when center is null; otherwise it runs two center-based diffs,
        // merged into one list by a triple differencer when mergeLists is set. The options map is
        // modified in place.
        ProgressObserver progress = (ProgressObserver)
                MapHelper.getObject(options, PROGRESS_OBSERVER, ProgressObserver.class);
        DiffChangeOrganizer organizer = getOrganizer(options);
        // In merged runs the former triple differencer and SPLIT_LINES go together: either one
        // turns the other on.
        if (mergeLists)
            if (MapHelper.getBoolean(options, USE_FORMER_TRIPLE_DIFFERENCER, false))
                MapHelper.putBoolean(options, DiffInLines.SPLIT_LINES, true);
            else
                if (MapHelper.getBoolean(options, DiffInLines.SPLIT_LINES))
                    MapHelper.putBoolean(options, USE_FORMER_TRIPLE_DIFFERENCER, true);

        if (MapHelper.getBoolean(options, SEARCH_MOVED_BLOCKS)) {
            options.put(Differencer.DIFF_SEARCHER, "suffix-trees-searcher");
            MapHelper.putBoolean(options, SufftreeSearcher.CREATE_MOVED_BLOCKS, true);
        }

        // Without reuse, the center is asked to be rewindable so it can be split again for the
        // second pass.
        boolean reuseContent = MapHelper.getBoolean(options, REUSE_CONTENT_FOR_TRIPLE_DIFFERENCE, false);
        if (center != null && !reuseContent)
            center.ask4Rewind(true);

        // With a center, the first pass compares center, as side 0, with left and keeps the
        // builder's intermediate data so rePrepare can swap in right.
        DiffContentProvider provider = (center == null)
                ? prepare(organizer, left, right, options, true)
                : prepare(organizer, center, left, options, false);

        // The in-lines handler is taken out so the organizer does not run it, and it is stored in
        // options under LEFT_DIFF_IN_LINES.
        if (mergeLists && center != null && MapHelper.getBoolean(options, SEARCH_DIFF_IN_LINES_AFTER_TRIPLE, true)) {
            DiffInLines differ = (DiffInLines) organizer.getHandler(DiffInLines.class);
            if (differ != null) {
                options.put(TripleDifferencesMaker.LEFT_DIFF_IN_LINES, differ);
                organizer.removeHandler(differ);
            }
        }

        DiffSearcher searcher = DiffSearcherFactory.getSearcher(options);
        LinkedDifference changeList = doDiff(searcher, provider, organizer, progress, options);
        if (center != null) {
            // A rewindable center is split again from the start, with a fresh default organizer
            // and freshly prepared handlers. Otherwise the first provider has its right side
            // replaced by right.
            if (!reuseContent && center.canRewind()) {
                center.rewind();
                organizer = new DiffChangeOrganizer();
                provider = prepare(organizer, center, right, options, true);
            } else
                provider = rePrepare(provider, organizer, right, true, options, true);

            if (mergeLists && MapHelper.getBoolean(options, SEARCH_DIFF_IN_LINES_AFTER_TRIPLE, true)) {
                DiffInLines differ = (DiffInLines) organizer.getHandler(DiffInLines.class);
                if (differ != null) {
                    options.put(TripleDifferencesMaker.RIGHT_DIFF_IN_LINES, differ);
                    organizer.removeHandler(differ);
                }
            }

            LinkedDifference changeList2 = doDiff(searcher, provider, organizer, progress, options);
            // Unmerged: both center-based lists are returned as they are.
            if (!mergeLists)
                return new LinkedDifference[]{changeList, changeList2};

            // Picks the triple differencer; the option may have been set above from SPLIT_LINES.
            if (MapHelper.getBoolean(options, USE_FORMER_TRIPLE_DIFFERENCER, false)) 
                changeList = new TripleDifferencesMaker().diff(changeList, changeList2, options);
            else
                changeList = new TripleDifferencesMaker2().diff(changeList, changeList2, options);
        }

        return new LinkedDifference[]{changeList};
    }

    /**
     * Runs the searcher and passes its raw list through the organizer's handlers; a null result
     * means no differences. With debugging on, the organized list is dumped to standard output.
     */
    private DiffChange doDiff(DiffSearcher searcher, DiffContentProvider provider, DiffChangeOrganizer organizer, ProgressObserver progress, Map options) {
        DiffChange changeList = searcher.findDiff(provider, options, progress);
        changeList = organizer.organize(changeList);
        if (Debug.isOn()) {
            System.out.println("Diffs AFTER: ");
            DifferencesAssistent.dump(changeList);
        }
        return changeList;
    }


    /**
     * Adds the change handlers the options ask for. With a center, the pair-specific handlers are
     * added twice, once for center/left and once for center/right; otherwise they are added once
     * for left/right.
     */
    private void prepareTextContentOrganizer(DiffChangeOrganizer organizer, TextContentSplitter left, TextContentSplitter center, TextContentSplitter right, Map options) {
        if (MapHelper.getBoolean(options, MERGE_DELIMITER_LINES, false)) {
            Pattern pattern = (Pattern) MapHelper.getObject(options, DELIMITER_LINES_PATTERN, Pattern.class);
            if (center != null) {
                organizer.addHandler(new SimpleSyntaxHandler(center, left, pattern), true);
                organizer.addHandler(new SimpleSyntaxHandler(center, right, pattern), true);
            } else
                organizer.addHandler(new SimpleSyntaxHandler(left, right, pattern), true);
        }

        if (MapHelper.getBoolean(options, MERGE_BALANCED_BRACES, false)) {
            if (center != null) {
                organizer.addHandler(new BalancedSyntaxHandler(center, left), true);
                organizer.addHandler(new BalancedSyntaxHandler(center, right), true);
            } else
                organizer.addHandler(new BalancedSyntaxHandler(left, right), true);
        }

        if (MapHelper.getBoolean(options, SPLIT_DIFFS, false))
            organizer.addHandler(new DiffChangeSplitter(), false);

        if (MapHelper.getBoolean(options, MERGE_DIFFS, false))
            organizer.addHandler(new DiffChangeMerger(), false);

        if (MapHelper.getBoolean(options, SEARCH_DIFF_IN_LINES, false)) {
            if (center != null) {
                organizer.addHandler(new DiffInLines(options, center, left), false);
                organizer.addHandler(new DiffInLines(options, center, right), false);
            } else
                organizer.addHandler(new DiffInLines(options, left, right), false);
        }

        // A RemovedLinesCorrector is added whenever the splitters may drop lines;
        // prepareTextDiffContentProvider later attaches its watchers to the splitters.
        if (MapHelper.getBoolean(options, IGNORE_EMPTY_LINES) ||
                MapHelper.getObject(options, IGNORE_PATTERN_LINES, null) != null) {
            organizer.addHandler(new RemovedLinesCorrector(), true);
        }

        // The custom handler, if any, is added after every built-in one.
        DiffChangeHandler customHandler = (DiffChangeHandler)
                MapHelper.getObject(options, DIFF_CHANGE_HANDLER, DiffChangeHandler.class);
        if (customHandler != null)
            organizer.addHandler(customHandler, false);
    }


    /**
     * Each line handler is created once and shared by every splitter this instance prepares.
     */
    private TextContentSplitter.LineHandler lowerCaseHandler = null;


    /**
     * Makes comparison case-insensitive by lower-casing each line with the default locale.
     */
    private TextContentSplitter.LineHandler getLowerCaseHandler() {
        if (lowerCaseHandler == null)
            lowerCaseHandler = new TextContentSplitter.LineHandler() {
                public String handleLine(String line) {
                    return line.toLowerCase();
                }
            };
        return lowerCaseHandler;
    }


    private TextContentSplitter.LineHandler emptyLineHandler = null;


    /**
     * Returns null for a line made only of whitespace, such as "  \t", and returns any other line
     * unchanged.
     */
    private TextContentSplitter.LineHandler getEmptyLineHandler() {
        if (emptyLineHandler == null)
            emptyLineHandler = new TextContentSplitter.LineHandler() {
                public String handleLine(String line) {
                    return (line.trim().length() == 0) ? null : line;
                }
            };
        return emptyLineHandler;
    }


    private TextContentSplitter.LineHandler ignoreEOL_LineHandler = null;


    /**
     * Strips any run of trailing CR and LF characters, so "abc\r\n" and "abc\n" both become "abc"
     * and "\r\n" becomes empty; other trailing whitespace stays.
     */
    private TextContentSplitter.LineHandler getIgnoreEOL_LineHandler() {
        if (ignoreEOL_LineHandler == null)
            ignoreEOL_LineHandler = new TextContentSplitter.LineHandler() {
                public String handleLine(String line) {
                    int trimLength = line.length();
                    for (; trimLength > 0; trimLength--) {
                        if (line.charAt(trimLength - 1) == '\r' || line.charAt(trimLength - 1) == '\n')
                            continue;
                        break;
                    }
                    return line.substring(0, trimLength);
                }
            };
        return ignoreEOL_LineHandler;
    }


    /**
     * The handler built for the last pattern set, and that set, so repeated calls with the same
     * Pattern objects reuse one handler.
     */
    private TextContentSplitter.LineHandler ignorePatternLineHandler = null;
    private Pattern[] lastPatterns = null;


    /**
     * Returns null for any option value that is not a Pattern or Pattern array, so no handler is
     * installed. Patterns are compared by identity, so equal but distinct Pattern objects build a
     * new handler.
     */
    private TextContentSplitter.LineHandler getIgnorePatternLineHandler(Object patternOption) {
        if (!(patternOption instanceof Pattern) && !(patternOption instanceof Pattern[]))
            return null;
        boolean needNewHandler = false;
        Pattern[] patterns = null;
        if (patternOption instanceof Pattern) {
            if (lastPatterns == null || lastPatterns.length != 1 || lastPatterns[0] != patternOption) {
                needNewHandler = true;
                patterns = new Pattern[]{(Pattern) patternOption};
            }
        } else {
            patterns = (Pattern[]) patternOption;
            if (lastPatterns == null || lastPatterns.length != patterns.length) {
                needNewHandler = true;
            } else {
                // Scans from the end; i stays non-negative only if some element differs.
                int i = patterns.length;
                while (--i >= 0 && lastPatterns[i] == patterns[i]) ;
                needNewHandler = (i >= 0);
            }
        }
        if (needNewHandler) {
            lastPatterns = patterns;
            // One Matcher per pattern is made up front and reset for each line.
            final Matcher[] matchers = new Matcher[patterns.length];
            for (int i = 0; i < matchers.length; i++)
                matchers[i] = patterns[i].matcher("");
            ignorePatternLineHandler = new TextContentSplitter.LineHandler() {
                // Each pattern's matches are deleted in turn, and the next pattern sees the
                // result. For example, patterns "\\s+" then "#.*" turn "a b #x" into "ab#x" and
                // then "ab".
                public String handleLine(String line) {
                    for (int i = 0; i < matchers.length; i++) {
                        matchers[i].reset(line);
                        line = matchers[i].replaceAll("");
                    }
                    return line;
                }
            };
        }
        return ignorePatternLineHandler;
    }


    /**
     * Installs the per-line transforms on one splitter in this order: lower-casing, blank-line
     * removal, pattern removal, then at most one of squeeze, trim and line-ending stripping.
     */
    private void prepareTextContentSplitter(DiffChangeOrganizer organizer, TextContentSplitter splitter, Map options) {
        if (MapHelper.getBoolean(options, CASE_INSENSISTIVE))
            splitter.addLinesHandler(getLowerCaseHandler());

        if (MapHelper.getBoolean(options, IGNORE_EMPTY_LINES))
            splitter.addLinesHandler(getEmptyLineHandler());

        TextContentSplitter.LineHandler patternHandler = getIgnorePatternLineHandler(MapHelper.getObject(options, IGNORE_PATTERN_LINES, null));
        if (patternHandler != null)
            splitter.addLinesHandler(patternHandler);

        if (MapHelper.getBoolean(options, SQUEEZE_LINES))
            splitter.installSqueezeFilter();
        else if (MapHelper.getBoolean(options, TRIM_LINES))
            splitter.installBlanksFilter();
        else if (MapHelper.getBoolean(options, IGNORE_LINE_ENDINGS))
            splitter.addLinesHandler(getIgnoreEOL_LineHandler());
    }


    /**
     * Uses only the first RemovedLinesCorrector found, feeding its left watcher from left and its
     * right watcher from right. It then asks the shared builder for a provider comparing the
     * numbered sides.
     */
    private DiffContentProvider prepareTextDiffContentProvider(DiffChangeOrganizer organizer, TextContentSplitter left, TextContentSplitter right, int leftNum, int rightNum, EquivalenceSetBuilder builder) {
        DiffChangeHandler[] handlers = organizer.getHandlers(RemovedLinesCorrector.class);
        if (handlers.length > 0) {
            RemovedLinesCorrector corrector = (RemovedLinesCorrector) handlers[0];
            left.addLinesPostWatcher(corrector.getLeftWatcher());
            right.addLinesPostWatcher(corrector.getRightWatcher());
        }
        return builder.getContentProvider(leftNum, rightNum);
    }


    /**
     * Returns null unless both sides are text, or both are binary. Binary blocks of up to 4 bytes
     * are compared by value; longer ones as objects, through an EquivalenceSetBuilder.
     * clearIntermidateResults false keeps the builder's intermediate data for a later rePrepare.
     */
    private DiffContentProvider prepare(DiffChangeOrganizer organizer, ContentSplitter left, ContentSplitter right, Map options, boolean clearIntermidateResults) {
        // Text: the handlers and line transforms are installed before the builder is asked for a
        // provider. The clear call is skipped when a later rePrepare needs the builder's data.
        if (left instanceof TextContentSplitter && right instanceof TextContentSplitter) {
            TextContentSplitter leftSplitter = (TextContentSplitter) left;
            TextContentSplitter rightSplitter = (TextContentSplitter) right;
            prepareTextContentOrganizer(organizer, leftSplitter, null, rightSplitter, options);
            prepareTextContentSplitter(organizer, leftSplitter, options);
            prepareTextContentSplitter(organizer, rightSplitter, options);
            EquivalenceSetBuilder builder = new EquivalenceSetBuilder(left, right);
            DiffContentProvider provider = prepareTextDiffContentProvider(organizer, leftSplitter, rightSplitter, 0, 1, builder);
            if (clearIntermidateResults)
                builder.clear(-1);
            return provider;
        }

        if (left instanceof BinaryContentSplitter && right instanceof BinaryContentSplitter) {
            BinaryBlock leftBlock = ((BinaryContentSplitter) left).getContentAsBlock();
            final BinaryBlock rightBlock = ((BinaryContentSplitter) right).getContentAsBlock();
            // Both whole-content blocks are available, so integer values are read straight from
            // the blocks.
            if (leftBlock != null && rightBlock != null) {
                final BinaryBlock block1 = leftBlock;
                final int chunkSize = Math.max(((BinaryContentSplitter) left).getChunkSize(),
                        ((BinaryContentSplitter) right).getChunkSize());
                return new IntegerValuedDiffContentProvider() {
                    private ValuesCounter myCounter;

                    public int get(boolean right, int index) {
                        return right ? rightBlock.asInteger(index) : block1.asInteger(index);
                    }


                    public int size(boolean right) {
                        return right ? rightBlock.size() : block1.size();
                    }


                    // A value counter exists only when the larger chunk size is at most 2 and is
                    // built on first request; otherwise null is returned.
                    public ValuesCounter getValueCounter() {
                        if (chunkSize <= 2 && myCounter == null)
                            myCounter = new IntegerValuedDiffContentAssets.BlockValuesCounter(block1, rightBlock, 65535);
                        return myCounter;
                    }
                };
            }
            // Binary content without whole-content blocks falls back to an equivalence builder.
            return new EquivalenceSetBuilder(left, right).getContentProvider(0, 1);
        }
        return null;
    }

    /**
     * Points every LinesHandlersHolder handler in the organizer at textSplitter on the chosen
     * side, the right side when rightReplacement is true.
     */
    private void replaceLineHandlers(DiffChangeOrganizer organizer, TextContentSplitter textSplitter, boolean rightReplacement) {
        DiffChangeHandler[] linesHandlers = organizer.getHandlers(LinesHandlersHolder.class);
        for (int i = 0; i < linesHandlers.length; i++) {
            LinesHandlersHolder linesHandlerHolder = ((LinesHandlersHolder) linesHandlers[i]);
            linesHandlerHolder.setTextSplitter(rightReplacement, textSplitter);
        }
    }


    /**
     * Replaces one side of an existing provider with a new splitter and keeps the other side's
     * prepared content.
     */
    private DiffContentProvider rePrepare(DiffContentProvider provider, DiffChangeOrganizer organizer,
                                          ContentSplitter splitter, final boolean rightReplacement, Map options, boolean clearIntermidateResults) {
        if (splitter instanceof TextContentSplitter) {
            TextContentSplitter textSplitter = (TextContentSplitter) splitter;
            replaceLineHandlers(organizer, textSplitter, rightReplacement);

            if (MapHelper.getBoolean(options, TRIM_LINES)) {
                textSplitter.installBlanksFilter();
            }
        }

        // Binary: wraps the previous integer provider so the replaced side reads from the new
        // block and the other side is delegated to the previous provider.
        if (splitter instanceof BinaryContentSplitter && provider instanceof IntegerValuedDiffContentProvider) {
            final BinaryBlock block = ((BinaryContentSplitter) splitter).getContentAsBlock();
            if (block != null) {
                final IntegerValuedDiffContentProvider previousProvider = (IntegerValuedDiffContentProvider) provider;
                final int chunkSize = ((BinaryContentSplitter) splitter).getChunkSize();
                provider = new IntegerValuedDiffContentProvider() {
                    private ValuesCounter myCounter;

                    public int get(boolean right, int index) {
                        return (right == rightReplacement) ? block.asInteger(index) : previousProvider.get(right, index);
                    }


                    public int size(boolean right) {
                        return (right == rightReplacement) ? block.size() : previousProvider.size(right);
                    }


                    // Reuses the previous counter by counting the new block into it on the
                    // replaced side. If the previous provider had no BlockValuesCounter, this
                    // returns null.
                    public ValuesCounter getValueCounter() {
                        if (chunkSize <= 2 && myCounter == null) {
                            ValuesCounter previousCounter = previousProvider.getValueCounter();
                            if (previousCounter instanceof IntegerValuedDiffContentAssets.BlockValuesCounter) {
                                ((IntegerValuedDiffContentAssets.BlockValuesCounter) previousCounter).count(rightReplacement, block, 65535);
                                myCounter = previousCounter;
                            }
                        }
                        return myCounter;
                    }
                };
            }
        }
        // Builder-based providers re-split side 1 with the new splitter, take a fresh provider for
        // sides 0 and 1, and then clear the intermediate data.
        if (provider instanceof EquivalenceSetBuilder.Result) {
            EquivalenceSetBuilder builder = ((EquivalenceSetBuilder.Result) provider).getBuilder();
            builder.splitContent(1, splitter, true);
            provider = builder.getContentProvider(0, 1);
            builder.clear(-1);
        }
        return provider;
    }


    /**
     * Reports the queue as overloaded on every query from the execution manager.
     */
    public boolean queueOverloaded() {
        return true;
    }


    /**
     * Reports the threads as overloaded on every query from the execution manager.
     */
    public boolean threadsOverloaded() {
        return true;
    }


    /**
     * Created on the first asynchronous findDifferences call.
     */
    private AsynchronousExecutionManager myAssistent;
    private static Differencer mySingleton;
}
