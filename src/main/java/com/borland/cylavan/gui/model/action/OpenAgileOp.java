/*
 * Finds the agile web address for the active view's server and opens it in the system browser
 * through java.awt.Desktop. Both isEnabled and performAction look up the address again from the
 * context, so the operation follows whichever view is active.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.View;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens, in the web browser, the agile web address that the server of the active view names in
 * its configuration.
 */
public class OpenAgileOp extends Operation
{
    public String getID()
    {
        return OperationNames.PROJECT_OPEN_AGILE;
    }

    private static String getAgileURL(Object ctx)
    {
        CylaVanDesktop desktop = DialogUtils.getDesktop(ctx);
        View view = desktop != null ? desktop.getActiveView() : null;
        // Null when there is no desktop, no active view, or no address for the server, and a null
        // address disables the operation.
        return view != null ? ServerConnectionsModel.getDefault().getAgileURL(view.getServer()) : null;
    }

    public boolean isEnabled(Object ctx, ErrorHandler handler)
    {
        return getAgileURL(ctx) != null && Desktop.isDesktopSupported();
    }

    public void performAction(Object ctx, ErrorHandler handler)
    {
        String url = getAgileURL(ctx);
        if (url == null)
        {
            return;
        }
        try
        {
            // A malformed address (URISyntaxException) or a failure to open the browser is caught
            // and shown through the handler instead of being thrown on.
            Desktop.getDesktop().browse(new URI(url));
        }
        catch (Exception e)
        {
            UserInput.showError(handler, e);
        }
    }
}
