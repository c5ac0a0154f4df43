/*
 * Shows and edits the stored properties of one named server configuration in a tabbed dialog. The
 * constructor loads the configuration's property array and builds a general tab and a database
 * tab, plus a data-file tab for some database type codes. It then wires OK and Cancel to one inner
 * listener. On OK, unless the configuration is running, the input is checked against the other
 * configuration names and per-type rules, then written back through ServerSessionConfig, and
 * bUpdated is set on success. Callers can read the possibly renamed configuration through
 * getNewConfigName.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ConfigurationPropertiesDialog extends StDialog
{
	private static final long serialVersionUID = 1L;

	private static final String EMPTY_STRING = "";

	/* Will hold three tabs: a) General b) Database Parameters c) Data Files. */
	public ConfigurationPropertiesDialog(Frame Owner, String configName, Vector CurrConfigNames, boolean bNewConfig, boolean bConfigRunning)
		throws Exception
	{
		super(Owner);

		// createTabPane reads this array by position from index 0 to 10, so it must hold at least
		// eleven entries.
		String configProperties[] = ServerSessionConfig.getProperties(configName);

		// These fields are set before createTabPane runs, because the panels it builds receive
		// m_bConfigRunning and m_configName.
		m_currConfigNames = CurrConfigNames;

		m_bConfigRunning = bConfigRunning;

		m_configName = configName;

		HorizontalPanel aButtonPanel = new HorizontalPanel(OKButton, CancelButton);

		JPanel aButton = UI.createBorderLayoutPanel();

		aButton.add(aButtonPanel, BorderLayout.EAST);

		// This fills m_mainTabbedPane, so it must run before the tab pane is added below; an
		// unsupported database type throws here, before any layout is done.
		createTabPane(configName, configProperties, bNewConfig);

		JPanel aTabPanel = UI.createBorderLayoutPanel();

		aTabPanel.add(m_mainTabbedPane);

		aTabPanel.add(aButton, BorderLayout.SOUTH);

		getContentPane().add(aTabPanel);

		setTitle(Res.formatKey(Res.TITLE_CONFIGURATION_PROPERTIES, new Object[] { configName }));

		UI.makeSameSize(new JComponent[] { OKButton, CancelButton });

		// One listener serves both buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		CancelButton.addActionListener(lSymAction);

		// Packing happens after all content is added so the size fits the tabs, and centering
		// comes afterwards so it uses the packed size.
		ConfigurationPropertiesDialog.this.pack();

		UI.centerDialog(ConfigurationPropertiesDialog.this, Owner);
	}

	/**
	 * Returns the name as currently typed in the general tab, which may differ from the name the
	 * dialog was opened with.
	 */
	public String getNewConfigName()
	{
		return m_generalPanel.getConfigName();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createTabPane(String configName, String configProperties[], boolean bNewConfig)
		throws Exception
	{
		ImageIcon icon = new ImageIcon("");

		String Tab1Name = Res.getString(Res.TAB_TITLE_GENERAL);

		String Tab2Name = Res.getString(Res.TAB_TITLE_DB_CONNECTION_INFO);

		String Tab3Name = Res.getString(Res.TAB_TITLE_DATA_FILES_TXN_LOGS);

		String Tab3Name2 = Res.getString(Res.TITLE_TABLESPACE_INFO);

		// The property array is positional, so this mapping has to match the order that
		// ServerSessionConfig.getProperties returns.
		String ServerGUID = configProperties[0];
		String LogFilePath = configProperties[1];
		String DBTypeName = configProperties[2];
		String ServerName = configProperties[3];
		String DbName = configProperties[4];
		String UserName = configProperties[5];
		String Password = configProperties[6];
		String DbPort = configProperties[7];
		String DbServiceName = configProperties[8];
		String DbSid = configProperties[9];
		String tnsName = configProperties[10];

		// The type code chosen here selects the branch below and the type-specific checks in
		// InputValidate.
		m_dbType = DBTool.getDBTypeCode(DBTypeName);

		m_generalPanel = new GeneralPanel(this, configName, ServerGUID, LogFilePath, m_bConfigRunning);

		switch (m_dbType)
		{
		// Type 2 keeps the database name, installs a StatusEventImpl as DBTool's shared static
		// listener, and then queries data-file information using the credentials already loaded
		// into the panel.
		case 2:
			m_DBParamPanel = new DBParamsPanel(this, DBTypeName, ServerName, DbName, UserName, Password, DbPort, DbServiceName, DbSid, tnsName, m_bConfigRunning, m_configName, bNewConfig);

			StatusEventImpl EventImpl = new StatusEventImpl(this);

			DBTool.m_eventListener = EventImpl;

			String aResArray[] = DBTool.getSQLDBInfo(0, ServerName, m_DBParamPanel.getDBUserName(), m_DBParamPanel.getDBPassword(), m_DBParamPanel.getDBPort());

			m_mainTabbedPane.addTab(Tab1Name, icon, m_generalPanel, "");
			m_mainTabbedPane.addTab(Tab2Name, icon, m_DBParamPanel, "");

			/* Add tab 3 only when we are able to get data files information. */
			if (aResArray != null && aResArray.length == 6)
			{
				m_mainTabbedPane.addTab(Tab3Name, icon, new SQLFilePanel(this, aResArray), "");
			}
			break;
		case 3:
			m_DBParamPanel = new OracleDBParamsPanel(this, DBTypeName, ServerName, UserName, Password, DbPort, DbServiceName, DbSid, tnsName, m_bConfigRunning, m_configName, bNewConfig);

			m_mainTabbedPane.addTab(Tab1Name, icon, m_generalPanel, "");
			m_mainTabbedPane.addTab(Tab2Name, icon, m_DBParamPanel, "");
			// For type 3, the tablespace tab is shown only when editing an existing configuration.
			if (!bNewConfig)
			{
				m_mainTabbedPane.addTab(Tab3Name2, icon, new OracleFilePanel(this, m_DBParamPanel), "Tab3");
			}
			break;
		case 7:
			m_DBParamPanel = new PostgreSQLDBParamsPanel(this, DBTypeName, ServerName, DbName, UserName, Password, DbPort, DbServiceName, DbSid, m_bConfigRunning, m_configName, bNewConfig);
			m_mainTabbedPane.addTab(Tab1Name, icon, m_generalPanel, "");
			m_mainTabbedPane.addTab(Tab2Name, icon, m_DBParamPanel, "");
			break;
		case 6:
			// Type 6 reuses DBParamsPanel but passes an empty database name in place of DbName.
			m_DBParamPanel = new DBParamsPanel(this, DBTypeName, ServerName, EMPTY_STRING, UserName, Password, DbPort, DbServiceName, DbSid, tnsName, m_bConfigRunning, m_configName, bNewConfig);
			m_mainTabbedPane.addTab(Tab1Name, icon, m_generalPanel, "");
			m_mainTabbedPane.addTab(Tab2Name, icon, m_DBParamPanel, "");
			break;
		default:
			// Any other code, for example 5, ends construction with the localized message followed
			// by that code.
			throw new Exception(Res.getString(Res.ERR_UNSUPPORTED_DATABASE_TYPE) + m_dbType);
		}

		// Every branch adds the general tab first, so index 0 always selects it.
		m_mainTabbedPane.setSelectedIndex(0);
	}

	boolean updateConfig(String ConfigName, String NewConfigName, String UserName, String Passwd, String DBServerName, String DBName, String LogFilePath, String DBPort, String ServiceName, String Sid, String tnsName)
	{
		return ServerSessionConfig.updateConfig(ConfigName, NewConfigName, UserName, Passwd, DBServerName, DBName, LogFilePath, DBPort, ServiceName, Sid, tnsName);
	}

	JTabbedPane m_mainTabbedPane = new JTabbedPane();

	/* Button creation. */
	JButton OKButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
	JButton CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));

	/**
	 * Becomes true only after updateConfig reports success, and it stays false when the
	 * configuration is running.
	 */
	public boolean bUpdated = false;

	/* List of current configuration names */
	Vector m_currConfigNames;

	private String m_configName = EMPTY_STRING;

	private boolean m_bConfigRunning;

	private DBParamsPanel m_DBParamPanel;

	private GeneralPanel m_generalPanel;

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == OKButton)
				OKButton_actionPerformed(event);
			else if (object == CancelButton)
				CancelButton_actionPerformed(event);
		}
	}

	/**
	 * For a running configuration this skips validation and saving and simply closes. A failed
	 * validation returns early, so the dialog stays open. A false result from updateConfig is
	 * turned into an exception, so both kinds of failure show the same error; onOK still runs
	 * after that error.
	 */
	void OKButton_actionPerformed(ActionEvent event)
	{
		if (!m_bConfigRunning)
		{
			if (!InputValidate())
				return;

			try
			{
				if (!updateConfig(m_configName, m_generalPanel.getConfigName(), m_DBParamPanel.getDBUserName(), m_DBParamPanel.getDBPassword(), m_DBParamPanel.getDBServerName(), m_DBParamPanel.getDBName(), m_generalPanel.getLogFilePath(), m_DBParamPanel.getDBPort(), m_DBParamPanel.getDBServiceName(), m_DBParamPanel.getDBSid(), m_DBParamPanel.getTNSName()))
				{
					throw new Exception(EMPTY_STRING);
				}
				bUpdated = true;
			}
			catch (Exception e)
			{
				StDialog.showErrorDialog(ConfigurationPropertiesDialog.this, null, Res.getString(Res.ERR_PROPUPDATE));
			}
		}
		onOK();
	}

	void CancelButton_actionPerformed(ActionEvent event)
	{
		onCancel();
	}

	/**
	 * Names are compared case-insensitively. The dialog's own original name never counts as a
	 * clash, so keeping "Prod" or changing it to "PROD" passes, while matching another entry
	 * fails.
	 */
	boolean IsConfigExists(String aConfigName)
	{
		// We need to handle the invocation of tailoring an existing
		// configuration, in which case the aConfigName will be the same as
		// the original configuration name.
		if (aConfigName.equalsIgnoreCase(m_configName))
		{
			return false;
		}
		for (int i = 0; i < m_currConfigNames.size(); i++)
		{
			if (aConfigName.equalsIgnoreCase((String) m_currConfigNames.elementAt(i)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The checks run in order and only the first failing message is shown. A name must be 1 to 32
	 * characters long and unused. Type 3 needs a TNS name or a server name. Type 2 needs a
	 * database name and, without Windows authentication, a user name. The log path is verified
	 * only after all of these pass.
	 */
	boolean InputValidate()
	{
		String ErrMsg = EMPTY_STRING;
		if (m_generalPanel.getConfigName().length() == 0)
		{
			ErrMsg = Res.getString(Res.ERR_NEWCONFIG_NOCONFIGNAME);
		}
		else if (m_generalPanel.getConfigName().length() > 32)
		{
			ErrMsg = Res.getString(Res.ERR_CONFIG_NAME_TOO_LONG);
		}
		else if (IsConfigExists(m_generalPanel.getConfigName()))
		{
			ErrMsg = Res.getString(Res.ERR_NEWCONFIG_CONFIGEXIST);
		}
		else if (m_dbType == 3 && m_DBParamPanel.getTNSName().length() == 0 && m_DBParamPanel.getDBServerName().length() == 0)
		{
			ErrMsg = Res.getString(Res.ERR_NEWCONFIG_NODBSERVERNAME);
		}
		else if (m_dbType == 2 && m_DBParamPanel.getDBName().length() == 0)
		{
			ErrMsg = Res.getString(Res.ERR_NEWCONFIG_NODBNAME);
		}
		else if (m_dbType == 2 && !m_DBParamPanel.useWindowsAuthenticationCheckBox.isSelected() && m_DBParamPanel.m_dbUserName.getText().isEmpty())
		{
			ErrMsg = Res.getString(Res.ERR_NEWCONFIG_NODBUSERNAME);
		}

		if (ErrMsg.length() > 0)
		{
			StDialog.showErrorDialog(this, null, ErrMsg);
			return false;
		}
		else
		{
			// Make sure the logfile path is okay.
			if (!RuntimeEnvironment.verifyCreatePath(m_generalPanel.getLogFilePath(), this))
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Set in createTabPane and read again by InputValidate.
	 */
	private int m_dbType;
}
