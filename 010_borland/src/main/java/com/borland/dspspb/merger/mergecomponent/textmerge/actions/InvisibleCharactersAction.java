/*
 * Toggle action that flips TextMergeUI.SHOW_INVISIBLE_CHARACTERS through its boolean-property base
 * class.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.action.ToggleBooleanPropertyAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.util.helpers.ResourceHelper;

public class InvisibleCharactersAction extends ToggleBooleanPropertyAction {
  public InvisibleCharactersAction() {
    // Name and tooltip come from the ui_i18n bundle, with English fallbacks.
    super("show_invisible_characters",
            ResourceHelper.getString("ui_i18n",
                    "InvisibleCharactersAction.invisibleCharactersActionNameId",
                    "Show Invisible Characters"),
            ResourceHelper.getString("ui_i18n",
                    "InvisibleCharactersAction.invisibleCharactersTooltipId",
                    "Show invisible characters"),
            TextMergeUI.SHOW_INVISIBLE_CHARACTERS
    );
  }
}
