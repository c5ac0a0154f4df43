/*
 * Saves every file of a text merge pane. It then passes each toolbar's current file back to that
 * toolbar's own file chooser panel, with the flag set to true.
 */
package com.borland.dspspb.merger.view.panes.textpane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserToolbar;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

public class SaveAllAction extends AbstractMergeAction {
    private TextMergeApplicationPane _textMergeApplicationPane;

    public SaveAllAction(TextMergeApplicationPane textMergeApplicationPane) {
        super("save_all_id",
              ResourceHelper.getString("ui_i18n", "SaveAllAction.saveAllActionName", "Save All"),
              ResourceHelper.getString("ui_i18n", "SaveAllAction.saveAllActionTooltip", "Save All"));

        // A null pane is rejected here, and this is the only assignment of the field, so
        // actionPerformed always has a pane.
        if (textMergeApplicationPane == null) {
            throw new NullPointerException();
        }

        _textMergeApplicationPane = textMergeApplicationPane;
    }

    public void actionPerformed(ActionEvent e) {
        _textMergeApplicationPane.saveAll();

        final FileChooserToolbar[] toolsbars = _textMergeApplicationPane.getToolbars();

        for (int i = 0; i < toolsbars.length; i++) {
            // This runs after saveAll, so each panel is set again to the file it already shows.
            toolsbars[i].getFileChooserPanel().setFile(toolsbars[i].getFileChooserPanel().getFile(), true);
        }
    }
}
