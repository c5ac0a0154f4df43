/*
 * Keeps a three-state check mark on each tree node. Selecting or clearing a node pushes the same
 * state down to its selectable descendants. Ancestors are then recomputed upward, so each one
 * shows selected, unselected or partially selected according to its children. Each real state
 * change notifies the node's ChangeListeners with one reused event. A child or ancestor that is
 * not a SelectableTreeNode stops the downward or upward walk at that point.
 */
package com.borland.dspspb.merger.util.ui.stree;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class SelectableTreeNode extends DefaultMutableTreeNode {
  /**
   * These three values are the only ones setState accepts; any other int throws
   * IllegalArgumentException.
   */
  public static final int STATE_UNSELECTED = 0;
  public static final int STATE_SELECTED = 1;
  public static final int STATE_PARTIALLY_SELECTED = 2;

  /**
   * Changed only through setState, which fires an event only when the value actually differs.
   */
  private int _state = STATE_UNSELECTED;

  //<Event infractructure>
  private EventListenerList _eventListenerList = new EventListenerList();
  /**
   * Created on the first notification and reused for every later one, always with this node as its
   * source.
   */
  private ChangeEvent _changeEvent;
  //</Event infractructure>

  public SelectableTreeNode() {
  }

  public SelectableTreeNode(Object userObject) {
    super(userObject);
  }

  public SelectableTreeNode(Object userObject, boolean allowsChildren) {
    super(userObject, allowsChildren);
  }

  /**
   * A partially selected node differs from both targets, so either argument changes it. Children
   * take the new state before ancestors are recomputed, because the ancestors read their
   * children's states.
   */
  public void setSelected(boolean selected) {
    if (selected  &&  getState() != STATE_SELECTED) {
      setState(STATE_SELECTED);
      propagateStateToChildren();
      updatePartiallySelected();
    } else if (!selected  &&  getState() != STATE_UNSELECTED) {
      setState(STATE_UNSELECTED);
      propagateStateToChildren();
      updatePartiallySelected();
    }
  }

  /**
   * A partial state resolves to selected, so flipping a partial node twice leaves it unselected.
   */
  public void flip() {
    if (getState()==STATE_PARTIALLY_SELECTED) {
      setSelected(true);
    } else if (getState()==STATE_SELECTED) {
      setSelected(false);
    } else if (getState()==STATE_UNSELECTED) {
      setSelected(true);
    }
  }

  /**
   * A child that is not a SelectableTreeNode is skipped along with its whole subtree.
   */
  protected void propagateStateToChildren() {
    if ( getChildCount()==0 ) return;

    for (TreeNode node = getFirstChild(); node!=null; node = getChildAfter(node) ) {
      if (node instanceof SelectableTreeNode) {
        SelectableTreeNode selectableNode = (SelectableTreeNode)node;
        selectableNode.setState( getState() );
        selectableNode.propagateStateToChildren();
      }
    }
  }

  /**
   * Stops at the first ancestor whose state did not change, because nothing above it can change
   * either. Also stops at an ancestor that is not selectable.
   */
  protected void updatePartiallySelected() {
    //<move up and update status>
    for (TreeNode parent = getParent(); parent!=null; parent = parent.getParent()) {
      if (!(parent instanceof SelectableTreeNode))
        return;
      SelectableTreeNode selectableParent = (SelectableTreeNode)parent;
      if (!selectableParent.checkPartiallySelected())
        return;
    }
    //</move up and update status>
  }

  /**
   * @return true if any changes were made to this node state
   */
  protected boolean checkPartiallySelected() {
    // -1 means no selectable child has been seen yet. Example: children SELECTED, SELECTED,
    // UNSELECTED give 1, then 1, then a mismatch, so the result is 2. Any partially selected child
    // gives partial at once.
    int newState = -1;
    for (TreeNode node = getFirstChild(); node!=null; node = getChildAfter(node) ) {
      if (node instanceof SelectableTreeNode) {
        SelectableTreeNode selectableNode = (SelectableTreeNode)node;
        int state = selectableNode.getState();
        if ( state==STATE_PARTIALLY_SELECTED ) {
          newState = STATE_PARTIALLY_SELECTED;
          break;
        } else if ( newState==-1 ) {
          newState = state;
        } else if ( state!=newState ) {
          newState = STATE_PARTIALLY_SELECTED;
          break;
        }
      }
    }
    // With no selectable children the node keeps its state and reports no change, which ends the
    // upward walk.
    if ( newState == -1 ) return false;
    if ( getState() == newState ) return false;
    setState(newState);
    return true;
  }

  public void setState(int state) {
    // Setting the current value returns before validation, so no event fires.
    if (_state == state) return;
    switch (state) {
      case STATE_UNSELECTED:
      case STATE_SELECTED:
      case STATE_PARTIALLY_SELECTED:
        _state = state;
        fireChangeEvent();
        break;
      default:
        throw new IllegalArgumentException("Invalid state: " + state);
    }
  }

  public int getState() {
    return _state;
  }

  public void addChangeListener(ChangeListener listener) {
    _eventListenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    _eventListenerList.remove(ChangeListener.class, listener);
  }

  protected void fireChangeEvent() {
    // EventListenerList returns class/listener pairs, so i steps back two at a time and i + 1
    // holds the listener.
    Object[] listeners = _eventListenerList.getListenerList();
    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        if (_changeEvent == null) {
          _changeEvent = new ChangeEvent(this);
        }
        ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
      }
    }
  }
}
