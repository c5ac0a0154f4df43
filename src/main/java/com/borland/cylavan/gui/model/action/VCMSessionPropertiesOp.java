/*
 * Shows the properties editor for the active session and applies its values on OK. It extends the
 * working-folder action but replaces all of its methods, and it is always enabled. A refresh of
 * the active view follows only in the test perspective, and only when the view path or workstation
 * changed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.SessionEditor;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ISessionEditor;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewModel;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

public class VCMSessionPropertiesOp extends VCMSessionWorkingFolderOp
{
    public VCMSessionPropertiesOp()
    {
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview mergePreview = DialogUtils.getVCMView(source);
        if (mergePreview != null)
        {
            Session session = mergePreview.getSession();
            ISessionEditor sessionEditor = SessionEditor.createSessionEditor();
            sessionEditor.setSession(session);
            // The view model is obtained before the dialog so its change flags can be read after
            // doSetValues.
            ViewModel viewModel = sessionEditor.getViewModel();

            if (m_context.showOKCancel( sessionEditor,
                                           source,
                                           Res.getString(Res.CHANGEPACKAGE_PROPERTIES_TITLE),
                                           sessionEditor ))
            {
                sessionEditor.doSetValues(true);

                // The refresh is skipped in every perspective other than TEST, even when these
                // values change.
                if (( viewModel.getViewPathChanged() ||
                      viewModel.getWorkstationChanged() ) &&
                       VCMSessionData.TEST.equals(DialogUtils.getViewPerspective(source)) )
                {
                    CylaVanDesktop desktop = DialogUtils.getDesktop(source);
                    if (desktop != null) desktop.refreshActiveView(true, false);
                }
            }
        }
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        MergePreview mergePreview = DialogUtils.getVCMView(source);
        if (mergePreview != null)
        {
            mergePreview.getSession();
        }
        // Returns true whether or not a view is present; performAction simply does nothing without
        // one.
        return true;
    }

    public String getID()
    {
        return "cylavan.vcmsession.properties";
    }
}
