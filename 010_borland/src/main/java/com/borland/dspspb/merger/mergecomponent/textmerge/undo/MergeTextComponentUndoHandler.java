package com.borland.dspspb.merger.mergecomponent.textmerge.undo;

import java.beans.PropertyChangeListener;

/**
 * Represent undo handler bound to merge text component
 */
public interface MergeTextComponentUndoHandler {

  /**
   * Name of the property reported to listeners when a handler's modified flag changes.
   */
  String MODIFIED_PROPERTY = "modified";


  /**
   * Listeners here stay with the handler position when DefaultMergeUndoManager swaps positions.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener);

  public void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Check if bound merge component is modified. In this case mean that undo/redo
   * stack contains edit that can make it unmodified.
   * @return true if component is modified
   */
  boolean isModified();

  /**
   * Discard all undo/redo history bound to this undo handler (and merge text component)
   */
  void discardEdits();


  /**
   * "Reset" modified. Create at offset current undo/redo history entry special modified mark.
   * If this mark become current after undo/redo - fire property change "modified" with false flag.
   */
  void markCurrentStateAsUnmodified();

}
