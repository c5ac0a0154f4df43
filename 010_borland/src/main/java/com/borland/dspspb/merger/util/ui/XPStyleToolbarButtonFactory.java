/*
 * Default factory returned by ToolbarButtonFactory.getInstance. Each method wraps the given action
 * in a new XP style button of the matching kind.
 */
package com.borland.dspspb.merger.util.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

class XPStyleToolbarButtonFactory extends ToolbarButtonFactory
{
    public JButton createToolbarButton(Action action)
    {
        return new XPStyleToolbarButton(action);
    }

    public JToggleButton createToolbarToggleButton(Action action)
    {
        return new XPStyleToggleButton(action);
    }

    public JButton createPopuppedButton(CompoundAction ca)
    {
        return new XPStylePopuppedButton(ca);
    }
}
