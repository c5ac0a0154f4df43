package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewConfigComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

/**
 * An operation for showing the Select View Configuration dialog
 */
public class ViewSelectCfgOp extends DesktopOperation
{
	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		View view = desktop.getActiveView();
		// When no view is active this does nothing, even if called while isEnabled reports false.
		if (view != null)
		{
			// Force any of the open embedded editors to save their changes (if they fail, return)...
			if (!DialogUtils.saveDirtyEmbeddedEditors(desktop, view))
			{
				return;
			}
	
			// Dirty editors are saved before the dialog opens, and editors are closed only after
			// OK, so Cancel leaves every open editor in place.
			ViewConfigComponent comp = new ViewConfigComponent();
			comp.setView(view);
			comp.setViewConfiguration(view.getConfiguration());
			comp.setIncludeRevisions(false);
			comp.setBorderTitle(Res.getString(Res.CONFIGURATION_TITLE_BORDER));
			
			boolean ret =  m_context.showOKCancel(
				comp,
				desktop,
				Res.getString(Res.SELECT_A_VIEW_CONFIGURATION_TITLE),	
				null);

			if (ret)
			{
				// Close all editors so that they aren't left opened with the wrong configuration...
				DialogUtils.closeAllEmbeddedEditors(desktop, view);
				
				ViewConfiguration config = comp.getViewConfiguration();
				
				// Choosing the current configuration again creates no new view, but the editors
				// have already been closed by then.
				if (!view.getConfiguration().equals(config))
				{
					View newview = new View(view, config);
					// make sure the view has been created
					newview.getRootFolder();
					desktop.setActiveView(newview);
				}
			}

		}
	}
	
	/**
	 * @see DesktopOperation#isEnabled
	 */
	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		View view = desktop.getActiveView();
		if (view == null)
			return false;
		// Disabled only when all three hold: the view is read-only, it is a reference, and its
		// base configuration is not tip.
		if (view.isReadOnly() && view.isReference() && !view.getBaseConfiguration().isTip())
			return false;
		return true;
	}
	
	/**
	 * @see DesktopOperation#getID
	 */
	public String getID()
	{
		return "cylavan.view.selectcfg"; //$NON-NLS-1$
	}
}
