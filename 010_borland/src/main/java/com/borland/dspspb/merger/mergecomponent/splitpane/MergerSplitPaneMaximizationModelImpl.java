/*
 * Holds the maximized component index (-1 for none) and the component count that bounds it, and
 * notifies ChangeListeners when either value changes. MergerSplitPane keeps that count equal to
 * its split count and listens to collapse or restore its splitters.
 */
package com.borland.dspspb.merger.mergecomponent.splitpane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Model of Merger Split Pane maximization.
 */
class MergerSplitPaneMaximizationModelImpl implements
    MergerSplitPaneMaximizationModel {

  /**
   * Created on the first fire and reused for every later notification, since its source is always
   * this model.
   */
  protected ChangeEvent _changeEvent;
  
  /** index of component to maximize. 
   * -1 means there's no maximized component. */
  private int _maximizedIndex = -1;
  
  /**
   * Inclusive upper bound checked by setMaximizedIndex.
   */
  private int _splitPaneComponentCount = 0;
  
  private EventListenerList _listeners = new EventListenerList();
  
  public MergerSplitPaneMaximizationModelImpl() {
  }
  
  public boolean isMaximized() {
    boolean result = false;
    if(getMaximizedIndex() != -1) {
      result = true;
    }
    return result;
  }
  
  public int getMaximizedIndex() {
    return _maximizedIndex;
  }
  
  public void clearMaximization() {
    setMaximizedIndex(-1);
  }
  
  /**
   * Accepts -1 through the component count inclusive, so with count 3 the indexes -1..3 pass and 4
   * throws; listeners are notified only on an actual change.
   */
  public void setMaximizedIndex(int newIndex) {
    if(newIndex < -1 || newIndex > _splitPaneComponentCount) {
      throw new IllegalArgumentException("Invalid index " + newIndex + " splitPaneComponentCount=" + _splitPaneComponentCount);
    }
    if(newIndex != _maximizedIndex) {
      _maximizedIndex = newIndex;
      fireChangeEvent();
    }
  }
  
  public void addChangeListener(javax.swing.event.ChangeListener l) {
    _listeners.add(ChangeListener.class, l);
  }
  
  public void removeChangeListener(javax.swing.event.ChangeListener l) {
    _listeners.remove(ChangeListener.class, l);
  }
  
  /**
   * Fires even though the maximized index is unchanged, so listeners re-evaluate; the current
   * index is not clamped to the new count.
   */
  public void setSplitPaneComponentCount(int newComponentCount) {
    if(newComponentCount == _splitPaneComponentCount) {
      return;
    }
    _splitPaneComponentCount = newComponentCount;
    fireChangeEvent();
  }
  
  public int getSplitPaneComponentCount() {
    return _splitPaneComponentCount;
  }
  
  protected void fireChangeEvent() {
    Object[] listenerList = _listeners.getListenerList();

    // Walks the listener list from the end in class/listener pairs, so the most recently added
    // listener is notified first.
    for (int i = listenerList.length - 2; i >= 0; i -= 2) {
      if (listenerList[i] == ChangeListener.class) {
        if (_changeEvent == null) {
          _changeEvent = new ChangeEvent(this);
        }
        ((ChangeListener) listenerList[i + 1]).stateChanged(_changeEvent);
      }
    }
  }
}
