package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.strategy.matrix.DiffBase;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Compares two IntegerSequence's, using the suffix trees.
 * <p/>
 * Common blocks are found by matching the left sequence against a suffix
 * tree of the right one; an ordered subsequence of them is chosen and the
 * gaps between them become differences. Optionally, blocks out of that
 * order are reported as moved blocks.
 */
public class SufftreeSearcher
        extends DiffBase {

    /* The specification for options for this strategy. */
    public final static Option.BooleanOption CREATE_MOVED_BLOCKS = Options.getOption("create_moved_blocks", false);
    public final static Option.BooleanOption DONT_IGNORE_BLOCKS = Options.getOption("dont_ignore_blocks", false);
    public final static Option.BooleanOption IGNORE_NOT_UNIQUE_BLOCKS = Options.getOption("ignore_not_unique_blocks", false);
    public final static Option.BooleanOption IGNORE_BLOCKS_BY_LINES = Options.getOption("ignore_blocks_by_lines", false);
    public final static Option.BooleanOption SHORTEN_DIFFERENCES = Options.getOption("shorten_differences", true);

    private Block blocks; // the list of found blocks
    /**
     * Only this many of the longest blocks are tried for the ordered subsequence; the rest never
     * join it.
     */
    private final static int maxLCSBlocks = 100;
    private int N; // length of left pattern
    private int M; // length of right one
    private Block[] occupLeft; // describes the way blocks are covered: is that block (with left begin at this place) or some other one, or nothing
    private Block[] occupRight; // the same at the right
    private IntegerSequence left; // sequences of data
    private IntegerSequence right;
    private IntegerValuedDiffContentProvider provider;
    private IntegerValuedDiffContentProvider.ValuesCounter counter;
    private boolean swapped;
    private boolean dontIgnoreBlocks;
    private boolean ignoreNotUnique;
    private boolean ignoreByLines;
    private boolean shortenDifferences;

    protected DiffChange doCompare(DiffContentProvider dataProvider, Map options) {
        return null;
    }


    /**
     * The provider must be an IntegerValuedDiffContentProvider with a value counter, else
     * IllegalArgumentException; returns ordered differences followed by moved ones.
     */
    public DiffChange findDiff(DiffContentProvider dataProvider, Map options, ProgressObserver observer) {
        // check for abnormal situation
        myObserver = observer;
        if (!(dataProvider instanceof IntegerValuedDiffContentProvider)) {
            throw new IllegalArgumentException("Suffix trees need IntegerValuedDiffContentProvider");
        }

        dontIgnoreBlocks = MapHelper.getBoolean(options, DONT_IGNORE_BLOCKS);
        ignoreNotUnique = MapHelper.getBoolean(options, IGNORE_NOT_UNIQUE_BLOCKS);
        ignoreByLines = MapHelper.getBoolean(options, IGNORE_BLOCKS_BY_LINES);
        shortenDifferences = MapHelper.getBoolean(options, SHORTEN_DIFFERENCES);
        boolean createMovedBlocks = MapHelper.getBoolean(options, CREATE_MOVED_BLOCKS);

        provider = (IntegerValuedDiffContentProvider)dataProvider;

        if ((counter = provider.getValueCounter()) == null) {
            throw new IllegalArgumentException("Suffix trees need ValueCounter");
        }

        swapped = provider.size(false) > provider.size(true);

        swapped = false;

        // Both views read through swapped, so left and right always exchange sides together.
        left = new IntegerSequence() {
            public int getLength() {
                return provider.size(swapped);

            }

            public int get(int i) {
                return provider.get(swapped, i);

            }
        };

        right = new IntegerSequence() {
            public int getLength() {
                return provider.size(!swapped);

            }

            public int get(int i) {
                return provider.get(!swapped, i);

            }
        };

        N = left.getLength();
        M = right.getLength();
        // The extra slot at index N and M takes the final plug set in buildDiffList.
        occupLeft = new Block[N + 1];
        occupRight = new Block[M + 1];

        if (N > 0 && M > 0) N += 0;

        // The order is required: findBlocks fills the occupancy arrays, sortAndKill drops killed
        // blocks longest first, numberBlocks needs the finished right side, and buildLCS relies on
        // that order.
        Block blocks = findBlocks();                        // find possible blocks
        blocks = sortAndKill(blocks);                       // sort deleting intersecting blocks
        numberBlocks();
        buildLCS(blocks);                                   // choose the best subsequence of bloks
        return buildDiffList(createMovedBlocks);                    // convert it to diffChange-chain
    }

    /*
     *  This function finds all matches of RIGHT in LEFT
     */
    private Block findBlocks() {
        blocks = null;

        SuffixTree tree = new SuffixTree();

        // The tree is over right and left is matched against it, so block.left indexes left and
        // block.right indexes right.
        tree.build(right);

        tree.matchString(left, new SuffixTree.StringMatchingFunction() {
            public void match(final int posInString, final Position posInTree, final int length) {
                Block block = new Block(posInString, posInTree.vertex.oneOfSuffixes, length);

                if ((block = makeValid(block, posInTree)) != null) {
                    // Blocks collect newest first.
                    blocks = addToHead(blocks, block);
                }
            }
        });

        return blocks;
    }

    /**
     * Counting sort by length that drops killed blocks; the result is longest first, and blocks of
     * equal length keep their input order because they are reversed twice.
     */
    private Block sortAndKill(Block blocks) {
        Block result = null;

        // count the array size
        int max = 0;
        for (Block cur = blocks; cur != null; cur = cur.next) {
            if (cur.length > max) max = cur.length;
        }

        // One bucket per length 0..max; an empty list gives one bucket and a null result.
        Block[] buffer = new Block[max + 1];

        for (Block cur = blocks, next; cur != null; cur = next) {
            next = cur.next;

            if (cur.isKilled) continue; // skip bad blocks

            buffer[cur.length] = addToHead(buffer[cur.length], cur);
        }

        for (int i = 0; i <= max; i++) {
            for (Block cur = buffer[i], next; cur != null; cur = next) {
                next = cur.next;

                result = addToHead(result, cur);
            }
        }

        return result;
    }

    /**
     * The options are checked in priority order; unless ignoreByLines is set (the option page
     * stores it false for "include only unique lines"), a block stays if at least one of its
     * positions holds a value counted at most once on each side.
     */
    private boolean isValid(Block block, Position pos) {

        if (dontIgnoreBlocks) return true;
        if (ignoreNotUnique) return pos.vertex.isLeaf();
        if (!ignoreByLines) {
            for (int i = 0; i < block.length; i++) {
                // swapped decides which block end indexes provider side false.
                if (counter.getValueCounts(false, provider.get(false, (swapped ? block.right : block.left) + i)) > 1) {
                    continue;
                }
                if (counter.getValueCounts(true, provider.get(true, (swapped ? block.left : block.right) + i)) > 1) {
                    continue;
                }
                return true;
            }
        }
        return ignoreByLines;
    }

    private Block makeValid(Block block, Position pos) {
        if (!isValid(block, pos)) {
            return null;
        }

        // squeeze the RHS of two big blocks
        while (block.length > 0 && occupRight[block.right] != null) {
            // Trim the start while it overlaps a block already on the right, moving both ends
            // together so the block stays an exact match.
            block.left++;
            block.right++;
            block.length--;
        }

        // Only the ends are trimmed; an overlap in the middle is taken over below.
        while (block.length > 0 && occupRight[block.rightEnd() - 1] != null) {
            block.length--;
        }

        // cover RHS
        for (int i = block.right; i < block.rightEnd(); i++) {
            // A block that loses right positions is marked killed and is dropped by sortAndKill.
            if (occupRight[i] != null) occupRight[i].isKilled = true;
            occupRight[i] = block;
        }

        // cover LHS
        for (int i = block.left; i < block.leftEnd(); i++) {
            occupLeft[i] = block;
        }

        // A block trimmed to nothing covered no positions and is dropped.
        if (block.length > 0) return block;

        else return null;
    }

    // enumerate blocks at the RHS
    private void numberBlocks() {
        // Numbers blocks 0, 1, 2 in right order, jumping over each block's length; buildDiffList
        // treats consecutive numbers as one moved run.
        int cur = 0;

        for (int i = 0; i < M; i++) {
            if (occupRight[i] != null) {
                occupRight[i].numberAtRight = cur++;
                i += occupRight[i].length - 1;
            }
        }
    }

    /**
     * Greedy choice: blocks arrive longest first and are kept when they stay in order with those
     * already kept.
     */
    private void buildLCS(Block blocks) {
        Block cur = blocks;
        Block lcsList = null;

        int i = 0;
        for (Block next; i < maxLCSBlocks && cur != null; i++, cur = next) {
            next = cur.next;

            if (!intersects(lcsList, cur)) {
                lcsList = addToHead(lcsList, cur);
                cur.isInLCS = true;

            } else {
                cur.isInLCS = false;
            }
        }

        // do not build LCS of blocks more than maxLCSBlocks
        while (cur != null) {
            cur.isInLCS = false;
            cur = cur.next;
        }
    }

    /*
              returns true if block intersects some pattern, which is in LCS
     */

    private boolean intersects(Block lcsList, Block block) {
        Block before = null; // blocks before and after block. good for intersection tests
        Block after = null; // actually, pointers to theirs payloads

        for (Block cur = lcsList; cur != null; cur = cur.next) {
            // Find the kept blocks nearest on each side by left position; kept blocks with an
            // equal left are not looked at.
            if ((cur.left < block.left) && (before == null || (cur.left > before.left)))
                before = cur;

            if ((cur.left > block.left) && (after == null || (cur.left < after.left)))
                after = cur;
        }

        // Order breaks when a block to the left lies further right; kept (2,10) rejects candidate
        // (5,3).
        if (before != null && before.right > block.right) return true;

        if (after != null && after.right < block.right) return true;

        return false;
    }

    /**
     * Walks occupLeft from 0 to N, jumping over blocks; a zero-length plug at (0,0) opens the
     * walk, and a plug at (N,M) of length 1 closes the last gap and ends the loop.
     */
    private DiffChange buildDiffList(boolean createMovedBlocks) {
        DiffChange lcsResult = null, movedResult = null;
        int prevRight = 0;
        int prevLeft = 0;
        Block prevBlock = new Block(0, 0, 0); // will look like plug
        Block startMoved = null;
        prevBlock.isInLCS = true;
        Block finalBlock = new Block(N, M, 1);

        finalBlock.isInLCS = true;
        occupRight[M] = occupLeft[N] = finalBlock; // final plug
        ArrayList movedBlocks = new ArrayList();

        ArrayList movedDiffs = new ArrayList();
        // Maps each right position to the moved block that covers it.
        MovedBlock[] rightSide = new MovedBlock[M];

        for (int i = 0; i <= N; i++) {
            if (occupLeft[i] == null) continue; // go thru occupLeft

            checkCancelled();

            Block block = occupLeft[i]; // let's see what blocks look at us
            int cleft = prevBlock.leftEnd(); // skipping equal points
            int deleted = i - cleft;

            if (prevBlock.isInLCS) {
                prevLeft = prevBlock.leftEnd(); // skipping equal points
                prevRight = prevBlock.rightEnd(); // skipping equal points
            }

            // Consecutive out-of-order blocks that are also consecutive on the right form one
            // moved run, and the gap between them becomes a MovedDifference.
            if (createMovedBlocks && !prevBlock.isInLCS &&
                    !block.isInLCS && block.numberAtRight == prevBlock.numberAtRight + 1) {     // inner range
                movedResult = new MovedDifference(cleft, prevBlock.rightEnd(),              // difference in moved blocks
                        deleted, block.right - prevBlock.rightEnd(), movedResult);
                movedDiffs.add(movedResult);
            } else {
                if (createMovedBlocks && !prevBlock.isInLCS) {               // second block is behind
                    // startMoved was set when this run's first block was met, so it is not null
                    // here.
                    MovedBlock movedBlock = new MovedBlock(startMoved.left, startMoved.right,
                            prevBlock.leftEnd() - startMoved.left,
                            prevBlock.rightEnd() - startMoved.right,
                            movedResult);                  // create movedblock

                    movedResult = movedBlock;

                    movedBlocks.add(movedBlock);

                    for (int j = movedResult.right(); j < movedResult.rightEnd(); j++) {
                        rightSide[j] = movedBlock;           // remember which moved block covers this place

                    }

                    for (int j = 0; j < movedDiffs.size(); j++) {
                        ((DependantBlock)movedDiffs.get(j)).addDependency(movedBlock);
                        movedBlock.setFather(0, (DependantBlock)movedDiffs.get(j));
                    }

                    movedDiffs = new ArrayList();
                }

                if (!block.isInLCS) startMoved = block;
                // the end of difference
            }

            if (block.isInLCS) {
                int curLeft = i; // we don't want extra movements along the diagonals
                int curRight = block.right;

                if (shortenDifferences) {
                    // Slides the block start back over equal symbols, never past the previous
                    // ordered block, so the difference shrinks.
                    while (curLeft > prevLeft && curRight > prevRight &&
                            left.get(curLeft - 1) == right.get(curRight - 1)) {
                        curLeft--;
                        curRight--;
                    }
                }

                // A zero total means the blocks touch on the diagonal, so there is no difference.
                if ((curLeft - prevLeft) + (curRight - prevRight) > 0) {   //if blocks touch we don't create diff block
                    lcsResult = new OverwritingBlock(prevLeft, prevRight, curLeft - prevLeft, curRight - prevRight, lcsResult);

                    // Moved blocks met since the last ordered block get this difference as father
                    // 0, replacing a father set from moved differences.
                    for (int j = 0; j < movedBlocks.size(); j++) {
                        MovedBlock movedBlock = (MovedBlock)movedBlocks.get(j);
                        movedBlock.setFather(0, lcsResult);
                        ((DependantBlock)lcsResult).addDependency(movedBlock);
                    }
                }

                movedBlocks = new ArrayList();
            }

            // Jump to the block's last position so the loop's increment lands on its end.
            i += block.length - 1;
            prevBlock = block;
        }

        // Each ordered difference depends on the moved blocks lying in its right span and becomes
        // their father 1.
        for (DiffChange diff = lcsResult; diff != null; diff = diff.link) {  // set fathers for moved blocks
            for (int i = diff.right(); i < diff.rightEnd(); i++) {
                if (rightSide[i] != null) {
                    ((DependantBlock)diff).addDependency(rightSide[i]);
                    rightSide[i].setFather(1, diff);
                }
            }
        }

        // Both chains are built by prepending, so each lists its changes last to first.
        return cat(lcsResult, movedResult);
    }

    private static Block addToHead(Block list, Block block) {
        block.next = list;
        return block;
    }

    /**
     * Appends list2 to the tail of list1, walking all of list1.
     */
    private static DiffChange cat(DiffChange list1, DiffChange list2) {
        if (list1 == null) return list2;
        DiffChange cur = list1;
        while (cur.link != null) {
            cur = cur.link;

        }
        cur.link = list2;
        return list1;
    }
}
