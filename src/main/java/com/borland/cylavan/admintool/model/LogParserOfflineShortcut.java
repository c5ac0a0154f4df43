/*
 * Shortcut that opens a LogParser for any server without logging on, passing false as its third
 * argument.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;

import java.awt.Component;

public class LogParserOfflineShortcut  extends AdminShortcut
{
    public LogParserOfflineShortcut(ActionInfo info, ShortcutIconInfo icons)
    {
        super(info, icons);
    }

    public com.borland.cylavan.utilities.logparser.LogParser getToolPanel(Component comp, AdminServer server)
    {
        try
        {
            // Any exception from the constructor is shown to the user and yields null.
            return new com.borland.cylavan.utilities.logparser.LogParser(comp, server, false);
        }
        catch (Exception err)
        {
            ErrorHandler.showError(comp, err);
            return null;
        }
    }

    /**
     * Enabled for every server and component.
     */
    public boolean isEnabled(Component comp, AdminServer server)
    {
            return true;
    }
}
