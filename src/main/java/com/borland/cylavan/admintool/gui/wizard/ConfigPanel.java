/*
 * Builds the General step of the new-configuration wizard, with fields for the configuration name,
 * repository path, database type, message broker, datasource and search options, and an initial
 * hive section. Every edit or selection goes through changedUpdate, which copies the current
 * values into the wizard data model and allows Next only while the required fields pass
 * setControlValue. On Next, onForward stores the hive paths, rejects duplicate or over-long names,
 * may ask the user to confirm the ActiveMQ broker, picks the following panels by database type,
 * and checks the path and hive data. In migration mode the path and hive controls are neither
 * shown nor validated.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.DBType;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.StSelectedDirectory;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ConfigPanel extends WizardPanel implements DocumentListener
{
	private static final long serialVersionUID = 1L;
	
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private JTextField m_configName;
	private JTextField m_location;
	private JButton m_browseRepositoryPath;

	private JComboBox<DBType> m_dbType;
	private JComboBox<String> m_msgBrokerType;
	private JCheckBox m_createDatasource;
	private JCheckBox m_enableCylaVanSearch;

	private JRadioButton m_hiveDefaultRadioButton;
	private JRadioButton m_hiveCustomRadioButton;
	private ButtonGroup m_DefaultCustom;
	private HivePanel m_hivePanel;

	private Dialog m_parent;
	private String m_originalTitle;

	/**
	 * Names of existing configurations; isConfigExist compares the toString of each entry with the
	 * typed name, ignoring case.
	 */
	private Vector m_currConfigNameList;

	private boolean m_bMigrationMode;

	/**
	 * Set once in the constructor, this decides whether the broker combo is laid out and whether
	 * onForward asks for ActiveMQ confirmation. When it is false the hidden combo still holds
	 * index 2, and changedUpdate still writes that index to the model.
	 */
	private boolean cylavanMPXTrasmitterFileExists = false;

	public ConfigPanel(Dialog dlg, Vector currConfigNameList, boolean bMigrationMode, String migsrcConfigName)
	{
		super(Res.getString(Res.TITLE_NEW_CONFIG_DATA), EMPTY_STRING);
		m_currConfigNameList = currConfigNameList;
		m_bMigrationMode = bMigrationMode;
		m_parent = dlg;
		// Saved so onShow can undo the retitling that onForward applies when the next panel is
		// SQLParamsPanel.
		m_originalTitle = m_parent.getTitle();

		m_configName = new JTextField(EMPTY_STRING, 30);
		m_location = new JTextField(EMPTY_STRING, 30);
		m_browseRepositoryPath = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));
		m_createDatasource = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CREATE_DATABASE_CHECKBOX), true);
		// The search box starts checked only on Windows.
		m_enableCylaVanSearch = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.ENABLEE_SEARCH_CHECKBOX), Platform.isWin32());
		//If the platform is not Windows, CylaVanSearch can not be enabled
		if(!Platform.isWin32()) {
			m_enableCylaVanSearch.setEnabled(false);
		}
		m_dbType = new JComboBox<DBType>(DBTool.Supported_DB_List());
		m_dbType.setEditable(false);
		
		//Message broker choices; ActiveMQ MPX is selected by default.
		m_msgBrokerType = new JComboBox<String>(getMessageBrokerTypes());
		// Index 2 matches the third entry of getMessageBrokerTypes, so reordering that array
		// changes the default.
		m_msgBrokerType.setSelectedIndex(2);
		m_msgBrokerType.setEditable(false);

		JLabel labelConfigName = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIGURATION_NAME_LABEL));
		labelConfigName.setLabelFor(m_configName);
		JLabel labelRep = UIComponentFactory.createLabel(Res.getActionInfo(Res.REPOSITORY_PATH_LABEL));
		labelRep.setLabelFor(m_location);
		JLabel labelDbType = UIComponentFactory.createLabel(Res.getActionInfo(Res.DATABASE_TYPE_LABEL));
		labelDbType.setLabelFor(m_dbType);
		JLabel messageBrokerType = UIComponentFactory.createLabel(Res.getActionInfo(Res.MSG_BROKER_TYPE_LABEL));
		messageBrokerType.setLabelFor(m_msgBrokerType);

		JPanel columnPanel;
				
		// The template is looked up relative to the working directory, as
		// <user.dir>/EventServices/CylavanMPXEventTransmitterTemplate.xml.
		String currentServerInstallPath =  System.getProperty("user.dir");
		String cylavanMPXFilePath = currentServerInstallPath + File.separator + "EventServices" + File.separator + 
				"CylavanMPXEventTransmitterTemplate.xml";
		
		cylavanMPXTrasmitterFileExists = new File(cylavanMPXFilePath).exists();

		//Migration mode has no repository path controls, so it uses a different layout
		if (m_bMigrationMode)
		{
			// Components are listed three per row to match the column count of 3, with null in the
			// third slot of rows that have no button.
			Component[] components =
					{
							labelConfigName, m_configName, null,
							labelDbType, m_dbType, null
					};
			columnPanel = (JPanel)UI.ncolumngrid(components, 3);
		}
		else
		{ 
			// The broker row is offered only when the template file was found.
			if( cylavanMPXTrasmitterFileExists ){
				Component[] components =
					{
							labelConfigName, m_configName, null,
							labelRep, m_location, UI.addBorder(m_browseRepositoryPath, 5, 12, 5, 12),
							labelDbType, m_dbType, null, messageBrokerType, m_msgBrokerType, null
					};
			columnPanel = (JPanel)UI.ncolumngrid(components, 3);
			}
			else{
					Component[] components =
					{
							labelConfigName, m_configName, null,
							labelRep, m_location, UI.addBorder(m_browseRepositoryPath, 5, 12, 5, 12),
							labelDbType, m_dbType, null
					};
			columnPanel = (JPanel)UI.ncolumngrid(components, 3);
			}
		}

		JPanel general = new JPanel(new BorderLayout());
		general.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLED_BORDER_GENERAL)));
		general.add(columnPanel);
		JPanel optionsPanel = (JPanel)UI.ncolumngrid(new Component[] {m_createDatasource, m_enableCylaVanSearch, null}, 3);
		general.add(optionsPanel, BorderLayout.SOUTH);

		// The hive controls are built in both modes because onForward reads m_hivePanel
		// unconditionally; they are only added to the layout when not migrating.
		JPanel initialHive = addNewConfigOnlyControls();

		JPanel aPanel = new JPanel();
		Box box = Box.createVerticalBox();
		box.add(general);
		if (!m_bMigrationMode)
		{
			box.add(initialHive);
			box.add(Box.createVerticalStrut(40));
		}
		aPanel.add(box);
		add(aPanel);

		// Clicking a checkbox fires no document event, so this writes the search flag to the model
		// directly.
		m_enableCylaVanSearch.addActionListener(new ActionListener(){
		      public void actionPerformed(ActionEvent e)
		      {
		    	  getDataModel().setValue("CylaVanSearch", Boolean.valueOf(m_enableCylaVanSearch.isSelected()));
		      }
		});

		m_dbType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Any database change resets Create datasource to enabled and checked. On Windows,
				// choosing SQL Server/SSE, PostgreSQL or Oracle also enables and checks search;
				// other choices leave the search box as it was.
				m_createDatasource.setEnabled(true);
				m_createDatasource.setSelected(true);

				String selected = m_dbType.getSelectedItem().toString();
				
				//On Windows, if the database is MS SQL Server/SSE, PostgreSQL or Oracle then CylaVanSearch
				//can be enabled. Checkbox is selected by default 
				if(Platform.isWin32())
				{
					if(((selected.compareToIgnoreCase("Microsoft SQL Server/SSE")) == 0) ||
							((selected.compareToIgnoreCase("PostgreSQL") == 0)) ||
							((selected.compareToIgnoreCase("Oracle") == 0)))
					{
						m_enableCylaVanSearch.setEnabled(true);
						m_enableCylaVanSearch.setSelected(true);
					}
				}
				
				// A null event pushes the new combo values to the model while skipping the
				// location-driven hive update.
				changedUpdate(null);
			}
		});
		
		//listen to message broker selection changes
		m_msgBrokerType.addActionListener( new ActionListener() 
		{
			public void actionPerformed( ActionEvent e) 
			{
				changedUpdate( null );
			}
		});

		m_browseRepositoryPath.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// The location is replaced only when aRes.Res is true; otherwise the field keeps
				// its text.
				StSelectedDirectory aRes = StDialog.selectDirectory(m_parent);
				if (aRes.Res)
				{
					m_location.setText(aRes.Path);
				}
			}
		});

		// The name field, the location field and four hive fields all report to this panel's
		// DocumentListener methods, so any keystroke re-runs changedUpdate. The archive and cache
		// fields are not listened to and are only read in onForward.
		m_configName.getDocument().addDocumentListener(this);
		if (!m_bMigrationMode)
		{
			m_location.getDocument().addDocumentListener(this);

			//listeners for initial hive components
			m_hiveDefaultRadioButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					// Going back to Default recomputes the hive settings from the current location
					// and locks the hive fields again.
					m_hivePanel.setDefaultHiveSettings(m_location.getText());
					m_hivePanel.enableControls(false);
				}
			});
			m_hiveCustomRadioButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					m_hivePanel.enableControls(true);
				}
			});
			m_hivePanel.getHiveNameControl().getDocument().addDocumentListener(this);
			m_hivePanel.getHiveMaxCacheSizeControl().getDocument().addDocumentListener(this);
			m_hivePanel.getHiveIntervalControl().getDocument().addDocumentListener(this);
			m_hivePanel.getHiveLimitControl().getDocument().addDocumentListener(this);
		}
	}
	
	private String[] getMessageBrokerTypes(){
		// The array order fixes the broker index stored as config.msgBrokerType, so it must stay
		// aligned with the default index and with the index check in onForward.
		return new String[] {Res.getString(Res.NONE),  "CylavanMPX", "ActiveMQ MPX"};
	}

	/**
	 * Builds the Default/Custom radio pair with Default selected. The hive panel starts disabled
	 * and filled from the location, which is still empty during construction.
	 */
	private JPanel addNewConfigOnlyControls()
	{
		JPanel initialHive = new JPanel(new BorderLayout());

		//additional components
		m_hiveDefaultRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.HIVE_DEFAULT_RADIO_BUTTON), true);
		m_hiveCustomRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.HIVE_CUSTOM_RADIO_BUTTON), false);
		m_DefaultCustom = new ButtonGroup();
		m_DefaultCustom.add(m_hiveDefaultRadioButton);
		m_DefaultCustom.add(m_hiveCustomRadioButton);
		JPanel radioPanel = new JPanel(new GridLayout(0, 1));
		radioPanel.add(m_hiveDefaultRadioButton);
		radioPanel.add(m_hiveCustomRadioButton);

		m_hivePanel = new HivePanel(m_parent, true);
		initialHive.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_BORDER_INITIAL_HIVE)));

		initialHive.add(radioPanel, BorderLayout.NORTH);
		initialHive.add(m_hivePanel, BorderLayout.SOUTH);

		m_hivePanel.enableControls(false);
		m_hivePanel.setDefaultHiveSettings(m_location.getText());

		return initialHive;
	}

	/**
	 * Rewrites the panel chain that follows General. With Create datasource unchecked, the chain
	 * is DBParams for any type. For SQL Server/SSE it is SQLParams, then SQLDataFiles. Each chain
	 * ends with an empty name after its last panel. A checked box with an unmatched type leaves
	 * the chain as it was.
	 */
	void onDBTypeSelected()
	{
		String selected = m_dbType.getSelectedItem().toString();
		
		//The names passed to setNext - "SQLDataFiles", "OracleDataFiles" etc are the names
		//of the other panels which are displayed after this one when one clicks Next.
		
		if(!m_createDatasource.isSelected())
		{
			getSequenceManager().setNext(Res.getString(Res.TITLE_GENERAL), "DBParams");
			getSequenceManager().setNext("DBParams", "");
		}
		else if ((selected.compareToIgnoreCase("Microsoft SQL Server/SSE")) == 0)
		{
			getSequenceManager().setNext(Res.getString(Res.TITLE_GENERAL), "SQLParams");
			getSequenceManager().setNext("SQLParams", "SQLDataFiles");
			getSequenceManager().setNext("SQLDataFiles", "");
		}
		else if ((selected.compareToIgnoreCase("Oracle")) == 0)
		{
			getSequenceManager().setNext(Res.getString(Res.TITLE_GENERAL), "OracleParams");
			getSequenceManager().setNext("OracleParams", "OracleDataFiles");
			getSequenceManager().setNext("OracleDataFiles", "");
		}
		else if ((selected.compareToIgnoreCase("PostgreSQL")) == 0)
		{
			getSequenceManager().setNext(Res.getString(Res.TITLE_GENERAL), "PostgreSQLParams");
			getSequenceManager().setNext("PostgreSQLParams", "");
		}
	}

	/**
	 * The combo and checkbox values are written on every call. Because the && chain below stops at
	 * the first false, fields after a failing one are not written to the model on that call, and
	 * Next stays disabled.
	 */
	public void changedUpdate(DocumentEvent event)
	{
		getDataModel().setValue("config.dbtype", m_dbType.getSelectedItem().toString());
		//message broker type is the selected index:
		//0 - no message broker
		//1 - CylavanMPX message broker
		//2 - ActiveMQ MPX message broker
		
		getDataModel().setValue( "config.msgBrokerType", Integer.valueOf( m_msgBrokerType.getSelectedIndex() ) );
		

		getDataModel().setValue("CylaVanSearch", Boolean.valueOf(m_enableCylaVanSearch.isSelected()));

		if (m_bMigrationMode)
		{
			setCanMoveForward(setControlValue(m_configName, "config.name"));
		}
		else
		{
			setCanMoveForward(setControlValue(m_configName, "config.name")
					&& setControlValue(m_location, "config.location")
					&& setControlValue(m_hivePanel.getHiveNameControl(), "config.hivename")
					&& setControlValue(m_hivePanel.getHiveMaxCacheSizeControl(), "config.hivemaxsize")
					&& setControlValue(m_hivePanel.getHiveIntervalControl(), "config.hiveinterval")
					&& setControlValue(m_hivePanel.getHiveLimitControl(), "config.hivelimit"));

			//update the initial hive path to the new location when the default hive settings are used
			if (event != null && event.getDocument() == m_location.getDocument())
			{
				if(m_hiveDefaultRadioButton.isSelected()) {
					m_hivePanel.updateDefaultHiveSettingsForPath(m_location.getText());
				}
			}
		}
	}

	/**
	 * Insertions and removals are handled the same way as attribute changes.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		changedUpdate(event);
	}

	public void removeUpdate(DocumentEvent event)
	{
		changedUpdate(event);
	}

	/**
	 * Matching ignores case, so typing "Prod" collides with an existing "prod". An empty list
	 * never matches.
	 */
	private boolean isConfigExist()
	{
		for (int i = 0; i < m_currConfigNameList.size(); i++)
		{
			if (m_currConfigNameList.get(i).toString().equalsIgnoreCase(m_configName.getText()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The archive and cache paths are written to the model before any check, so they are stored
	 * even when a later check keeps the wizard on this page.
	 */
	public boolean onForward()
	{
		//Persist the initial hive archive and cache paths in the data model.
		setControlValue(m_hivePanel.getHiveArchivePathControl(), "config.hivearchive");
		setControlValue(m_hivePanel.getHiveCachePathControl(), "config.hivecache");
		if (isConfigExist())
		{
			StDialog.showErrorDialog(m_parent, null, Res.getString(Res.ERR_NEWCONFIG_CONFIGEXIST));
			return false;
		}
		// Names longer than 32 characters are rejected; for example, a 33-character name shows the
		// error and the wizard stays here.
		if (m_configName.getText().length() > 32)
		{
			StDialog.showErrorDialog(m_parent, null, Res.getString(Res.ERR_CONFIG_NAME_TOO_LONG));
			return false;
		}
		
		// Display prompt to inform the user that proper broker URL has to be setup.
		if( cylavanMPXTrasmitterFileExists && m_msgBrokerType.getSelectedIndex() == 2){
			int choice = JOptionPane.showConfirmDialog(m_parent, 
					Res.getString( Res.MSG_BROKER_SELECTION_MESSAGE), 
					Res.getString( Res.TITLE_MSG_BROKER_SELECTION ),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
			// Cancel or closing the prompt keeps the wizard on this page.
			if( choice != JOptionPane.OK_OPTION ){
			return false;
		}
		}
		

		// Routing runs before getNext() and super.onForward() below, so they reflect the current
		// database choice.
		onDBTypeSelected();

		StringBuffer buf = new StringBuffer();
		if (!m_bMigrationMode)
		{ 
			if (!RuntimeEnvironment.verifyCreatePath(m_location.getText(), m_parent))
			{
				m_location.requestFocusInWindow();
				return false;
			}
			
			//validate the hive parameters before moving forward
			if (!m_hivePanel.validateData())
			{
				return false;
			}
		}

		// Only the SQL Server route receives the configuration name here, and the dialog title is
		// changed to name the database type.
		if (getNext() instanceof SQLParamsPanel){
			((SQLParamsPanel)getNext()).setConfigName(m_configName.getText());

			String dbType = m_dbType.getSelectedItem().toString();
			
			m_parent.setTitle(Res.formatKey(Res.TITLE_CREATE_DATA_SOURCE, new Object[]
			{ dbType }));
		}

		return super.onForward();
	}

	public void onShow()
	{
		m_parent.setTitle(m_originalTitle);
		// When the model has PROP_MIGRATE_NEWDB, the name comes from migrate.targetconfigname and
		// is locked against editing.
		if (getDataModel().hasValue("PROP_MIGRATE_NEWDB"))
		{
			m_configName.setText(getDataModel().getValue("migrate.targetconfigname").toString());
			m_configName.setEnabled(false);
		}
	}
}
