/*
 * Builds an editor for a CylaVan server's system policy. It logs on through the default
 * ServerConnectionsModel with a logon context made from the node's ServerInfo and the calling
 * component. Once a server is returned, the enclosing AdminFrame refreshes its enablement and the
 * policy is read from the server's administration object. getToolPanel returns null for any other
 * node type, a missing ServerInfo, or a logon that yields no server. Any exception is shown
 * through ErrorHandler and also gives null.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.SystemPolicyComponent;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.SystemPolicy;

/**
 * Shortcut that logs on to the selected CylaVan server and opens an editor for its system policy.
 */
public class CylaVanServerSystemPolicyShortcut extends AdminShortcut 
{

    //==================================================================================
    // constructors
    //==================================================================================

    public CylaVanServerSystemPolicyShortcut(ActionInfo info, ShortcutIconInfo icons)
    {
        super(info, icons);
    }

    //==================================================================================
    // method overrides
    //==================================================================================

    public AdminToolPanel getToolPanel(java.awt.Component comp, AdminServer server) 
    {
        CylaVanServer sts = null;
        if (server instanceof CylaVanServer) 
        {
            sts = (CylaVanServer) server;
        } else
        {
            return null;
        }

        // isEnabled only enables nodes whose server object is a ServerInfo, which is what this
        // cast expects.
        ServerInfo selected = (ServerInfo)sts.getServerObject();

        // Find parent frame
        java.awt.Window w = UI.findWindow(comp);
        
        AdminFrame parent = null;
        if (w instanceof AdminFrame)
        {
            parent = (AdminFrame) w;
        }
        try
        {
            if(selected == null)
                return null;
            CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            Server s = model.logOn(context);
            // A null server from logOn returns null without showing any error.
            if(s == null)
                return null;

            if(parent != null)
                parent.refreshEnablement();

            // The policy is fetched only after logon and inside the try. A failure here is shown
            // to the user and yields null instead of a component.
            SystemPolicy policy = s.getAdministration().getPolicy();
            // The component gets both the server and the policy read from it.
            return new SystemPolicyComponent(s, policy);
        }
        catch(Exception err)
        {
            ErrorHandler.showError(comp, err);
            return null;
        }
    }

    public boolean isEnabled(java.awt.Component comp, AdminServer server)
    {
        // A node is enabled only when it is a CylaVanServer and its server object is a ServerInfo;
        // null or other objects disable it.
        boolean bRes = false;
        if(server instanceof CylaVanServer)
        {
            CylaVanServer sts = (CylaVanServer)server;
            if(sts.getServerObject() instanceof ServerInfo)
                bRes = true;
        }
        return bRes;
    }

}
