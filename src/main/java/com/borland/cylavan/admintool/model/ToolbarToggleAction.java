/*
 * A toolbar action with a selected state that subclasses report through isSelected. Its tooltip is
 * the tip given at construction when selected and the ActionInfo tooltip otherwise.
 */
package com.borland.cylavan.admintool.model;

import javax.swing.Icon;

public abstract class ToolbarToggleAction extends ToolbarAction
{
    public ToolbarToggleAction(ActionInfo info, Icon enabled, String tip)
    {
        super(info, enabled);
        m_selectedTip = tip;
    }

    public abstract boolean isSelected(AdminServer server);

    public String getToggleToolTip(boolean isSelected)
    {
        // The caller passes the state in, so it usually comes from isSelected for the current
        // server.
        if(isSelected)
            return m_selectedTip;
        else
            return getActionInfo().getToolTip();
    }

    private String m_selectedTip;

}
