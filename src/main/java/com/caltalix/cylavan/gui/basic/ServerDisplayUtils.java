package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ServerPropertiesComponent;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.ServerInfo;
import com.caltalix.cylavan.ServerList;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * This class provides a set of utility methods for dealing with CylaVan servers and
 * server data.
 */
public class ServerDisplayUtils
{

	/**
	 * Private constructor to avoid instances.
	 */
	private ServerDisplayUtils()
	{
	}

    /** 
     * Gets the default username for a given server configuration.
     * @param info the server configuration to get the default user name.
     * @return the default user name or <code>null</code> if there is none.
     */
    public static String getDefaultUserName( ServerInfo info )
    {
        // Uses the shared default connections model.
        return ServerConnectionsModel.getDefault().getDefaultUserName( 
            WrapUtils.unwrapServerInfo( info ) );
    }
    
    /** 
     * Logs onto a server using a specified user name and parent component and an
     * optional indication of whether to show the log on dialog even if a server is
     * already logged onto with the necessary credentials.
     * 
     * @param comp the parent component for the authenticator and password chooser.
     * @param info the server configuration for which to log onto.
     * @param newLogin set to true to always show the log on dialog
     * for the given server.
     * @param username name to use to log onto the server.
     * @see #getDefaultUserName
     */
    public static Server loginToServer( Component comp, ServerInfo info, boolean newLogin, String username )
    {
        // The context routes every prompt and error to dialogs parented on comp.
        ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        LogOnContext ctx = new LogOnContext();
        ctx.setServerInfo( WrapUtils.unwrapServerInfo( info ) );
        ctx.setAuthenticator( new CylaVanAuthenticator( comp ) );
        ctx.setPasswordChooser( new CylaVanPasswordChooser( comp ) );
        ctx.setErrorHandler( new ErrorHandlerImpl( comp ) );
        ctx.setUserName( username );
        // True forces the log-on dialog even when this server is already logged on.
        ctx.setAlwaysShow( newLogin );
        return Server.wrap( (com.borland.cylavan.impl.Server)(Object)model.logOn( ctx ) );
    }
    
    /** 
     * Shows the server properties to add, edit or duplicate a server configuration
     * using the specified server list.
     * 
     * @param comp the parent component.
     * @param info the server configuration to show.
     * @param list the server list.
     */
    public static ServerInfo showServerProperties( Component comp, ServerInfo info, ServerList list )
    {
        // Stays null on cancel and on any failure, so a null return cannot tell the two apart.
        ServerInfo server = null;
        
        try
        {
            ServerPropertiesComponent servercomp = new ServerPropertiesComponent();
            OkCancelDialog dlg = OkCancelDialog.create( comp, 
                Res.getString( Res.SERVER_PROPS_DIALOG_TITLE ), true );
            
            // Prefills the dialog with the given configuration; the list is used for checking and
            // saving.
            servercomp.setServerInfo( WrapUtils.unwrapServerInfo( info ) );
            servercomp.setServerList( WrapUtils.unwrapServerList( list ) );
           
            dlg.addCenterPanel( servercomp );
            // The component validates the input before OK is accepted.
            dlg.setInputValidator( servercomp );
            dlg.setVisible( true );
            
            // isOK is read right after setVisible, so this relies on the dialog blocking until it
            // closes.
            if( dlg.isOK() )
            {
                server = ServerInfo.wrap( (com.borland.cylavan.impl.ServerInfo)(Object)servercomp.getSavedInfo() );
            }
        }
        catch ( Throwable err )
        {
            // don't show an error if something unexpected happens
        }
        return server;
    }
    
    /** 
     * Shows the server properties to add, edit or duplicate a server configuration
     * using the specified server list.
     * 
     * @param comp the parent component.
     * @param info the server configuration to show.
     * @param list the server list.
     * @param updateServerList whether the server list is updated.
     */
    public static ServerInfo showServerProperties( Component comp, ServerInfo info, ServerList list, boolean updateServerList )
    {
        ServerInfo server = null;
        
        // True falls back to the three-argument version, which leaves updateList at the
        // component's own setting. Only the false path reaches the updateList call below.
        if (updateServerList)
        {
            return showServerProperties( comp, info, list );
        }
        
        try
        {
            ServerPropertiesComponent servercomp = new ServerPropertiesComponent();
            OkCancelDialog dlg = OkCancelDialog.create( comp, 
                Res.getString( Res.SERVER_PROPS_DIALOG_TITLE ), true );
            
            servercomp.setServerInfo( WrapUtils.unwrapServerInfo( info ) );
            servercomp.setServerList( WrapUtils.unwrapServerList( list ) );
            // updateServerList is always false at this point.
            servercomp.updateList( updateServerList );
           
            dlg.addCenterPanel( servercomp );
            dlg.setInputValidator( servercomp );
            dlg.setVisible( true );
            
            if( dlg.isOK() )
            {
                server = ServerInfo.wrap( (com.borland.cylavan.impl.ServerInfo)(Object)servercomp.getSavedInfo() );
            }
        }
        catch ( Throwable err )
        {
            // don't show an error if something unexpected happens
        }
        
        return server;
    }
    
    /** 
     * Shows the server properties to add a server configuration to the specified
     * server list.
     * 
     * @param comp the parent component.
     * @param list the server list to add the server configuration.
     */
    public static ServerInfo addServerInfo( Component comp, ServerList list )
    {
        ServerInfo server = null;
        
        try
        {
            ServerPropertiesComponent servercomp = new ServerPropertiesComponent();
            OkCancelDialog dlg = OkCancelDialog.create( comp, 
                Res.getString( Res.SERVER_PROPS_DIALOG_TITLE ), true );
            
            // No server info is set, so the dialog opens empty for a new entry.
            servercomp.setServerList( WrapUtils.unwrapServerList( list ) );
           
            dlg.addCenterPanel( servercomp );
            dlg.setInputValidator( servercomp );
            dlg.setVisible( true );
            
            if( dlg.isOK() )
            {
                server = ServerInfo.wrap( (com.borland.cylavan.impl.ServerInfo)(Object)servercomp.getSavedInfo() );
            }
        }
        catch ( Throwable err )
        {
            // don't show an error if something unexpected happens
        }
        
        return server;
    }
    
    /** 
     * Shows the server properties to add a server configuration to the specified
     * server list.
     * 
     * @param comp the parent component.
     * @param list the server list to add the server configuration.
     * @param updateServerList whether the server list is updated.
     */
    public static ServerInfo addServerInfo( Component comp, ServerList list, boolean updateServerList )
    {
        ServerInfo server = null;
        
        if (updateServerList)
        {
            return addServerInfo( comp, list );
        }
        
        try
        {
            ServerPropertiesComponent servercomp = new ServerPropertiesComponent();
            OkCancelDialog dlg = OkCancelDialog.create( comp, 
                Res.getString( Res.SERVER_PROPS_DIALOG_TITLE ), true );
            
            servercomp.setServerList( WrapUtils.unwrapServerList( list ) );
            // updateServerList is always false at this point.
            servercomp.updateList( updateServerList );
           
            dlg.addCenterPanel( servercomp );
            dlg.setInputValidator( servercomp );
            dlg.setVisible( true );
            
            if( dlg.isOK() )
            {
                server = ServerInfo.wrap( (com.borland.cylavan.impl.ServerInfo)(Object)servercomp.getSavedInfo() );
            }
        }
        catch ( Throwable err )
        {
            // don't show an error if something unexpected happens
        }
        
        return server;
    }

    /** 
     * Deletes the specified server configuration from the specified list.
     * 
     * @param comp the parent component.
     * @param info the info of the server configuration to delete.
     * @param list the list from which to delete the server.
     */
    public static void deleteServerInfo( Component comp, ServerInfo info, ServerList list )
    {
        try
        {
            // The entry is removed from the list first. If that throws, the connections model is
            // left unchanged and the error is shown instead of thrown.
            list.removeServer( info );

            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            model.remove( WrapUtils.unwrapServerInfo( info ) );
        }
        catch ( Exception exc )
        {
            com.caltalix.cylavan.gui.utility.ErrorHandler.showError( comp, exc );
        }
    }

    /*
     * Saves the server list to the default state file path.
     */
    private static void saveList( Component comp, ServerList list )
    {
        try
        {
            // Failures are shown to the user, not thrown to the caller.
            File file = ServerList.getDefaultFile();
            list.saveTo( file );
        }
        catch( IOException ioe )
        {
            com.caltalix.cylavan.gui.utility.ErrorHandler.showError( comp, ioe );
        }
    }
}
