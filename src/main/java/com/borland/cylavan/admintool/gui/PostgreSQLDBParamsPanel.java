package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.awt.Dialog;

/**
 * Parameters panel for the PostgreSQL database.
 */
class PostgreSQLDBParamsPanel extends DBParamsPanel 
{
	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param dlg parent dialog
     * @param DBType database type
     * @param ServerName database server name
     * @param DBName database name
     * @param UserName database user name
     * @param Password database password
     * @param DbPort database specific port no
     * @param DbServiceName database service name
     * @param DbSid database SID
     * @param bRunning whether or not the server is running
     * @param configName name of the configuration
     * @param bNewConfig whether or not this is a new configuration
     */
	
    public PostgreSQLDBParamsPanel(Dialog dlg, String DBType, String ServerName, String DBName, String UserName, String Password, String DbPort, String DbServiceName, String DbSid, boolean bRunning, String configName, boolean bNewConfig) 
    {
        // PostgreSQL passes an empty TNS name; the database name is passed through.
        super(dlg,DBType,ServerName,DBName,UserName,Password,DbPort,DbServiceName,DbSid,"", bRunning,configName,bNewConfig);
        
    	// Fully qualified because this package's own Res, used below, has the same simple name.
    	ActionInfo info = com.borland.cylavan.admintool.gui.wizard.Res.getActionInfo(com.borland.cylavan.admintool.gui.wizard.Res.DATABASE_LOGIN_NAME_LABEL);
        m_userName.setText(info.getDisplayText());
        
    	info = com.borland.cylavan.admintool.gui.wizard.Res.getActionInfo(com.borland.cylavan.admintool.gui.wizard.Res.DATABASE_PASSWORD_LABEL);
        m_password.setText(info.getDisplayText());

        // This label comes from this package's Res, not the wizard one.
        m_dbServerName.setText(Res.getString(Res.DB_SERVER_NAME_LABEL));

	    // Assigned after super(), so it overrides any value set during base construction.
	    m_connTypeValue = 0;
    }
 }
