/*
 * Shows the working-folder panel for the root folder of the active session's view, and refreshes
 * the active view when the view path or workstation changed. The action is enabled only in the
 * test perspective. The panel's child controls are disabled before it is shown. A fresh ViewModel
 * bound to the view collects any changes, and the refresh check does not depend on the dialog's
 * result.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewPropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IWorkingFolderPanel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewModel;
import com.cylavan.View;

public class VCMSessionWorkingFolderOp extends Operation
{
    public void performAction(Object source, ErrorHandler handler)
    {
        View v = DialogUtils.getVCMView(source);
        if (v != null)
        {
            IWorkingFolderPanel workingFolderPanel = ViewPropertiesComponent.createWorkingFolderPanel(v.getRootFolder(), false);

            if (workingFolderPanel != null)
            {
                ViewModel model = new ViewModel();
                model.setView(v);

                workingFolderPanel.enableChildren(false);
                // The model is attached so the panel's updates land in it, where its change flags
                // can be read after the dialog.
                workingFolderPanel.setModelForUpdate(model);

                m_context.showOKCancel( workingFolderPanel,
                                           source,
                                           Res.getString(Res.VCM_SESSION_WORKING_FOLDER_TITLE),
                                           workingFolderPanel );

                // Either flag triggers the same refreshActiveView(true, false) call that
                // VCMSessionPropertiesOp makes.
                if ( model.getViewPathChanged() ||
                     model.getWorkstationChanged() )
                {
                    CylaVanDesktop desktop = DialogUtils.getDesktop(source);
                    if (desktop != null) desktop.refreshActiveView(true, false);
                }
            }
        }
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        // Compares against VCMSessionData.TEST, so the action is disabled in the merge and compare
        // perspectives.
        return VCMSessionData.TEST.equals(DialogUtils.getViewPerspective(source));
    }

    public String getID()
    {
        return "cylavan.vcmsession.workingpath";
    }
}
