/*
 * Merge action that recomputes its own state when updateState is called, as UpdatableActionList
 * does after each change notification.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.action.AbstractMergeAction;

public abstract class UpdatableAction extends AbstractMergeAction{

  public UpdatableAction(String id, String name, String shortDescription, String longDescription) {
    super(id, name, shortDescription, longDescription);
  }

  public abstract void updateState();

}
