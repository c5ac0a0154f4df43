/*
 * Handles the Enter key for merge text areas by delegating the newline to the area itself. It
 * takes part only when the target is a MergeTextArea that is enabled and editable.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import java.awt.event.ActionEvent;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class InsertBreakAction extends TextAction
{

  public InsertBreakAction() {
    super(DefaultEditorKit.insertBreakAction);
  }

  /**
   * For any other text component the action does nothing.
   */
  public void actionPerformed(ActionEvent e)
  {
    MergeTextArea mergeTextArea = getMergeTextArea(e);
    if(mergeTextArea == null) {
      return ;
    }

    mergeTextArea.enterNewline();
  }

  private MergeTextArea getMergeTextArea(ActionEvent e)
  {
    JTextComponent component = getTextComponent(e);
    if(component instanceof MergeTextArea) {
      return (MergeTextArea) component;
    } else {
      return null;
    }
  }

  /**
   * The dummy event's source is not a text component, so getTextComponent falls back to the
   * focused text component. Enablement therefore follows whichever component has focus.
   */
  public boolean isEnabled()
  {
    MergeTextArea mergeTextArea = getMergeTextArea(new ActionEvent(new Object(), 0, ""));
    if(mergeTextArea == null) {
      return false;
    }

    if(mergeTextArea.isEnabled() && (mergeTextArea.isComponentEditable())) {
      return true;
    } else {
      return false;
    }
  }
}
