package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.HiveInfo;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.net.InetAddress;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Represents a remote CylaVan server.
 */
public class CylaVanServer implements AdminServer {

    /**
     * Used as the default user and as the repository path when none can be read.
     */
    private static final String EMPTY = ""; 
    private static final String SERVER_REMOTE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_remote16.gif";

    /**
     * The name of the CylaVan factory to use.
     */
    protected String        m_factoryName;

    /**
     * The underlying server information.
     */
    protected ServerInfo m_info;

    /**
     * The status icon.
     */
    private ImageIcon m_icon;

    /**
     * User name for the server object.
     */
    private String m_user = EMPTY;

    /**
     * Constructor.
     *
     * @param factoryName the factory name.
     */
    public CylaVanServer(String factoryName) {
        // Leaves m_info and m_icon null. getServerName and equals need setServerInfoObject to be
        // called first.
        m_factoryName = factoryName;
    }

    /**
     * Constructor.
     *
     * @param info the server info object.
     * @param factoryName the factory name.
     */
    public CylaVanServer(ServerInfo info, String factoryName) {
        m_info = info;
        m_factoryName = factoryName;
        m_icon = new ImageIcon(getClass().getResource(SERVER_REMOTE_ICON_FILE));
    }

    /**
     * @see AdminServer#getServerName
     * Returns the server info's description.
     */
    public String getServerName() {
        return m_info.getDescription();
    }

    /**
     * @see AdminServer#getServerObject
     * Returns the current server info object.
     */
    public Object getServerObject() {
        return m_info;
    }

    /**
     * Sets the server object.
     *
     * @param info the server info object.
     */
    public void setServerInfoObject(ServerInfo info) {
       m_info = info;
    }

    /**
     * @see AdminServer#getStatusIcon
     * Returns the server's icon.
     */
    public Icon getStatusIcon() {
        return m_icon;
    }

    /**
     * @see AdminServer#equals
     * CylaVanServers are compared using the server name.
     */
    public boolean equals(Object obj) {
        // Equality rests only on the description, so two servers with the same description are
        // equal regardless of factory name or user.
        if (obj instanceof CylaVanServer) {
            CylaVanServer comp = (CylaVanServer)obj;
            if (getServerName().equals(comp.getServerName()))
                return true;
        }
        return false;
    }

    /**
     * Sets the user description.
     * @param user the user information.
     */
    public void setUserInfo(String user) {
        // Null is normalised to EMPTY so toString never shows "null" for the user.
        if (user != null)
            m_user = user;
        else
            m_user = EMPTY;
    }

    /**
     * @see AdminServer#toString
     * Overridden to display the server name and user information.
     */
    @Override
    public String toString() {
    	return Res.formatKey(Res.CYLAVAN_SERVER_TO_STRING, new Object[]{getServerName(), m_user});
    }

    /**
     * @see AdminServer#getFactoryName
     */
    public String getFactoryName() {
        return m_factoryName;
    }

    /**
     * @see AdminServer#getHiveInfo
     */
    public HiveInfo[] getHiveInfo(Component comp) {
        try {
            Server s = getServer(comp);
            // With no server (null from getServer), null is returned without a further error
            // dialog.
            return (s != null) ? s.getAdministration().getHiveManager().getHiveInfo() : null;
        } catch (Exception err) {
            ErrorHandler.showError(comp, err);
            return null;
        }
    }

    /**
     * @see AdminServer#setHiveInfo
     */
    public boolean setHiveInfo(HiveInfo[] hiveInfo, boolean bUnused, Component comp) {
        try {
            Server s = getServer(comp);
            if (s != null) {
                s.getAdministration().getHiveManager().setHiveInfo(hiveInfo);
            }
            // Returns false when no server was obtained or an exception occurs.
            return s != null;
        } catch (Exception err) {
            ErrorHandler.showError(comp, err);
            return false;
        }
    }

    /**
     * @see AdminServer#getRepositoryPath
     */
        public String getRepositoryPath(Component comp) {
        try {
            Server s = getServer(comp);
                // Empty string when no server is available or reading fails.
                return (s != null) ? s.getAdministration().getConfiguration().getRepositoryPath() : EMPTY;
            } catch (Exception err) {
                ErrorHandler.showError(comp, err);
                return EMPTY;
        }
    }

    /**
     * @see AdminServer#getServer
     */
    public Server getServer(Component comp) {
        ServerInfo serverInfo = (ServerInfo)getServerObject();
        try {
            if (serverInfo == null)
                return null;

            // Every call goes through logOn on the shared model, with comp passed to the logon
            // context.
            CylaVanLogOnContext context = new CylaVanLogOnContext(serverInfo, comp);
            ServerConnectionsModel model = ServerConnectionsModel.getDefault();
            return model.logOn(context);
        } catch (Exception err) {
            ErrorHandler.showError(comp, err);
            return null;
        }
    }
    
    /**
     * @see AdminServer#isLocalServer
     */
    public boolean isLocalServer(Component comp) {
        try {
            Server s = getServer(comp);
            if (s == null)
                return false;
            
            String address = s.getAddress();            
            
            // Loopback names are accepted without a lookup. Only "localhost" is compared
            // case-insensitively, and only the IPv4 literal is matched.
            if (address.toLowerCase().equals("localhost") || address.equals("127.0.0.1"))
                return true;
            
            // Otherwise both names are resolved and compared. getByName yields one address each,
            // so a match needs both to resolve to the same address.
            InetAddress a = InetAddress.getByName(address);
            InetAddress b = InetAddress.getByName(InetAddress.getLocalHost().getHostName());            
            if (a == null || b == null)
                return false;
            
            return a.equals(b);            
        } catch (Exception exc) {
            // Any logon or lookup failure counts as not local, and no error is shown here.
            return false;
        }
    }
}
