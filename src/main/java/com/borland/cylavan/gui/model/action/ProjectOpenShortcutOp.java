/*
 * Opens a shortcut file and moves the desktop to what it points at, with the work run through a
 * ProjectOpen helper. Callers can set the file, a ShortcutContext and the edit-items flag before
 * calling performDesktopAction. If no file is set, the user picks one; if no context is set, an
 * inline one logs on through the default ServerConnectionsModel. getSucceeded reports the last
 * run, and is true only when a shortcut opened and navigate returned without throwing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.MultipleOpenMgr;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ShortcutContext;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.io.File;

public class ProjectOpenShortcutOp extends DesktopOperation
{
  public ProjectOpenShortcutOp()
  {
    super();
  }

  public void setShortcutFile( File f )
  {
    m_file = f;
  }

  public void setShortcutContext( ShortcutContext context )
  {
    m_shortcutContext = context;
  }

  public void setEditItems( boolean f )
  {
    m_editItems = f;
  }

  public boolean getSucceeded()
  {
    return m_succeeded;
  }

  public void performDesktopAction( CylaVanDesktop top, ErrorHandler h )
  {
    // The file chooser runs here, before po.run, so the chosen file is fixed as a final value that
    // the runnable reads.
    final ProjectOpen  po    = new ProjectOpen( top, h, m_context, null, 10 );
    // Ask the user for a shortcut file when none was set
    final File         chosenFile = ( m_file != null ) ? m_file : m_context.showOpenShortcutFileChooser(top);

    po.run( new Runnable()
    {
      public void run()
      {
        // Cleared first so a cancelled or failed run never reports an earlier success.
        m_succeeded = false;

        File s    = chosenFile;
        ShortcutContext sc = m_shortcutContext;

        if ( s != null )
        {
          // A path that is missing or is not a regular file gets an error, and s is cleared so
          // nothing below runs. A null file, as from a cancelled chooser, skips everything without
          // a message.
          if ( !s.isFile() || !s.exists() || s.isDirectory() )
          {
            po.showError( Res.formatKey( Res.SHORTCUT_PARSE_BAD_FILE_ERROR_MSG, new Object[] { s.getPath() } ) );
            s = null;
          }
        }

        if ( s != null )
        {
          // With no caller-supplied context, this inline one resolves each ServerInfo by logging
          // on, reporting through the ProjectOpen's parent and handler.
          if ( sc == null )
          {
            sc = new ShortcutContext()
            {
              public Server   getServer( ServerInfo si )
              {
                ServerConnectionsModel scm = ServerConnectionsModel.getDefault();

                int numCons = scm.numConnections( si, false );
                LogOnContext ctx = new LogOnContext();

                ctx.setServerInfo( si );
                ctx.setAuthenticator( m_context.getPasswordAuthenticator( po.getParent() ) );
                ctx.setPasswordChooser( m_context.getPasswordChooser( po.getParent() ) );
                // The log-on dialog is forced only when more than one connection to the server is
                // counted; for example, two connections give true and one gives false.
                ctx.setAlwaysShow( numCons > 1 );
                ctx.setErrorHandler( po.getHandler() );

                Server result = scm.logOn( ctx );

                return result;
              }

              public MultipleOpenMgr    getMultipleOpenMgr()
              {
                return null;
              }

              public boolean    isWorkspaceShortcut()
              {
                return false;
              }
            };
          }

          try
          {
            com.borland.cylavan.gui.model.Shortcut scut = com.borland.cylavan.gui.model.Shortcut.openShortcut( s, sc );

            // A null shortcut leaves m_succeeded false and shows no error.
            if ( scut != null )
            {
              top.navigate( scut, m_editItems );

              m_succeeded = true;
            }
          }
          catch ( Throwable t )
          {
            // Any Throwable, including one from navigate, is reported here and counts as failure.
            po.showError( t );
            m_succeeded = false;
          }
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
    return ( "cylavan.project.openshortcut" );
  }

  private File          m_file         = null;
  private ShortcutContext   m_shortcutContext   = null;
  /**
   * Passed straight to navigate; it stays true unless setEditItems changes it.
   */
  private boolean           m_editItems         = true;
  private boolean           m_succeeded         = false;
}
