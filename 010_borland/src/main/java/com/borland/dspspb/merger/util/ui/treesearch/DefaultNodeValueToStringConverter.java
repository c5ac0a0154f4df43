/*
 * Turns a tree path into the same text the given JTree produces for that node. It collects the
 * node's current row and its selection, expansion, leaf and focus flags, and passes them to
 * convertValueToText.
 */
package com.borland.dspspb.merger.util.ui.treesearch;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class DefaultNodeValueToStringConverter implements NodeValueToStringConverter {
  private JTree _tree;

  public DefaultNodeValueToStringConverter(JTree tree) {
    if (tree==null) throw new NullPointerException();
    _tree = tree;
  }

  public String toString(TreePath aPath) {
    Object value = aPath.getLastPathComponent();
    // Row is -1 when the path is not visible under a collapsed ancestor.
    int row = _tree.getRowForPath(aPath);
    boolean selected = _tree.isPathSelected(aPath);
    boolean expanded = _tree.isExpanded(aPath);
    boolean leaf = _tree.getModel().isLeaf(aPath.getLastPathComponent());
    TreePath leadSelectionPath = _tree.getLeadSelectionPath();
    boolean hasFocus = false;
    if (leadSelectionPath!=null) {
      hasFocus = leadSelectionPath.equals(aPath);
    }

    return _tree.convertValueToText( value, selected, expanded, leaf, row, hasFocus );
  }

}
