package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.utilities.sarm.CylavanAccessRightsManager;
import com.cylavan.Server;
import com.cylavan.ServerConfiguration;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * <code>CylavanAccessRightsManagerComponent</code> class hosts the main CylaVan
 * Access Rights Manager UI components.
 */
public class CylavanAccessRightsManagerComponent extends AdminToolPanel
{

    /** 
     * Generated SerialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Reference to the CylaVan Server instance
     */
    private Server m_server               = null;

    /**
     * ServerConfiguration
     */
    private ServerConfiguration m_config  = null;

    /**
     * Kept so the access-rights manager can use this frame as the owner for its own windows.
     */
    private JFrame m_parent               = null;
    
    private JTabbedPane m_tabs            = null;

    public ServerConfiguration getServerConfiguration()
    {
        return m_config;
    }

    /**
     * Creates a new instance of CylavanAccessRightsManagerComponent
     * @param config ServerConfiguration
     * @param server Server instance reference
     * @param parent JFrame
     */
    public CylavanAccessRightsManagerComponent(ServerConfiguration config, Server server, JFrame parent)
    {
        // The configuration is only stored here and handed back by getServerConfiguration.
        m_config = config;
        m_server = server;
        m_parent = parent;
        
        init();
    }

    private void init()
    {
        setLayout(new BorderLayout());
        // The whole UI comes from the access-rights manager; this panel only places its main
        // tabbed pane in the centre.
        CylavanAccessRightsManager sarm = new CylavanAccessRightsManager(m_server, m_parent);
        m_tabs = sarm.getPaneMain();
        add(m_tabs, BorderLayout.CENTER);
    }
    
    /* (non-Javadoc)
     * @see com.borland.cylavan.admintool.gui.AdminToolPanel#isDirty()
     */
    @Override
    public boolean isDirty()
    {
        // Always reports clean, and close always returns true, so this panel never holds up
        // closing or asks to save.
        return false;
    }

    /* (non-Javadoc)
     * @see com.borland.cylavan.admintool.gui.AdminToolPanel#close(boolean)
     */
    @Override
    public boolean close(boolean doSave)
    {
        return true;
    }
}
