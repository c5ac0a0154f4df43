/*
 * Shows the labels dialog for the active View and, if the user changed any labels, refreshes the
 * selected details pane of the active view component so that it reflects the change.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.ViewLabelsComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Displays the Labels dialog allowing a User to apply Labels to
 * the active View node in the desktop.
 */
public class ViewLabelsOp extends DesktopOperation
{

	public void performDesktopAction(
		CylaVanDesktop desktop,
		ErrorHandler handler)
	{
		View view = desktop.getActiveView();
		if (view != null)
		{   
            ViewLabelsComponent comp = new ViewLabelsComponent();
			comp.setView(view);
			m_context.showClose(
                comp,
                desktop,
                Res.getString(Res.VIEW_LABELS_DIALOG_TITLE));
            
            // Only the selected details pane is refreshed, and only when labels changed; if no
            // view component is active, the refresh is skipped.
            if(comp.isLabelsChanged())
            {
                ViewComponent vc = desktop.getActiveViewComponent();
                if(vc != null)
                {
                    vc.refreshDetailsPane(vc.getSelectedDetailsPane());
                }
            }
		}
	}

	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		return (desktop.getActiveView() != null);
	}

	public String getID()
	{
		return "cylavan.view.labels";
	}
}
