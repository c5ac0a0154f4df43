/*
 * A diff tree node in which chosen component indexes are cross-links: the component is shown here
 * but belongs to a node elsewhere, so isNodeInTree reports false for it and its merge range types
 * become cross-linked ones. Flags are merged from the replaced node and may never cover every
 * index. Once links are set, getCrossLinkedNode resolves an index through the main component node
 * to the node that really holds the component. setExpanded and swap keep those links in step with
 * the node itself.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative;

import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

public class CrossLinkDiffTreeNode extends DiffTreeNode {

  /** Информация о том, какие компоненты этого узла являются crosslink'ами */
  private boolean[] crossLinkFlags;
  /**
   * Per component index, the node linked by the patcher; null until set.
   */
  private DiffTreeNode[] componentNodes;
  /**
   * Node whose componentNodes resolve cross-links; can be this node itself.
   */
  private CrossLinkDiffTreeNode mainComponentNode;

  /**
   * Copies the components of replacedNode; children are not moved here.
   */
  private CrossLinkDiffTreeNode(DiffTreeNode replacedNode) {
    super(replacedNode.getTreeComponents());
    componentNodes = new DiffTreeNode[replacedNode.getTreeComponents().length];
  }

  /**
   * The given array is kept, not copied, so flags merged from replacedNode also change the
   * caller's array.
   */
  public CrossLinkDiffTreeNode(DiffTreeNode replacedNode, boolean[] crossLinkFlags) {
    this(replacedNode);
    this.crossLinkFlags = crossLinkFlags;
    restoreOldFlags(replacedNode);
  }

  public CrossLinkDiffTreeNode(DiffTreeNode replacedNode, int crossLink) {
    this(replacedNode);
    this.crossLinkFlags = new boolean[replacedNode.getTreeComponents().length];
    this.crossLinkFlags[crossLink] = true;

    restoreOldFlags(replacedNode);
  }

  public CrossLinkDiffTreeNode(DiffTreeNode replacedNode, int crossLink1, int crossLink2) {
    this(replacedNode);
    this.crossLinkFlags = new boolean[replacedNode.getTreeComponents().length];
    this.crossLinkFlags[crossLink1] = true;
    this.crossLinkFlags[crossLink2] = true;

    restoreOldFlags(replacedNode);
  }

  /**
   * ORs in the flags of a replaced cross-link node, then throws if every index is flagged. E.g.
   * with two components, a node flagged at 0 replacing one flagged at 1 ends with both set and
   * fails.
   */
  private void restoreOldFlags(DiffTreeNode replacedNode) {
    if (replacedNode instanceof CrossLinkDiffTreeNode) {
      for (int i = 0; i < crossLinkFlags.length; i++)
        crossLinkFlags[i] |= ((CrossLinkDiffTreeNode)replacedNode).crossLinkFlags[i];
    }

    for (int i = 0; i < crossLinkFlags.length; i++) {
      if (!crossLinkFlags[i])   // Все флаги не могут быть выставлены!
        return;
    }

    throw new RuntimeException("All crosslink flags are set");
  }

  public boolean isCrossLinkedComponent(int position) {
    return crossLinkFlags[position];
  }

  public boolean isNodeInTree(int position) {
    if (!crossLinkFlags[position])
      return super.isNodeInTree(position);

    return false;
  }

  public boolean[] getCrossLinkFlags() {
    return crossLinkFlags;
  }

  /**
   * Returns node unchanged when no flag is set. Otherwise it returns a cross-link node that shares
   * the crossLinks array and takes over all of node's children; the new node is not attached to
   * node's parent here.
   */
  public static DiffTreeNode examineCrossLinks(DiffTreeNode node, boolean[] crossLinks) {
    for (int i = 0; i < crossLinks.length; i++)
      if (crossLinks[i]) {
        CrossLinkDiffTreeNode newNode = new CrossLinkDiffTreeNode(node, crossLinks);

        // Move all childs from old parent to new parent
        int childs = node.getChildCount();
        DiffTreeNode[] kids = new DiffTreeNode[childs];
        for (int j = 0; j < childs; j++)
          kids[j] = (DiffTreeNode)node.getChildAt(j);
        node.removeAllChildren();

        for (int j = 0; j < childs; j++)
          newNode.add(kids[j]);

        return newNode;
      }
    return node;
  }

  public void setExpanded(boolean expanded) {
    super.setExpanded(expanded);
    // Expansion is passed on to every linked component node.
    for (int i = 0; i < componentNodes.length; i++) {
      DiffTreeNode node = componentNodes[i];

      if (node != null)
        node.setExpanded(expanded);
    }
  }

  // ---------------------------------------------------------------------------------------------
  //                                     Diff branch intergration
  // ---------------------------------------------------------------------------------------------

  public boolean isCrossLinked() {
    return true;
  }

  /**
   * With two components every node counts as cross-linked; with three, list 0 checks components 0
   * and 1 and any other list checks 1 and 2.
   */
  public boolean isCrossLinked(int diffList) {
    if (crossLinkFlags.length == 2)
      return true;
    else if (diffList == 0)
      return isCrossLinkedComponent(0) || isCrossLinkedComponent(1);

    return isCrossLinkedComponent(1) || isCrossLinkedComponent(2);
  }

  public int[] getMergeRangeTypes(int diffList, boolean allowCrossLinkLinks) {
    boolean unmodified = isDiffComponentStatesUnmodified(diffList);

    // Both entries of the pair get the same type, chosen by whether the list's states are modified
    // and whether component names differ.
    if (isCrossLinked(diffList)) {
      if (!unmodified) {
        if (hasDifferentNamedComponents())
          return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED};
        return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED};
      }
      if (hasDifferentNamedComponents())
        return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED};
      return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED};
    }
    return super.getMergeRangeTypes(diffList, allowCrossLinkLinks);
  }

  // ---------------------------------------------------------------------------------------------

  public void setComponentNode(int position, DiffTreeNode node) {
    componentNodes[position] = node;
  }

  public void setMainComponentNode(CrossLinkDiffTreeNode node) {
    mainComponentNode = node;
  }

  /**
   * from is ignored.
   */
  public DiffTreeNode getCrossLinkedNode(int from, int position) {
    return getCrossLinkedNode(position);
  }

  /**
   * Throws while links are unset, either before mainComponentNode is assigned or when the main
   * node is cross-linked at position but has no node there. If the main node holds the component
   * directly, the main node itself is returned.
   */
  public DiffTreeNode getCrossLinkedNode(int position) {
    if (mainComponentNode == null)
      throw new RuntimeException("Component nodes still not set");
    else if (!mainComponentNode.isCrossLinkedComponent(position))
      return mainComponentNode;
    else if (mainComponentNode.componentNodes[position] == null)
      throw new RuntimeException("Component nodes still not set");
    else
      return mainComponentNode.componentNodes[position];
  }

  /**
   * Flags and component nodes are swapped along with the components in super.swap, so all three
   * stay aligned by index.
   */
  public void swap(int diffSwap, int modifiedSwap) {
    boolean crossFlag = crossLinkFlags[diffSwap];
    crossLinkFlags[diffSwap] = crossLinkFlags[modifiedSwap];
    crossLinkFlags[modifiedSwap] = crossFlag;

    DiffTreeNode componentNode = componentNodes[diffSwap];
    componentNodes[diffSwap] = componentNodes[modifiedSwap];
    componentNodes[modifiedSwap] = componentNode;

    super.swap(diffSwap, modifiedSwap);
  }
}
