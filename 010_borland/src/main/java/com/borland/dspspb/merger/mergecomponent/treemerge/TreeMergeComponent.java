/*
 * Merge component exposing its JTree, where the selection manager attaches its listeners.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.mergecomponent.MergeComponent;

import javax.swing.JTree;

public interface TreeMergeComponent extends MergeComponent {
  public JTree getTree();
}
