/*
 * A per-view registry of option pages: pages are registered, listed, or exposed as a tree model
 * for OptionDialog, and setOption/getOption carry settings for the manager.
 */
package com.borland.dspspb.merger.options;

import com.borland.dspspb.merger.util.Disposable;

import java.awt.Component;

import javax.swing.tree.TreeModel;

public interface OptionManager extends Disposable {
    /**
     * Two distinct Object instances that serve only as option keys.
     */
    Object FLUSH_OPTIONS_ON_DIALOG_CLOSE = new Object();
    Object HELP_DISPLAY_PROVIDER = new Object();

    public void setOption(Object key, Object value);
    public Object getOption(Object key);

    public void showOptionDialog(Component parent);

    public void registerPage(OptionPage page);
    public void unregisterPage(OptionPage page);

    public OptionPage[] getPages();

    public TreeModel getOptionPagesAsTreeModel();
}
