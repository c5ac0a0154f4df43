/*
 * Reopens a project from a recent-projects entry, running the work through a ProjectOpen helper.
 * The entry is resolved to a View, and log-ons go through the default ServerConnectionsModel. An
 * entry that cannot be resolved leads to an offer to drop it from the desktop's recent list. A
 * resolved view is shown once its server passes a license check or the user agrees to go on
 * without one.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.RecentProjectItem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.View;

public class ProjectRecentProjectOp extends DesktopOperation
{
  public ProjectRecentProjectOp( RecentProjectItem item )
  {
    super();

    m_item = item;
  }

  public void performDesktopAction( final CylaVanDesktop top, ErrorHandler h )
  {
    // With no entry given, the action does nothing and no ProjectOpen is created.
    if ( m_item == null )
      return;

    final ProjectOpen  po = new ProjectOpen( top, h, m_context, null, 10 );

    po.run( new Runnable()
    {
      public void run()
      {
        RecentProjectItem.RecentProjectContext rcontext = new RecentProjectItem.RecentProjectContext()
        {
          public Server   getServer( ServerInfo si )
          {
            ServerConnectionsModel scm = ServerConnectionsModel.getDefault();

            int numCons = scm.numConnections( si, false );
            LogOnContext ctx = new LogOnContext();

            ctx.setServerInfo( si );
            ctx.setAuthenticator( m_context.getPasswordAuthenticator( po.getParent() ) );
            ctx.setPasswordChooser( m_context.getPasswordChooser( po.getParent() ) );
            // The log-on dialog is forced only when more than one connection exists; two
            // connections give true, one gives false.
            ctx.setAlwaysShow( numCons > 1 );
            ctx.setErrorHandler( po.getHandler() );

            Server result = scm.logOn( ctx );

            return ( result );
          }
        };

        try
        {
          View view = null;

          // A resolution failure is shown and then treated as an unresolved view, so the user is
          // also asked whether to remove the entry.
          try
          {
            view = m_item.resolveToView( rcontext );
          }
          catch ( Throwable t )
          {
            po.showError( t );
            view = null;
          }

          if ( view == null )
          {
            String ss = m_item.getDisplay();

            String msg = Res.formatKey( Res.REMOVE_RECENT_PROJECT, new Object[] { ss } );
            // The entry is removed only on an explicit yes; the default answer passed is no.
            if ( po.yesNoMessage( msg, false, ErrorHandler.QUESTION ) )
            {
              //
              // Remove the bad selection
              //
              top.removeRecentProject( m_item );
            }
          }
          else
          {
            //
            //
            // Check that the server is licensed for the default components
            //
            //
            if ( !SDKTypeUtils.hasLicenseForDefaultComponents( view.getServer() ) )
            {
              String msg = Res.getString( Res.UNLICENSED_SERVER );
              // Declining here leaves the view unopened and ends the run.
              if ( !po.yesNoMessage( msg, false, 3 ) )
                return;
            }
            //
            //
            // Open the view
            //
            //
            top.showView( view );
          }
        }
        catch ( Throwable t )
        {
          // This outer catch covers the removal, the license check and showView; errors from
          // resolution were already handled above.
          po.showError( t );
        }
      }
    }
    );
  }

  public boolean isEnabled( CylaVanDesktop top, ErrorHandler h )
  {
    return ( true );
  }

  public String getID()
  {
    return ( "cylavan.project.recentproject" );
  }

  private RecentProjectItem m_item = null;
}
