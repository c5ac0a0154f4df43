/*
 * Opens the task master configuration dialog for a CylaVanConfiguration node. The enclosing Frame,
 * if there is one, becomes the dialog's owner.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.TaskMasterConfigurationDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Frame;

import javax.swing.Icon;

public class TaskMasterConfigurationAction extends ToolbarAction
{
  //==================================================================================
  // constructors
  //==================================================================================

   public TaskMasterConfigurationAction(ActionInfo info, Icon enabled)
   {
      super(info, enabled);
   }

   public boolean isEnabled(java.awt.Component comp, AdminServer server)
   {
      if(server instanceof CylaVanConfiguration)
         return true;
      return true;
   }

   /**
    * Only CylaVanConfiguration nodes are handled. Any other server returns false and no dialog is
    * shown.
    */
   public boolean performAction(java.awt.Component comp, AdminServer server)
   {
      if(!(server instanceof CylaVanConfiguration))
         return false;

      // Find parent frame
      java.awt.Window w = UI.findWindow(comp);

      Frame parent = null;
      // A window that is not a Frame leaves the owner null, and the dialog is still built.
      if (w instanceof Frame)
         parent = (Frame)w;

      CylaVanConfiguration stc = (CylaVanConfiguration)server;

      TaskMasterConfigurationDialog aTaskMasterConfigurationDialog = new TaskMasterConfigurationDialog(parent, stc);

      // A dialog that failed to initialize is never shown and the action returns false. Otherwise
      // the dialog is made visible and true is returned.
      if ( aTaskMasterConfigurationDialog.isInitialized() )
      {
         aTaskMasterConfigurationDialog.setVisible(true);
      }
      else
      {
         aTaskMasterConfigurationDialog.setVisible(false);

         return false;
      }

      return true;
   }
}
