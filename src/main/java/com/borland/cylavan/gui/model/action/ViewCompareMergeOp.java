package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * The ViewCompareMergeOp displays the Compare/Merge wizard for the selected View. If no View is
 * found as the selected node in the desktop tree, or if the View is a VCM preview, the Op is
 * disabled.
 *
 */
public class ViewCompareMergeOp extends DesktopOperation
{
    public void performDesktopAction(
        CylaVanDesktop desktop,
        ErrorHandler handler)
    {
        View curView;
        if ( (curView = desktop.getActiveView()) != null)
        {
            // The options are built from the View alone, with no preselected items.
            VCMOptions options = new VCMOptions(curView);
            // The VCM View is created only when the wizard returns true.
            if (m_context.showVCMWizard(desktop, curView, options))
                DialogUtils.createVCMView(options, desktop, handler);
        }
    }

    public boolean isEnabled(
        CylaVanDesktop desktop,
        ErrorHandler handler)
    {
        View view = desktop.getActiveView();
        // The operation is disabled on a merge preview, though performDesktopAction does not check
        // for one.
        if ( (view != null) && !(view instanceof MergePreview))
        {
            return true;
        }
        return false;
    }

    public String getID()
    {
        return "cylavan.view.comparemerge";
    }
}
