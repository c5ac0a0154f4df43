/*
 * Shows the application's about box: an AboutInfoComponent passed to showClose over the desktop,
 * titled from ABOUT_BOX_TITLE with the application name. The action is always enabled.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.AboutInfoComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.view.ApplicationName;

public class HelpAboutOp extends DesktopOperation {
    public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler) {
        AboutInfoComponent comp = new AboutInfoComponent();
        m_context.showClose(comp, desktop,
                Res.formatKey(Res.ABOUT_BOX_TITLE, new Object[]{ApplicationName.getName()}));
    }

    public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler) {
        return true;
    }

    public String getID() {
        return "cylavan.help.about";
    }


}
