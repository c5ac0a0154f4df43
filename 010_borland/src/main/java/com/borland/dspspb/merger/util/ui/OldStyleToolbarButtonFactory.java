/*
 * Supplies the plain toolbar classes: ToolbarButton for actions, ToggleToolbarButton for toggles,
 * and PopuppedButton for compound actions.
 */
package com.borland.dspspb.merger.util.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

class OldStyleToolbarButtonFactory extends ToolbarButtonFactory {
    public JButton createToolbarButton(Action action) {
        return new ToolbarButton(action);
    }

    public JToggleButton createToolbarToggleButton(Action action) {
        return new ToggleToolbarButton(action);
    }

    public JButton createPopuppedButton(CompoundAction ca) {
        return new PopuppedButton(ca);
    }
}
