package com.borland.dspspb.merger.util.ui.stree;

import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model that repaints a node whenever that node's selection state changes.
 */
public class SelectableTreeModel extends DefaultTreeModel {
  public static SelectableTreeModel createModel(SelectableTreeNode root) {
    return new SelectableTreeModel(root);
  }

  private ChangeListener _nodeChangeListener = new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      SelectableTreeNode changedNode = (SelectableTreeNode) e.getSource();
      nodeChanged(changedNode);
    }
  };

  /**
   * Only nodes already under root at construction get the listener. The depth-first walk includes
   * root itself.
   */
  private SelectableTreeModel(SelectableTreeNode root) {
    super(root);
    //<Search for all children and add listeners when root is supplied with children>
    Enumeration e = root.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      TreeNode node = (TreeNode) e.nextElement();
      if (node instanceof SelectableTreeNode)
        ((SelectableTreeNode) node).addChangeListener(_nodeChangeListener);
    }
    //</Search for all children and add listeners when root is supplied with children>
  }
}
