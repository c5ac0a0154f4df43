/*
 * Single shared source of toolbar buttons. getInstance creates the XP style factory on first use
 * and returns it on every later call.
 */
package com.borland.dspspb.merger.util.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public abstract class ToolbarButtonFactory
{
    public static ToolbarButtonFactory getInstance()
    {
        if (__instance == null)
            __instance = new XPStyleToolbarButtonFactory();
        return __instance;
    }

    public abstract JButton createToolbarButton(Action action);
    public abstract JToggleButton createToolbarToggleButton(Action action);
    public abstract JButton createPopuppedButton(CompoundAction ca);

    //-------------------------------------------------------------------------

    private static ToolbarButtonFactory __instance = null;
}
