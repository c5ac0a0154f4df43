/*
 * Toggles the shared static flag DefaultMenus.m_showAdvancedMenus and has the desktop rebuild its
 * menus, reporting that flag as the toggle state.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

public class MenuDisplayOp extends ToggleOperation
{

    public MenuDisplayOp()
    {
    }

    public boolean isToggleOn(Object source, ErrorHandler h)
    {
        return DefaultMenus.m_showAdvancedMenus;
    }

    public void performAction(Object top, ErrorHandler handler)
    {
        // The source must be a CylaVanDesktop, otherwise the cast throws.
        CylaVanDesktop desktop = (CylaVanDesktop)top;
        if(desktop.getActiveView() != null)
        {
            // Flipped only while a view is active, matching isEnabled, then reconfigureMenus
            // rebuilds the menus from the new value.
            DefaultMenus.m_showAdvancedMenus = !DefaultMenus.m_showAdvancedMenus;
            desktop.reconfigureMenus();
        }
    }

    public boolean isEnabled(Object top, ErrorHandler handler)
    {
        // Same cast requirement as performAction.
        CylaVanDesktop desktop = (CylaVanDesktop)top;
        return desktop.getActiveView() != null;
    }

    public String getID()
    {
        return "cylavan.window.display";
    }
}
