/*
 * Holds selected DiffTreeComponents for each index i, returned together as a two-dimensional
 * array, and notifies ChangeListeners.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import javax.swing.event.ChangeListener;

public interface TreeMergeSelection {

  public void addChangeListener(ChangeListener l);
  public void removeChangeListener(ChangeListener l);
  public int getSelectionCount(int i);
  public DiffTreeComponent[][] getSelections();
  public void setSelection(DiffTreeComponent selectedComponent, int i);
  public boolean requiresCommit(int i, DiffTreeComponent requiredComponent);

}
