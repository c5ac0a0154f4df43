/*
 * Logs on to the selected server and opens a LogParser on the resulting live Server connection. It
 * is enabled only for a CylaVanServer whose server object is a ServerInfo. getToolPanel returns
 * null for any other server, a null server object, a failed logon or an exception.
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

public class LogParserOnlineShortcut extends AdminShortcut
{
   public LogParserOnlineShortcut(ActionInfo info, ShortcutIconInfo icons)
   {
   super(info, icons);
   }

   public com.borland.cylavan.utilities.logparser.LogParser getToolPanel(Component comp, AdminServer server)
   {
      CylaVanServer sts = null;
      if (server instanceof CylaVanServer)
         sts = (CylaVanServer)server;
      else
         return null;
      Window w = UI.findWindow(comp);
      // parent is null when comp has no enclosing AdminFrame, and then enablement is not
      // refreshed.
      AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;
      // The cast sits before the try, so a server object that is not a ServerInfo throws to the
      // caller; isEnabled screens out that case.
      ServerInfo selected = (ServerInfo)sts.getServerObject();

      try
      {
         if (selected == null)
            return null;
         CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
         ServerConnectionsModel model = ServerConnectionsModel.getDefault();
         Server s = model.logOn(context);
         // A failed logon returns null without showing an error.
         if (s==null)
            return null;

         if (parent != null)
            parent.refreshEnablement();

         // Unlike the offline shortcut, this parser gets the live Server rather than the
         // AdminServer.
         return new com.borland.cylavan.utilities.logparser.LogParser(comp, s);

      }
      catch (Exception err)
      {
         // Only Exception is caught here, so an Error thrown while logging on reaches the caller.
         ErrorHandler.showError(comp, err);
         return null;
      }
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

}
