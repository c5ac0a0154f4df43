package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.SelectViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.view.ApplicationName;
import com.cylavan.View;

/**
 * Show the SelectViewComponent dialog for the current desktop
 **/
public class ViewSelectViewOp extends DesktopOperation
{
	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		View view = desktop.getActiveView();
		if (view != null)
		{
			// Force any of the open embedded editors to save their changes (if they fail, return)...
			if (!DialogUtils.saveDirtyEmbeddedEditors(desktop, view))
			{
				return;
			}
			
			// The current view starts out selected, so OK without a change selects the same view
			// again.
			SelectViewComponent comp = new SelectViewComponent(true);
			comp.setSelectedView(view);
			boolean ret = m_context.showOKCancel(
				comp,
				comp,
				desktop,
				ApplicationName.getName(),
				null);

			if (ret)
			{
				// Close all editors so that they aren't left opened...
				DialogUtils.closeAllEmbeddedEditors(desktop, view);
				
				// Editors are closed before either branch runs, even when the chosen view is the
				// current one. openNewWindow() decides between opening a window and replacing the
				// active view.
				if (comp.openNewWindow())
					desktop.showView(comp.getSelectedView());
				else
					desktop.setActiveView(comp.getSelectedView());
			}
		}
	
	}
	
	/**
	 * @see DesktopOperation#isEnabled
	 */
	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		return desktop.getActiveView() != null;
	}

	/**
	 * @see DesktopOperation#getID
	 */
	public String getID()
	{
		return "cylavan.view.selectview"; //$NON-NLS-1$
	}
}
