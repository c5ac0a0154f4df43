/*
 * Logs on to the selected server with the logon context forced to show, then refreshes the frame's
 * action enablement. It is enabled only for a CylaVanServer whose server object is a ServerInfo.
 * performAction returns true only when the logon yields a Server; a failure is shown to the user
 * and returns false.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;

public class LogOnAsCylaVanServerAction extends ToolbarAction
{
   public LogOnAsCylaVanServerAction(ActionInfo info, Icon enabled)
   {
      super(info, enabled);
   }

   public boolean isEnabled(Component comp, AdminServer server) {
      if (server instanceof CylaVanServer) {
         if ( ((CylaVanServer)server).getServerObject() instanceof ServerInfo)
         {
            return true;
         }
      }
      return false;
   }

   public boolean performAction(Component comp, AdminServer server)
   {
      CylaVanServer sts = null;
      if (server instanceof CylaVanServer)
         sts = (CylaVanServer)server;
      else
         return false;
      Window w = UI.findWindow(comp);
      AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;
        // The cast sits before the try, so a server object that is not a ServerInfo throws to the
        // caller; isEnabled screens out that case.
        ServerInfo selected = (ServerInfo)sts.getServerObject();

      try
        {
            if (selected == null)
                return false;

                CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
            // Unlike the lock action and the online log parser, this context is built with
            // setAlwaysShow(true).
            context.setAlwaysShow(true);

            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            Server s = model.logOn(context);
            // A null Server means no logon, so enablement is not refreshed.
            if (s==null)
                return false;

            if (parent != null)
                parent.refreshEnablement();

            return true;
        }
      catch (Throwable err)
      {
         // parent is null when comp has no enclosing AdminFrame.
         ErrorHandler.showError(parent, err);
         return false;
      }
   }
}
