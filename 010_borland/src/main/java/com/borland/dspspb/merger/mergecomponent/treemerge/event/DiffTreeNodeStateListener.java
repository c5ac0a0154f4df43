/*
 * Callback interface for node state events, with one method per kind of change: expansion and
 * structure.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.event;

import java.util.EventListener;

public interface DiffTreeNodeStateListener extends EventListener
{
  public void expansionStateChanged(DiffTreeNodeStateEvent event);
  public void structureChange(DiffTreeNodeStateEvent event);
}
