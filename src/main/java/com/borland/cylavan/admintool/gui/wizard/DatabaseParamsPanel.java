/*
 * Collects database connection settings for a configuration wizard page, lets the user test them,
 * and on Next creates or migrates the configuration. The public constructor builds the controls
 * and wires their listeners. onShow runs each time the page is reached: it loads or clears the
 * field values from the wizard data model depending on migrate.mode and PROP_MIGRATE_NEWDB, picks
 * the default port for the configured type code, and rebuilds the layout through initGUI. Every
 * text edit passes through the DocumentListener methods to enableButtons, which gates both the
 * Verify button and forward navigation. onForward verifies the connection, then calls ServerApp to
 * build the configuration and its hive and to switch search on or off.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.DBType;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.IntegerRange;
import com.borland.cylavan.admintool.gui.NumberToggle;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is in charge of getting the database info
 */
public class DatabaseParamsPanel extends WizardPanel implements DocumentListener
{
    private static final String EMPTY_STRING = "";	// Constant to avoid hard coded "" everywhere in the code

    /**
     * Keys handed to setControlValue in enableButtons, one for each field that takes part in
     * deciding whether Next is allowed.
     */
    private static final String PROPERTY_SQLINFO_HOSTNAME = "sqldbinfo.hostname";
    private static final String PROPERTY_SQLINFO_DBNAME = "sqldbinfo.dbname";
    private static final String PROPERTY_SQLINFO_DBLOGINNAME = "sqldbinfo.dbloginname";
    private static final String PROPERTY_SQLINFO_DBPASSWORD = "sqldbinfo.dbpassword";
    private static final String PROPERTY_SQLINFO_SID = "sqldbinfo.dbsid";
    private static final String PROPERTY_SQLINFO_SERVICENAME = "sqldbinfo.dbservicename";
    private static final String PROPERTY_SQLINFO_TNS_NAME = "sqldbinfo.dbtnsname";
    /**
     * Caption of the port toggle; unlike the other labels it is not read from Res.
     */
    private static final String CHANGE_DATABASE_PORT = "Edit Database Port";

    /**
     * Creates the panel with a custom header text and without building the controls.
     *
     * @param headerLabelMessage : The title to use for the info on that page.
     */
    protected DatabaseParamsPanel(CreateConfigDlg parent, String headerLabelMessage, String migsrcConfigName)
    {
        // Only the mode fields are set here and every control stays null, so the controls must be
        // created before initGUI, onShow or any listener runs.
        super(headerLabelMessage, EMPTY_STRING);

        this.m_parent = parent;
        m_migsrcConfigName = migsrcConfigName;
        // A null or empty source name such as "" leaves migration mode off; any other name makes
        // onForward call migrationConfig instead of newConfig.
        m_bMigrationMode = migsrcConfigName != null && migsrcConfigName.length() > 0;
    }

    public DatabaseParamsPanel(CreateConfigDlg parent, String migsrcConfigName)
    {
        super(Res.getString(Res.TITLE_DATABASE_INFORMATION), EMPTY_STRING);

        this.m_parent = parent;
        m_migsrcConfigName = migsrcConfigName;
        m_bMigrationMode = migsrcConfigName != null && migsrcConfigName.length() > 0;

        // Every control is created before initGUI, which reads all of them when it lays out the
        // grid.
        m_HostName = new JTextField(EMPTY_STRING, 30);
        m_dbName = new JTextField(EMPTY_STRING, 30);
        // All three port arguments start from the field default of 1433, and the value is bounded
        // by 0 and 65535; onShow later swaps in the port for the configured type.
        m_changeDbPort = UIComponentFactory.createNumberToggle(CHANGE_DATABASE_PORT,
                m_defaultDBPort,
                m_defaultDBPort,
                m_defaultDBPort,
                Res.getActionInfo(Res.DISABLE_DB_PORT_CHECKBOX),
                Res.getActionInfo(Res.ENABLE_DB_PORT_CHECKBOX),
                null,
                new IntegerRange(false, 0, false, 65535));
        m_changeDbPort.setEnabled(true);
        m_dbLoginName = new JTextField(EMPTY_STRING, 30);
        m_dbPassword = new JPasswordField(30);
        m_verifyConn = UIComponentFactory.createButton(Res.getActionInfo(Res.VERIFY_CONNECTION_BUTTON));

        // Lists the types DBTool supports; the box is disabled and only made visible in migrate
        // mode, where it shows the source type rather than taking input.
        m_dbType = new JComboBox<>(DBTool.Supported_DB_List());
        m_dbType.setEnabled(false);
        m_dbTypeLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.DATABASE_TYPE_LABEL));
        m_dbTypeLabel.setLabelFor(m_dbType);
        // Fires when the selection changes, for example through setSelectedItem in onShow, keeping
        // m_dbTypeCode and m_defaultDBPort in step with the shown item; any code other than the
        // three listed gets port 0.
        m_dbType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // pick the default port for the selected type: 3 = Oracle, 2 = MS SQL, 7 = PostgreSQL
                m_dbTypeCode = ((DBType) m_dbType.getSelectedItem()).getCode();
                if (m_dbTypeCode == 3) {
                    m_defaultDBPort = 1521;
                } else if (m_dbTypeCode == 2) {
                    m_defaultDBPort = 1433;
                } else if (m_dbTypeCode == 7) {
                    m_defaultDBPort = 5432;
                } else {
                    m_defaultDBPort = 0;
                }
            }
        });


        m_labelHostName = new JLabel();
        m_labelDbName = new JLabel();
        // Service name starts enabled and SID and TNS start disabled, matching the service-name
        // radio button that initGUI selects by default.
        m_serviceName = new JTextField(EMPTY_STRING, 30);
        m_serviceName.setEnabled(true);
        m_sidName = new JTextField(EMPTY_STRING, 30);
        m_sidName.setEnabled(false);
        m_tnsName = new JTextField(EMPTY_STRING, 30);
        m_tnsName.setEnabled(false);


        m_dbServiceName = new JLabel(Res.getString(Res.DB_SERVICE_NAME_LABEL));
        m_dbServiceName.setLabelFor(m_serviceName);
        m_dbSid = new JLabel(Res.getString(Res.DB_SID_LABEL));
        m_dbSid.setLabelFor(m_sidName);
        m_tnsNameLabel = new JLabel(Res.getString(Res.TNS_SERVICE_NAME_LABEL));
        m_tnsNameLabel.setLabelFor(m_tnsName);


        // Builds the first layout while m_dbTypeCode is still 0, so no type-specific rows appear
        // until onShow rebuilds it.
        initGUI();

        // Add change listeners to each text field
        m_HostName.getDocument().addDocumentListener(this);
        // All seven fields share one listener, so any insert or removal in any of them re-runs
        // enableButtons.
        m_dbName.getDocument().addDocumentListener(this);
        m_dbLoginName.getDocument().addDocumentListener(this);
        m_dbPassword.getDocument().addDocumentListener(this);
        m_serviceName.getDocument().addDocumentListener(this);
        m_sidName.getDocument().addDocumentListener(this);
        m_tnsName.getDocument().addDocumentListener(this);

        // disable verify button until all required fields are filled out
        m_verifyConn.setEnabled(false);

        // Runs a test connection with whatever is currently typed, without leaving the page.
        m_verifyConn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                StringBuilder connectionString = new StringBuilder(m_HostName.getText());

                // Refreshes the type code from config.dbtype when it is set, so the test uses the
                // wizard's current type even if m_dbTypeCode is stale.
                if(getDataModel().getValue("config.dbtype")!=null)
                    m_dbTypeCode = DBTool.getDBTypeCode(getDataModel().getValue("config.dbtype").toString());
                // Only code 2 sends a database name; every other type sends an empty one.
                String databaseName = (m_dbTypeCode == 2 ? m_dbName.getText() : EMPTY_STRING);

                // only verify the connection here, nothing is written into the config file, hence false
                // the database name is only passed for MS SQL
                String dbPort = m_changeDbPort.isModified() ? m_changeDbPort.getNumericValue() + "" : "";
                // The port is sent only when the toggle reports a change, for example 1522 becomes
                // "1522"; otherwise an empty string is sent. Only the identifier whose radio
                // button is selected is passed, and the other two go as empty strings.
                CreateConfigDlg.verifyDBConnection(m_parent,
                        m_dbTypeCode,
                        0,
                        connectionString.toString(),
                        databaseName,
                        m_dbLoginName.getText(),
                        new String(m_dbPassword.getPassword()),
                        dbPort,
                        m_serviceNameRadioButton.isSelected() ? m_serviceName.getText() : EMPTY_STRING,
                        m_sidRadioButton.isSelected() ? m_sidName.getText() : EMPTY_STRING,
                        m_tnsNameRadioButton.isSelected() ? m_tnsName.getText() : EMPTY_STRING,
                        null,
                        false,
                        false, EMPTY_STRING);
            }
        });
    }

    /**
     * Holds the current page content so that initGUI can remove it before building a new one.
     */
    private Box m_box;

    /**
     * Rebuilds the whole page layout from the current m_dbTypeCode and m_bMigrateExistingConfig;
     * onShow calls it every time the page appears.
     */
    public void initGUI()
    {
        // Without removing the old box, each onShow would stack another copy of the layout in the
        // panel.
        if (m_box != null) //let's reset box
        {
            this.remove(m_box);
            m_box = null;
        }

        JPanel outside = new JPanel(new BorderLayout());

        m_labelHostName.setLabelFor(m_HostName);
        m_labelDbName.setLabelFor(m_dbName);

        JLabel labelLoginName = UIComponentFactory.createLabel(Res.getActionInfo(Res.DATABASE_LOGIN_NAME_LABEL));
        labelLoginName.setLabelFor(m_dbLoginName);
        JLabel labelPassword = UIComponentFactory.createLabel(Res.getActionInfo(Res.DATABASE_PASSWORD_LABEL));
        labelPassword.setLabelFor(m_dbPassword);


        // The radio buttons are recreated on every call, so any earlier selection is lost and
        // service name is selected again; onShow restores the choice afterwards. The Verify
        // listener reads these fields at click time, so it always sees the newest buttons.
        m_sidRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.SID_RADIOBUTTON), false);
        m_serviceNameRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.SERVICE_NAME_RADIOBUTTON), false);
        m_serviceNameRadioButton.setSelected(true);
        m_tnsNameRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.TNS_NAME_RADIOBUTTON), false);
        m_serviceNameRadioButton.setSize(500, 500);
        m_sidRadioButton.setSize(500, 500);
        m_tnsNameRadioButton.setSize(500, 500);


        // Each radio listener enables only its own field and clears the other two, so after a
        // click at most one identifier holds text. Choosing TNS also disables host and port, since
        // enableButtons accepts a TNS name in place of a host name.
        m_sidRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_sidName.setEnabled(true);
                m_serviceName.setEnabled(false);
                m_tnsName.setEnabled(false);
                m_HostName.setEnabled(true);
                m_changeDbPort.setEnabled(true);
                m_tnsName.setText(EMPTY_STRING);
                m_serviceName.setText(EMPTY_STRING);
            }
        });

        m_serviceNameRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_serviceName.setEnabled(true);
                m_sidName.setEnabled(false);
                m_tnsName.setEnabled(false);
                m_HostName.setEnabled(true);
                m_changeDbPort.setEnabled(true);
                m_sidName.setText(EMPTY_STRING);
                m_tnsName.setText(EMPTY_STRING);
            }
        });

        m_tnsNameRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_sidName.setEnabled(false);
                m_serviceName.setEnabled(false);
                m_tnsName.setEnabled(true);
                m_HostName.setEnabled(false);
                m_changeDbPort.setEnabled(false);
                m_serviceName.setText(EMPTY_STRING);
                m_sidName.setText(EMPTY_STRING);
            }
        });

        // A fresh group ties the three new buttons together, so selecting one deselects the
        // others.
        ButtonGroup dbAccessButtons = new ButtonGroup();
        dbAccessButtons.add(m_sidRadioButton);
        dbAccessButtons.add(m_serviceNameRadioButton);
        dbAccessButtons.add(m_tnsNameRadioButton);


        JPanel columnPanel;
        // Entries are added in groups of three, one group per row of the three-column grid, with
        // null filling the unused cells. The migrate layout adds the type row at the top and shows
        // the database-name row only for code 2.
        if (m_bMigrateExistingConfig) {
            ArrayList<Component> componentLst = new ArrayList<Component>() {
                {
                    add(m_dbTypeLabel);
                    add(UI.addBorder(m_dbType, 6, 0, 3, 0));
                    add(null);
                    add(m_labelHostName);
                    add(m_HostName);
                    add(null);
                    if (m_dbTypeCode == 2) {
                        add(m_labelDbName);
                        add(UI.addBorder(m_dbName, 0, 5, 5, 0));
                        add(null);
                    }
                    add(m_changeDbPort);
                    add(null);
                    add(null);
                    add(labelLoginName);
                    add(UI.addBorder(m_dbLoginName, 0, 5, 5, 0));
                    add(null);
                    add(labelPassword);
                    add(UI.addBorder(m_dbPassword, 0, 5, 5, 0));
                    // Outside code 3 the Verify button sits beside the password. For code 3 that
                    // cell is null, and the button moves to the end of the TNS row, after the
                    // three identifier rows.
                    add(m_dbTypeCode == 3 ? null :
                            UI.addBorder(m_verifyConn, 2, 12, 0, 12));
                    if (m_dbTypeCode == 3) {
                        add(m_serviceNameRadioButton);
                        add(UI.addBorder(m_serviceName, 0, 5, 5, 0));
                        add(null);
                        add(m_sidRadioButton);
                        add(UI.addBorder(m_sidName, 0, 5, 5, 0));
                        add(null);
                        add(m_tnsNameRadioButton);
                        add(UI.addBorder(m_tnsName, 0, 5, 5, 0));
                        add(UI.addBorder(m_verifyConn, 2, 12, 0, 12));
                    }
                }
            };
            columnPanel = (JPanel) UI.ncolumngrid(componentLst.toArray(new Component[0]), 3);    // Layout into 3 columns
        } else {
            ArrayList<Component> componentLst = new ArrayList<Component>() {
                {
                    add(m_labelHostName);
                    add(UI.addBorder(m_HostName, 0, 5, 5, 0));
                    add(null);
                    // In create mode the database-name row appears for codes 2 and 7, so code 7
                    // shows it here but not in the migrate layout.
                    if (m_dbTypeCode == 2 || m_dbTypeCode == 7) {
                        add(m_labelDbName);
                        add(UI.addBorder(m_dbName, 0, 5, 5, 0));
                        add(null);
                    }
                    add(m_changeDbPort);
                    add(null);
                    add(null);
                    add(labelLoginName);
                    add(UI.addBorder(m_dbLoginName, 0, 5, 5, 0));
                    add(null);
                    add(labelPassword);
                    add(UI.addBorder(m_dbPassword, 0, 5, 5, 0));
                    add(m_dbTypeCode == 3 ? null :
                            UI.addBorder(m_verifyConn, 2, 12, 0, 12));
                    if (m_dbTypeCode == 3) {
                        add(m_serviceNameRadioButton);
                        add(UI.addBorder(m_serviceName, 0, 5, 5, 0));
                        add(null);
                        add(m_sidRadioButton);
                        add(UI.addBorder(m_sidName, 0, 5, 5, 0));
                        add(null);
                        add(m_tnsNameRadioButton);
                        add(UI.addBorder(m_tnsName, 0, 5, 5, 0));
                        add(UI.addBorder(m_verifyConn, 2, 12, 0, 12));
                    }
                }
            };

            columnPanel = (JPanel) UI.ncolumngrid(componentLst.toArray(new Component[0]), 3);    // Layout into 3 columns
        }
        // Titles the grid, which then goes into a BorderLayout wrapper and a default-layout panel
        // so it keeps its preferred size instead of stretching.
        columnPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_CYLAVAN_SCHEMA_INFO)));

        // add the host properties
        outside.add(columnPanel);
        JPanel northPanel = new JPanel();
        northPanel.add(outside, BorderLayout.NORTH);

        // want the north panel to be at the top
        m_box = Box.createVerticalBox();
        m_box.add(Box.createVerticalStrut(50));
        m_box.add(northPanel);
        m_box.add(Box.createVerticalGlue());
        add(m_box, BorderLayout.CENTER);
    }

    /**
     * Receives notification that something in the document was updated
     *
     * @param evt the document event
     */
    public void changedUpdate(DocumentEvent evt)
    {
        // Insertions and removals are forwarded here too, so every kind of edit leads to the same
        // re-check.
        enableButtons();
    }

    /**
     * Called on every text change and from onShow; it enables or disables Verify and decides
     * through setCanMoveForward whether Next is allowed.
     */
    private void enableButtons()
    {
        // enable the verify button only after the necessary
        // database fields have been filled out
        m_verifyConn.setEnabled((m_HostName.getText().length() > 0 || m_tnsName.getText().length() > 0)
                && m_dbLoginName.getText().length() > 0);
        // Forward is allowed when the host passes (or, for code 3, the TNS name), the database
        // name passes for code 2, the login passes, the password passes for code 3, and for code 3
        // one of SID, service or TNS passes. The chain short-circuits, so setControlValue is
        // called only for the terms that are reached, and reordering them changes which fields it
        // is given.
        if (((setControlValue(m_HostName, PROPERTY_SQLINFO_HOSTNAME) || m_dbTypeCode == 3 && setControlValue(m_tnsName, PROPERTY_SQLINFO_TNS_NAME))) // DB Server name
                && (m_dbTypeCode != 2 || setControlValue(m_dbName, PROPERTY_SQLINFO_DBNAME)) // DB name only for MS SQL Server
                && setControlValue(m_dbLoginName, PROPERTY_SQLINFO_DBLOGINNAME) // Db login name
                && (m_dbTypeCode != 3 || setControlValue(m_dbPassword, PROPERTY_SQLINFO_DBPASSWORD)) // Db Password, only required for Oracle
                && (m_dbTypeCode != 3 || (setControlValue(m_sidName, PROPERTY_SQLINFO_SID) || setControlValue(m_serviceName, PROPERTY_SQLINFO_SERVICENAME) || setControlValue(m_tnsName, PROPERTY_SQLINFO_TNS_NAME)))
                )
        {
            setCanMoveForward(true);
        } else {
            setCanMoveForward(false);
        }
    }

    /**
     * Receives notification that characters were inserted into the document
     *
     * @param evt the document event
     */
    public void insertUpdate(DocumentEvent evt)
    {
        // Text insertions are routed through changedUpdate so that all three notifications share
        // one path.
        changedUpdate(evt);
    }

    /**
     * Receives notification that characters were removed from the document
     *
     * @param evt the document event
     */
    public void removeUpdate(DocumentEvent evt)
    {
        // Removals take the same path, so clearing a field can disable Verify and Next again.
        changedUpdate(evt);
    }

    /**
     * Sets a name to use for a database schema
     *
     * @param configName - The name from the previous panel
     */
    public void setConfigName(String configName)
    {
        // set the default name for config file
        m_HostName.setText(configName);
        // set the default name for the config schema
        m_dbLoginName.setText(configName);
    }

    /**
     * Handles 'next' button press
     *
     * @return true if the wizard may move to the next page
     */
    public boolean onForward()
    {
        // A migration that keeps its existing database skips verification and creation: the page
        // only copies migrate.targetconfigname into config.name and moves on.
        if (this.getDataModel().hasValue("migrate.mode") //migration
                && !this.getDataModel().hasValue("PROP_MIGRATE_NEWDB")) // and using an existing DB
        {
            // the config name to use is the target config of the migration
            getDataModel().setValue("config.name", getDataModel().getValue("migrate.targetconfigname"));
            return true;
        } else
        {
            // The port is sent only when the toggle was changed, the same rule the Verify button
            // uses.
            StringBuilder connectionString = new StringBuilder(m_HostName.getText());
            String dbPort = m_changeDbPort.isModified() ? m_changeDbPort.getNumericValue() + EMPTY_STRING : EMPTY_STRING;


            // With no parent dialog the connection check is skipped and creation goes ahead
            // directly; a failed check keeps the wizard on this page.
            if (this.m_parent != null) {
                // Unlike the Verify button, the type code here comes straight from config.dbtype,
                // and the database name is sent for every type.
                if (!CreateConfigDlg.verifyDBConnection(m_parent,
                        DBTool.getDBTypeCode(this.getStringProperty("config.dbtype")), //db type,
                        0, //no dsn
                        connectionString.toString(),
                        m_dbName.getText(),
                        m_dbLoginName.getText(),
                        new String(m_dbPassword.getPassword()),
                        dbPort,
                        m_serviceNameRadioButton.isSelected() ? m_serviceName.getText() : EMPTY_STRING,
                        m_sidRadioButton.isSelected() ? m_sidName.getText() : EMPTY_STRING,
                        m_tnsNameRadioButton.isSelected() ? m_tnsName.getText() : EMPTY_STRING,
                        null,
                        true,
                        false, EMPTY_STRING)) {
                    return false;  // fail to connect
                }
            }


            // start creating configuration
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // use callback to report status during the config creation
            StatusEventImpl statusEvent = new StatusEventImpl(this);
            // The status listener is stored in a static ServerApp field before the creation calls,
            // so it is in place while they run; it stays set after this method returns.
            ServerApp.m_eventListener = statusEvent;
            boolean bRes;
            // m_bMigrationMode comes from the constructor argument, not from the data model, so a
            // panel built with a source name always migrates from that source here.
            if (m_bMigrationMode) {
                bRes = ServerApp.migrationConfig(m_migsrcConfigName,
                        this.getStringProperty("config.name"),
                        this.getStringProperty("config.dbtype"), //db type,
                        connectionString.toString(),
                        m_dbName.getText(),
                        m_dbLoginName.getText(),
                        new String(m_dbPassword.getPassword()),
                        dbPort,
                        m_serviceNameRadioButton.isSelected() ? m_serviceName.getText() : EMPTY_STRING,
                        m_sidRadioButton.isSelected() ? m_sidName.getText() : EMPTY_STRING,
                        m_tnsNameRadioButton.isSelected() ? m_tnsName.getText() : EMPTY_STRING);
            } else {
                // config.msgBrokerType must hold an integer string, because getStringProperty
                // returns "" for a missing key and parseInt then throws NumberFormatException.
                bRes = ServerApp.newConfig(this.getStringProperty("config.name"),
                        this.getStringProperty("config.location"),
                        this.getStringProperty("config.dbtype"), //db type,
                        connectionString.toString(),
                        m_dbName.getText(),
                        m_dbLoginName.getText(),
                        new String(m_dbPassword.getPassword()),
                        dbPort,
                        m_serviceNameRadioButton.isSelected() ? m_serviceName.getText() : EMPTY_STRING,
                        m_sidRadioButton.isSelected() ? m_sidName.getText() : EMPTY_STRING,
                        m_tnsNameRadioButton.isSelected() ? m_tnsName.getText() : EMPTY_STRING,
                        Integer.parseInt(getStringProperty("config.msgBrokerType"))
                );
                //add a hive for this new configuration
                if (bRes) {
                    // The three hive numbers are parsed with Long.valueOf, so each must be a
                    // numeric string; a missing key yields "" and a NumberFormatException.
                    int iHiveId = ServerApp.addHive(getStringProperty("config.name"), getStringProperty("config.hivename"),
                            this.getStringProperty("config.hivearchive"),
                            this.getStringProperty("config.hivecache"),
                            EMPTY_STRING,
                            Long.valueOf(this.getStringProperty("config.hivemaxsize")).longValue(),
                            Long.valueOf(this.getStringProperty("config.hiveinterval")).longValue(),
                            Long.valueOf(this.getStringProperty("config.hivelimit")).longValue(),
                            true);
                    // addHive reports failure as -1; in that case the configuration just created
                    // is deleted and Next is refused.
                    if (iHiveId != -1) {
                        bRes = true;
                    } else {
                        bRes = false;
                        //can't do anything, just delete this config
                        ServerApp.deleteConfig(getStringProperty("config.name"));
                    }

                    // Search is switched on or off only after both the configuration and its hive
                    // exist, and that result becomes the page's result.
                    if (bRes) {
                        String dbtype = getDataModel().getValue("config.dbtype").toString();
                        //enable or disable search based on request
                        Boolean enableSearch = (Boolean) getDataModel().getValue("CylaVanSearch");
                        // CylaVanSearch must be set; a null Boolean throws NullPointerException
                        // when unboxed here.
                        if (enableSearch)
                            bRes = enableSearch();
                        else
                            bRes = disableSearch();
                    }
                }
            }
            // stop creating config
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // True only if every step taken succeeded; in migration mode it is the result of
            // migrationConfig alone.
            return bRes;
        }
    }

    /*
     * To get property and return an empty string if not set
     * 
     */
    protected String getStringProperty(String propname) {
        // Returns "" for an unset key and the value's toString otherwise; for example, a value of
        // 500 stored as a number comes back as "500".
        String result = EMPTY_STRING;

        if (this.getDataModel().hasValue(propname))
            result = getDataModel().getValue(propname).toString();

        return result;
    }

    /**
     * This method will be called when a panel is shown (reached by the wizard pages).
     * This gives an opportunity to a page to switch modes dynamically depending on the config. (migrate mode, create mode)
     */
    public void onShow() {
        //in migrate mode, fill in the settings of the existing config and lock them
        if (getDataModel().hasValue("migrate.mode")) {
            // Every migrate value is read with toString and no presence check, so each key read
            // here must be set whenever migrate.mode is set.
            m_bMigrateExistingConfig = true;
            m_HostName.setText(getDataModel().getValue("migrate.dbhostname").toString());
            m_dbName.setText(getDataModel().getValue("migrate.dbname").toString());
            m_dbLoginName.setText(getDataModel().getValue("migrate.dbusername").toString());
            m_dbPassword.setText(getDataModel().getValue("migrate.dbpassword").toString());
            // Locking the fields keeps the source database settings from being edited during
            // migration.
            m_HostName.setEnabled(false);
            m_dbName.setEnabled(false);
            m_dbLoginName.setEnabled(false);
            m_dbPassword.setEnabled(false);
            m_dbTypeCode = DBTool.getDBTypeCode(getDataModel().getValue("migrate.dbtype").toString());
            // If the selection changes, selecting the type also runs the combo box listener, which
            // updates m_defaultDBPort.
            m_dbType.setSelectedItem(new DBType(m_dbTypeCode));

            m_dbType.setVisible(true);
            m_dbTypeLabel.setVisible(true);
            if (m_dbTypeCode == 3) {
                m_serviceName.setText(getDataModel().getValue("migrate.dbservicename").toString());
                m_sidName.setText(getDataModel().getValue("migrate.dbsid").toString());
                m_tnsName.setText(getDataModel().getValue("migrate.tns").toString());
            }
            // An empty migrate.dbport keeps the toggle's current value; any other value is parsed
            // as an Integer, so it must be numeric.
            if (!getDataModel().getValue("migrate.dbport").toString().equals(EMPTY_STRING))
                m_changeDbPort.getNumberField().setValue(new Integer(getDataModel().getValue("migrate.dbport").toString()));
        } else {
            //enable all fields again in case they were disabled by a previous migration
            m_bMigrateExistingConfig = false;
            m_HostName.setEnabled(true);
            m_dbName.setEnabled(true);
            m_dbLoginName.setEnabled(true);
            m_dbPassword.setEnabled(true);

            // Migrating to a new database starts from blank fields instead of values left over
            // from an earlier visit.
            if (getDataModel().hasValue("PROP_MIGRATE_NEWDB")) {
                //clear the fields when migrating to a new database
                m_HostName.setText(EMPTY_STRING);
                m_dbName.setText(EMPTY_STRING);
                m_dbLoginName.setText(EMPTY_STRING);
                m_dbPassword.setText(EMPTY_STRING);
                m_serviceName.setText(EMPTY_STRING);
                m_sidName.setText(EMPTY_STRING);
                m_tnsName.setText(EMPTY_STRING);
            }
            // Outside migrate mode the type is fixed by config.dbtype, so the selector is hidden.
            m_dbType.setVisible(false);
            m_dbTypeLabel.setVisible(false);
            // Picks the default port by type code, for example 5432 for code 7 and 0 for any
            // unlisted code. It writes that port both into the field and as the toggle's default,
            // overwriting any port entered on an earlier visit.
            m_dbTypeCode = DBTool.getDBTypeCode(getDataModel().getValue("config.dbtype").toString());
            if (DBTool.getDBTypeCode(getStringProperty("config.dbtype")) == 3) {
                m_defaultDBPort = 1521;
            } else if (DBTool.getDBTypeCode(getStringProperty("config.dbtype")) == 2) {
                m_defaultDBPort = 1433;
            } else if (DBTool.getDBTypeCode(getStringProperty("config.dbtype")) == 7) {
                m_defaultDBPort = 5432;
            } else {
                m_defaultDBPort = 0;
            }
            m_changeDbPort.getNumberField().setValue(m_defaultDBPort);
            m_changeDbPort.changeDefaultValue(m_defaultDBPort);
        }

        // Label texts are reapplied on each visit, before initGUI places the labels in the new
        // grid.
        UIComponentFactory.configureLabel(m_labelHostName, Res.getActionInfo(Res.DB_SERVER_NAME_LABEL));
        UIComponentFactory.configureLabel(m_labelDbName, Res.getActionInfo(Res.DB_NAME_LABEL));

        // Re-checks Verify and Next against the values loaded above; initGUI then lays out the
        // rows for the type code and mode just set.
        enableButtons();
        initGUI();

        // initGUI reset the radio buttons to service name, so the choice is restored from
        // whichever identifier holds text. The checks run in order and the last non-empty one
        // wins: with SID "A" and TNS "B" both set, TNS is selected. setSelected fires no action
        // event, so the other fields are not cleared here.
        if (!m_sidName.getText().isEmpty()) {
            m_sidRadioButton.setSelected(true);
            m_serviceNameRadioButton.setSelected(false);
            m_tnsNameRadioButton.setSelected(false);

            m_sidName.setEnabled(true);
            m_serviceName.setEnabled(false);
            m_tnsName.setEnabled(false);
        }

        if (!m_serviceName.getText().isEmpty()) {
            m_sidRadioButton.setSelected(false);
            m_serviceNameRadioButton.setSelected(true);
            m_tnsNameRadioButton.setSelected(false);

            m_sidName.setEnabled(false);
            m_serviceName.setEnabled(true);
            m_tnsName.setEnabled(false);
        }

        if (!m_tnsName.getText().isEmpty()) {
            m_sidRadioButton.setSelected(false);
            m_serviceNameRadioButton.setSelected(false);
            m_tnsNameRadioButton.setSelected(true);

            m_sidName.setEnabled(false);
            m_serviceName.setEnabled(false);
            m_tnsName.setEnabled(true);
        }

        // Marks the panel invalid so that the rebuilt components are laid out again.
        this.invalidate();
    }

    // Fields
    private CreateConfigDlg m_parent;
    private JTextField m_HostName;
    private JTextField m_dbLoginName;
    private JTextField m_serviceName;
    private JTextField m_sidName;
    private JTextField m_dbName;
    private JTextField m_tnsName;
    private JPasswordField m_dbPassword;
    private JComboBox m_dbType;
    private JLabel m_dbTypeLabel;
    private JLabel m_labelHostName;
    private JLabel m_dbServiceName;
    private JLabel m_dbSid;
    private JLabel m_labelDbName;
    private JLabel m_tnsNameLabel;
    private JRadioButton m_sidRadioButton;
    private JRadioButton m_serviceNameRadioButton;
    private JRadioButton m_tnsNameRadioButton;
    /**
     * Left protected, unlike the other controls, so code outside this class's private scope can
     * reach the Verify button.
     */
    protected JButton m_verifyConn;
    // following fields used for migration feature
    private boolean m_bMigrateExistingConfig = false;    //migration feature, by default do create a new db
    private boolean m_bMigrationMode = false;     //migration feature: true if a source config name was given at creation of panel
    private String m_migsrcConfigName;  //null or the name of the source config to migrate from
    /**
     * Type code that drives the layout and the checks in enableButtons; it stays 0 until onShow or
     * the type selector sets it.
     */
    private int m_dbTypeCode;
    private NumberToggle m_changeDbPort;

    /**
     * Starting port of 1433, used only to seed the toggle in the constructor until onShow or the
     * type selector replaces it.
     */
    private int m_defaultDBPort = 1433;

}
