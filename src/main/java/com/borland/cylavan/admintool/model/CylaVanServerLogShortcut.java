/*
 * Opens the server log panel for a CylaVan server entry. getToolPanel logs on to the entry's
 * ServerInfo through the default ServerConnectionsModel and wraps the returned Server in a
 * ServerLogPanel. It returns null, with no panel, when the server is not a CylaVanServer, has no
 * server object, or the log-on returns null. Any exception is shown through ErrorHandler before
 * null is returned.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ServerLogPanel;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

public class CylaVanServerLogShortcut extends AdminShortcut
{
    public CylaVanServerLogShortcut( ActionInfo info, ShortcutIconInfo icons )
    {
        super( info, icons );
    }
    public AdminToolPanel getToolPanel( Component comp, AdminServer server )
    {
        CylaVanServer sts = null;
        
        if ( server instanceof CylaVanServer )
        {
            sts = (CylaVanServer) server;
            // The enclosing window is found before log-on so that, if comp sits inside an
            // AdminFrame, that frame can refresh its enablement afterwards; otherwise parent is
            // null and the refresh is skipped.
            Window w = UI.findWindow( comp );
            AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;
            // This cast runs before the try, so a server object that is not a ServerInfo would
            // throw to the caller instead of reaching ErrorHandler; isEnabled enables the shortcut
            // only when it is a ServerInfo.
            ServerInfo selected = (ServerInfo) sts.getServerObject();
            try
            {
                if ( selected == null )
                    return null;
                
                CylaVanLogOnContext context = new CylaVanLogOnContext( selected, comp );
                ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                Server s = model.logOn( context );
                
                // A null Server ends in no panel and no error message, and the frame is not
                // refreshed.
                if ( s == null )
                    return null;
                
                if ( parent != null )
                    parent.refreshEnablement();
                
                return new ServerLogPanel( s );
            }
            catch( Exception err )
            {
                ErrorHandler.showError( comp, err );
                return null;
            }
        }

        return null;
    }
    /**
     * Enabled only for a CylaVanServer whose server object is a ServerInfo, which is the type
     * getToolPanel casts to.
     */
    public boolean isEnabled( Component comp, AdminServer server )
    {
        if ( server instanceof CylaVanServer && 
             ((CylaVanServer)server).getServerObject() instanceof ServerInfo )
            return true;
        return false;
    }
}
