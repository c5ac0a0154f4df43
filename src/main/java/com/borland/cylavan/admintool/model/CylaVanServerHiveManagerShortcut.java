package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.HiveManagerPanel;
import com.cylavan.HiveInfo;
import com.cylavan.ServerInfo;

import java.awt.Component;

/**
 *  This shortcut will build the Hive Manager configuration panel that manages
 *  a remote CylaVan server's hive information.
 */
public class CylaVanServerHiveManagerShortcut extends AdminShortcut 
{
    public CylaVanServerHiveManagerShortcut( ActionInfo info, ShortcutIconInfo icons )
    {
        super( info, icons );
    }
    /**
     * Returns null, with no panel, when the server is not a CylaVanServer or when getHiveInfo
     * returns null. Any exception is shown through ErrorHandler and also ends in null.
     */
    public AdminToolPanel getToolPanel( Component comp, AdminServer server )
    {
        CylaVanServer sts = null;
        
        if ( server instanceof CylaVanServer )
        {
            sts = (CylaVanServer) server;
            try
            {
                HiveInfo[] hiveInfo = sts.getHiveInfo(comp);
                
                if ( hiveInfo == null )
                    return null;
                
                return new HiveManagerPanel( comp, sts, hiveInfo );
            }
            catch( Exception err )
            {
                ErrorHandler.showError( comp, err );
                return null;
            }
        }

        return null;
    }
    /**
     * A CylaVanConfiguration is judged only by its state: it is enabled when it is neither
     * running nor worthless. Any other CylaVanServer is enabled only if its server object is a
     * ServerInfo.
     */
    public boolean isEnabled( Component comp, AdminServer server )
    {
        if ( server instanceof CylaVanServer )
        {
            if ( server instanceof CylaVanConfiguration )
            {
                CylaVanConfiguration stc = (CylaVanConfiguration) server;
                return ( !stc.isRunning() && !stc.isWorthless() );
            }
            else if ( ((CylaVanServer)server).getServerObject() instanceof ServerInfo )
                return true;
        }
        return false;
    }
}
