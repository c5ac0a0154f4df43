/*
 * Opens the access rights viewer for the active desktop View, passing the View and its own server;
 * the operation is enabled only while an active View exists.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Displays the Access Rights dialog allowing a User
 * to modify View-level rights.
 *
 */
public class ViewAccessRightsOp extends DesktopOperation
{
    public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
    {
        View view = desktop.getActiveView();
        if(view != null)
        {
            m_context.showAccessRightsViewer(desktop, view, view.getServer());
        }
    }

    public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
    {
        // Uses the same null check as performDesktopAction, so the action is not offered when it
        // would do nothing.
        return desktop.getActiveView() != null;
    }

    public String getID()
    {
        return "cylavan.view.accessrights";
    }
}
