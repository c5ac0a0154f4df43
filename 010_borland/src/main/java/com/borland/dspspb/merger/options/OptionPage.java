/*
 * A settings page that OptionDialog shows in its tree, and whose pending edits it applies, resets
 * and releases.
 */
package com.borland.dspspb.merger.options;

import javax.swing.JComponent;

public interface OptionPage {
    public String getId();
    public String getName();
    public JComponent getUIComponent();
    public String getParentPage();
    public int getWeight();

    public void applyChanges();
    public void resetChanges();
    public void release();
}
