/*
 * Shows the active view's project in a properties dialog with OK and Cancel. The active view is
 * refreshed only after OK with an actual update. Pending project changes are discarded whenever
 * nothing was updated, whichever button closed the dialog.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ProjectPropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Project;
import com.cylavan.View;

public class ProjectPropertiesOp extends DesktopOperation
{
  public ProjectPropertiesOp()
  {
  }

  public void performDesktopAction( CylaVanDesktop top, ErrorHandler h )
  {
    View v = top.getActiveView();
    if ( v != null )
    {
      Project proj = v.getProject();
      ProjectPropertiesComponent ppc = new ProjectPropertiesComponent( proj );
      if ( m_context.showOKCancel( ppc, top, Res.getString(Res.PROJECT_PROPERTIES_TITLE), ppc ) )
      {
        if ( ppc.projectUpdated() )
          top.refreshActiveView( true, false );
      }
      // This runs after Cancel too, and also after OK when projectUpdated reports false.
      if ( !ppc.projectUpdated() )
      {
        //
        // The project was not updated.  Discard any pending changes.
        //
        proj.discard();
      }
    }
  }

  public boolean isEnabled( CylaVanDesktop top, ErrorHandler h )
  {
    // The action is enabled only while a view is active.
    return ( top.getActiveView() != null );
  }

  public String getID()
  {
    return ( "cylavan.project.properties" );
  }
}
