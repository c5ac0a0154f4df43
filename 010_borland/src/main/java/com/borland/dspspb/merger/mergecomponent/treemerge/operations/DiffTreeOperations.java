/*
 * Keeps an undo and redo history of DiffTreeOperation edits applied to one DiffTree, and keeps the
 * tree's children-modified flags in step with each edit. addOperation, undo and redo each run an
 * operation against the tree's current root. propagateModified then rewrites the flags in the
 * changed subtree and its ancestors, and registered ChangeListeners are notified. Both lists hold
 * the newest operation at index 0, so the tail of the undo list is the oldest edit.
 * updateOperations and commitOperations walk forward from that tail to replay or commit edits in
 * their original order.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.operations;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.util.ChangeNotifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DiffTreeOperations implements ChangeNotifier{

  /**
   * Performed operations, newest first; undo takes index 0, and each new or redone operation is
   * inserted there.
   */
  private ArrayList _operations = new ArrayList();
  /**
   * Undone operations waiting for redo, newest first; a successful addOperation or a commit
   * empties it.
   */
  private ArrayList _redoStack = new ArrayList();
  private EventListenerList _listenerList = new EventListenerList();
  /**
   * Created on the first notification and reused for every later one.
   */
  private ChangeEvent _changeEvent;

  private DiffTree _tree;

  public DiffTreeOperations(DiffTree tree) {
    _tree = tree;
  }

  public void addChangeListener(ChangeListener listener) {
    _listenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    _listenerList.remove(ChangeListener.class, listener);
  }

  public boolean canUndo()
  {
    return !_operations.isEmpty();
  }

  public boolean canRedo()
  {
    return !_redoStack.isEmpty();
  }

  /**
   * Replays the history on a rebuilt root: operations no longer valid there are dropped, and the
   * rest are performed again, oldest first. Walking down from the end means a removal never shifts
   * an index the loop still has to visit. Redo entries are only filtered, not performed.
   */
  public void updateOperations(DiffTreeNode root) {
    // performing operations again
    for (int i = _operations.size() - 1; i >= 0; i--) {
      DiffTreeOperation operation = (DiffTreeOperation) _operations.get(i);
      if (!operation.isValid(root)) _operations.remove(i);
      else operation.perform(root);
    }
    for (Iterator i = _redoStack.iterator(); i.hasNext();) {
      DiffTreeOperation operation = (DiffTreeOperation) i.next();
      if (!operation.isValid(root)) i.remove();
    }
    fireStateChanged();
  }

  public DiffTreeOperation[] getOperations() {
    return (DiffTreeOperation[])
            _operations.toArray(new DiffTreeOperation[_operations.size()]);
  }

  /**
   * Returns null without recording anything when the operation is invalid for the current root or
   * perform returns null. Otherwise the operation becomes the newest undo entry and the redo list
   * is discarded.
   */
  public DiffTreeNode addOperation(DiffTreeOperation operation)
  {
    DiffTreeNode root = _tree.getRootNode();
    if (!operation.isValid(root)) return null;
    DiffTreeNode result = operation.perform(root);
    if (result != null) {
      propagateModified(result);

      _operations.add(0, operation);
      _redoStack.clear();
      fireStateChanged();
    }
    return result;
  }

  /**
   * Clears childrenModified on every node of the changed subtree, rootOfChange included, for each
   * diff list. It then marks the ancestors of each node that is modified or cross-linked. The last
   * step updates the ancestors above rootOfChange, because a flag cleared here may have been the
   * only reason an ancestor was flagged.
   */
  private void propagateModified(DiffTreeNode rootOfChange) {
    int diffListsCount = rootOfChange.getDiffListsCount();

    //reset childrenModified to false
    for (Enumeration e = rootOfChange.depthFirstEnumeration(); e.hasMoreElements();) {
      DiffTreeNode node = (DiffTreeNode) e.nextElement();
      for (int i = 0; i < diffListsCount; i++) node.setChildrenModified(false, i);
    }

    for (Enumeration e = rootOfChange.depthFirstEnumeration(); e.hasMoreElements();) {
      // for each node in the changed subtree
      DiffTreeNode node = (DiffTreeNode) e.nextElement();
      for (int i = 0; i < diffListsCount; i++)
        if (!node.isUnmodified(i) || node.isCrossLinked(i)) assignChildrenModifiedToParent(node, true, i);
    }

    for (int i = 0; i < diffListsCount; i++) assignChildrenModifiedToParent(rootOfChange, !rootOfChange.isUnmodified(i), i);
  }

  /**
   * Moves a flag change up the ancestor chain and stops below the tree root, whose flag is never
   * set. Setting true climbs until it meets a parent that is already flagged. Setting false
   * recomputes the parent from whether any direct child is modified or cross-linked, and climbs
   * only if that changed. For example, a flagged parent whose three children are all unmodified
   * drops to false, and its own parent is then rechecked.
   */
  private void assignChildrenModifiedToParent(DiffTreeNode node, boolean childrenModified, int diffList) {
    if (node.isRoot()) return;
    DiffTreeNode parent = node.getParentDiffTreeNode();
    if (parent.isRoot()) return;
    if (childrenModified) {
      if (parent.isChildrenModified(diffList)) return;
      parent.setChildrenModified(true, diffList);
      assignChildrenModifiedToParent(parent, true, diffList);
    }
    else {
      // recompute the parent's flag from all of its children
      int childCount = parent.getChildCount();
      boolean oldChildrenModified = parent.isChildrenModified(diffList);
      boolean newChildrenModified = false;
      for (int i = 0; i < childCount; i ++) {
        DiffTreeNode child = parent.getChildDiffTreeNodeAt(i);
        if (!child.isUnmodified(diffList) || child.isCrossLinked(diffList)) {
          newChildrenModified = true;
        }
      }
      if (oldChildrenModified == newChildrenModified) return;
      parent.setChildrenModified(newChildrenModified, diffList);
      assignChildrenModifiedToParent(parent, newChildrenModified, diffList);
    }
  }

  public boolean canCommit()
  {
    return !_operations.isEmpty();
  }

  /**
   * Commits oldest first, and a failing commit does not stop the rest. Each exception's text goes
   * on its own line. Both lists are then cleared and listeners are told, after which one Exception
   * carrying all the collected text is thrown.
   */
  public void commitOperations(boolean confirm) throws Exception
  {
    StringBuffer exceptionMessage = null;
    for (int i = _operations.size() - 1; i >= 0; i--) {
      try {
        DiffTreeOperation operation = (DiffTreeOperation) _operations.get(i);
        commitOperation(operation, confirm);
      }
      catch (Exception x) {
        if (exceptionMessage == null) exceptionMessage = new StringBuffer();
        int len = exceptionMessage.length();
        if (len > 0 && exceptionMessage.charAt(len - 1) != '\n') exceptionMessage.append('\n');
        exceptionMessage.append(x.toString());
      }
    }
    _redoStack.clear();
    _operations.clear();
    fireStateChanged();
    if (exceptionMessage != null) throw new Exception(exceptionMessage.toString());
  }

  /**
   * When confirm is true and commit does not return true, including when it throws, the finally
   * block rolls the edit back without a redo entry. Any exception still propagates after that
   * rollback.
   */
  public void commitOperation(DiffTreeOperation operation, boolean confirm) throws Exception
  {
    boolean result = false;
    try {
      result = operation.commit(_tree.getRootNode(), confirm);
    }
    finally {
      if (confirm && !result) {
        undo(operation, false);
      }
    }
  }

  /**
   * With add2redo false, as in the rollback from commitOperation, the operation is not queued for
   * redo, and the tree is told its structure changed under the returned node.
   */
  public DiffTreeNode undo(DiffTreeOperation operation, boolean add2redo)
  {
    DiffTreeNode root = _tree.getRootNode();
    DiffTreeNode result = operation.undo(root);
    propagateModified(result);
    if (add2redo) _redoStack.add(0, operation);
    fireStateChanged();
    if (!add2redo) _tree.fireStructureChange(result);
    return result;
  }

  public DiffTreeNode undo()
  {
    // Listeners are notified even when there is nothing to undo.
    if (!canUndo()) {
      fireStateChanged();
      return null;
    }
    DiffTreeOperation operation = (DiffTreeOperation) _operations.remove(0);
    return undo(operation, true);
  }

  public DiffTreeNode redo()
  {
    if (!canRedo()) {
      fireStateChanged();
      return null;
    }
    DiffTreeNode rootNode = _tree.getRootNode();
    DiffTreeOperation operation = (DiffTreeOperation) _redoStack.remove(0);
    // Unlike addOperation, this leaves the rest of the redo list intact, so later redo calls
    // continue down it.
    DiffTreeNode result = operation.perform(rootNode);
    propagateModified(result);
    _operations.add(0, operation);
    fireStateChanged();
    return result;
  }

  protected void fireStateChanged() {
    Object[] listeners = _listenerList.getListenerList();
    // EventListenerList stores class and listener pairs in one array, so the loop steps by two and
    // reads the listener at i + 1.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        if (_changeEvent == null)
          _changeEvent = new ChangeEvent(this);
        ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
      }
    }
  }

  /**
   * Forwards the position swap only to operations in the undo list; redo entries are not touched
   * and listeners are not notified.
   */
  public void swap(int position1, int position2) {
    DiffTreeOperation operation[] = getOperations();
    for (int i = 0; i < operation.length; i++) {
      DiffTreeOperation diffTreeOperation = operation[i];
      diffTreeOperation.swap(position1, position2);
    }
  }
}
