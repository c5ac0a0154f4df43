/*
 * Shows the View properties dialog for the active View and refreshes the active view only when the
 * dialog was confirmed and the component reports that the View was updated.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewPropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Displays the View Properties dialog allowing a User to view,
 * update or apply label based filters to the active view.
 */
public class ViewPropertiesOp extends DesktopOperation
{

    public void performDesktopAction(
        CylaVanDesktop desktop,
        ErrorHandler handler)
    {
        View v = desktop.getActiveView();
        if (v != null)
        {   
            ViewPropertiesComponent vpc = new ViewPropertiesComponent(v);
            boolean success =  m_context.showOKCancel(
                vpc,
                desktop,
                Res.getString(Res.VIEW_PROPERTIES_TITLE),
                vpc);
            // Both conditions must hold, so a cancelled dialog, or an OK with no change, leaves
            // the displayed view as it is without a refresh.
            if(success && vpc.viewUpdated())
            {
                desktop.refreshActiveView(true, false);
            }
        }
    }

    public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
    {
        return (desktop.getActiveView() != null);
    }

    public String getID()
    {
        return "cylavan.view.properties";
    }
}
