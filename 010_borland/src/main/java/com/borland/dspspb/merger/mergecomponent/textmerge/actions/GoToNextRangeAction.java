/*
 * Binds Alt+Down and F8 in merge text areas to a move to the next change, and appends those key
 * names to the tooltip once. The target is the text range whose start line is below the caret line
 * and closest to it. Ranges that are not text ranges are ignored.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.DefaultTextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.util.helpers.ResourceHelper;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class GoToNextRangeAction
    extends GoToRangeAction
    implements
    MergeTextAreaRegistrableAction {

  public GoToNextRangeAction(DefaultTextMergeUI textMergeUI) {
    super(
        textMergeUI,
        "goto_next_change", // NOI18N
        ResourceHelper.getString("ui_i18n", "GoToNextRangeAction.gotoNextChangeActionName", "Next Change"),
        ResourceHelper.getString("ui_i18n", "GoToNextRangeAction.gotoNextChangeActionTooltip", "Next change"),
        null
    );
  }

  public void unregister(MergeTextArea textArea) {
    InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.remove(KeyStroke.getKeyStroke("alt DOWN")); // NOI18N
    inputMap.remove(KeyStroke.getKeyStroke("F8")); // NOI18N
    // The id string is the action-map key, matching the key used by register below.
    textArea.getActionMap().remove(getId());
  }

  public void register(MergeTextArea textArea) {
    textArea.getActionMap().put(getId(), this);

    InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.put(KeyStroke.getKeyStroke("alt DOWN"), getId()); // NOI18N
    inputMap.put(KeyStroke.getKeyStroke("F8"), getId()); // NOI18N

    String desc = getShortDescription();
    // The check keeps the key suffix from being appended again when the action is registered on a
    // second text area.
    if (desc.indexOf("F8") == -1) {
      setShortDescription(desc + " F8, Alt+DOWN"); // NOI18N
    }
  }

  protected MergeRange getRangeToGo(MergeTextArea textArea, int caretLine) {
    MergeRange[] mergeRanges = textArea.getRanges();
    if (mergeRanges == null) {
      return null;
    }

    TextMergeRange textRange = null;
    int difference = 0, diff = Integer.MAX_VALUE;
    MergeRange nextRange = null;
    for (int i = 0; i < mergeRanges.length; i++) {
      if (mergeRanges[i] instanceof TextMergeRange) {
        textRange = (TextMergeRange) mergeRanges[i];
        difference = textRange.getStartLine();
        if (difference > caretLine && difference - caretLine < diff) {
          diff = difference - caretLine;
          nextRange = textRange;
        }
      }
    }

    // Null when no text range starts below the caret line.
    return nextRange;
  }
}
