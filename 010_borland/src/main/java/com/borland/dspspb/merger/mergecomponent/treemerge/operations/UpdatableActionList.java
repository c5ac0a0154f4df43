/*
 * Holds a set of UpdatableActions in a growable array and calls updateState on all of them
 * whenever the ChangeNotifier given at construction reports a change. The listener is registered
 * in the constructor and removed only by dispose, so dispose is what detaches the list from the
 * notifier.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.util.ChangeNotifier;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UpdatableActionList {

  private int _actionCount;
  private int _capacity;
  private UpdatableAction[] _actions;
  private ChangeListener _changeListener;
  private ChangeNotifier _changeNotifier;


  /**
   * A null notifier throws NullPointerException; the capacity starts at 10.
   */
  public UpdatableActionList(ChangeNotifier changeNotifier) {
    _actionCount = 0;
    _capacity = 10;
    _actions = new UpdatableAction[_capacity];
    if (changeNotifier == null) throw new NullPointerException();
    _changeNotifier = changeNotifier;
    _changeListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updateActions();
      }
    };
    _changeNotifier.addChangeListener(_changeListener);
  }

  public void dispose() {
    _changeNotifier.removeChangeListener(_changeListener);
    for (int i = 0; i < _actions.length; i++) {
      _actions[i] = null;
    }
  }

  public void addAction(UpdatableAction action)
  {
    // Null actions and actions already present, as judged by equals, are ignored. A full array
    // grows by 5 slots, so the eleventh add raises the capacity to 15.
    if (action == null || indexOf(action) >= 0) return;
    if (_actionCount == _capacity)
    {
      UpdatableAction[] oldActions = _actions;
      _capacity += 5;
      _actions = new UpdatableAction[_capacity];
      System.arraycopy(oldActions, 0, _actions,0, _actionCount);
    }
    _actions[_actionCount ++] = action;
  }

  public void removeAction(UpdatableAction action)
  {
    if (action == null) return;
    int actionIndex = indexOf(action);
    if (actionIndex == -1) return;
    // Later entries shift down one slot, which keeps the list contiguous and in insertion order.
    for (int i = actionIndex + 1; i < _actionCount; i++) {
      _actions[i - 1] = _actions[i];
    }
    _actionCount --;
  }

  private int indexOf(UpdatableAction action) {
    if (action == null) return -1;
    for (int i = 0; i < _actionCount; i++) {
      if (_actions[i].equals(action)) return i;
    }
    return -1;
  }

  public void updateActions()
  {
    // Updates the most recently added action first.
    for (int i = _actionCount - 1; i >= 0; i--) {
      _actions[i].updateState();
    }
  }

  public UpdatableAction[] getActions() {
    // Copies only the used slots, so callers cannot change the list through the returned array.
    UpdatableAction[] result = new UpdatableAction[_actionCount];
    System.arraycopy(_actions, 0, result, 0, _actionCount);
    return result;
  }

}
