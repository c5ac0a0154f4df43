/*
 * Saves dirty embedded editors and then runs the new-view wizard from the active View; if saving
 * is refused, the wizard never opens. A created View is matched by ID against a freshly loaded
 * list of the project's Views, and that instance becomes active.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Displays a dialog allowing a User to create a new View node.
 *
 */
public class ViewNewOp extends DesktopOperation
{
	public void performDesktopAction(
		CylaVanDesktop desktop,
		ErrorHandler handler)
	{
		View view = desktop.getActiveView();
		if (view != null)
		{
            if(!DialogUtils.saveDirtyEmbeddedEditors(desktop, view))
                return;
                
			View newView = m_context.showNewViewWizard(desktop, view);
			if (newView != null)
			{
                // Embedded editors tied to the old View are closed before the active view is
                // switched below.
                DialogUtils.closeAllEmbeddedEditors(desktop, view);
                int id = newView.getID();
                View[] views = SDKTypedResourceUtils.getRefreshedViews(newView.getProject());
                for (int i = 0; i < views.length; i++)
                {
                    // Matching by ID makes the desktop hold the instance from the refreshed list;
                    // if no ID matches, the active view is left unchanged.
                    if(id == views[i].getID())
                    {
                        View useView = views[i];
                        desktop.setActiveView(useView);
                    }
                }
			}
		}
	}

	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		return (desktop.getActiveView() != null)
			&& !desktop.getActiveView().isReadOnly();
	}

	public String getID()
	{
		return "cylavan.view.new";
	}
}
