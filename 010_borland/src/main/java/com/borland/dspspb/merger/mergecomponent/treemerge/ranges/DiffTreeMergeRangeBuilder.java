/*
 * Builds paired merge ranges for each adjacent pair of tree views by walking their visible rows in
 * step. rebuild checks the views, then for each pair alternates skipUnchangedRows, which moves the
 * shared row cursors past rows needing no range, with buildRanges, which consumes one block of
 * similar rows and appends its left/right range pair. Cross-linked nodes are either deferred to a
 * DelayedCrossLinksManager or turned into one-row ranges by CrossedLinksManager, which may later
 * split insertion ranges around them. Fake placeholder rows are then sized for alignment. The
 * static mergeComponentCount is set by rebuild and read by handleCrossLinkedNodes, so rebuild must
 * run first.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeModel;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.TreeMergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative.CrossLinkDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.DiffTreeComponentHelper;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.MapHelper;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreePath;

public class DiffTreeMergeRangeBuilder {

  /**
   * Preferred sizes for fake nodes in compact view: ALIGNED (height 6) on the first row of a new
   * fake/real pattern, ZERO on the rows that follow it.
   */
  private static final Dimension ZERO = new Dimension();
  private static final Dimension ALIGNED = new Dimension(0, 6);

  /**
   * Set at the start of each rebuild from the merge type and read later by handleCrossLinkedNodes
   * to find the main component index.
   */
  private static int mergeComponentCount;

  /**
   * Returns null if any of the first mergeComponentCount views is null, has no model or root, or
   * shows no rows. Otherwise it returns result[pair][side][n], where pair k compares views k and
   * k+1 and side 0/1 are the two halves of the n-th range.
   */
  public static MergeRange[][][] rebuild(final DefaultTreeMergeComponent[] treeViews,
                                         boolean compactView,
                                         boolean compareRoots,
                                         final int mergeType,
                                         final Map options) {
    mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);
    for (int i = 0; i < mergeComponentCount; i++) {
      if (treeViews[i] == null) {
        return null;
      }
      if (treeViews[i].getModel() == null) {
        return null;
      }
      if ((treeViews[i].getModel().getRoot()) == null) {
        return null;
      }
      if (treeViews[i].getRowCount() <= 0) {
        return null;
      }
    }

    // One diff list per adjacent pair: three components give two lists, for views 0-1 and 1-2.
    int diffListsCount = mergeComponentCount - 1;
    ArrayList[] rangesList = new ArrayList[diffListsCount];
    for (int i = 0; i < rangesList.length; i++) {
      rangesList[i] = new ArrayList();
    }

    DefaultTreeMergeComponent[] treeComponents = new DefaultTreeMergeComponent[2];
    for (int i = 0; i < diffListsCount; i++) {

      int[] treeIndicies = {i, i + 1};
      int[] rows = new int[2];
      int[] treeRowCounts = new int[2];
      for (int j = 0; j < 2; j++) {
        // Row 0 holds the root; it is compared only when compareRoots is set, otherwise both
        // cursors start at row 1.
        rows[j] = compareRoots ? 0 : 1;
        treeComponents[j] = treeViews[treeIndicies[j]];
        treeRowCounts[j] = treeComponents[j].getRowCount();
      }

      // Both managers are created fresh for each pair, so recorded cross-link rows never leak from
      // one pair into the next.
      DelayedCrossLinksManager delayedCrossLinksManager = new DelayedCrossLinksManager(treeComponents);
      CrossedLinksManager crossedLinksManager = new CrossedLinksManager(treeComponents, i, options);
      // skipUnchangedRows returns true at the next row needing a range; buildRanges then consumes
      // at least that row. The loop ends once view 0's rows run out.
      while (skipUnchangedRows(rows, treeComponents, treeRowCounts, i)) {
        buildRanges(treeComponents, rows, treeRowCounts, crossedLinksManager, delayedCrossLinksManager, i, rangesList[i], options);
      }

      // May replace the list when insertion ranges must be split around recorded cross-link rows.
      rangesList[i] = crossedLinksManager.postHandleRanges(rangesList[i]);
    }

    // Runs after all pairs are scanned, and sizes fake rows across every view at once.
    setupFakeNodeSizes(treeViews, compactView, mergeComponentCount);

    // Transposes each list of pairs into two parallel arrays. With three pairs in list 0,
    // result[0][0] holds the three left halves and result[0][1] the three right halves, in scan
    // order.
    MergeRange[][][] result = new MergeRange[diffListsCount][2][];
    // rangesList.length
    for (int k = 0; k < result.length; k++) {
      ArrayList rangeList = rangesList[k];
      int nRanges = rangeList.size();
      // 2 = result[].length
      for (int i = 0; i < result[k].length; i++) {
        result[k][i] = new MergeRange[nRanges];
      }
      for (int i = 0; i < nRanges; i++) {
        MergeRange[] ranges = (MergeRange[])rangeList.get(i);
        for (int j = 0; j < ranges.length; j++) {
          result[k][j][i] = ranges[j];
        }
      }
    }
    return result;
  }

  /**
   * Rows are treated as aligned across views, with row count taken from view 0. For each row it
   * records which views show a fake node. configurationChanged is true when that per-view pattern
   * differs from the previous row; it starts true so the first fake row counts as new. In compact
   * view, fake rows 5-7 on the left get ALIGNED on row 5 and ZERO on rows 6 and 7. Otherwise fakes
   * copy the row height of the last real view in that row.
   */
  private static void setupFakeNodeSizes(DefaultTreeMergeComponent[] treeViews,  boolean compactView, int mergeComponentCount) {
    int rowCount = treeViews[0].getRowCount();

    boolean[] fakes = new boolean[treeViews.length];
    FakeDiffTreeNode[] nodes = new FakeDiffTreeNode[treeViews.length];

    boolean configurationChanged = true;
    boolean rowContainsFakeNodes = false;
    int notFakeIndex = 0;
    // Start with zero row all nodes are real
    for (int row = 1; row < rowCount; row++) {
      for (int i = 0; i < mergeComponentCount; i++) {
        TreePath path = treeViews[i].getPathForRow(row);
        Object lastPathComponent = path.getLastPathComponent();
        if (lastPathComponent instanceof FakeDiffTreeNode) {
          rowContainsFakeNodes = true;
          if (!fakes[i]) {
            configurationChanged = true;
          }
          fakes[i] = true;
          nodes[i] = (FakeDiffTreeNode)lastPathComponent;

        } else {
          if (fakes[i]) {
            configurationChanged  = true;
          }
          fakes[i] = false;
          // Not reset per row, so a row where every view is fake reuses the real index from an
          // earlier row.
          notFakeIndex = i;
          nodes[i] = null;
        }
      }

      if (rowContainsFakeNodes) {
        if (compactView) {
          for (int i = 0; i < nodes.length; i++) {
            if (fakes[i]) {
              nodes[i].setPreferredSize(configurationChanged ? ALIGNED : ZERO);
            }
          }
        } else {
          int height = treeViews[notFakeIndex].getRowBounds(row).height;
          for (int i = 0; i < nodes.length; i++) {
            if (fakes[i]) {
              nodes[i].setPreferredSize(new Dimension(0, height));
            }
          }
        }
      }
      // Both flags are cleared after each row; fakes[] is kept so the next row can be compared
      // with this one.
      rowContainsFakeNodes = false;
      configurationChanged =  false;
    }
  }

  /**
   * Only view 0's row is inspected, and both cursors advance together, so the pair's rows are
   * assumed aligned. Returns false when view 0 ends. A fake row stops the scan if its associated
   * node exists in either tree of this pair, and is skipped otherwise.
   */
  private static boolean skipUnchangedRows(int[] rows, DefaultTreeMergeComponent[] treeViews, int[] rowCounts, int diffList) {
    while (rows[0] < rowCounts[0]) {
      TreePath testPath = treeViews[0].getPathForRow(rows[0]);
      DiffTreeNode testNode = (DiffTreeNode)testPath.getLastPathComponent();

      if (testNode instanceof FakeDiffTreeNode) {
        FakeDiffTreeNode fakeDiffTreeNode = (FakeDiffTreeNode)testNode;
        DiffTreeNode assotiatedDiffTreeNode = fakeDiffTreeNode.getAssociatedNode();
        if (assotiatedDiffTreeNode.isNodeInTree(diffList) || assotiatedDiffTreeNode.isNodeInTree(diffList + 1)) {
          return true;
        }
        for (int i = 0; i < rows.length; i++)
          rows[i]++;
      } else {

      // Cross-linked nodes and nodes whose components have different names always start a range,
      // even if otherwise unmodified.
      if (testNode.isCrossLinked(diffList)) {
        return true;
      }

      if (testNode.hasDifferentNamedComponents()) {
        return true;
      }

      // A node whose only changes are in its children is skipped only while expanded, so its
      // children's rows can form ranges; a collapsed one becomes a range itself.
      if (testNode.isUnmodified(diffList) ||
        (testNode.isChildrenModified(diffList) && testNode.isExpanded())) {
        for (int i = 0; i < rows.length; i++)
          rows[i]++;
      }
      else {
        return true;
      }
      }
    }
    return false;
  }

  /**
   * One shared instance, given to the delayed manager and attached as the "highlighter" attribute
   * of every cross-link range.
   */
  private static TreeMergeRangeHighlighter highlighter = new TreeMergeRangeHighlighter();

  /**
   * Grows lengthes from rows while each new row keeps the merge range types found on the first
   * row, keeps each side's fake status from the first row, and stays at or below the parent of the
   * first real node's id path. The block then becomes one pair of ranges, unless it is deferred or
   * dropped.
   */
  private static void buildRanges(DefaultTreeMergeComponent[] treeViews,
                                  int[] rows,
                                  int[] rowCounts,
                                  CrossedLinksManager crossedLinksManager,
                                  DelayedCrossLinksManager delayedCrossLinksManager,
                                  int diffList,
                                  ArrayList rangesList, Map options) {
    int[] mergeRangeTypes = null;
    int[] lengthes = new int[2];
    boolean firstRun = true;
    TreePath parentInitialIdPath = null;
    // Set on the first row only; later rows must match it per side.
    boolean[] fake = new boolean[2];

    CrossLinkDiffTreeNode crossLinkNode = null;
    ArrayList crossLinkedNodes = new ArrayList();

    delayedCrossLinksManager.setHighlighter(highlighter);

    Loop1:
    while (rows[0] + lengthes[0] != rowCounts[0]) {
      int[] currentMergeRangeTypes = null;
      CrossLinkDiffTreeNode curCrossLinkNode = null;

      DiffTreeNode node = null;
      for (int i = 0; i < 2; i++) {
        // Both sides are indexed by the same offset, so each range covers equally many rows on the
        // left and right.
        TreePath path = treeViews[i].getPathForRow(rows[i] + lengthes[i]);
        DiffTreeNode modelNode = (DiffTreeNode)path.getLastPathComponent();
        if (modelNode instanceof FakeDiffTreeNode) {
          if (firstRun) {
            fake[i] = true;
            continue;
          }
          else if (!fake[i]) {
            break Loop1;
          } else continue;
        }
        if (fake[i]) {
          break Loop1;
        }

        // The same node object shown in both trees is read once; if the sides show different
        // nodes, the second side's types replace the first.
        if (node == modelNode) {
          continue;
        }

        node = modelNode;
        if (firstRun) {
          if (parentInitialIdPath == null) {
            // Later rows must stay under this parent to join the range
            parentInitialIdPath = modelNode.getIdPath().getParentPath();
          }
          mergeRangeTypes = modelNode.getMergeRangeTypes(diffList, true);
        }
        else {
          // TreePath.isDescendant also accepts the parent itself. If the first node's id path had
          // no parent, this is null, and the block stops after one row.
          if (parentInitialIdPath != null && parentInitialIdPath.isDescendant(modelNode.getIdPath())) {
            currentMergeRangeTypes = modelNode.getMergeRangeTypes(diffList, true);
          }
          else {
            break Loop1;
          }
        }
      }

      // This happens when both tree models have fakes at this row
      if (node == null) {
        if (Debug.isOn()) {
          dumpModels(treeViews, 2);
        }

        // lengthes are still 0, so each cursor advances by exactly one row and no range is
        // recorded.
        for (int i = 0; i < 2; i++) {
          lengthes[i]++;
          rows[i] += lengthes[i];
        }
        return;
      }

      // Collect cross-linked nodes
      if (node.isCrossLinked()) {
        // A CrossLinkDiffTreeNode linked in this diff list becomes the candidate for delayed
        // handling. Other cross-linked nodes are collected for CrossedLinksManager unless
        // IGNORE_CROSSLINK_RANGES is set.
        if (node instanceof CrossLinkDiffTreeNode) {
          if (node.isCrossLinked(diffList)) {
            curCrossLinkNode = (CrossLinkDiffTreeNode) node;
          }
        } else if (!MapHelper.getBoolean(options, CrossedLinksManager.INGORE_CROSSLINK_RANGES)) {
          crossLinkedNodes.add(node);
        }
      }

      if (!firstRun) {
        for (int i = 0; i < 2; i++) {
          if (currentMergeRangeTypes[i] != mergeRangeTypes[i]) {
            break Loop1;
          }
        }
      }

      // Consecutive cross-link nodes may share a block only if the delayed manager calls them
      // sequent; otherwise the block ends before this row.
      if (crossLinkNode != null &&
          !DelayedCrossLinksManager.isSequentCrossLinksNodes(crossLinkNode, curCrossLinkNode, treeViews, diffList)) {
          break Loop1;
      }

      if (curCrossLinkNode != null) {
        crossLinkNode = curCrossLinkNode;
      }

      // The first row is always accepted unless both sides are fake, so buildRanges consumes at
      // least one row and rebuild's loop progresses.
      for (int i = 0; i < 2; i++) {
        lengthes[i]++;
      }
      firstRun = false;
    }

    // Deferred handling needs both trees of the pair, so without either one the block is treated
    // as a plain range.
    if (crossLinkNode != null) {
      if (crossLinkNode.getTreeComponent(diffList) == null ||
          crossLinkNode.getTreeComponent(diffList + 1) == null) {
        crossLinkNode = null;
      }
    }

    TreeMergeRange[] result = new TreeMergeRange[2];
    boolean dontAdd = false;
    // Both halves share the result array through setRanges so each can reach its partner. A type
    // of -1 on either side drops the whole block, and a successful schedule hands the block to the
    // delayed manager instead of adding it here.
    for (int i = 0; i < result.length; i++) {

      int rangePosition = diffList + i;
      if (mergeRangeTypes[i] == -1) {
        dontAdd = true;
        break;
      }

      DefaultTreeMergeRange treeMergeRange = new DefaultTreeMergeRange(rangePosition, rows[i], lengthes[i], mergeRangeTypes[i]);
      result[i] = treeMergeRange;
      treeMergeRange.setRanges(result);

      if (crossLinkNode != null) {
        treeMergeRange.putAttribute("highlighter", highlighter);
        if (delayedCrossLinksManager.schedule(i, rangePosition, crossLinkNode, result)) {
          dontAdd = true;
        }
      }
    }
    if (dontAdd) {
      result = null;
    }

    // handleCrossLinkedNodes appends its own one-row ranges to rangesList, and the block is
    // dropped only when that call reports its left type as -1.
    if (result != null &&
        crossLinkedNodes.size() > 0 &&
        crossedLinksManager.handleCrossLinkedNodes(crossLinkedNodes, result, rangesList)) {
      result = null;
    }

    if (result != null) {
      rangesList.add(result);
    }
    // The cursors move past the consumed rows even when no range was added, so those rows are
    // never scanned again.
    for (int i = 0; i < rows.length; i++) {
      rows[i] += lengthes[i];
    }
  }

  /**
   * Adds single-row ranges for cross-linked nodes. With KEEP_ONLY_CROSSLINK_RANGES on, it records
   * their rows so postHandleRanges can cut them out of INSERTION ranges.
   */
  public static class CrossedLinksManager {
    /**
     * The keys read from the options map, with their default values; KEEP_ONLY is on unless the
     * map turns it off.
     */
    public static final Option.BooleanOption KEEP_ONLY_CROSSLINK_RANGES = new Option.BooleanOption("SHOW_ONLY_CROSSLINK_RANGES", true);
    public static final Option.BooleanOption INGORE_CROSSLINK_RANGES = new Option.BooleanOption("IGNORE_CROSSLINK_RANGES", false);

    /**
     * One row set per side; allocated only when KEEP_ONLY_CROSSLINK_RANGES is on, so it stays null
     * otherwise and recording is skipped.
     */
    private BitSet[] crossLinkedPositions;
    private Map options;
    private DefaultTreeMergeComponent[] treeComponents;
    private int diffList;

    CrossedLinksManager(DefaultTreeMergeComponent[] treeComponents, int diffList, final Map options) {
      this.options = options;
      this.treeComponents = treeComponents;
      this.diffList = diffList;
      if (MapHelper.getBoolean(options, KEEP_ONLY_CROSSLINK_RANGES)) {
        crossLinkedPositions = new BitSet[]{new BitSet(), new BitSet()};
      }
    }

    /**
     * Ranges whose left type is not INSERTION pass through unchanged. An INSERTION range is cut
     * into pieces of rows not recorded as cross-linked, and each piece is marked overlapped. The
     * original is kept only when the first scan finds no unrecorded rows on either side. With both
     * halves on rows 10-14 and row 12 recorded on the left only, the pieces are rows 10-11 and
     * 13-14.
     */
    private ArrayList postHandleRanges(ArrayList rangesList) {
      // Nothing changes unless the option is on and at least one row was recorded on either side.
      if (MapHelper.getBoolean(options, KEEP_ONLY_CROSSLINK_RANGES) &&
          (!crossLinkedPositions[0].isEmpty() || !crossLinkedPositions[1].isEmpty())) {
        ArrayList resultingList = new ArrayList();


        int[] splitStart = new int[2];
        int[] splitEnd = new int[2];
        boolean[] crossLinkedGot = new boolean[2];
        for (Iterator it = rangesList.iterator(); it.hasNext();) {
          TreeMergeRange[] mergeRange = (TreeMergeRange[])it.next();
          if (mergeRange[0].getType() != TreeMergeRange.RANGE_TYPE_INSERTION) {
            resultingList.add(mergeRange);
          }
          else {
            boolean add = true;
            // Each pass skips recorded rows from splitStart, then measures the following run of
            // unrecorded rows on each side, relative to the range's start row.
            for (splitStart[1] = 0, splitStart[0] = 0; true;) {

              //           find non crosslinked
              for (int i = 0; i < mergeRange.length; i++) {
                crossLinkedGot[i] = false;
                while (splitStart[i] < mergeRange[i].getRowCount() &&
                       crossLinkedPositions[i].get(mergeRange[i].getStartRow() + splitStart[i])) {
                  splitStart[i]++;
                  crossLinkedGot[i] = true;
                }

                splitEnd[i] = splitStart[i];
                while (splitEnd[i] < mergeRange[i].getRowCount() &&
                       !crossLinkedPositions[i].get(mergeRange[i].getStartRow() + splitEnd[i])) {
                  splitEnd[i]++;
                }

              }

              int len0 = splitEnd[0] - splitStart[0];
              int len1 = splitEnd[1] - splitStart[1];
              // Both runs empty ends the scan. add is still true only on the first pass, which
              // keeps the original range.
              if (len0 == 0 && len1 == 0) {
                break;
              } else if (len0 == 0 || len1 == 0) {
                add = false;
                break;
              }

              add = false;
              // If both sides skipped recorded rows, the side with the smaller offset is the
              // anchor. If only the left did, the left is the anchor; otherwise the right. Both
              // halves start at the anchor's offset and take the shorter run. In the Javadoc
              // example neither side skips on the first pass, so the right anchors at offset 0
              // with length min(2,5)=2, giving rows 10-11.
              int anchorPosition = crossLinkedGot[0] ? crossLinkedGot[1] ? splitStart[0] < splitStart[1] ? 0 : 1 : 0 : 1;
              TreeMergeRange[] newRange = new TreeMergeRange[2];
              newRange[0] = new DefaultTreeMergeRange(mergeRange[0].getRangePosition(), mergeRange[0].getStartRow() + splitStart[anchorPosition], Math.min(len0,len1), mergeRange[0].getType());
              newRange[1] = new DefaultTreeMergeRange(mergeRange[1].getRangePosition(), mergeRange[1].getStartRow() + splitStart[anchorPosition], Math.min(len0,len1), mergeRange[1].getType());
              newRange[0].setRanges(newRange);
              newRange[1].setRanges(newRange);
              ((DefaultTreeMergeRange)newRange[0]).setOverlapped(true);
              ((DefaultTreeMergeRange)newRange[1]).setOverlapped(true);

              resultingList.add(newRange);
              // The next pass resumes one past the shorter run on both sides. In the example,
              // min(2,5)+1=3 skips recorded row 12 and yields rows 13-14; the resume point then
              // moves to 6, past the 5-row range, so the scan ends.
              splitStart[0] = Math.min(splitEnd[0], splitEnd[1]) + 1;
              splitStart[1] = splitStart[0];

            }

            if (add) {
              resultingList.add(mergeRange);
            }
          }
        }
        rangesList = resultingList;
      }
      return rangesList;
    }

    /**
     * For each collected node whose left type is not -1, each side i pairs the node's row with a
     * linked node's row in the other tree of the pair. linkPos is that other tree: with diffList
     * 1, side 0 (position 1) links to 2 and side 1 (position 2) links to 1. Returns whether the
     * block's left type is -1.
     */
    public boolean handleCrossLinkedNodes(ArrayList crossLinkNodes, TreeMergeRange[] ranges, ArrayList rangesList) {
      boolean replaceRange = ranges[0].getType() == -1;
      DiffTreeNode.DiffComponentState.CrossLink[] links;
      DiffTreeNode.DiffComponentState.CrossLink link;

      for (Iterator it = crossLinkNodes.iterator(); it.hasNext();) {
        DiffTreeNode crossLinkNode = (DiffTreeNode)it.next();

        int[] rangeType = crossLinkNode.getMergeRangeTypes(diffList, false);
        if (rangeType[0] != -1) {
          for (int i = 0; i < 2; i++) {
            int rangePosition = diffList + i;
            int linkPos = i == 0 ? rangePosition + 1 : rangePosition - 1;
            boolean notFullRange = false;
            TreeMergeRange[] crossLinkRanges = null;
            // Off the main component, every cross link is checked, but only links whose node
            // exists yet has no visible row in the other tree produce ranges. Each one replaces
            // crossLinkRanges, so only the last remains. The other row falls back to the nearest
            // visible ancestor.
            if (rangePosition != DiffTreeComponentHelper.getMainComponentIndex(mergeComponentCount)) {
            links = crossLinkNode.getComponentsState()[rangePosition].getCrossLinks(linkPos);

            for (int j = 0; j < links.length; j++) {
              link = links[j];
              if (link.node.exists(linkPos) && getRow(treeComponents, 1 - i, link.node) == -1) {
                notFullRange = true;
                crossLinkRanges = createCrossLinkedRanges(diffList, i,
                                                          getRow(treeComponents, i, crossLinkNode),
                                                          findRow(treeComponents, 1 - i,
                    link.node.getParentDiffTreeNode()), rangeType);
              }
            }
            } else {
              // On the main component only the active link is used. A visible linked node gives a
              // full pair, and an invisible one falls back to its nearest visible ancestor as a
              // partial pair.
              link = crossLinkNode.getComponentsState()[rangePosition].getActiveLink(linkPos);
              if (link != null) {
                int linkedRow = getRow(treeComponents, 1 - i, link.node);
                if (linkedRow == -1) {
                  notFullRange = true;
                  linkedRow = findRow(treeComponents, 1 - i, link.node.getParentDiffTreeNode());
                }

                crossLinkRanges = createCrossLinkedRanges(diffList, i, getRow(treeComponents, i,
                    crossLinkNode), linkedRow, rangeType);
              }


            }
            if (crossLinkRanges != null) {
              rangesList.add(crossLinkRanges);
              // Partial link: side i gets cross-link type UNRESOLVED and the other side FAKE.
              if (notFullRange) {
                ((DefaultTreeMergeRange)crossLinkRanges[1 - i]).setCrossLinkType(TreeMergeRange.CROSS_LINK_TYPE_FAKE);
                ((DefaultTreeMergeRange)crossLinkRanges[i]).setCrossLinkType(TreeMergeRange.CROSS_LINK_TYPE_UNRESOLVED);
              }

              // A partial link records only side i, because the other side's row belongs to an
              // ancestor rather than the linked node.
              if (crossLinkedPositions != null) {
                crossLinkedPositions[i].set(crossLinkRanges[i].getStartRow());
                if (!notFullRange) {
                  crossLinkedPositions[1 - i].set(crossLinkRanges[1 - i].getStartRow());
                }
              }

            }
          }
        }
      }
      return replaceRange;
    }

  }

  /**
   * Builds a one-row pair: rowFrom on side index and rowTo on the other side, each using the type
   * for its own side.
   */
  private static DefaultTreeMergeRange[] createCrossLinkedRanges(int diffList, int index, int rowFrom, int rowTo, int[] rangeTypes) {
    DefaultTreeMergeRange[] crossLinkRanges = new DefaultTreeMergeRange[2];
    createCrossLinkedRange(crossLinkRanges, diffList, index, rowFrom, rangeTypes[index]);
    index = 1 - index;
    createCrossLinkedRange(crossLinkRanges, diffList, index, rowTo, rangeTypes[index]);
    return crossLinkRanges;
  }

  /**
   * The range position is diffList + index, the same convention buildRanges uses, and the range
   * shares the pair array so each half can reach the other.
   */
  private static void createCrossLinkedRange(TreeMergeRange[] crossLinkRanges, int diffList, int index, int row, int rangeType) {
    TreeMergeRange crossLinkRange =
        new DefaultTreeMergeRange(diffList + index, row, 1,
                                  rangeType);
    crossLinkRange.setRanges(crossLinkRanges);
    crossLinkRanges[index] = crossLinkRange;
    crossLinkRange.putAttribute("highlighter", highlighter);
  }

  /**
   * JTree.getRowForPath gives -1 when the node's path is not shown, such as under a collapsed
   * parent.
   */
  private static int getRow(DefaultTreeMergeComponent[] treeComponents, int index, DiffTreeNode node) {
    return treeComponents[index].getRowForPath(new TreePath(node.getPath()));
  }

  /**
   * Walks up from node until some ancestor has a visible row. If a node's parent is collapsed but
   * its grandparent is shown, the grandparent's row is returned. Returns -1 if no ancestor is
   * visible, or if node is null.
   */
  private static int findRow(DefaultTreeMergeComponent[] treeComponents, int index, DiffTreeNode node) {
    int row = -1;

    while (node != null && row == -1) {
      row = getRow(treeComponents, index, node);
      node = node.getParentDiffTreeNode();
    }

    return row;
  }

  /**
   * Debug output only: prints the trees of the first mergeComponentCount views side by side to
   * standard output.
   */
  private static void dumpModels(DefaultTreeMergeComponent[] treeViews, int mergeComponentCount) {
    DiffTreeModel[] models = new DiffTreeModel[mergeComponentCount];
    DiffTreeNode[] nodes = new DiffTreeNode[mergeComponentCount];
    for (int i = 0; i < mergeComponentCount; i++) {
      models[i] = (DiffTreeModel)treeViews[i].getModel();
      nodes[i] = (DiffTreeNode)models[i].getRoot();
    }

    dumpNodes(nodes, models, 0,mergeComponentCount);
  }

  /**
   * Prints one line per level with the nodes of each view separated by " -- ", then recurses into
   * children matched by index, indenting 4 more spaces per level. A view with fewer children shows
   * NULL in that column.
   */
  private static void dumpNodes(DiffTreeNode[] nodes, DiffTreeModel[] models, int offset, int mergeComponentCount) {
    for (int i = 0; i < offset; i++) {
      System.out.print(" ");

    }
    for (int i = 0; i < mergeComponentCount; i++) {
      System.out.print(getNodeString(nodes[i]));
      System.out.print(" -- ");
    }
    System.out.println();
    boolean noChildren = true;

    ArrayList[] childrenLists = new ArrayList[mergeComponentCount];
    int maxChildCount = 0;
    for (int i = 0; i < mergeComponentCount; i++) {
      childrenLists[i] = new ArrayList();
      if (nodes[i] != null) {
        int childCount = models[i].getChildCount(nodes[i]);
        if (childCount == 0) {
          continue;
        }

        maxChildCount = Math.max(maxChildCount, childCount);
        noChildren = false;
        for (int j = 0; j < childCount; j++) {
          childrenLists[i].add(models[i].getChild(nodes[i], j));
        }
      }
    }

    for (int i = 0; i < maxChildCount; i++) {

      DiffTreeNode[] children = new DiffTreeNode[mergeComponentCount];
      for (int j = 0; j < mergeComponentCount; j++) {


        if (childrenLists[j].size() > i) {
          children[j] = (DiffTreeNode)childrenLists[j].get(i);
        }
      }
      dumpNodes(children, models, offset + 4, mergeComponentCount);
    }
  }

  /**
   * A fake node is shown as "FAKE:" followed by its associated node's text, so placeholders can be
   * traced to the node they stand beside.
   */
  private static String getNodeString(DiffTreeNode node) {
    if (node == null) {
      return "NULL";
    }
    if (node instanceof FakeDiffTreeNode) {
      FakeDiffTreeNode fake = (FakeDiffTreeNode)node;
      return "FAKE:" + getNodeString(fake.getAssociatedNode());
    }
    return node.toString();
  }
}
