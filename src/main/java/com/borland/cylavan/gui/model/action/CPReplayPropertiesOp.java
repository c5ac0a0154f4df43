/*
 * Shows properties for a selection in a replay view. A selected change package opens in the item
 * editor; otherwise a selected view opens in an OK/Cancel properties dialog. isEnabled looks only
 * for a selected view, yet performAction checks for a change package first and falls back to the
 * view. After a confirmed dialog that reports the view as updated, the desktop refreshes the view
 * only if it is the active one.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewPropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.ChangePackage;
import com.cylavan.View;

public class CPReplayPropertiesOp extends CPReplayOp
{
    public String getID()
    {
        return "cylavan.cp.replay.properties";
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        View view = getSelectedView(source);
        return (view != null);
    }

    public void performAction(Object source, ErrorHandler h)
    {
        ChangePackage cp = getSelectedChangePackage(source);
        if (cp != null)
        {
            // The change package is wrapped in a one-member list and opened at index 0, its first
            // entry.
            m_context.editItems(source, new ViewMemberList(cp), 0, false, false);
        }
        else
        {
            View view = getSelectedView(source);
            if (view != null)
            {
                CylaVanDesktop desktop = DialogUtils.getDesktop(source);
                if (desktop != null)
                {
                    ViewPropertiesComponent vpc = new ViewPropertiesComponent(view);
                    // Nothing further happens when no desktop is found or the dialog is cancelled.
                    if (m_context.showOKCancel(vpc, desktop, Res.getString(Res.VIEW_PROPERTIES_TITLE), vpc))
                    {
                        if (vpc.viewUpdated())
                        {
                            // Only the active view is refreshed; an edited view that is not active
                            // is left as it is.
                            if (view.equals(desktop.getActiveView()))
                            {
                                desktop.refreshActiveView(true, false);
                            }

                        }
                    }
                }
            }
        }
    }
}
