package com.borland.dspspb.merger.mergecomponent.splitpane;

import javax.swing.event.ChangeListener;

/**
 * Model of Merger Split Pane maximization. <br>
 * {@link #getMaximizedIndex()} is the the index of component which is to maximize. <br>
 * Value of -1 means that there's no maximized component.
 */
public interface MergerSplitPaneMaximizationModel {
  int getMaximizedIndex();
  void setMaximizedIndex(int newIndex);
  void clearMaximization();
  /**
   * True whenever the maximized index is anything other than -1.
   */
  boolean isMaximized();

  /**
   * Listeners are told when the maximization state changes.
   */
  void addChangeListener(javax.swing.event.ChangeListener l);

  void removeChangeListener(javax.swing.event.ChangeListener l);
}
