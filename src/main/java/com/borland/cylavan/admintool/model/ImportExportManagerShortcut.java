/*
 * Opens the import/export manager panel for a server and decides when that shortcut can be used.
 * getToolPanel builds the panel from the config name set and import/export type given at
 * construction, with the server's own name as the selected configuration. It returns the panel
 * only when its init succeeds, and returns null after any failure has been shown to the user.
 * isEnabled limits configurations to stopped, existing, non-worthless ones with a supported
 * database type.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ImportExportManagerPanel;
import com.borland.cylavan.admintool.gui.StDialog;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.exceptions.IEMRuntimeException;

import java.awt.Component;
import java.util.HashSet;

public class ImportExportManagerShortcut extends AdminShortcut
{
   private ImportExportType importExportType;
   private HashSet<String> configNameList;

   public ImportExportManagerShortcut(HashSet<String> configNameList, ActionInfo info, ShortcutIconInfo icons, ImportExportType importExportType)
   {
   super(info, icons);
   this.importExportType = importExportType;
   this.configNameList = configNameList;
   }

   public AdminToolPanel getToolPanel(Component comp, AdminServer server)
   {
      // The cast sits outside the try, so a server that is not a CylaVanServer throws
      // ClassCastException to the caller instead of reaching the error dialogs.
      CylaVanServer sts = (CylaVanServer)server;
      try
      {
         String selectedConfigName = sts.getServerName();
       ImportExportManagerPanel iemPanel = new ImportExportManagerPanel(sts, configNameList, importExportType, selectedConfigName);
       boolean bInitialized = iemPanel.init();
       if (!bInitialized)
         return null;
       return iemPanel;
      }
      catch(IEMRuntimeException err)
      {
          // An IEMRuntimeException that does not ask for a bug report shows only its message,
          // under the import/export manager title; otherwise the general error handler shows it.
          if(!err.showBugReport())
          {
              StDialog.showErrorDialog(comp, com.borland.cylavan.admintool.gui.Res.getString(com.borland.cylavan.admintool.gui.Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), err.getMessage());
          }
          else
          {
              ErrorHandler.showError(comp, err);
          }
      }
      catch (Throwable err)
      {
      ErrorHandler.showError(comp, err);
      }
      return null;
   }

   public boolean isEnabled(Component comp, AdminServer server)
   {
      if (server instanceof CylaVanConfiguration)
      {
         CylaVanConfiguration stc = (CylaVanConfiguration)server;
         // Only database types 2, 3 and 7 count as supported; any other type disables the
         // shortcut.
         boolean isSupportedDb = (stc.getDBType() == 2 || 
                                                                            stc.getDBType() == 3 ||
                                                                            stc.getDBType() == 7);
         return (!stc.isRunning() && !stc.isNew() && !stc.isWorthless() && isSupportedDb);
      }
      // Any server that is not a CylaVanConfiguration leaves the shortcut enabled.
      return true;
   }
}
