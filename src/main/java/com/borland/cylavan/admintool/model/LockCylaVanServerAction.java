/*
 * Toolbar action that locks a server after logging on to it. It is enabled only for a
 * CylaVanServer whose server object is a ServerInfo. performAction logs on through the default
 * ServerConnectionsModel and lets the user choose a normal or exclusive lock. It sets the server
 * mode and confirms with a message only when the model reports success. It returns true whenever
 * the flow finishes without throwing, including after a failed logon or a cancelled dialog.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class LockCylaVanServerAction extends ToolbarAction {

   public LockCylaVanServerAction(ActionInfo info, Icon enabled)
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
      // Any other kind of server ends the action with false.
      if (server instanceof CylaVanServer)
         sts = (CylaVanServer)server;
      else
         return false;
      Window w = UI.findWindow(comp);
      // Without an enclosing AdminFrame, parent is null: dialogs get no owner and enablement is
      // not refreshed.
      AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;
      // This cast sits before the try, so a server object that is not a ServerInfo throws to the
      // caller rather than reaching ErrorHandler; isEnabled screens out that case.
      ServerInfo selected = (ServerInfo)sts.getServerObject();

      try
      {
         if (selected != null)
         {
            CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            Server serv = model.logOn(context);
            // A null Server skips the lock entirely, yet the method still returns true.
            if (serv != null)
            {
               // Recomputes the frame's action enablement now that this server has a logged-on
               // connection.
               if (parent != null)
                  parent.refreshEnablement();

               // let the user choose between a normal and an exclusive lock
               JRadioButton lock = new JRadioButton();
               lock.setText(Res.getString(Res.LOCK_SERVER_RADIO_BUTTON));
               // The normal lock is preselected, and the ButtonGroup lets only one of the two
               // buttons be selected.
               lock.setSelected(true);

               JRadioButton exclusive = new JRadioButton();
               // The exclusive option's label carries the logged-on user name from the model.
               exclusive.setText(Res.formatKey(Res.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON,
                                               new Object[]{model.getUserName(serv)}));
               exclusive.setSelected(false);

               ButtonGroup bg = new ButtonGroup();
               bg.add(lock);
               bg.add(exclusive);

                 OKCancelDialog dialog = new OKCancelDialog(parent, Res.getString(Res.TITLE_CYLAVAN),
                                                            UI.vert(lock, exclusive));
                 // Cancelling the dialog leaves the server mode unchanged.
                 if(dialog.confirm())
                 {
                     // lockType is 0 for the normal lock and 1 for the exclusive one;
                     // setServerMode and the confirmation message both use it.
                     int lockType = 0;

                     if (lock.isSelected())
                     {
                         lockType = 0;
                     }
                     else
                     {
                         lockType = 1;
                     }

                     // Errors go through the logon context's error handler, so success is read
                     // back from the model instead of from an exception.
                     model.setServerMode( serv, lockType, context.getErrorHandler());
                     if (model.getModeSetSuccessfully())
                     {
                         Object[] options = {Res.getString(Res.OK_OPTION)};
                         String msg = Res.getString(Res.MSG_SERVER_IS_LOCKED);
                         if (lockType == 1)
                             msg = Res.getString(Res.MSG_SERVER_IS_LOCKED_EXCLUSIVELY);
                         JOptionPane.showOptionDialog(parent,
                                                      msg,
                                                      Res.getString(Res.TITLE_CYLAVAN),
                                                      JOptionPane.DEFAULT_OPTION,
                                                      JOptionPane.INFORMATION_MESSAGE,
                                                      null,
                                                      options,
                                                      options[0]);
                     }
                 }
            }
         }
         // Reached after a failed logon or a cancel as well as after a lock.
         return true;
      }
      catch (Throwable err)
      {
         ErrorHandler.showError(parent, err);
         return false;
      }
   }
}
