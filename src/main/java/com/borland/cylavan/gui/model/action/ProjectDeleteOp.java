package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DeleteConfirmComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.view.ApplicationName;
import com.cylavan.Project;
import com.cylavan.View;

/**
 * Deletes a project.
 */
public class ProjectDeleteOp extends DesktopOperation
{
	public ProjectDeleteOp(){}

	/**
	 * Delete project of the active view and close the corresponding
	 * views in the desktop 
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler h )
	{
		if ( desktop.getActiveView() != null )
		{
			View view = desktop.getActiveView();

			// Deletion needs two confirmations: this yes/no question, then the
			// DeleteConfirmComponent dialog.
			boolean ret = m_context.yesNoMessage(
					Res.formatKey( Res.DELETE_ITEM_CONFIRMATION_MSG, new Object[] { Res.getString( Res.PROJECT_ITEM_NAME ) } ),
					false, ErrorHandler.WARNING );
			if (ret)
			{
				// The name is read before removal so the success message can still show it.
				String projname = view.getProject().getName();
				// obtain confirmation from user for delete
				DeleteConfirmComponent comp = new DeleteConfirmComponent(
						projname,
						Res.getString( Res.PROJECT_ITEM_NAME ),
						Res.getString( Res.PROJECT_ITEM_NAME_TITLE_CASE )
				);
				boolean val = m_context.showOKCancel( comp, desktop, ApplicationName.getName(), comp );
				if ( val == true )
				{
					try
					{
						Project projectToDelete = view.getProject();
						// The project leaves the recent list before it is removed; the view closes
						// only after removal succeeds. On any failure the error is shown and the
						// view stays open.
						desktop.removeRecentProject( projectToDelete );
						projectToDelete.remove();
						m_context.showInformation( Res.formatKey( Res.DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG, new Object[] { Res.getString( Res.PROJECT_ITEM_NAME_TITLE_CASE ), projname } ) );
						desktop.closeActiveView();
					}
					catch ( Throwable t )
					{
						m_context.showError( t );
					}
				}
			}
		}
	}

	/**
	 * Check to see if the action is enabled given the current context. 
	 * @param desktop to apply the action in.
	 */
	public boolean isEnabled( CylaVanDesktop desktop, ErrorHandler handler )
	{
		return( desktop.getActiveView() != null );
	}

	/** The ID that the operation handles.
	 * @return the ID.
	 */
	public String getID()
	{
		return( "cylavan.project.delete" );
	}
}
