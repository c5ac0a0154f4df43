/*
 * A toggle action tied to the text merge UI's inline-changes property, with a localized name and
 * tooltip that fall back to English defaults.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.action.ToggleBooleanPropertyAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.util.helpers.ResourceHelper;

public class DiffInDiffAction extends ToggleBooleanPropertyAction {
  public DiffInDiffAction() {
    super(
        "diff_in_diff_id", // NOI18N
        ResourceHelper.getString("ui_i18n", "DiffInDiffAction.diffInDiffActionNameId", "Inline Differences"),
        ResourceHelper.getString("ui_i18n", "DiffInDiffAction.diffInDiffActionTooltipId", "Inline differences"),
        TextMergeUI.SHOW_INLINE_CHANGES);
  }
}
