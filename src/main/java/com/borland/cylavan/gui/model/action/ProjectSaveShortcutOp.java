/*
 * Saves a shortcut file for the active view at a location the user picks, starting from a default
 * file name derived from the view. The action is disabled when there is no active view or the view
 * is a merge preview.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.File;
import java.io.IOException;

public class ProjectSaveShortcutOp extends DesktopOperation
{
  public ProjectSaveShortcutOp()
  {
    super();
  }

  public void performDesktopAction( final CylaVanDesktop top, ErrorHandler h )
  {
    View v = top.getActiveView();

    if ( v != null )
    {
      //
      // Let the user choose where to save the new shortcut
      //
      String sQuickName = SDKDisplayNames.getDefaultShortcutFileName( v );
      // A null result means the user cancelled, and no file is written.
      File shortCutFile = m_context.showSaveShortcutFileChooser( sQuickName, top );

      if ( shortCutFile != null )
      {
        try
        {
          com.borland.cylavan.gui.model.Shortcut.createShortcut( shortCutFile, top, v );
        }
        catch ( IOException e )
        {
          // Only IOException is reported here; any other exception from createShortcut propagates.
          m_context.showError( e );
        }
      }
    }
  }

  public boolean isEnabled( CylaVanDesktop top, ErrorHandler h )
  {
    View v = top.getActiveView();
    return ( v != null && !(v instanceof MergePreview) );
  }

  public String getID()
  {
    return ( "cylavan.project.saveshortcut" );
  }
}
