/*
 * Converts the active view's project to native after a confirmation, then reports that conversion
 * is under way along with the repository path. isEnabled reuses the WindowForeignRefreshOp check,
 * so the action is offered only for project types 1 and 2 on servers with PVCS or VSS support.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CylaVanForeignPasswordChooser;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.impl.ForeignPasswordException;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.View;

public class ToolsConvertToNativeOp extends DesktopOperation
{
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		final View view=desktop.getActiveView();

		if(view != null)
		{
			final Project proj=view.getProject();

			try
			{
				final boolean confirmed=UserInput.okCancelWarn(handler, Res.getString(Res.CONVERT_TO_NATIVE_WARNING));

	            if(confirmed)
		        {
	            	proj.goNative();
	                UserInput.showWarning(handler, Res.formatKey(Res.CONVERT_TO_NATIVE_IN_PROGRESS, new Object[]{proj.getServer().getAdministration().getConfiguration().getRepositoryPath()}));
	            }
	        }
			catch(ForeignPasswordException fpe)
			{
				final CylaVanForeignPasswordChooser chooser=new CylaVanForeignPasswordChooser(desktop);
				// A null password means the user gave up, and only a warning naming the config
				// source follows.
				String foreignPassword=chooser.getForeignPassword(proj);

				if(foreignPassword != null)
				{
					proj.getServer().setForeignPasswordExplicit(proj.getConfigSource1(), proj.getProjectType(), foreignPassword);
					// The retry runs the whole action again, including the confirmation, and each
					// further ForeignPasswordException prompts for a password once more.
					performDesktopAction(desktop, handler);
				}
				else
					UserInput.showWarning(handler, Res.formatKey(Res.FOREIGN_PASSWORD_REQUIRED, new Object[]{proj.getConfigSource1()}));
			}
		}
	}

	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		return(WindowForeignRefreshOp.isEnabled(desktop));
	}

	public String getID()
	{
		return("cylavan.tools.converttonative");
	}

}
