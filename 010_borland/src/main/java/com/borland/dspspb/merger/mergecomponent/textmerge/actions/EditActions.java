/*
 * Provides Copy, Cut and Paste commands that delegate to the standard actions of the same names in
 * the focused merge text area's action map, so menus and accelerators act on whichever area holds
 * focus. An action is enabled only when the focused component is a merge text area, the delegate
 * exists and is enabled, and the action's own test passes. Copy needs a selection, cut needs a
 * selection and an editable area, and paste needs an editable area. Caret listeners on every
 * supplied component refresh copy and cut as the selection changes; paste is not refreshed by
 * them.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.action.FocusedActionHolder;
import com.borland.dspspb.merger.action.FocusedMergeAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public class EditActions extends FocusedActionHolder {

  public EditActions(JTextComponent[] textComponents) {
    super(textComponents);

    final CopyAction copyAction = new CopyAction();
    final CutAction cutAction = new CutAction();
    // No reference is kept to the paste action, so the caret listener below cannot refresh its
    // state.
    new PasteAction();

    for (int i = 0; i < textComponents.length; i++) {
      JTextComponent textComponent = textComponents[i];
      // A caret move is when a selection can appear or disappear, so copy and cut are re-evaluated
      // on every update against whichever component currently has focus, not necessarily the one
      // that fired.
      textComponent.addCaretListener(new CaretListener() {
        public void caretUpdate(CaretEvent e) {
          copyAction.updateState(getFocusedComponent());
          cutAction.updateState(getFocusedComponent());
        }
      });
    }
  }

  /**
   * Shared base for the three delegating actions: each subclass supplies the action-map key of the
   * built-in action and an extra enabling test.
   */
  private abstract class EditAction extends FocusedMergeAction {

    EditAction(String id, String name, String shortDescription, String longDescription) {
      super(EditActions.this, id, name, shortDescription, longDescription);
    }

    protected abstract String getOriginalName();

    protected abstract boolean isEnabled(MergeTextArea textArea);

    public void updateState(Component focusOwner) {
      boolean isEnabled = false;
      if (focusOwner instanceof MergeTextArea) {
        MergeTextArea textArea = (MergeTextArea) focusOwner;
        // The delegate is looked up on each call instead of being cached, so it always belongs to
        // the area that is focused now.
        Action originalAction = textArea.getActionMap().get(getOriginalName());
        if (originalAction != null) {
          // Both conditions must hold: the subclass test and the delegate's own enabled state.
          isEnabled = (isEnabled(textArea)) ? originalAction.isEnabled() : false;
        }
      }

      setEnabled(isEnabled);
    }

    public void actionPerformed(ActionEvent e) {
      Component focusOwner = myHolder.getFocusedComponent();
      if (focusOwner instanceof MergeTextArea) {
        MergeTextArea textArea = (MergeTextArea) focusOwner;
        Action originalAction = textArea.getActionMap().get(getOriginalName());
        if (originalAction != null) {
          // The event is rebuilt with the text area as its source because Swing text actions take
          // their target from the event source when it is a text component; the incoming source
          // would be the menu item or button.
          ActionEvent newEvent = new ActionEvent(focusOwner, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers());
          originalAction.actionPerformed(newEvent);
        }
      }
    }
  }

  private class CopyAction extends EditAction {

    public CopyAction() {
      super(
          "copy_id", // NOI18N
          ResourceHelper.getString("ui_i18n", "EditActions.copyActionNameId", "Copy"),
          ResourceHelper.getString("ui_i18n", "EditActions.copyActionTooltipId", "Copy"),
          null
      );
      putValue(
          "no_mnemonics_name",
          ResourceHelper.getString("ui_i18n", "EditActions.copyActionNoMnemonicNameId", "Copy")
      );
      putValue(
          Action.ACCELERATOR_KEY,
          KeyStroke.getKeyStroke("ctrl C") // NOI18N
      );
    }

    protected String getOriginalName() {
      return "copy";
    }

    protected boolean isEnabled(MergeTextArea textArea) {
      // The difference is nonzero only when the selection start and end differ, meaning some text
      // is selected.
      return textArea.getSelectionStart() - textArea.getSelectionEnd() != 0;
    }
  }

  private class CutAction extends EditAction {

    public CutAction() {
      super(
          "cut_id", // NOI18N
          ResourceHelper.getString("ui_i18n", "EditActions.cutActionNameId", "Cut"),
          ResourceHelper.getString("ui_i18n", "EditActions.cutActionTooltipId", "Cut"),
          null
      );
      putValue(
          "no_mnemonics_name",
          ResourceHelper.getString("ui_i18n", "EditActions.cutActionNoMnemonicNameId", "Cut")
      );
      putValue(
          Action.ACCELERATOR_KEY,
          KeyStroke.getKeyStroke("ctrl X") // NOI18N
      );
    }

    protected String getOriginalName() {
      return "cut";
    }

    protected boolean isEnabled(MergeTextArea textArea) {
      // Cut removes text, so it needs an editable area as well as a selection.
      return textArea.isComponentEditable() && textArea.getSelectionStart() - textArea.getSelectionEnd() != 0;
    }
  }

  private class PasteAction extends EditAction {

    public PasteAction() {
      super(
          "paste_id", // NOI18N
          ResourceHelper.getString("ui_i18n", "EditActions.pasteActionNameId", "Paste"),
          ResourceHelper.getString("ui_i18n", "EditActions.pasteActionTooltipId", "Paste"),
          null
      );
      putValue(
          "no_mnemonics_name",
          ResourceHelper.getString("ui_i18n", "EditActions.pasteActionNoMnemonicNameId", "Paste")
      );
      putValue(
          Action.ACCELERATOR_KEY,
          KeyStroke.getKeyStroke("ctrl V") // NOI18N
      );
    }

    protected String getOriginalName() {
      return "paste";
    }

    protected boolean isEnabled(MergeTextArea textArea) {
      return textArea.isComponentEditable();
    }
  }
}
