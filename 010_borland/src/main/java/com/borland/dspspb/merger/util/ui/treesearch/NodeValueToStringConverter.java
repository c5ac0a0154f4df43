/*
 * Supplies the text for a tree path that matchers compare with the search string.
 */
package com.borland.dspspb.merger.util.ui.treesearch;

import javax.swing.tree.TreePath;

public interface NodeValueToStringConverter {
  public String toString(TreePath path);
}
