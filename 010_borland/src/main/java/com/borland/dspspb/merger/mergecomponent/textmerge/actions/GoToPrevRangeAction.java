/*
 * Binds Alt+Up and F7 in merge text areas to a move to the previous change, and appends those key
 * names to the tooltip once. The target is the text range whose end, its start line plus its line
 * count, is above the caret line and closest to it. Ranges that are not text ranges are ignored.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.util.helpers.ResourceHelper;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class GoToPrevRangeAction
    extends GoToRangeAction
    implements
    MergeTextAreaRegistrableAction {

  public GoToPrevRangeAction(TextMergeUI textMergeUI) {
    super(
        textMergeUI,
        "goto_prev_change", // NOI18N
        ResourceHelper.getString("ui_i18n", "GoToPrevRangeAction.gotoPrevChangeActionName", "Previous Change"),
        ResourceHelper.getString("ui_i18n", "GoToPrevRangeAction.gotoPrevChangeActionTooltip", "Previous change"),
        null
    );
  }

  public void unregister(MergeTextArea textArea) {
    InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.remove(KeyStroke.getKeyStroke("alt UP")); // NOI18N
    inputMap.remove(KeyStroke.getKeyStroke("F7")); // NOI18N
    // The id string is the action-map key, matching the key used by register below.
    textArea.getActionMap().remove(getId());
  }

  public void register(MergeTextArea textArea) {
    textArea.getActionMap().put(getId(), this);

    InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.put(KeyStroke.getKeyStroke("alt UP"), getId()); // NOI18N
    inputMap.put(KeyStroke.getKeyStroke("F7"), getId()); // NOI18N

    String desc = getShortDescription();
    // The check keeps the key suffix from being appended again when the action is registered on a
    // second text area.
    if (desc.indexOf("F7") == -1) {
      setShortDescription(desc + " F7, Alt+UP"); // NOI18N
    }
  }

  protected MergeRange getRangeToGo(MergeTextArea textArea, int caretLine) {
    MergeRange[] mergeRanges = textArea.getRanges();
    if (mergeRanges == null) {
      return null;
    }

    TextMergeRange textRange = null;
    int difference = 0, diff = Integer.MAX_VALUE;
    MergeRange prevRange = null;
    for (int i = 0; i < mergeRanges.length; i++) {
      if (mergeRanges[i] instanceof TextMergeRange) {
        textRange = (TextMergeRange) mergeRanges[i];
        difference = textRange.getStartLine() + textRange.getLineCount();
        if (difference < caretLine && caretLine - difference < diff) {
          diff = caretLine - difference;
          prevRange = textRange;
        }
      }
    }
    // Null when no text range ends before the caret line.
    return prevRange;
  }
}
