/*
 * Event carrying one diff-tree node and an int kind of change, with the DiffTree model as its
 * source; the constants name the two kinds, but the constructor accepts any int.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.event;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

import java.util.EventObject;

public class DiffTreeNodeStateEvent extends EventObject
{
  public static final int EXPANSION_STATE_CHANGE = 1;
  public static final int STRUCTURE_CHANGE = 2;

  private DiffTreeNode _node;
  private int          _stateChange;

  public DiffTreeNodeStateEvent(DiffTree model, DiffTreeNode node, int state)
  {
    super(model);

    // A null node is rejected here, so getNode never returns null.
    if (node == null)
      throw new NullPointerException();

    _node = node;
    _stateChange = state;
  }

  public DiffTreeNode getNode()
  {
    return _node;
  }

  public int getStateChange()
  {
    return _stateChange;
  }

}
