package com.borland.cylavan.admintool.gui;

import java.awt.Dialog;

/**
 * Parameters panel for the Oracle database.
 */
class OracleDBParamsPanel extends DBParamsPanel {

	private static final String WINDOWS_OS_NAME = "Windows";
	private static final String SYSTEM_PROP_OS_NAME = "os.name";

    /**
     * Constructor
     *
     * @param dlg parent dialog
     * @param DBType database type
     * @param ServerName database server name
     * @param UserName database user name
     * @param Password database password
     * @param DbPort database specific port no
     * @param DbServiceName database service name
     * @param DbSid database SID
 	 * @param tnsName Name of the SQL*Net service
     * @param bRunning whether or not the server is running
     * @param configName name of the configuration
     * @param bNewConfig whether or not this is a new configuration
     */
    public OracleDBParamsPanel(Dialog dlg, String DBType, String ServerName, String UserName, String Password, String DbPort, String DbServiceName, String DbSid, String tnsName, boolean bRunning, String configName, boolean bNewConfig) {
        // Oracle passes an empty database name to the base panel.
        super(dlg,DBType,ServerName,"",UserName,Password,DbPort,DbServiceName,DbSid, tnsName, bRunning,configName,bNewConfig);
        // These components receive label strings here, relabelling the inherited prompts for
        // schema credentials.
        m_userName.setText(Res.getString(Res.SCHEMA_USER_NAME_LABEL));
        m_password.setText(Res.getString(Res.SCHEMA_PASSWORD_LABEL));
        m_dbServerName.setText(Res.getString(Res.DB_SERVER_NAME_LABEL));
	    // Assigned after super(), so it overrides any value set during base construction.
	    m_connTypeValue = 0;
    }

 }
