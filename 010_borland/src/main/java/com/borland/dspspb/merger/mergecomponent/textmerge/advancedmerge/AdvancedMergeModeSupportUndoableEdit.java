/*
 * Undo record that ties one ReplaceMergeChange's membership in AdvancedMergeModeSupport to the
 * text edit made alongside it and to any support edits that arrived before that text edit. An
 * addition edit removes the change on undo and re-adds it on redo; a removal edit does the
 * opposite. After cancel the change set is no longer touched, and only the text edit and nested
 * edits are replayed.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.advancedmerge;

import com.borland.dspspb.merger.mergecomponent.textmerge.undo.MergeTextComponentBoundCompoundEdit;

import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class AdvancedMergeModeSupportUndoableEdit extends MergeTextComponentBoundCompoundEdit {
  private AdvancedMergeModeSupport _support;
  private ReplaceMergeChange _change;
  private boolean _addition;
  private boolean _canceled;
  private UndoableEdit _edit;

  private ArrayList _advancedMergeModeSupportEdits = null;

  public AdvancedMergeModeSupportUndoableEdit(final AdvancedMergeModeSupport support,
                                              final ReplaceMergeChange change,
                                              final boolean addition) {
    _support = support;
    _change = change;
    _addition = addition;
    _canceled = false;

    // end() is called at once, yet the overridden addEdit still accepts edits afterwards.
    end();
  }

  public void undo() throws CannotUndoException {
    if (!_canceled) {
      // For an addition, the nested edits and the change are undone before the text; for a
      // removal, the text is undone first and the change is re-added last. redo runs each sequence
      // in the opposite order.
      if (_addition) {
        undoAdvancedMergeModeSupportUndoableEdits();
        _support.removeChange(_change);
        undoTextEdit();
      } else {
        undoTextEdit();
        undoAdvancedMergeModeSupportUndoableEdits();
        _support.addChange(_change);
      }
    } else {
      undoAdvancedMergeModeSupportUndoableEdits();
      undoTextEdit();
    }

  }

  public void redo() throws CannotRedoException {
    if (!_canceled) {
      if (_addition) {
        redoTextEdit();
        _support.addChange(_change);
        redoAdvancedMergeModeSupportUndoableEdits();
      } else {
        _support.removeChange(_change);
        redoTextEdit();
        redoAdvancedMergeModeSupportUndoableEdits();
      }
    } else {
      redoTextEdit();
      redoAdvancedMergeModeSupportUndoableEdits();
    }
  }

  public void cancel() {
    _canceled = true;
    _change = null;
    _support = null;
  }

  public boolean canUndo() {
    return true;
  }

  public boolean canRedo() {
    return true;
  }

  public boolean isSignificant() {
    return true;
  }

  public boolean addEdit(final UndoableEdit anEdit) {
    // Support edits received before any text edit are kept as nested edits, the first other edit
    // becomes _edit, and once _edit is set every further edit is refused. Example: support edit A,
    // then text edit T, then support edit B leaves A nested, T absorbed and B returned false.
    if ((_edit == null) && (anEdit instanceof AdvancedMergeModeSupportUndoableEdit)) {
      if (_advancedMergeModeSupportEdits == null) {
        _advancedMergeModeSupportEdits = new ArrayList(15);
      }

      _advancedMergeModeSupportEdits.add(anEdit);

      return true;
    } else if (_edit == null) {
      _edit = anEdit;
      return true;
    } else {
      return false;
    }
  }

  public void die() {
    // The text edit dies first; an edit that is still live then unregisters from the support and
    // cancels itself, and the nested edits die last.
    if (_edit != null) {
      _edit.die();
    }

    if (!_canceled) {
      _support.removeEdit(this);
      cancel();
    }

    if (_advancedMergeModeSupportEdits != null) {
      for (ListIterator i = _advancedMergeModeSupportEdits.listIterator(); i.hasNext();) {
        final AdvancedMergeModeSupportUndoableEdit edit = (AdvancedMergeModeSupportUndoableEdit) i.next();

        edit.die();
      }

      _advancedMergeModeSupportEdits.clear();
      _advancedMergeModeSupportEdits = null;
    }

    super.die();
  }

  private void undoTextEdit() {
    if (_edit != null) {
      _edit.undo();
    }
  }

  private void redoTextEdit() {
    if (_edit != null) {
      _edit.redo();
    }
  }

  private void undoAdvancedMergeModeSupportUndoableEdits() {
    if (_advancedMergeModeSupportEdits == null) {
      return;
    }

    // Nested edits are undone from last to first here and redone from first to last below.
    for (ListIterator li = _advancedMergeModeSupportEdits.listIterator(_advancedMergeModeSupportEdits.size()); li.hasPrevious();) {
      final AdvancedMergeModeSupportUndoableEdit edit = (AdvancedMergeModeSupportUndoableEdit) li.previous();

      edit.undo();
    }
  }

  private void redoAdvancedMergeModeSupportUndoableEdits() {
    if (_advancedMergeModeSupportEdits == null) {
      return;
    }

    for (ListIterator li = _advancedMergeModeSupportEdits.listIterator(); li.hasNext();) {
      final AdvancedMergeModeSupportUndoableEdit edit = (AdvancedMergeModeSupportUndoableEdit) li.next();

      edit.redo();
    }
  }
}
