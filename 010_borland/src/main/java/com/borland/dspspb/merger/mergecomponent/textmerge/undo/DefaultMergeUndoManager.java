/*
 * Keeps one shared, linear undo history for a group of merge text components, with one UndoHandler
 * listening to each component. UndoHandler wraps every edit a component reports in a
 * MergeTextComponentEdit tagged with that handler and adds it to this manager. Undo and redo walk
 * a cursor (myIndexOfNextAdd) over the edits vector, and checkState refreshes the Undo and Redo
 * actions after each change. Each handler also tracks whether its own component differs from the
 * last state marked unmodified, firing a "modified" property change when this flips. While end()
 * has not been called the manager runs its own cursor logic; after end() it defers to
 * CompoundEdit.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.undo;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class DefaultMergeUndoManager extends CompoundEdit implements MergeUndoManager {

  /**
   * Cursor into edits: entries below it can be undone, entries from it upward can be redone.
   */
  private int myIndexOfNextAdd = 0;
  /**
   * A limit of zero or less turns off trimming in trimForLimit.
   */
  private int myLimit = 100;
  private UndoAction myUndoAction;
  private RedoAction myRedoAction;
  private UndoHandler[] _undoHandlers;
  private MergeTextComponent[] _mergeTextComponents;

  /**
   * Capacity is reserved before init, and the handler array must exist before init fills it.
   */
  public DefaultMergeUndoManager(MergeTextComponent[] textComponents) {
    edits.ensureCapacity(myLimit);
    _mergeTextComponents = textComponents;
    _undoHandlers = new UndoHandler[textComponents.length];
    init();
  }


  /**
   * Handler i is registered on component i, so handlers and components share positions.
   */
  private void init() {
    myUndoAction = new UndoAction();
    myRedoAction = new RedoAction();
    for (int i = 0; i < _mergeTextComponents.length; i++) {
      _undoHandlers[i] = new UndoHandler();
      _mergeTextComponents[i].addUndoableEditListener(_undoHandlers[i]);
    }
  }

  /**
   * A second call returns at once because the component array is already null.
   */
  public void dispose() {
    if (_mergeTextComponents == null) return;
    for (int i = 0; i < _mergeTextComponents.length; i++) {
      _mergeTextComponents[i].removeUndoableEditListener(_undoHandlers[i]);
    }
    myUndoAction = null;
    myRedoAction = null;
    _mergeTextComponents = null;
  }

  /**
   * First every top-level bound edit swaps the two component references recursively. Then each
   * component starts listening to the other position's handler, the handlers' property listeners
   * are exchanged, and the two array slots are swapped. So each position keeps its property
   * listeners while the handler objects, with their edit history, change positions.
   */
  public void swapPositions(int oldPosition, int newPosition) {
    UndoHandler undoHandler1 = _undoHandlers[oldPosition];
    UndoHandler undoHandler2 = _undoHandlers[newPosition];
    MergeTextComponent component1 = _mergeTextComponents[oldPosition];
    MergeTextComponent component2 = _mergeTextComponents[newPosition];
    for (int i = 0; i < edits.size(); i++) {
      Object o = edits.elementAt(i);
      if (o instanceof MergeTextComponentBoundCompoundEdit) {
        MergeTextComponentBoundCompoundEdit mergeTextComponentBoundCompoundEdit = (MergeTextComponentBoundCompoundEdit)o;
        mergeTextComponentBoundCompoundEdit.swapComponents(component1, component2);
      }
    }
    _mergeTextComponents[oldPosition].removeUndoableEditListener(_undoHandlers[oldPosition]);
    _mergeTextComponents[newPosition].removeUndoableEditListener(_undoHandlers[newPosition]);
    _mergeTextComponents[oldPosition].addUndoableEditListener(_undoHandlers[newPosition]);
    _mergeTextComponents[newPosition].addUndoableEditListener(_undoHandlers[oldPosition]);

    // Both listener arrays are read before any are moved, so the two loops do not move back
    // listeners the first loop just added.
    PropertyChangeListener[] listeners1 = _undoHandlers[oldPosition].getPropertyChangeListeners();
    PropertyChangeListener[] listeners2 = _undoHandlers[newPosition].getPropertyChangeListeners();
    for (int i = 0; i < listeners1.length; i++) {
      _undoHandlers[oldPosition].removePropertyChangeListener(listeners1[i]);
      _undoHandlers[newPosition].addPropertyChangeListener(listeners1[i]);
    }
    for (int i = 0; i < listeners2.length; i++) {
      _undoHandlers[newPosition].removePropertyChangeListener(listeners2[i]);
      _undoHandlers[oldPosition].addPropertyChangeListener(listeners2[i]);
    }

    UndoHandler swap = _undoHandlers[newPosition];
    _undoHandlers[newPosition] = _undoHandlers[oldPosition];
    _undoHandlers[oldPosition] = swap;
  }

  public synchronized int getLimit() {
    return myLimit;
  }

  /**
   * Kills every edit, starts an empty history with the cursor at zero, and resets every handler to
   * unmodified.
   */
  public synchronized void discardAllEdits() {
    Enumeration cursor = edits.elements();
    while (cursor.hasMoreElements()) {
      ((UndoableEdit)cursor.nextElement()).die();
    }
    edits = new Vector<UndoableEdit>(myLimit);
    myIndexOfNextAdd = 0;
    for (int i =0; i < _undoHandlers.length; i++) {
      _undoHandlers[i].allEditsDiscarded();
    }
    checkState();
  }

  /**
   * Keeps a window of at most myLimit edits centred on the cursor, shifted back inside the vector
   * when it overhangs an end. Example: limit 100, size 101, cursor 101 gives keepFrom 50 and
   * keepTo 150. The width of 101 moves keepFrom to 51. keepTo passes the end, so delta -50 shifts
   * the window to 1..100, and only edit 0 is removed.
   */
  protected void trimForLimit() {
    if (myLimit > 0) {
      int size = edits.size();
      if (size > myLimit) {
        int halfLimit = myLimit / 2;
        int keepFrom = myIndexOfNextAdd - 1 - halfLimit;
        int keepTo = myIndexOfNextAdd - 1 + halfLimit;
        if ((keepTo - keepFrom + 1) > myLimit) {
          keepFrom++;
        }
        if (keepFrom < 0) {
          keepTo -= keepFrom;
          keepFrom = 0;
        }
        if (keepTo >= size) {
          int delta = size - keepTo - 1;
          keepTo += delta;
          keepFrom += delta;
        }
        // The tail is trimmed first so the indices of the head range are still valid.
        trimEdits(keepTo + 1, size - 1);
        trimEdits(0, keepFrom - 1);
      }
    }
  }

  /**
   * Removes from the top index down, calling die on each. A cursor above the range moves down by
   * the count; a cursor inside it moves to from. An empty range (from > to) does nothing.
   */
  protected void trimEdits(int from, int to) {
    if (from <= to) {
      for (int i = to; from <= i; i--) {
        UndoableEdit e = edits.elementAt(i);
        e.die();
        edits.removeElementAt(i);
      }

      if (myIndexOfNextAdd > to) {
        myIndexOfNextAdd -= (to - from + 1);
      } else if (myIndexOfNextAdd >= from) {
        myIndexOfNextAdd = from;
      }
    }
  }

  /**
   * Lowering the limit trims at once. It is only allowed before end().
   */
  public synchronized void setLimit(int limit) {
    if (!isInProgress()) {
      throw new RuntimeException("Attempt to call UndoManager.setLimit() after UndoManager.end() has been called");
    }
    myLimit = limit;
    trimForLimit();
  }

  /**
   * Scans back from the cursor past insignificant edits. It returns null when no significant edit
   * is left.
   */
  protected UndoableEdit editToBeUndone() {
    int i = myIndexOfNextAdd;
    while (i > 0) {
      UndoableEdit edit = edits.elementAt(--i);
      if (edit.isSignificant()) { return edit; }
    }
    return null;
  }

  protected UndoableEdit editToBeRedone() {
    int count = edits.size();
    int i = myIndexOfNextAdd;

    while (i < count) {
      UndoableEdit edit = edits.elementAt(i++);
      if (edit.isSignificant()) {  return edit;  }
    }
    return null;
  }

  /**
   * Undoes every edit from the cursor down to and including the target, so insignificant edits
   * above it are undone too. The cursor ends on the target.
   */
  protected void undoTo(UndoableEdit edit) throws CannotUndoException {
    boolean done = false;
    while (!done) {
      UndoableEdit next = edits.elementAt(--myIndexOfNextAdd);
      next.undo();
      done = (next == edit);
    }
    checkState();
  }

  /**
   * Redoes forward from the cursor through the target, leaving the cursor just past it.
   */
  protected void redoTo(UndoableEdit edit) throws CannotRedoException {
    boolean done = false;
    while (!done) {
      UndoableEdit next = edits.elementAt(myIndexOfNextAdd++);
      next.redo();
      done = (next == edit);
    }
    checkState();
  }

  /**
   * At the end of the history this undoes; anywhere earlier it redoes, so repeated calls toggle
   * the last change.
   */
  public synchronized void undoOrRedo() throws CannotRedoException, CannotUndoException {
    if (myIndexOfNextAdd == edits.size()) {
      undo();
    } else {
      redo();
    }
  }

  public synchronized boolean canUndoOrRedo() {
    if (myIndexOfNextAdd == edits.size()) {
      return canUndo();
    } else {
      return canRedo();
    }
  }

  /**
   * Before end() this uses the cursor and throws when no significant edit is below it. After end()
   * the whole compound edit is undone.
   */
  public synchronized void undo() throws CannotUndoException {
    if (isInProgress()) {
      UndoableEdit edit = editToBeUndone();
      if (edit != null) {
        undoTo(edit);
      } else {
        throw new CannotUndoException();
      }
    } else {
      super.undo();
    }
  }

  public synchronized boolean canUndo() {
    if (isInProgress()) {
      UndoableEdit edit = editToBeUndone();
      return (edit != null) && edit.canUndo();
    } else {
      return super.canUndo();
    }
  }

  public synchronized void redo() throws CannotRedoException {
    if (isInProgress()) {
      UndoableEdit edit = editToBeRedone();
      if (edit != null) { redoTo(edit);  } else { throw new CannotRedoException(); }
    } else {
      super.redo();
    }
  }

  public synchronized boolean canRedo() {
    if (isInProgress()) {
      UndoableEdit edit = editToBeRedone();
      return (edit != null) && edit.canRedo();
    } else {
      return super.canRedo();
    }
  }

  /**
   * Any redoable edits past the cursor are discarded before the new edit goes in.
   * CompoundEdit.addEdit may instead let the new edit replace the last one. The cursor then moves
   * to the end, and the history is trimmed and the actions updated.
   */
  public synchronized boolean addEdit(UndoableEdit anEdit) {
    trimEdits(myIndexOfNextAdd, edits.size() - 1);
    boolean retVal = super.addEdit(anEdit);
    if (isInProgress()) { retVal = true; }
    myIndexOfNextAdd = edits.size();
    trimForLimit();
    checkState();
    return retVal;
  }

  /**
   * After closing, edits that are still redoable are dropped.
   */
  public synchronized void end() {
    super.end();
    trimEdits(myIndexOfNextAdd, edits.size() - 1);
  }

  public synchronized String getUndoOrRedoPresentationName() {
    if (myIndexOfNextAdd == edits.size()) {
      return getUndoPresentationName();
    } else {
      return getRedoPresentationName();
    }
  }
  
  /**
   * When nothing can be undone this falls back to Swing's default undo text from UIManager.
   */
  public synchronized String getUndoPresentationName() {
    if (isInProgress()) {
      if (canUndo()) {
        return editToBeUndone().getUndoPresentationName();
      } else {
        return UIManager.getString("AbstractUndoableEdit.undoText");
      }
    } else {
      return super.getUndoPresentationName();
    }
  }

  public synchronized String getRedoPresentationName() {
    if (isInProgress()) {
      if (canRedo()) {
        return editToBeRedone().getRedoPresentationName();
      } else {
        return UIManager.getString("AbstractUndoableEdit.redoText");
      }
    } else {
      return super.getRedoPresentationName();
    }
  }

  public String toString() {
    return super.toString()
            + " limit: " + myLimit
            + " indexOfNextAdd: " + myIndexOfNextAdd;
  }

  public Action getUndoAction() {
    return myUndoAction;
  }

  public Action getRedoAction() {
    return myRedoAction;
  }

  public MergeTextComponentUndoHandler getHandler(int position) {
    return _undoHandlers[position];
  }

  /**
   * Called after every history change so the two actions stay in step with canUndo and canRedo.
   */
  private void checkState() {
    myUndoAction.setEnabled(canUndo());
    myRedoAction.setEnabled(canRedo());
  }

  private class UndoAction extends AbstractMergeAction {

    public UndoAction() {
      super("undo_id",
            ResourceHelper.getString("ui_i18n", "DefaultMergeUndoManager.undoActionNameId", "Undo"),
            ResourceHelper.getString("ui_i18n", "DefaultMergeUndoManager.undoActionTooltipId", "Undo"),
            null);
      // Starts disabled because the history is empty; checkState enables it later.
      setEnabled(false);
    }

    /**
     * The canUndo guard keeps a disabled state from raising CannotUndoException.
     */
    public void actionPerformed(ActionEvent e) {
      if (DefaultMergeUndoManager.this.canUndo()) {
        DefaultMergeUndoManager.this.undo();
      }
    }

    public void dispose() {
      super.dispose();
    }
  }

  private class RedoAction extends AbstractMergeAction {

    public RedoAction() {
      super("redo_id",
            ResourceHelper.getString("ui_i18n", "DefaultMergeUndoManager.redoActionNameId", "Redo"),
            ResourceHelper.getString("ui_i18n", "DefaultMergeUndoManager.redoActionTooltipId", "Redo"),
            null);
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      if (DefaultMergeUndoManager.this.canRedo()) {
        DefaultMergeUndoManager.this.redo();
      }
    }

    public void dispose() {
      super.dispose();
    }
  }

  /**
   * Two edits mark the unmodified point in the shared history. myBeforeModifiedEdit is the last
   * edit of this handler below it, so redoing that edit returns to it. myAfterModifiedEdit is the
   * first edit above it, so undoing that edit returns to it.
   */
  private class UndoHandler implements MergeTextComponentUndoHandler, UndoableEditListener {

    public UndoHandler() {
    }

    public boolean isModified() {
      return myModified;
    }

    /**
     * Fires only on a real change, with the old value taken as the negation of the new one.
     */
    private void setModified(boolean modified) {
      if (myModified == modified) return;
      myModified = modified;
      myPropertyChangeSupport.firePropertyChange(MODIFIED_PROPERTY, !myModified, myModified);
    }

    /**
     * Walks backwards so removals do not shift entries not yet visited. Each removed edit below
     * the cursor pulls the cursor down by one.
     */
    public void discardEdits() {
      synchronized(DefaultMergeUndoManager.this) {
        for (int i = edits.size() - 1 ; i >= 0; i--) {
          Object o = edits.get(i);
          if (o instanceof MergeTextComponentEdit) {
            MergeTextComponentEdit edit = (MergeTextComponentEdit)o;
            if (edit.isEditForHandler(this)) {
              edit.die();
              edits.removeElementAt(i);
              if (i < myIndexOfNextAdd) {
                myIndexOfNextAdd--;
              }
            }
          }
        }
        allEditsDiscarded();
        checkState();
      }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
      myPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      myPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    public PropertyChangeListener[] getPropertyChangeListeners() {
      return myPropertyChangeSupport.getPropertyChangeListeners();
    }

    /**
     * If this component was unmodified, the new edit becomes the one whose undo restores that
     * state. An insignificant edit leaves the flag false.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
      MergeTextComponentEdit mergeEdit = new MergeTextComponentEdit(this, e.getEdit());
      _dmum().addEdit(mergeEdit);
      if (!myModified) {
        myAfterModifiedEdit = mergeEdit;
        setModified(e.getEdit().isSignificant());
      }
    }

    /**
     * Searches back from the cursor for this handler's latest edit, then forward for its next one.
     * Either may stay null when no such edit exists.
     */
    public void markCurrentStateAsUnmodified() {
      myBeforeModifiedEdit = null;
      myAfterModifiedEdit = null;
      {
        for (int i = _dmum().myIndexOfNextAdd - 1; 0 <= i; i--) {
          Object o = edits.get(i);
          if (o instanceof MergeTextComponentEdit) {
            MergeTextComponentEdit edit = (MergeTextComponentEdit)o;
            if (edit.isEditForHandler(this)) {
              myBeforeModifiedEdit = edit;
              break;
            }
          }
        }
        for (int i = _dmum().myIndexOfNextAdd; i < _dmum().edits.size(); i++) {
          Object o = edits.get(i);
          if (o instanceof MergeTextComponentEdit) {
            MergeTextComponentEdit edit = (MergeTextComponentEdit)o;
            if (edit.isEditForHandler(this)) {
              myAfterModifiedEdit = edit;
              break;
            }
          }
        }
      }
      setModified(false);
    }

    /**
     * Undoing the recorded after-edit returns to the marked state; undoing any other edit of this
     * handler marks it modified.
     */
    public void notifyHandlerOnUndo(MergeTextComponentEdit edit) {
      if (edit == myAfterModifiedEdit) {
        setModified(false);
      } else {
        setModified(true);
      }
    }

    public void notifyHandlerOnRedo(MergeTextComponentEdit edit) {
      if (edit == myBeforeModifiedEdit) {
        setModified(false);
      } else {
        setModified(true);
      }
    }

    /**
     * When an edit is absorbed by a newer one, marks that pointed at the absorbed edit move to the
     * replacement.
     */
    public void notifyHandlerOnReplace(MergeTextComponentEdit replaceble, MergeTextComponentEdit replace) {
      if (replaceble == myBeforeModifiedEdit) {
        myBeforeModifiedEdit = replace;
      }
      if (replaceble == myAfterModifiedEdit) {
        myAfterModifiedEdit = replace;
      }
    }

    public void allEditsDiscarded() {
      myBeforeModifiedEdit = null;
      myAfterModifiedEdit = null;
      setModified(false);
    }

    private DefaultMergeUndoManager _dmum() {
      return DefaultMergeUndoManager.this;
    }

    private boolean myModified = false;
    private PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);
    private MergeTextComponentEdit myBeforeModifiedEdit;
    private MergeTextComponentEdit myAfterModifiedEdit;

  }

  /**
   * Wraps a single component edit. It is ended at once, so CompoundEdit.addEdit never merges later
   * edits into it and merging happens only through replaceEdit.
   */
  private static class MergeTextComponentEdit extends MergeTextComponentBoundCompoundEdit {

    private UndoHandler myUndoHandler;

    public MergeTextComponentEdit(UndoHandler undoHandler, UndoableEdit edit) {
      // Captured before the wrapped edit marks the handler modified. The first edit after an
      // unmodified point therefore never absorbs the edit before it, which keeps the boundary edit
      // intact.
      myReplaceble = undoHandler.isModified();
      myUndoHandler = undoHandler;
      this.addEdit(edit);
      this.end();
    }

    public boolean isEditForHandler(UndoHandler undoHandler) {
      return myUndoHandler == undoHandler;
    }

    public void swap(UndoHandler undoHandler1, MergeTextComponent mergeTextComponent1, UndoHandler undoHandler2, MergeTextComponent mergeTextComponent2) {
      if (undoHandler1 == myUndoHandler) {
        myUndoHandler = undoHandler2;
      } else if (undoHandler2 == myUndoHandler) {
        myUndoHandler = undoHandler1;
      }
      swapComponents(mergeTextComponent1, mergeTextComponent2);
    }

    /**
     * Merges only edits of the same handler, by asking this wrapper's inner edit to replace the
     * other's inner edit. On success the handler's marks are redirected to this wrapper.
     */
    public boolean replaceEdit(UndoableEdit anEdit) {
      if (!myReplaceble) return false;
      if (!(anEdit instanceof MergeTextComponentEdit)) return false;
      MergeTextComponentEdit mergeEdit = (MergeTextComponentEdit)anEdit;
      if (mergeEdit.myUndoHandler != myUndoHandler) return false;
      UndoableEdit realEditToReplace = mergeEdit.edits.get(0);
      UndoableEdit testReplace = edits.get(0);
      if (testReplace.replaceEdit(realEditToReplace)) {
        myUndoHandler.notifyHandlerOnReplace(mergeEdit, this);
        return true;
      } else {
        return false;
      }
    }

    /**
     * The handler is notified only after the inner undo has succeeded.
     */
    public void undo() {
      super.undo();
      myUndoHandler.notifyHandlerOnUndo(this);
    }

    public void redo() {
      super.redo();
      myUndoHandler.notifyHandlerOnRedo(this);
    }

    public void die() {
      // Release the handler reference later on the event dispatch thread
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
           myUndoHandler = null;
        }
      });
    }

    private boolean myReplaceble = false;

  }

}
