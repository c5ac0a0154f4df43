/*
 * Deletes a stopped server configuration after the user confirms. Unless the configuration has one
 * particular database type, performAction first calls createOrUpdateSearchConfiguration for that
 * name when search data for it exists. It then removes any installed service, deletes the
 * configuration through ServerApp, restores the cursor and tells the parent frame the outcome. On
 * success it also shows a message and calls serverRemoved on each registered listener. The
 * listener Vector is the one passed to setAdminServerListeners.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.configtools.ServiceInstaller;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.microfocus.cylavan.search.config.ConfigurationsData;
import com.microfocus.cylavan.search.config.CylaVanSearchConfig;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Deletes a CylaVan configuration.
 */
public class DeleteCylaVanConfigurationAction extends ToolbarAction
{
    /**
     * Appended to the repository path as a default index location. It is replaced by the stored
     * index path when search data exists for the configuration.
     */
    private String SEARCH_INDEX_DIR = "searchIndex";

    private Vector m_listeners = new Vector();

    public DeleteCylaVanConfigurationAction(ActionInfo info, Icon enabled)
    {
        super( info, enabled );
    }

    /**
     * A running configuration cannot be deleted, so the action is disabled while isRunning returns
     * true.
     */
    public boolean isEnabled( Component comp, AdminServer server )
    {
        if( server instanceof CylaVanConfiguration )
        {
            CylaVanConfiguration stc = (CylaVanConfiguration) server;
            return !stc.isRunning();
        }

        return false;
    }

    public boolean performAction( Component comp, AdminServer server )
    {
        if( !(server instanceof CylaVanConfiguration) )
            return false;
        CylaVanConfiguration config = (CylaVanConfiguration) server;

        AdminFrame parent = null;
        Window w = UI.findWindow( comp );

        if( w instanceof AdminFrame )
            parent = (AdminFrame) w;

        try
        {
            // Declining the confirmation skips all the work, and the method still returns true.
            if( StDialog.showConfirmDialog( parent, null, Res.getString( Res.WARNING_DELETECONFIG ) ) == JOptionPane.YES_OPTION )
            {
                String configName = config.getServerName();

                // show a wait cursor while the configuration is deleted
                w.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

                // unless the db type is 7, update the search configuration of this configuration
                if( config.getDBType() != 7 )
                {
                    try
                    {
                        String searchIndexPath = ServerSessionConfig.getRepositoryPath( configName ) + SEARCH_INDEX_DIR;
                        CylaVanSearchConfig searchConfig = CylaVanSearchConfig.getCylaVanSearchConfig();

                        // Search data is rewritten only when the search configuration already
                        // knows this name. The stored index path and admin user are reused, and
                        // the current working directory is passed as the server configuration
                        // path.
                        if( CylaVanSearchConfig.getCylaVanSearchConfig().hasConfigurationsData( configName ) )
                        {
                            ConfigurationsData configData = searchConfig.getConfigurationsData( configName );
                            String adminUserName = configData.getServerAdminUser();
                            searchIndexPath = configData.getSearchIndexPath();
                            String serverConfigPath = System.getProperty("user.dir");
                            searchConfig.createOrUpdateSearchConfiguration( serverConfigPath, configName, searchIndexPath, adminUserName, false );
                        }
                    }
                    catch( Throwable e )
                    {
                        // A failure here, including any Error, is shown to the user but does not
                        // stop the deletion.
                        StDialog.showErrorDialog(parent,null,e.getMessage());
                    }
                }

                boolean res = false;
                try
                {
                    if( config.isService() )
                    {
                        ServiceInstaller.removeService( configName );
                    }
                }
                catch( Exception ex )
                {
                    // failures removing the service are ignored
                }                

                try
                {
                    // Any exception from deleteConfig is treated like a false result and leads to
                    // the failed-deletion message.
                    res = ServerApp.deleteConfig( configName );
                }
                catch( Exception err )
                {
                    res = false;
                }
                // The cursor is reset before any result dialog, so a normal pointer shows while
                // the messages are up.
                w.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
                if( parent != null )
                {
                    // The frame is told about both success and failure.
                    parent.updateConfigList( res, this, null );
                }

                if( res )
                {
                    StDialog.showMessageDialog( parent, null, Res.formatKey( Res.WARNING_DELETE_SERVER_CONFIGURATION,
                            new Object[]
                            { configName } ) );

                    //If we have listeners notify them.
                    if( m_listeners.size() > 0 )
                    {
                        // Listeners are notified only after a successful delete, in Vector order,
                        // each with the same server object.
                        for( int i=0;i<m_listeners.size();++i )
                        {
                            AdminServerListener asl = (AdminServerListener)m_listeners.elementAt(i);
                            asl.serverRemoved(server);
                        }
                    }
                }
                else
                {
                    StDialog.showErrorDialog( parent, null, Res.getString( Res.ERR_DELETECONFIG_FAILED ) );
                }
            }
            // true means the action ran to its end, whatever the deletion result. false is
            // returned only when a throwable escapes, after it has been shown.
            return true;
        }
        catch( Throwable err )
        {
            ErrorHandler.showError( parent, err );
            return false;
        }
    }

    /**
     * Stores the caller's Vector itself, so listeners added to it later are notified too.
     */
    public void setAdminServerListeners( Vector listeners )
    {
        m_listeners = listeners;
    }

    Vector getAdminServerListeners()
    {
        return m_listeners;
    }
}
