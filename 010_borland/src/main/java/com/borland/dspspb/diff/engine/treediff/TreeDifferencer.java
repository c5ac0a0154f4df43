package com.borland.dspspb.diff.engine.treediff;

import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.util.misc.ProgressObserver;

/**
 * <p>Description: Class TreeDifferencer finds out differences between two onetype nodes in tree like structures</p>
 */

public class TreeDifferencer {

  // kinds of differences passed to handleChild
  private static final int KEEP = 1;
  private static final int DIFFERENCE = 2;
  private static final int DELETION = 3;
  private static final int INSERTION = 4;

  /**
   * Set per call by findDiff and read throughout the recursion, which is why findDiff is
   * synchronized; one instance runs one comparison at a time.
   */
  private transient TreeStructureSource treeSource;
  private transient ProgressObserver progressObserver;

  public TreeDifferencer() {
  }

  /**
   *
   * @param _treeSource TreeStructureSource : describes tree structure (iterface realization)
   * @param _progressObserver ProgressObserver : observer ot control process (iterface realization)
   * @param _depth int : depth of differencing, 0 means no nested levels are compared
   * @return LinkedDifference : root structure for LinkedDifference collection
   */
  synchronized public LinkedDifference findDiff(TreeStructureSource _treeSource, ProgressObserver _progressObserver, int _depth) {

    treeSource = _treeSource;
    progressObserver = _progressObserver;

    // The root level is requested with a null parent and indices 0, 0; _depth counts down once per
    // nested level in handleChild.
    return traverseTree(null, 0, 0, _depth);
  }

  // ***************************************************
  // -------------------- private methods --------------- 
  // ***************************************************

  /**
   * Method traverseTree traverses one tree sequentally. The root parent node is defined by arguments
   * @param _parent DiffSet : contant description of Nodes collection
   * @param _startIndex int : left node index in the parent collection
   * @param _length int : right node index in the parent collection
   * @param _level int : quantity of sequential tree levels to traverse
   * @return LinkedDifference : linked list of differences (actually coresponding linked list of inserted or keep diffs and differented pertaining nested diffs)
   */
  private LinkedDifference traverseTree(TreeStructureSource.DiffSet _parent, int _startIndex, int _length, int _level) {
    DiffChange diffList = null;

    // On nested calls _startIndex and _length carry the left and right indices of the matched pair
    // from handleChild.
    TreeStructureSource.DiffSet diffSet = treeSource.getChildren(_parent, _startIndex, _length);
    TreeStructureSource.Ordering order = diffSet.getOrdering();
    int leftSize = diffSet.size(false);
    int rightSize = diffSet.size(true);
    // Only consulted when no order is declared, to insert right nodes that were never matched.
    boolean[] rightProcessed = new boolean[rightSize];
    // With an order, right nodes before rightIndex are already accounted for, so each left node
    // scans from here onward.
    int rightIndex = 0;

    for (int leftIndex = 0; leftIndex < leftSize; leftIndex++) {
      // try comparison first
      findingCommons:
        for (int rightIdx = rightIndex; ; rightIdx++) {
          // Reached when the scan runs off the end or a sorted comparison shows no later match can
          // exist.
          if (rightIdx >= rightSize) {
            // no counterpart found: left node is treated as deleted
            diffList = handleChild(diffSet, leftIndex, 0, DELETION, diffList, _level);
            break;
          }
          if (rightProcessed[rightIdx]) {
            continue;
          }
          TreeStructureSource.CompareResult compRes = diffSet.compare(leftIndex, rightIdx);
          switch (compRes.getValue()) {
            // EQUAL becomes KEEP and a similar pair becomes DIFFERENCE; either may recurse into
            // the children.
            case TreeStructureSource.SIMILAIRITY_CODE:
            case TreeStructureSource.EQUALITY_CODE:
              rightProcessed[rightIdx] = true;
              diffList = handleChild(diffSet, leftIndex, rightIdx, (compRes == TreeStructureSource.EQUAL) ? KEEP : DIFFERENCE, diffList, _level);
              // if ordered then insertions before current element should be treated likely inserted nodes
              if (order != TreeStructureSource.NO_ORDER) {
                // Right nodes skipped over to reach the match are emitted as insertions, so output
                // follows right-side order.
                for (; rightIndex < rightIdx; rightIndex++) {
                  diffList = handleChild(diffSet, leftIndex, rightIndex, INSERTION, diffList, _level);
                }
                // now current element should be treated as processed
                rightIndex = rightIdx + 1;
              }
              break findingCommons;
            case TreeStructureSource.DIFFERENCY_CODE:
              // The three DIFFERENT results share one code, so they are told apart by reference,
              // not by value.
              if (order == TreeStructureSource.ASCENDING_ORDER && compRes == TreeStructureSource.DIFFERENT_LOWER ||
                  order == TreeStructureSource.DESCENDING_ORDER && compRes == TreeStructureSource.DIFFERENT_HIGHER) {
                // After this the switch breaks, the loop increments to rightSize + 1 and the next
                // pass takes the deletion branch.
                rightIdx = rightSize; // stop comparing current node with remaining ones
              } else if (order == TreeStructureSource.ASCENDING_ORDER && compRes == TreeStructureSource.DIFFERENT_HIGHER ||
                         order == TreeStructureSource.DESCENDING_ORDER && compRes == TreeStructureSource.DIFFERENT_LOWER) {
                // The right node sorts before the current left node, so it is recorded as an
                // insertion and the scan start moves past it.
                diffList = handleChild(diffSet, leftIndex, rightIdx, INSERTION, diffList, _level);
                rightIndex++; // advance the start of the right side
                break;
              }
              // Plain DIFFERENT, and any difference under NO_ORDER or ORDER_AS_IS, just tries the
              // next right node.
              break;
          } // switch

        }

    }
    // postprocess all right elements if no order declared 
    if (order == TreeStructureSource.NO_ORDER) {
      // Unordered sets can match right nodes in any sequence, so unmatched ones are collected only
      // after all left nodes, each with left index 0.
      for (int rightIdx = 0; rightIdx < rightSize; rightIdx++) {
        if (!rightProcessed[rightIdx]) {
          diffList = handleChild(diffSet, 0, rightIdx, INSERTION, diffList, _level);
        }
      }
    }
    // Null when every child pair was kept unchanged.
    return diffList;

  }

  /**
   * Method handleChild fetch out single childnodes diff
   * @param _parent DiffSet : nodes collection
   * @param _leftIndex int : left nodes offset
   * @param _rightIndex int : right nodes offset
   * @param differenceCode int : kind of difference
   * @param _diff DiffChange : collection linked list
   * @param _level int : quantity of sequential  tree levels to traverse
   * @return DiffChange : linked list of complete differences including childnodes differences
   */
  private DiffChange handleChild(TreeStructureSource.DiffSet _parent, int _leftIndex, int _rightIndex, int differenceCode, DiffChange _diff, int _level) {

    DiffChange diffChange;
    LinkedDifference inner = null;

    // A level of 0 stops recursion; the decrement below is what bounds nesting to the requested
    // depth.
    if (_level != 0) { // !is no deeper
      if (differenceCode == KEEP || differenceCode == DIFFERENCE) { // !is possible to go deeper
        inner = traverseTree(_parent, _leftIndex, _rightIndex, --_level);
        // A kept pair with nested differences is reported as a difference so the nested list is
        // not lost.
        if (inner != null && differenceCode == KEEP) {
          differenceCode = DIFFERENCE;
        }
      }
    }

    // Unchanged pairs are still reported to the source, with a null difference.
    if (differenceCode == KEEP) {
      treeSource.acceptDiff(_parent, _leftIndex, _rightIndex, null);
    } else {
      // Counts are 1 or 0 per node: an insertion deletes nothing, a deletion inserts nothing, a
      // difference counts one of each. The new change is linked in front of the list built so far,
      // so the list runs from the last handled child back to the first.
      diffChange = new DiffChange(_leftIndex, _rightIndex,
                                  (differenceCode == INSERTION) ? 0 : 1, // deleted
                                  (differenceCode == DELETION) ? 0 : 1, // inserted
                                  _diff);
      diffChange.inner = inner;
      _diff = diffChange;
      treeSource.acceptDiff(_parent, _leftIndex, _rightIndex, diffChange);
    }
    return _diff;
  }

} // :~: TreeDifferencer
