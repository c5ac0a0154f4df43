/*
 * Represents uncommitted tree-merge changes of a TreeMergeApplicationPane as one unsaved result,
 * labeled with the pane's localized name under a file-trees category, whose save commits the whole
 * merge UI.
 */
package com.borland.dspspb.merger.view.panes.treepane;

import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.IOException;

/**
 * An UnsavedResult implementation for use with TreeMergeApplicationPane.
 */
public class TreePaneUnsavedResult extends UnsavedResult {

    public TreePaneUnsavedResult(TreeMergeApplicationPane applicationPane) {
        super(applicationPane);
    }

    public String getDescription() {
        return getApplicationPane().getLocalizedName();
    }

    public String getCategory() {
        return ResourceHelper.getString("ui_i18n", "treePaneUnsavedResult.category", "File Trees");
    }

    /**
     * Calls the same commit(false) as CommitAction, but without refreshing the pane afterwards.
     */
    public void save() throws IOException {
        ((TreeMergeApplicationPane) getApplicationPane()).getMergeUI().commit(false);
    }
}
