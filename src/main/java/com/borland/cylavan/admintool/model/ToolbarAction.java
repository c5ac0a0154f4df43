/*
 * Base type for toolbar actions. It holds each action's ActionInfo and enabled icon. Subclasses
 * supply isEnabled and performAction, which both take the calling component and the selected
 * AdminServer.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;

import javax.swing.Icon;

public abstract class ToolbarAction
{
    public ToolbarAction(ActionInfo info, Icon enabled)
    {
        m_actionInfo = info;
        m_enabledIcon = enabled;
    }

    public ActionInfo getActionInfo()
    {
        return m_actionInfo;
    }

    public Icon getEnabledIcon()
    {
        return m_enabledIcon;
    }


    public abstract boolean isEnabled(java.awt.Component comp, AdminServer server);
    public abstract boolean performAction(java.awt.Component comp, AdminServer server);

    /**
     * Equality is identity: two distinct actions are never equal, even with the same ActionInfo.
     * ToolbarGroup.removeToolbarAction relies on this through Vector.remove.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof ToolbarAction)
        {
            ToolbarAction ta = (ToolbarAction)obj;
            if(ta == this)
                return true;
        }
        return false;
    }

    private ActionInfo m_actionInfo;
    private Icon m_enabledIcon;


    /**
    * Callback for updating the configuration list; does nothing by default.
    */
    public void updateConfigListCallback(AdminFrame parent)
    {        
        //empty method
    }
    
}
