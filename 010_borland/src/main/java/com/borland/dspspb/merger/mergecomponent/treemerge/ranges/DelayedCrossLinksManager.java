package com.borland.dspspb.merger.mergecomponent.treemerge.ranges;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.TreeMergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative.CrossLinkDiffTreeNode;

import java.util.HashMap;

import javax.swing.tree.TreePath;

/**
 * Pairs cross-link ranges between two components. The first side scheduled is parked, keyed by
 * component, until the matching side arrives.
 */
public class DelayedCrossLinksManager {

  private HashMap[] maps;
  private DefaultTreeMergeComponent[] treeComponents;

  public DelayedCrossLinksManager(DefaultTreeMergeComponent[] treeComponents)
  {
    this.treeComponents = treeComponents;

    // One pending map per range index, 0 and 1.
    maps = new HashMap[2];
    for (int i = 0; i < maps.length; i++) maps[i] = new HashMap();
  }

  private static class DelayedCrossLinkRange
  {
    public MergeRange[] ranges;
    public CrossLinkDiffTreeNode node;

    public DelayedCrossLinkRange(MergeRange[] ranges, CrossLinkDiffTreeNode node)
    {
      this.ranges = ranges;
      this.node = node;
    }
  }

  private TreeMergeRangeHighlighter highlighter;

  public void setHighlighter(TreeMergeRangeHighlighter highlighter)
  {
    this.highlighter = highlighter;
  }

  /**
   * @param j index (0 or 1) of the range being scheduled
   * @param pos component whose DiffTreeNode child starts crosslink
   * @param crossLinkNode starting CLDTN
   * @param ranges list in which corresponding ranges are collected
   * @return true iff ranges are ready to use
   */
  public boolean schedule(int j,
                           int pos,
                           CrossLinkDiffTreeNode crossLinkNode,
                           MergeRange ranges[]
  )
  {
    // The range for index j is placed at the nearest visible ancestor of the linked node. It is
    // given cross-link type FAKE and shares the caller's ranges array, and the pair is reported as
    // not ready.
    if (crossLinkNode.isCrossLinkedComponent(pos)) {
      ranges[j] = getUnresolvedRange(j, pos, crossLinkNode.getCrossLinkedNode(pos));
      ranges[j].putAttribute("highlighter", highlighter);
      ((DefaultTreeMergeRange)ranges[j]).setCrossLinkType(TreeMergeRange.CROSS_LINK_TYPE_FAKE);
      ((TreeMergeRange)ranges[j]).setRanges((TreeMergeRange[])ranges);
      return false;
    }

    // Index 0 links to the next position; index 1 links to the previous one.
    int linkPos = (j == 0 ? pos + 1 : pos - 1);//position of other component ...
    DiffTreeComponent startComponent = crossLinkNode.getTreeComponent(pos);
    DiffTreeComponent linkComponent = crossLinkNode.getTreeComponent(linkPos);
    DelayedCrossLinkRange range = (DelayedCrossLinkRange)maps[j].remove(startComponent);
    // An entry parked by the other index under this start component completes the pair. Both
    // ranges switch to RESOLVED, which shows them in visible colors.
    if (range != null) {
      //entry for starting CLDTN is found
      range.ranges[j] = ranges[j];
      //make ranges of previous node also visible
      for (int k = 0; k < 2; k++) {
        ((DefaultTreeMergeRange)range.ranges[k]).setCrossLinkType(TreeMergeRange.CROSS_LINK_TYPE_RESOLVED);
      }
      ((DefaultTreeMergeRange)ranges[j]).setRanges((TreeMergeRange[])range.ranges);
      return true;
    }
    ((DefaultTreeMergeRange)ranges[j]).setCrossLinkType(TreeMergeRange.CROSS_LINK_TYPE_UNRESOLVED);
    // Parked under the opposite index and keyed by the link component, so the other side's call
    // finds it. Until then the range stays UNRESOLVED, shown in the hidden color.
    maps[1 - j].put(linkComponent, new DelayedCrossLinkRange(ranges, crossLinkNode));
    return false;
  }

  private MergeRange getUnresolvedRange(int index, int pos, DiffTreeNode node)
  {
    int row = -1;
    // walk up until a visible ancestor is found
    while (node != null && row == -1) {
      row = treeComponents[index].getRowForPath(new TreePath(node.getPath()));
      node = node.getParentDiffTreeNode();
    }
    if (row == -1) {
      throw new RuntimeException("The whole path is hidden!");
    }
    return new DefaultTreeMergeRange(pos, row, 1, TreeMergeRange.RANGE_TYPE_CROSS_LINKED);
  }


  /**
   * Returns true iff both nodes have the same crosslinked components and,
   * in both views, their linked nodes share a parent and occupy
   * consecutive visible rows.
   **/
  public static boolean isSequentCrossLinksNodes(CrossLinkDiffTreeNode node1, CrossLinkDiffTreeNode node2,
                                                 DefaultTreeMergeComponent[] treeViews, int diffList)
  {
    if (node1 == null || node2 == null) return false;
    // View i is compared against component position diffList + i.
    for (int i = 0; i < 2; i++)
    {
      if (node1.isCrossLinkedComponent(diffList + i) != node2.isCrossLinkedComponent(diffList + i)) return false;
      DiffTreeNode linkedNode1 = node1.getCrossLinkedNode(diffList + i);
      DiffTreeNode linkedNode2 = node2.getCrossLinkedNode(diffList + i);
      int row1 = treeViews[i].getRowForPath(new TreePath(linkedNode1.getPath()));
      int row2 = treeViews[i].getRowForPath(new TreePath(linkedNode2.getPath()));
      if (row1 == -1) return false;//this should not happen
      if (row2 == -1) return false;//this should not happen
      // Rows 4 and 5 pass; rows 4 and 6 fail.
      if (row1 + 1 != row2) return false;
      if (linkedNode1.getParent() != linkedNode2.getParent()) return false;
    }
    return true;
  }

}
