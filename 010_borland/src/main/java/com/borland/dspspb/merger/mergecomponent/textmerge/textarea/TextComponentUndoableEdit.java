package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.undo.MergeTextComponentBoundCompoundEdit;

import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Class that is intended to keep a set of related undo-able edits
 * along with the related text component facts (e.g. caret position).
 */
public class TextComponentUndoableEdit extends MergeTextComponentBoundCompoundEdit {
  /**
   * Create an object.
   *
   * @param component              text component to bind to.
   * @param forceNonCoalescing     if true - this edit is never coalesced with a previous one
   * @param expectedKeyEventChangeLength string change length to treat edit as immediate result
   *                               of key typing or deletion. If this edit contain only edits with
   *                               this length of text change, and all these edits are insertions,
   *                               or all these edits are deletions, they're treat as appropriate
   *                               insertion and deletion. This value is useful for joining code
   *                               like pieces of one group in one undoable edit object.
   */
  public TextComponentUndoableEdit(JTextComponent component, boolean forceNonCoalescing, int expectedKeyEventChangeLength) {
    myTextComponent = component;
    myNonCoalescing = forceNonCoalescing;
    myExpectedKeyEventChangeLength = expectedKeyEventChangeLength;
  }

  /**
   * The other component must be a MergeTextArea, or the cast fails.
   */
  protected void shallowSwapComponents(MergeTextComponent component1, MergeTextComponent component2) {
    if (myTextComponent == component1) {
      myTextComponent = (MergeTextArea)component2;
    }
    else if (myTextComponent == component2) {
      myTextComponent = (MergeTextArea)component1;
    }
  }

  /**
   * Only document events are taken. Returning false refuses any other edit.
   */
  public boolean addEdit(UndoableEdit edit) {
    if (!(edit instanceof DocumentEvent)) {
      return false;
    }

    DocumentEvent documentEvent = (DocumentEvent)edit;

    int offset = documentEvent.getOffset();
    int length = documentEvent.getLength();

    // Typing "a" at 10 gives start 10 and end 11, so undo puts the caret before the text and redo
    // puts it after.
    if (documentEvent.getType() == DocumentEvent.EventType.INSERT) {
      // The type is set only when the length matches the expected keystroke length; otherwise it
      // is left as it was.
      if (length == myExpectedKeyEventChangeLength) myType = INSERT;
      myStartChangePosition = offset;
      myEndChangePosition = offset + length;
    }
    else if (documentEvent.getType() == DocumentEvent.EventType.REMOVE) {
      if (length == myExpectedKeyEventChangeLength) myType = REMOVE;
      // Reversed for removal: deleting one character at 10 gives start 11 and end 10.
      myStartChangePosition = offset + length;
      myEndChangePosition = offset;
    }
    else {
      return false;
    }

    return super.addEdit(edit);
  }

  /**
   * The previous edits go first so undo order is kept. The merged edit inherits the previous
   * start. Example: typing at 10 then 11 merges into start 10, end 12.
   */
  public boolean replaceEdit(UndoableEdit anEdit) {
    TextComponentUndoableEdit prevEdit = getCoalescingEdit(anEdit);
    if (prevEdit == null) {
      return false;
    }
    myStartChangePosition = prevEdit.myStartChangePosition;
    prevEdit.edits.addAll(edits);
    edits = prevEdit.edits;
    return true;
  }

  private TextComponentUndoableEdit getCoalescingEdit(UndoableEdit anEdit) {
    if (myNonCoalescing) {
      return null;
    }
    if (!(anEdit instanceof TextComponentUndoableEdit)) {
      return null;
    }
    TextComponentUndoableEdit textComponentEdit = (TextComponentUndoableEdit)anEdit;
    if (textComponentEdit.myTextComponent != myTextComponent) {
      return null;
    }
    // Coalesces only with a prior edit of the same known type on the same component whose end
    // equals this edit's start.
    if (myType == UNDEFINED || textComponentEdit.myType != myType) {
      return null;
    }
    if (textComponentEdit.myEndChangePosition != myStartChangePosition) {
      return null;
    }

    return textComponentEdit;
  }

  public void undo() throws CannotUndoException {
    super.undo();
    myTextComponent.setCaretPosition(myStartChangePosition);
  }

  public void redo() throws CannotRedoException {
    super.redo();
    myTextComponent.setCaretPosition(myEndChangePosition);
  }

  /**
   * Clearing the type stops any further coalescing.
   */
  public void die() {
    myType = UNDEFINED;
    myTextComponent = null;
  }

  private static final int INSERT = 1;
  private static final int REMOVE = -1;
  private static final int UNDEFINED = 0;

  private int myType = UNDEFINED;
  private JTextComponent myTextComponent;

  private int myStartChangePosition;
  private int myEndChangePosition;

  private boolean myNonCoalescing;
  private int myExpectedKeyEventChangeLength;
}
