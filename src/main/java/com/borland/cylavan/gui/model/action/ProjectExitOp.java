/*
 * Shuts the application down once its state is saved, and abandons the exit if the user keeps open
 * work. Settings, window geometry and workspace shortcuts are saved first, so they are written
 * even when the exit is later cancelled. Next, merge preview sessions are closed and dirty
 * embedded editors are offered for saving; if either refuses, the method returns without exiting.
 * Otherwise embedded tool choices are saved, servers are disconnected, recent projects are saved,
 * and the finally block ends the process. Each shortcut file is named Workspace<n>.stx or
 * Workspace<n>.vcms and sits beside the server list file; files from earlier runs that are not
 * rewritten are deleted.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.RecentProjects;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.ConfigFiles;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.exceptions.ServerException;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Exit the application.
 */
public class ProjectExitOp extends DesktopOperation
{
	private static final String WS_OPTION_TRUE= "1";
	private static final String WS_OPTION_FALSE= "0";
	private static final String WORKSPACE_FILE_NAME_PREFIX= "Workspace";
	private final static String WORKSPACE_FILE_NAME_SUFFIX= ".stx";
	private final static String VCM_FILE_NAME_SUFFIX=".vcms";
	
	public ProjectExitOp(){}

	/**
	 * Exits the app.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler h )
	{
		// Only the two refusal checks clear this flag. A Throwable caught below leaves it true, so
		// the finally block still calls System.exit even though the catch returns.
		boolean okToExit= true;
		try
		{
			ServerConnectionsModel model = ServerConnectionsModel.getDefault();
			desktop.saveUserSettings();
			saveWindowPositionAndDisplay(desktop);
			saveWorkspace( desktop , h);
			// A non-null message means a merge preview session refused to close. Editors are only
			// offered for saving once every preview has closed without a message.
			String errMsg = closeVCMFrames( desktop, h );
			if ( errMsg != null )
				okToExit = false;
			else if ( ! saveDirtyEmbeddedEditors( desktop, h ) )
				okToExit = false;
			if (!okToExit)
				return;
			ExtraPersonalOptions.saveEmbeddedFileCompareLocation( desktop.getItemToolLocation() );
			ExtraPersonalOptions.saveEmbeddedItemToolSelection( desktop.getItemToolID() );
			// Servers are disconnected only after the embedded tool settings are stored, and only
			// on the exit path.
			model.disconnectAllServers();
			RecentProjects projects = RecentProjects.getDefault();
			projects.save();
		}
		catch ( Throwable t )
		{
			return;
		}
		finally
		{
			if (okToExit)
				System.exit( 0 );
		}
	}
	/**
	 * Check to see if the action is enabled given the current context. 
	 * @param desktop to apply the action in.
	 */
	public boolean isEnabled( CylaVanDesktop desktop, ErrorHandler handler )
	{
		return( true );
	}

	/** The ID that the operation handles.
	 * @return the ID.
	 */
	public String getID()
	{
		return( "cylavan.project.exit" );
	}
	
	private void saveWindowPositionAndDisplay( CylaVanDesktop desktop )
	{
		try
		{
			// The four values are stored as Top, Left, Bottom, Right in that order; a null result
			// skips saving the window state entirely.
			int[] dimensions = DialogUtils.getWindowDimensions( desktop );
			boolean maximized = DialogUtils.isFrameMaximized( desktop );
			String screenID = DialogUtils.getScreenID( desktop );
			if ( dimensions != null )
			{
				CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
				wso.reloadIfNeeded();
				wso.setOption( "UIShell::Application\\Window State\\Top", Integer.toString( dimensions[ 0 ] ) );
				wso.setOption( "UIShell::Application\\Window State\\Left", Integer.toString( dimensions[ 1 ] ) );
				wso.setOption( "UIShell::Application\\Window State\\Bottom", Integer.toString( dimensions[ 2 ] ) );
				wso.setOption( "UIShell::Application\\Window State\\Right", Integer.toString( dimensions[ 3 ] ) );
				wso.setOption( "UIShell::Application\\Window State\\Show", WS_OPTION_TRUE );
				wso.setOption( "UIShell::Application\\Window State\\Maximized", maximized?WS_OPTION_TRUE:WS_OPTION_FALSE );
				wso.setOption( "UIShell::Application\\Window State\\Screen", screenID );
				wso.setOption( "Workspace::Show Advanced Display", 
						(DefaultMenus.m_showAdvancedMenus?WS_OPTION_TRUE:WS_OPTION_FALSE ));
				wso.save();
			}
		}
		catch ( Throwable e )
		{
			// failures saving the window state are ignored.
		}
	}

	private boolean saveDirtyEmbeddedEditors( CylaVanDesktop desktop, ErrorHandler h )
	{
		// Stops at the first view whose editors the user declines to save, so later views are not
		// visited.
		View[] views = DialogUtils.getWorkspaceViews( desktop );
		for ( int i = 0; i < views.length; i++ )
		{
			View view = views[ i ];
			if ( ! DialogUtils.saveDirtyEmbeddedEditors( desktop, view ) )
				return( false );
		}
		return( true );
	}
	
	private String closeVCMFrames( CylaVanDesktop desktop, ErrorHandler h )
	{
		String msg = null;
		View[] views = DialogUtils.getWorkspaceViews( desktop );
		for ( int i = 0; i < views.length; i++ )
		{
			if (views[ i ] instanceof MergePreview )
			{
				MergePreview preview =(MergePreview ) views[ i ];
				// Each preview gets a fresh logging context. A close that throws is reported
				// there, and msg stays null because any earlier non-null message already returned,
				// so the loop moves on.
				DefaultOperationLoggingContext context= new DefaultOperationLoggingContext();
				try
				{
					msg = VCMSessionCloseOp.close( preview,h,context);
				}
				catch ( Throwable ex)
				{
					context.showError( h, ex);
				}
				if ( msg!=null) return msg;
			}
		}
		return msg;		
	}
	
	private void saveWorkspace( CylaVanDesktop desktop, ErrorHandler h )
	{	
		try
		{
			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
			wso.reloadIfNeeded();
			// Shortcuts are written only when the restore option is on and a config directory
			// exists.
			if ( wso.getWorkspaceRestoreShortcuts() == true )
			{
				View[] views = DialogUtils.getWorkspaceViews( desktop );
				File loc = getDefaultPath();
				if ( loc != null )
				{
					createViewShortcuts( loc, views, desktop , h);
				}
			}
		}
		catch ( Throwable e )
		{
			h.handleError( null, null, e, null, null, 0, 0, ErrorHandler.ERROR );
		}
	}

	private void createViewShortcuts( File loc, View[] allViews, CylaVanDesktop desktop, ErrorHandler h ) throws IOException
	{
		// Every matching file found here goes into the map. Each rewritten name is removed, and
		// whatever remains is deleted at the end.
		String[] names = getCurrentWorkspaceNames( loc );

		// existing shortcut files; those not rewritten below are deleted.
		Object placeholder = new Object();
		Hashtable previousShortcuts = new Hashtable();
		for ( int i = 0; i < names.length; i++ )
		{
			previousShortcuts.put( names[ i ], placeholder );
		}

		// The number advances only after a shortcut is created, so numbering has no gaps. If view
		// A succeeds and view B fails, view C becomes Workspace2.stx.
		int number = 1;	// first view number
		for ( int i = 0; i < allViews.length; i++  )
		{
			String name = null;

			View view = allViews[ i ];
			if (view instanceof MergePreview )
			{
			    MergePreview preview = (MergePreview ) view;
				Session session = preview.getSession();
				// A preview that has not reached COMPARED gets no name, consumes no number, and
				// any old file with that name is later deleted.
				if ( session.getSessionState().equals( Session.State.COMPARED ) )
				{
					name = getFileNameForView( true, number );
				}
			}
			else
			{
				name = getFileNameForView( false, number );
			}
			if ( name != null )
			{
				File file = new File( loc, name );
				try
				{
					com.borland.cylavan.gui.model.Shortcut.createShortcut( file, desktop, view );
					previousShortcuts.remove( name );
					++number;
				}
				catch( ServerException e )
				{
					// Removes a partly written file. Exceptions other than ServerException escape
					// to saveWorkspace, which reports them.
					if ( file.exists() )
						file.delete();
					h.handleError( null, null, e, null, null, 0, 0, ErrorHandler.ERROR );
				}
			}
		}

		for ( Enumeration keys = previousShortcuts.keys(); keys.hasMoreElements(); )
		{
			String name = (String) keys.nextElement();
			File file = new File( loc, name );
			if ( file.isFile() )
				file.delete();
		}
	}
    
    public static String[] getCurrentWorkspaceNames( File loc )
    {
        // list() returns null when loc is not a readable directory, and that case yields an empty
        // array.
        String[] names = loc.list();
        if ( names != null )
        {
            Vector v =new Vector();
            for ( int i = 0; i < names.length; i++ )
            {
                String name= names[ i ];
                // Accepts names such as Workspace3.stx or Workspace3.vcms; other files in the
                // directory are never touched.
                if (( name.startsWith( WORKSPACE_FILE_NAME_PREFIX )) && ( 
                    ( name.endsWith( WORKSPACE_FILE_NAME_SUFFIX )) ||
                    ( name.endsWith( VCM_FILE_NAME_SUFFIX ))))
                {
                    v.add( names[ i ] );
                }
            }
            names = new String[ v.size() ];
            v.copyInto( names );
            return( names );
        }
        else
        {
            return( new String[0] );
        }
    }
	
	
	private static String getFileNameForView( boolean isVCM, int number )
	{
		String extension = isVCM?VCM_FILE_NAME_SUFFIX:WORKSPACE_FILE_NAME_SUFFIX;
		// For example, isVCM true and number 2 give Workspace2.vcms.
		return( WORKSPACE_FILE_NAME_PREFIX + number + extension );
	}
	

	private static File getDefaultPath() throws IOException
	{
		// Shortcuts live in the directory of the server list file; with no file or no parent, null
		// is returned and saving is skipped.
		File cfg= ConfigFiles.getServerList();
		if (cfg!= null)
		{
			String loc=cfg.getParent();
			if ( loc !=null )
			{
				return( new File( loc ));
			}
		}
		return( null );
	}
}
