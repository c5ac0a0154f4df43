/*
 * Builds a tabbed Swing editor for one server's configuration and writes the user's edits back
 * into the shared ServerConfiguration object. The constructor builds eight tabs in a fixed order:
 * General, Auditing, Database, Protocols, Message Broker, Directory, Diagnostics, E-Mail. The
 * validation code selects tabs by those positions. Some controls write into the configuration at
 * once from their listeners, while most are compared and copied in validFieldValues; either way
 * m_bConfigChanged records that something differs. close drives the end of an edit: it validates,
 * asks whether to save, sends the configuration to the server's administration interface and warns
 * when a restart is needed, or else rolls event-handler profile edits back from a snapshot.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.IPRangeModel;
import com.borland.cylavan.admintool.model.ProfileModel;
import com.cylavan.IPRange;
import com.cylavan.Server;
import com.cylavan.ServerConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel which displays the configuration of a CylaVan Server.
 *
 */
public class ServerConfigurationComponent extends AdminToolPanel {

    /**
     * Private Constants
     */
    private static final String PURGE_AUDIT_ENTRIES_STRING = "Purge audit entries"; //NOI18N
    /**
     * Names handed to UIComponentFactory.createNumberToggle for the inactivity and reconnect
     * controls on the General tab.
     */
    private static final String INACTIVITY_TIMEOUT_STRING = "Inactivity timeout"; //NOI18N
    private static final String RECONNECT_TIMEOUT_STRING = "Reconnect timeout"; //NOI18N

    /**
     * SIX, TEN and TWENTY_FOUR below, and SPRING_CONSTRAINT, are passed as strings to the UI.horiz
     * and UI.vert helpers among the components they arrange. SPACE_STRING is the text of spacer
     * labels used to pad a label column to equal width.
     */
    private static final String SPACE_STRING = " "; //NOI18N
    private static final String SPRING_CONSTRAINT = "spring"; //NOI18N
    private static final String EMPTY_STRING = ""; //NOI18N
    private static final String TEN = "10"; //NOI18N
    private static final String SIX = "6"; //NOI18N
    private static final String TWENTY_FOUR = "24"; //NOI18N
    private static final String STARTEAMLRPC_STRING = "CylaVanLRPC"; //NOI18N
    private static final String ONE_TWO_THREE_STRING = "123"; //NOI18N
    private static final String PIPE_STRING = "\\\\pipe\\\\StarTeamNP"; //NOI18N
    private static final String STRING_49200 = "49200"; //NOI18N
    /**
     * STRING_49201 is given to the Protocols tab's ProtocolEditor together with the Default
     * action's text and mnemonic.
     */
    private static final String STRING_49201 = "49201"; //NOI18N
    private static final String STRING_49202 = "49202"; //NOI18N
    /**
     * Compared against Server.getRevisionLevel() in isConfigChanged.
     */
    private static final short Rev_Protocol_TCPIPXML_Supported = 72; //NOI18N

    /**
     * The Directory tab's security boxes load these into the port field. Checking SSL sets the
     * secure port, while clearing SSL or toggling TLS sets the non-secure one.
     */
    protected static final int DIRECTORY_SERVICE_NON_SECURE_PORT = 389;         // Directory Service non-secure port
    protected static final int DIRECTORY_SERVICE_SECURE_PORT = 636;             // Directory Service secure port
    /**
     * The E-Mail tab's security boxes set the SMTP port field the same way. Checking SSL selects
     * SMTP_SECURE_PORT, while clearing SSL or toggling TLS selects SMTP_NON_SECURE_PORT.
     */
    protected static final int SMTP_NON_SECURE_PORT = 587;
    protected static final int SMTP_SECURE_PORT = 465;

    /**
     * Shared configuration object: tab listeners and validFieldValues write into it, close sends
     * it to the server, and getServerConfiguration returns this same reference.
     */
    private ServerConfiguration m_config = null;
    private Server m_server = null;
    /**
     * Read back in validFieldValues, where each NumberField and NumberToggle reports its own range
     * error through getErrorMessage and whether the user edited it through isModified.
     */
    private NumberField m_logonTimeout;
    private NumberToggle m_inactivityTimeout;
    /**
     * Only meaningful while the inactivity timeout is on; its enabled state follows that toggle's
     * check box.
     */
    private JCheckBox m_excludeNamed = null;
    private NumberToggle m_reconnectTimeout = null;
    private NumberToggle m_purgeTime;
    private JTabbedPane m_tabs;
    private ProcessRulesPanel m_processRulesPanel;

    private StTextField m_directoryHost;            // The hostname or IP address of the Directory Server
    private NumberField m_directoryPort;            // The port number of the Directory Server
    private JCheckBox m_directoryEnabled;           // True if the Directory Service support is enabled
    /**
     * When false, the Directory tab shows a single secure-port box and leaves m_TLS null. In that
     * case the E-Mail tab creates no security boxes, so m_emailSSL and m_emailTLS stay null.
     */
    private boolean bServerSupportsTLS;
    private JCheckBox m_SSL;                        // True if the directory service is to use SSL
    private JCheckBox m_TLS;                        // True if the directory service is to use TLS

    private JCheckBox m_emailEnabled;
    private StTextField m_emailServer;
    private NumberField m_emailPort;
    private StTextField m_emailCertificateName;
    private StTextField m_emailHostName;
    private StTextField m_emailLoginName;
    private StPasswordField m_emailPassword;
    private JCheckBox m_emailSSL;
    private JCheckBox m_emailTLS;
    /**
     * Set by any edit to the password document. The field always starts blank, so only a typed
     * change is ever written as the SMTP password.
     */
    private boolean m_passwordChanged = false;

    private JCheckBox m_emailNotification;

    private JCheckBox m_traceBox;
    private NumberField m_traceMS;

    private JCheckBox m_statisticsBox;
    private NumberField m_statisticsMinutes;

    private JCheckBox m_dmpUnexpected;
    private JCheckBox m_dmpErrors;
    private NumberField m_dmpFlags;

    /**
     * Dirty flag for edits already pushed into m_config or into the server's event handlers. It is
     * reset to false at the end of the constructor and read by isConfigChanged.
     */
    private boolean m_bConfigChanged;
    /**
     * Mail-enabled state when the E-Mail tab was built; validEmailTabValues compares against it to
     * detect a change.
     */
    private boolean m_initialMailEnabled;

    /**
     * Lazily computed by isLocalServer; null means not yet computed, and the first answer,
     * including the false fallback after an error, is reused afterwards.
     */
    private Boolean m_isLocalServer = null;
    /**
     * Owner frame for the profile dialogs and message boxes. It must be set through setParent
     * before the profile buttons' error paths run, since they call m_parent.getTitle().
     */
    private JFrame m_parent;

    /**
     * Snapshot taken by createHandlerHash. For each handler name it holds a Vector of profile
     * copies, plus keys name_ServerDefault and name_ClientDefault with the default-profile
     * properties; resetEventHandlers restores from it.
     */
    private Hashtable m_eventHandlerInfoHash;
    /**
     * Set by createProfilePanel; it stays null if the Message Broker tab failed before that point,
     * and then resetEventHandlers does nothing.
     */
    private ProfileModel m_profileModel = null;
    /**
     * Editor for the protocol-6 sockets endpoint. validFieldValues checks its endpoint text, and
     * isConfigChanged asks it for its own pending changes.
     */
    ProtocolEditor socketsE;

    /**
     * Event handler names from the server in the order the server returns them; index 0 is the
     * handler shown and modelled first.
     */
    private String[] m_profileNames;


    /**
     * Creates a new ServerconfigurationComponent using the passed server configuration.
     *
     * @param config The server configuration to display.
     */
    public ServerConfigurationComponent(ServerConfiguration config, Server server) {
        // The two fields, and bServerSupportsTLS below, must be set before init, because every tab
        // builder reads them. Building the tabs also queries the server for features, event
        // handler info and the dump type option.
        m_config = config;
        m_server = server;

        // Ascertain whether the server supports TLS...
        bServerSupportsTLS = m_server.getSupportedFeatures().supportsReleaseFifteenOneFeatures();

        init();

        // Cleared after the tabs are built so a freshly opened panel reports no changes.
        m_bConfigChanged = false;
    }

    /**
     * Returns the live object that edits have been written into, not a copy made here.
     */
    public ServerConfiguration getServerConfiguration() {
        return m_config;
    }

    public void setParent(JFrame parent) {
        m_parent = parent;
    }

    /**
     * Initializes this panel.
     */
    private void init() {

        // validFieldValues and validEmailTabValues jump to tabs by index in the order they are
        // added below: 0 General, 1 Auditing, 3 Protocols, 5 Directory, 6 Diagnostics, 7 E-Mail.
        // Reordering the calls means updating those indexes.
        setLayout(new BorderLayout());

        // Create the tabbed pane...
        m_tabs = new JTabbedPane();

        // "General" Tab
        addGeneralTab(m_tabs);

        // "Auditing" Tab
        addAuditsTab(m_tabs);

        // "Database" Tab
        addDatabaseTab(m_tabs);

        // "Protocols" Tab
        addProtocolsTab(m_tabs);

        // "Message Broker" Tab
        addMsgBrokerTab(m_tabs);

        // "Directory" Tab
        addDirectoryTab(m_tabs);

        // "Diagnostics" Tab
        addDiagnosticsTab(m_tabs);

        // "E-Mail" Tab
        addEMailTab(m_tabs);

        // Add the tabbed pane to this panel...
        add(m_tabs, BorderLayout.CENTER);

    }

    /**
     * Builds the General tab: a read-only startup log path, the timeouts group and the process
     * rules panel, stacked vertically.
     */
    private void addGeneralTab(JTabbedPane tabs) {
        JLabel logLabel = new JLabel(Res.getString(Res.TITLE_SERVER_STARTUP_LOG_FILE));
        // Non-editable, borderless and painted in the panel colour so the log path reads as plain
        // text while it can still be selected and copied.
        JTextField logField = new JTextField(m_config.getLogFile());
        logField.setEditable(false);
        logField.setBorder(BorderFactory.createEmptyBorder());
        logField.setBackground(this.getBackground());
        Box logBox = Box.createHorizontalBox();
        logBox.add(logLabel);
        logBox.add(Box.createHorizontalStrut(6));
        logBox.add(logField);

        Box logfilePath = Box.createVerticalBox();
        logfilePath.add(logBox);
        logfilePath.add(Box.createVerticalStrut(12));

        JLabel logonTimeoutLbl = UIComponentFactory.createLabel(Res.getActionInfo((Res.LOGON_SEQUENCE_TIMEOUT_LABEL)));
        JLabel logonTimeoutUnits = new JLabel(Res.getString(Res.SECONDS_LABEL));

        // Logon timeout is bounded 1 to 120 seconds by its IntegerRange. Setting the preferred,
        // maximum and minimum size to the same value pins the field at 40 pixels wide.
        m_logonTimeout = new NumberField(m_config.getLogonTimeout(), new IntegerRange(true, 1, true, 120));
        m_logonTimeout.setFieldLabel(logonTimeoutLbl);
        Dimension size = m_logonTimeout.getPreferredSize();
        m_logonTimeout.setPreferredSize(new Dimension(40, size.height));
        m_logonTimeout.setMaximumSize(new Dimension(40, size.height));
        m_logonTimeout.setMinimumSize(new Dimension(40, size.height));

        // Timeouts are stored in seconds and shown in minutes; anything under a minute shows as 1
        int rawtimeout = m_config.getInactivityTimeout();
        // Converts seconds to whole minutes for display. A value of 0 or less stays 0, 1 to 59
        // rounds up to 1, and larger values are truncated by integer division: 45 shows 1, 150
        // shows 2, 3600 shows 60. The value is written back as minutes times 60 only if the user
        // edits it, so an unedited 45 seconds is kept.
        int timeoutminutes = rawtimeout > 0 ? (rawtimeout < 60) ? 1 : (rawtimeout / 60) : 0;
        m_inactivityTimeout =
                UIComponentFactory.createNumberToggle(INACTIVITY_TIMEOUT_STRING, timeoutminutes, 0, 30,
                Res.getActionInfo(Res.DISABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE),
                Res.getActionInfo(Res.ENABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE),
                Res.getString(Res.MINUTES_STRING), new IntegerRange(true, 1, true, 15000));
        // Initial state comes from the configuration's no-timeout-for-named-licenses flag.
        m_excludeNamed = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.EXCLUDE_NAMED_USERS_ACTION), m_config.getNoTimeoutNamedLicenses());
        m_inactivityTimeout.getCheckBox().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                // Keeps the exclude box usable only while the inactivity timeout is switched on.
                m_excludeNamed.setEnabled(m_inactivityTimeout.getCheckBox().isSelected());
            }
        });
        // Applies the same rule once for the initial state, since the listener only reacts to
        // later clicks.
        m_excludeNamed.setEnabled(m_inactivityTimeout.getCheckBox().isSelected());
        Container timeContainer = UI.vert(UI.horiz(m_inactivityTimeout, SPRING_CONSTRAINT), SIX, UI.horiz(TWENTY_FOUR, m_excludeNamed, SPRING_CONSTRAINT));

        int rawreconnect = m_config.getReconnectTimeout();
        // Same seconds-to-minutes rule as the inactivity timeout: 30 seconds shows 1, and 600
        // shows 10.
        int reconnectminutes = rawreconnect > 0 ? (rawreconnect < 60) ? 1 : (rawreconnect / 60) : 0;
        m_reconnectTimeout =
                UIComponentFactory.createNumberToggle(RECONNECT_TIMEOUT_STRING, reconnectminutes, 0, 30,
                Res.getActionInfo(Res.DISABLED_RECONNECT_TIMEOUT_NUMBERTOGGLE),
                Res.getActionInfo(Res.ENABLED_RECONNECT_TIMEOUT_NUMBERTOGGLE),
                Res.getString(Res.MINUTES_STRING), new IntegerRange(true, 1, true, 15000));
        // Equalises check box and number field sizes across both toggles so their columns line up.
        UI.makeSameSize(new JComponent[]{m_inactivityTimeout.getCheckBox(), m_reconnectTimeout.getCheckBox()});
        UI.makeSameSize(new JComponent[]{m_inactivityTimeout.getNumberField(), m_reconnectTimeout.getNumberField()});

        JPanel timeoutPanel = new JPanel();
        timeoutPanel.setLayout(new BorderLayout());
        timeoutPanel.setBorder(new TitledBorder(Res.getString(Res.TIMEOUTS_TITLED_BORDER)));
        if (m_reconnectTimeout != null) {
            timeoutPanel.add(UI.vert(UI.horiz(logonTimeoutLbl, SIX, m_logonTimeout, SIX, logonTimeoutUnits, SPRING_CONSTRAINT), SIX, timeContainer, SIX, UI.horiz(m_reconnectTimeout, SPRING_CONSTRAINT)), BorderLayout.CENTER);
        } else {
            timeoutPanel.add(UI.vert(UI.horiz(logonTimeoutLbl, SIX, m_logonTimeout, SIX, logonTimeoutUnits, SPRING_CONSTRAINT), SIX, timeContainer), BorderLayout.CENTER);
        }

        JPanel p = new JPanel();
        m_processRulesPanel = null;
        m_server.getSupportedFeatures();
        // The process rules panel works from the server directly. isConfigChanged reads its
        // model's dirty flag, and close pushes its values after saving the configuration.
        m_processRulesPanel = new ProcessRulesPanel(m_server);
        p.add(UI.vert(logfilePath, timeoutPanel, m_processRulesPanel, SPRING_CONSTRAINT));
        tabs.add(Res.getString(Res.TAB_GENERAL), p);
    }

    /**
     * Builds the Auditing tab. The enable box writes to the configuration immediately, while the
     * purge period is only validated and copied in validFieldValues.
     */
    private void addAuditsTab(JTabbedPane tabs) {
        final JCheckBox enableDiag =
                UIComponentFactory.createCheckBox(Res.getActionInfo(Res.ENABLE_AUDIT_GENERATION_CHECKBOX), m_config.getAuditsEnabled());
        enableDiag.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Applied directly, so m_config already holds the new audit setting. If it
                    // throws, the error is shown but the check box keeps its new state.
                    m_config.setAuditsEnabled(enableDiag.isSelected());
                    m_bConfigChanged = true;
                } catch (Throwable err) {
                    ErrorHandler.showError(ServerConfigurationComponent.this, err);
                }
            }
        });
        // Purge period in days, bounded 7 to 1000. validFieldValues reports a range error and
        // selects tab index 1.
        m_purgeTime =
                UIComponentFactory.createNumberToggle(PURGE_AUDIT_ENTRIES_STRING, m_config.getAuditsAutoPurgeDays(), 0, 90,
                Res.getActionInfo(Res.DISABLED_PURGE_AUDIT_ENTRIES_NUMBERTOGGLE),
                Res.getActionInfo(Res.ENABLED_PURGE_AUDIT_ENTRIES_NUMBERTOGGLE),
                Res.getString(Res.DAYS_STRING), new IntegerRange(true, 7, true, 1000));
        JPanel p = new JPanel();
        p.add(UI.vert(UI.horiz(enableDiag, SPRING_CONSTRAINT), UI.horiz(m_purgeTime, SPRING_CONSTRAINT), SPRING_CONSTRAINT));
        tabs.add(Res.getString(Res.TAB_AUDITS), p);
    }

    /**
     * Builds a read-only Database tab whose rows depend on which database settings are stored.
     */
    private void addDatabaseTab(JTabbedPane tabs) {
        JLabel dbTypeLbl = new JLabel(Res.getString(Res.DATABASE_TYPE_LABEL));
        JLabel dbServerNameLbl = new JLabel(Res.getString(Res.DB_SERVER_NAME_LABEL));
        JLabel dbNameLbl = new JLabel(Res.getString(Res.DB_NAME_LABEL));
        JLabel dbSidLbl = new JLabel(Res.getString(Res.DB_SID_LABEL));
        JLabel dbServiceNameLbl = new JLabel(Res.getString(Res.DB_SERVICE_NAME_LABEL));
        JLabel dbTnsName = new JLabel(Res.getString(Res.TNS_SERVICE_NAME_LABEL));
        JLabel dbPortLbl = new JLabel(Res.getString(Res.DB_SERVER_PORT_LABEL));

        // Every field here is disabled, because this tab only displays the connection settings.
        final StTextField dbTypeField = new StTextField(20);
        dbTypeField.setText(getDBTypeName(m_config.getDBType()));
        dbTypeField.setEnabled(false);

        final StTextField dbServerNameField = new StTextField(20);
        dbServerNameField.setText(m_config.getDBServerName());
        dbServerNameField.setEnabled(false);

        final StTextField dbPortField = new StTextField(20);
        dbPortField.setText(m_config.getDBPort());
        dbPortField.setEnabled(false);

        final StTextField dbSidField = new StTextField(20);
        dbSidField.setText(m_config.getDBSid());
        dbSidField.setEnabled(false);

        final StTextField dbServiceNameField = new StTextField(20);
        dbServiceNameField.setText(m_config.getDBServiceName());
        dbServiceNameField.setEnabled(false);

        final StTextField dbTnsNameField = new StTextField(20);
        dbTnsNameField.setText(m_config.getTNSNames());
        dbTnsNameField.setEnabled(false);

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout());
        // Double-brace initialisers build the label column. Each condition must match the one in
        // txtBoxLst, so the Nth label and the Nth field describe the same setting. Server name
        // shows only without a TNS name, and port only when it is non-empty. For Oracle exactly
        // one of TNS name, SID or service name is shown, in that order of preference.
        ArrayList<Object> labelLst = new ArrayList<Object>() {

            {
                add(dbTypeLbl);
                add(TEN);
                if (m_config.getTNSNames().isEmpty()) {
                    add(dbServerNameLbl);
                    add(TEN);
                }

                if (!m_config.getDBPort().isEmpty()) {
                    add(dbPortLbl);
                    add(TEN);
                }

                // Example: Oracle with a TNS name and a blank port gives only the type and TNS
                // rows. Oracle with no TNS name, a port and a SID gives type, server name, port
                // and SID.
                if (m_config.getDBType().equals(ServerConfiguration.DatabaseType.ORACLE)) {
                    if (!m_config.getTNSNames().isEmpty()) {
                        add(dbTnsName);
                        add(TEN);
                    } else if (!m_config.getDBSid().isEmpty()) {
                        add(dbSidLbl);
                        add(TEN);
                    } else {
                        add(dbServiceNameLbl);
                        add(TEN);
                    }
                }

            }

        };
        // Field column, built with the same conditions in the same order as the label column.
        ArrayList<Object> txtBoxLst = new ArrayList<Object>() {

            {
                add(dbTypeField);
                add(SIX);
                if (m_config.getTNSNames().isEmpty()) {
                    add(dbServerNameField);
                    add(SIX);
                }

                if (!m_config.getDBPort().isEmpty()) {
                    add(dbPortField);
                    add(SIX);
                }

                if (m_config.getDBType().equals(ServerConfiguration.DatabaseType.ORACLE)) {
                    if (!m_config.getTNSNames().isEmpty()) {
                        add(dbTnsNameField);
                        add(SIX);
                    } else if (!m_config.getDBSid().isEmpty()) {
                        add(dbSidField);
                        add(SIX);
                    } else {
                        add(dbServiceNameField);
                        add(SIX);
                    }
                }
            }

        };
        // The label column and the field column are placed side by side with a TEN spacer between
        // them.
        p.add(UI.vert(UI.horiz(UI.vert(labelLst.toArray()), TEN, UI.vert(txtBoxLst.toArray()), SPRING_CONSTRAINT), TEN));
        tabs.add(Res.getString(Res.TAB_DATABASE), p);

    }

    /**
     * Add the protocols tab.
     */
    private void addProtocolsTab(JTabbedPane tabs) {
        // Editor for protocol 6 built over m_config. Its endpoint component is later cast to
        // JTextField by validFieldValues, so it must remain a text field.
        socketsE = new ProtocolEditor(Res.getString(Res.TCP_IP_SOCKETS_LABEL), 6,
                m_config, Res.getActionInfo(Res.DEFAULT_BUTTON).getDisplayText(),
                STRING_49201, Res.getActionInfo(Res.DEFAULT_BUTTON).getMnemonic());

        // Create the table of IP ranges and their encryption requirements...
        final IPRangeModel rangeModel = new IPRangeModel(m_config);
        // The table model is built over m_config, so the rows follow each
        // setEncryptionRequirements call once a table event is fired.
        final JTable table = new JTable(rangeModel);
        table.setShowGrid(false);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setPreferredScrollableViewportSize(new Dimension(300, 100));
        // Single selection only, because the remove and modify handlers act on one index.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        final JButton addBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.ADD_BUTTON));
        addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    IPRangeEditor ed = new IPRangeEditor("0.0.0.1", "255.255.255.255", Server.EncryptionAlgorithm.RC4);
                    String min, max;
                    Server.EncryptionAlgorithm alg;
                    // The dialog is shown again until the range validates or the user cancels. The
                    // same editor object is reused, so a rejected entry keeps its text for
                    // correction.
                    for (;;) {
                        int val = JOptionPane.showConfirmDialog(ServerConfigurationComponent.this, ed, Res.getString(Res.TITLE_SET_ENCRYPTION_TYPE), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                        // Anything but OK (0), including closing the dialog, abandons the add
                        // without touching m_config.
                        if (val != 0) {
                            return;
                        }

                        min = ed.getStartingIP();
                        max = ed.getEndingIP();
                        alg = ed.getAlgorithm();

                        // Appended rows are never the default row, so they are checked with the
                        // non-default rules.
                        String msg = ServerConfigurationComponent.this.badIPRangeMessage(min, max, false);
                        if (msg == null) {
                            break;
                        }

                        UI.error(ServerConfigurationComponent.this, msg, Res.getString(Res.TITLE_CYLAVAN_SERVER));
                    }

                    // Appends by copying into an array one longer. With 3 existing ranges the new
                    // one lands at index 3, which is also the row reported as inserted.
                    IPRange[] current = m_config.getEncryptionRequirements();
                    IPRange[] newrange = new IPRange[current.length + 1];
                    System.arraycopy(current, 0, newrange, 0, current.length);
                    newrange[current.length] = new IPRange(min, max, alg);
                    m_config.setEncryptionRequirements(newrange);
                    m_bConfigChanged = true;
                    rangeModel.fireTableRowsInserted(current.length, current.length);
                } catch (Throwable err) {
                    ErrorHandler.showError(ServerConfigurationComponent.this, err);
                }
            }
        });

        final JButton removeBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.REMOVE_BUTTON));
        removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    javax.swing.ListSelectionModel selmodel = table.getSelectionModel();
                    if (selmodel.isSelectionEmpty()) {
                        return;
                    }

                    // Row 0 is the default range and cannot be removed; the remove button is also
                    // disabled whenever row 0 is selected.
                    final int index = selmodel.getMaxSelectionIndex();
                    if (index == 0) {
                        UI.warn(ServerConfigurationComponent.this, Res.getString(Res.WARNING_REMOVE_ENCRYPTION_SETTINGS));
                    } else {
                        IPRange[] current = m_config.getEncryptionRequirements();
                        int len = current.length;
                        // Copies every entry except the removed index. With 4 ranges and index 2,
                        // entries 0 and 1 keep their slots and entry 3 moves to slot 2.
                        IPRange[] newrange = new IPRange[len - 1];
                        for (int i = 0; i < len; ++i) {
                            if (i < index) {
                                newrange[i] = current[i];
                            } else if (i > index) {
                                newrange[i - 1] = current[i];
                            }
                        }
                        m_config.setEncryptionRequirements(newrange);
                        m_bConfigChanged = true;
                        rangeModel.fireTableDataChanged();
                        // Clearing the selection disables remove and modify through the selection
                        // listener below.
                        selmodel.clearSelection();
                    }
                } catch (Throwable err) {
                    ErrorHandler.showError(ServerConfigurationComponent.this, err);
                }
            }
        });

        final JButton modifyBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.MODIFY_BUTTON));
        modifyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Acts on the selected row; the button is enabled only while a row is
                    // selected.
                    final int index = table.getSelectionModel().getMaxSelectionIndex();
                    IPRange r = m_config.getEncryptionRequirements()[index];

                    final IPRangeEditor ed = new IPRangeEditor(r.getMinIP(), r.getMaxIP(), r.getAlgorithm());
                    String min, max;
                    Server.EncryptionAlgorithm alg;
                    for (;;) {
                        int val = JOptionPane.showConfirmDialog(ServerConfigurationComponent.this, ed, Res.getString(Res.TITLE_SET_ENCRYPTION_TYPE), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                        if (val != 0) {
                            return;
                        }

                        min = ed.getStartingIP();
                        max = ed.getEndingIP();
                        alg = ed.getAlgorithm();

                        // Row 0 is validated under the default-row rules, which accept only
                        // addresses whose number is 0 at both ends.
                        String msg = ServerConfigurationComponent.this.badIPRangeMessage(min, max, index == 0);
                        if (msg == null) {
                            break;
                        }

                        UI.error(ServerConfigurationComponent.this, msg, Res.getString(Res.TITLE_CYLAVAN_SERVER));
                    }

                    IPRange[] current = m_config.getEncryptionRequirements();
                    // Replaces the chosen entry in the array obtained from the configuration, then
                    // hands that array back to setEncryptionRequirements.
                    current[index] = new IPRange(min, max, alg);
                    m_config.setEncryptionRequirements(current);
                    m_bConfigChanged = true;
                    rangeModel.fireTableDataChanged();
                } catch (Throwable err) {
                    ErrorHandler.showError(ServerConfigurationComponent.this, err);
                }
            }
        });

        // Both buttons start disabled until a row is selected.
        removeBtn.setEnabled(false);
        modifyBtn.setEnabled(false);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Remove is blocked for the default row 0, but modify is allowed for any selected
                // row, including row 0.
                boolean isDefaultSelected = table.getSelectionModel().isSelectedIndex(0);
                boolean anySelected = !table.getSelectionModel().isSelectionEmpty();
                removeBtn.setEnabled(!isDefaultSelected && anySelected);
                modifyBtn.setEnabled(anySelected);
            }
        });

        // This vertical box is the main one we're building.
        Box box = Box.createVerticalBox();

        // Top row is the protocol endpoint configuration...
        box.add(UI.left(UI.vert(UI.horiz(socketsE.getNameComp(), TEN, socketsE.getEndpointComp(), TEN,
                socketsE.getDefaultComp()))));
        box.add(Box.createVerticalStrut(6));

        // Below it, the list of IP ranges with the 'add', 'remove' and 'modify' buttons.

        // This box contains the buttons...
        Box btnPanel = Box.createVerticalBox();

        UI.makeSameSize(new JComponent[]{socketsE.getDefaultComp(), addBtn, removeBtn, modifyBtn});
        btnPanel.add(UI.left(addBtn));
        btnPanel.add(Box.createVerticalStrut(6));
        btnPanel.add(UI.left(removeBtn));
        btnPanel.add(Box.createVerticalStrut(6));
        btnPanel.add(UI.left(modifyBtn));
        btnPanel.add(Box.createVerticalGlue());
        Box encPanel = Box.createHorizontalBox();

        // Construct the titled border...
        final TitledBorder titleBorder = new TitledBorder(Res.getString(Res.TCP_IP_ENCRYPTION_LEVELS_TITLED_BORDER));
        encPanel.setBorder(titleBorder);
        encPanel.add(UI.right(UI.horiz(new JScrollPane(table), "10", btnPanel)));

        box.add(UI.right(encPanel));
        // Glue keeps everything anchored at the top
        box.add(Box.createVerticalGlue());

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(box, BorderLayout.NORTH);
        p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        tabs.add(Res.getString(Res.TAB_PROTOCOLS), p);
    }

    /**
     * Add the Message Broker tab.
     */
    private void addMsgBrokerTab(JTabbedPane tabs) {
        JPanel tab;
        JPanel p = new JPanel();

        // createHandlerHash runs only after createProfilePanel has filled m_profileNames. An
        // exception in either call makes the tab show a disabled placeholder, for example when the
        // server has no event handlers and m_profileNames[0] fails.
        try {
            tab = createProfilePanel();
            createHandlerHash();
        } catch (Exception e) {
            tab = createEmptyProfilePanel();
        }

        p.add(UI.vert(tab));
        tabs.add(Res.getString(Res.TAB_EVENT_HANDLERS), p);
    }

    // Directory tab
    private void addDirectoryTab(JTabbedPane tabs) {
        // Enable directory service...
        m_directoryEnabled =
                UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CONFIG_ENABLE_DIRECTORY_ACTION), false);
        // The box is created unchecked and then set from the stored directory-service flag.
        m_directoryEnabled.setSelected(m_config.getDirectoryServiceEnabled());

        m_directoryHost = new StTextField(254, 20);
        m_directoryHost.setText(m_config.getDirectoryServiceHost());
        m_directoryPort = new NumberField(m_config.getDirectoryServicePort());
        // Caps the host field at 150 pixels wide.
        m_directoryHost.setMaximumSize(new Dimension(150, m_directoryHost.getMaximumSize().height));

        final JLabel hostLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIG_HOST_LABEL_ACTION));
        hostLabel.setLabelFor(m_directoryHost);

        final JLabel portLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIG_PORT_LABEL_ACTION));
        m_directoryPort.setFieldLabel(portLabel);

        final JTextArea hostInfo = new JTextArea(Res.getString(Res.CONFIG_SPECIFY_DIRECTORY));
        hostInfo.setEditable(false);
        hostInfo.setBackground(this.getBackground());
        hostInfo.setLineWrap(true);
        hostInfo.setWrapStyleWord(true);
        hostInfo.setFont(this.getFont());

        // The help text wording depends on whether the server supports TLS.
        final JTextArea portInfo = new JTextArea(Res.getString(bServerSupportsTLS ? Res.CONFIG_SPECIFY_PORT_TLS
                : Res.CONFIG_SPECIFY_PORT));
        portInfo.setEditable(false);
        portInfo.setBackground(this.getBackground());
        portInfo.setLineWrap(true);
        portInfo.setWrapStyleWord(true);
        portInfo.setFont(this.getFont());

        // With TLS support this is the SSL half of an SSL/TLS pair; without it, the same field
        // holds a single secure-port box.
        if (bServerSupportsTLS) {
            m_SSL = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.DIRECTORY_SERVICE_SECURITY_TYPE_SSL), false);
        } else {
            m_SSL = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CONFIG_SECURE_PORT_ACTION), false);
        }
        // Starts checked only when the stored security type is SSL.
        m_SSL.setSelected(m_config.getDirectoryServiceSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.SSL));

        if (bServerSupportsTLS) {
            m_TLS = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.DIRECTORY_SERVICE_SECURITY_TYPE_TLS), false);
            m_TLS.setSelected(m_config.getDirectoryServiceSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.TLS));
            // Toggling TLS either way sets port 389, and selecting it also clears SSL.
            m_TLS.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (m_TLS.isSelected()) {
                        m_SSL.setSelected(false);
                    }
                    m_directoryPort.setValue(DIRECTORY_SERVICE_NON_SECURE_PORT);
                }
            });
        }

        // SSL selects port 636 and clears TLS, and unchecking SSL goes back to 389. setSelected
        // does not fire ActionEvents, so loading the stored state above leaves the stored port
        // untouched.
        m_SSL.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (m_SSL.isSelected()) {
                    m_directoryPort.setValue(DIRECTORY_SERVICE_SECURE_PORT);
                    if (bServerSupportsTLS) {
                        m_TLS.setSelected(false);
                    }
                } else {
                    m_directoryPort.setValue(DIRECTORY_SERVICE_NON_SECURE_PORT);
                }
            }
        });

        // Construct the test button...
        final JButton testButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CONFIG_TEST_DIRECTORY_ACTION));

        // Fill in the action on the directory service enabled checkbox...
        m_directoryEnabled.addActionListener(new ActionListener() {

            // Host, port, security boxes and test button are enabled together with the directory
            // check box. Disabled text fields take the panel background.
            public void actionPerformed(ActionEvent ev) {
                boolean sel = m_directoryEnabled.isSelected();
                m_directoryHost.setEnabled(sel);
                m_directoryHost.setBackground(sel ? Color.white : getBackground());

                m_directoryPort.setFieldEnabled(sel);
                m_directoryPort.setFieldBackground(sel ? Color.white : getBackground());

                m_SSL.setEnabled(sel);
                if (bServerSupportsTLS) {
                    m_TLS.setEnabled(sel);
                }

                testButton.setEnabled(sel);
            }
        });

        // Initial enabled state, mirroring the listener, because the listener does not run for the
        // setSelected call above.
        boolean sel = m_directoryEnabled.isSelected();
        m_directoryHost.setEnabled(sel);
        m_directoryHost.setBackground(sel ? Color.white : getBackground());

        m_directoryPort.setFieldEnabled(sel);
        m_directoryPort.setFieldBackground(sel ? Color.white : getBackground());

        m_SSL.setEnabled(sel);
        if (bServerSupportsTLS) {
            m_TLS.setEnabled(sel);
        }

        testButton.setEnabled(sel);

        final JLabel spacer = new JLabel(SPACE_STRING);
        // The spacer gets the label width so that, with only one security box, that box lines up
        // under the fields.
        UI.makeSameSize(new JComponent[]{hostLabel, portLabel, spacer});
        UI.makeSameSize(new JComponent[]{m_directoryHost, m_directoryPort});

        // And fill the actions for the test button...
        testButton.addActionListener(new ActionListener() {

            // The test uses the values on screen, not the saved configuration, and asks the server
            // administration to try them.
            public void actionPerformed(ActionEvent ev) {
                try {
                    String url = m_directoryHost.getText().trim();
                    int port = m_directoryPort.getValue();
                    boolean bUsingSSL = m_SSL.isSelected();
                    boolean bUsingTLS = bServerSupportsTLS && m_TLS.isSelected();

                    ServerConfiguration.DirectoryServiceSecurityType securityType = ServerConfiguration.DirectoryServiceSecurityType.UNSECURE;

                    // If both boxes were checked TLS would win here, although the listeners keep
                    // them mutually exclusive.
                    if (bUsingSSL) {
                        securityType = ServerConfiguration.DirectoryServiceSecurityType.SSL;
                    }
                    if (bUsingTLS) {
                        securityType = ServerConfiguration.DirectoryServiceSecurityType.TLS;
                    }

                    boolean success =
                            m_server.getAdministration().testDirectoryServiceSettings(url, port, securityType);

                    if (success) {
                        JOptionPane.showMessageDialog(ServerConfigurationComponent.this, Res.getString(Res.TEST_DIRECTORY_SERVICE_SUCCESS),
                                Res.getString(Res.TITLE_CYLAVAN_SERVER_CONFIGURATION), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(ServerConfigurationComponent.this, Res.getString(Res.TEST_DIRECTORY_SERVICE_FAILURE),
                                Res.getString(Res.TITLE_CYLAVAN_SERVER_CONFIGURATION), JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception exc) {
                    // A failure is explained by the likeliest cause: a blank host first, then an
                    // invalid port, otherwise the exception's own message.
                    if (m_directoryHost.getText().trim().equals(EMPTY_STRING)) {
                        UI.error(ServerConfigurationComponent.this,
                                Res.getString(Res.ERR_BLANK_HOST), Res.getString(Res.TITLE_ERROR));
                    } else if (!m_directoryPort.isValidInput()) {
                        UI.error(ServerConfigurationComponent.this,
                                Res.getString(Res.ERR_BLANK_PORT), Res.getString(Res.TITLE_ERROR));
                    } else {
                        UI.error(ServerConfigurationComponent.this,
                                exc.getLocalizedMessage(), Res.getString(Res.TITLE_ERROR));
                    }
                }
            }
        });

        // Fill the vertical box with the directory service elements
        //

        Box b = Box.createVerticalBox();

        b.add(UI.left(m_directoryEnabled));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, hostInfo)));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, hostLabel, SIX, m_directoryHost)));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, portInfo)));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, portLabel, SIX, m_directoryPort)));

        // Without TLS support, the spacer keeps the lone SSL box indented to the field column.
        if (bServerSupportsTLS) {
            b.add(UI.left(UI.horiz(TWENTY_FOUR, m_SSL, SIX, m_TLS)));
        } else {
            b.add(UI.left(UI.horiz(TWENTY_FOUR, spacer, SIX, m_SSL)));
        }
        b.add(Box.createVerticalStrut(12));
        b.add(UI.left(testButton));
        b.add(Box.createVerticalGlue());

        // Construct the directory panel itself...
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(b, BorderLayout.NORTH);
        p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        tabs.add(Res.getString(Res.TAB_DIRECTORY), p);
    }

    /**
     * Add the Diagnostics tab
     */
    private void addDiagnosticsTab(JTabbedPane tabs) {
        // Trace expensive operations...
        m_traceBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CONFIG_TRACE_OPERATIONS_ACTION), false);
        // The milliseconds field is enabled, editable and white only while trace expensive
        // operations is checked.
        m_traceBox.setSelected(m_config.getTraceExpensiveOperations());
        m_traceMS = new NumberField(0);
        m_traceMS.setValue(m_config.getExpensiveOperationMinimum());
        final JLabel msLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIG_MILLISECONDS_ACTION));
        m_traceMS.setFieldLabel(msLabel);
        m_traceMS.setFieldWidth(50);
        m_traceBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                m_traceMS.setFieldEnabled(m_traceBox.isSelected());
                m_traceMS.setFieldEditable(m_traceBox.isSelected());
                m_traceMS.setFieldBackground(m_traceBox.isSelected() ? Color.white : getBackground());
            }
        });
        // Sets the same initial state that the listener applies on later clicks.
        m_traceMS.setFieldEnabled(m_traceBox.isSelected());
        m_traceMS.setFieldEditable(m_traceBox.isSelected());
        m_traceMS.setFieldBackground(m_traceBox.isSelected() ? Color.white : getBackground());

        JLabel minutesLabel = null;
        boolean isEnabled = false;
        int statMinutes = 0;
        try {
            // The interval is stored in seconds, and statMinutes / 60 is integer division, so
            // Math.round gets an already truncated value. For example, 150 seconds shows 2
            // minutes, while 59 shows 0 and leaves monitoring unchecked. A failure to read the
            // interval also shows it as off.
            statMinutes = m_config.getDiagnosticStatisticsReportingInterval();
            statMinutes = Math.round(statMinutes / 60);
            if (statMinutes > 0) {
                isEnabled = true;
            }
        } catch (Exception e) {
            isEnabled = false;
            statMinutes = 0;
        }

        m_statisticsBox =
                UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CONFIG_ENABLE_STATISTICS_MONITORING_ACTION), false);
        m_statisticsBox.setSelected(isEnabled);
        m_statisticsMinutes = new NumberField(0);
        m_statisticsMinutes.setValue(statMinutes);
        minutesLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIG_MINUTES_ACTION));
        m_statisticsMinutes.setFieldLabel(minutesLabel);
        m_statisticsMinutes.setFieldWidth(50);

        m_statisticsBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                m_statisticsMinutes.setFieldEnabled(m_statisticsBox.isSelected());
                m_statisticsMinutes.setFieldEditable(m_statisticsBox.isSelected());
                m_statisticsMinutes.setFieldBackground(m_statisticsBox.isSelected() ? Color.white : getBackground());
            }
        });
        m_statisticsMinutes.setFieldEnabled(m_statisticsBox.isSelected());
        m_statisticsMinutes.setFieldEditable(m_statisticsBox.isSelected());
        m_statisticsMinutes.setFieldBackground(m_statisticsBox.isSelected() ? Color.white : getBackground());

        m_dmpUnexpected =
                UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CONFIG_UNEXPECTED_CONDITION_ACTION), false);
        // The dump check boxes reflect the configuration's dump-on-assert and dump-on-error flags.
        m_dmpUnexpected.setSelected(m_config.getDumpAsserts());
        m_dmpErrors = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.CONFIG_ERRORS_ACTION), false);
        m_dmpErrors.setSelected(m_config.getDumpErrors());

        m_dmpFlags = new NumberField();

        // The dump flags come from the server's DiagDumpType named option, not from m_config. A
        // value that does not parse as an integer throws NumberFormatException out of the
        // constructor.
        m_dmpFlags.setValue(Integer.parseInt(getDumpType().trim()));

        final JButton genNow = UIComponentFactory.createButton(Res.getActionInfo(Res.CONFIG_GENERATE_DMP_NOW_ACTION));
        genNow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                // If the flag text cannot be read, this dump request uses 0 flags.
                int dumpFlags = 0;
                try {
                    dumpFlags = m_dmpFlags.getValue();
                } catch (Throwable th) {
                }
                // The dialog works against the server administration with the flags on screen,
                // whether or not they have been saved.
                DiagnosticFileDialog dlg =
                        DiagnosticFileDialog.create(m_parent, Res.getString(Res.GENERATE_DIAGNOSTIC_TITLE),
                        new DiagnosticFileComponent(m_server.getAdministration(), dumpFlags));
                dlg.setVisible(true);
            }
        });
        final JLabel flagLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIG_DMP_FLAGS_LABEL));
        m_dmpFlags.setFieldLabel(flagLabel);
        m_dmpFlags.setFieldWidth(50);

        // Notes are read-only, wrapped and unfocusable, so keyboard traversal skips them and they
        // blend into the panel.
        final JTextArea dmpNote = new JTextArea(Res.getString(Res.CONFIG_DMP_NOTE)) {

            @Override
            public boolean isFocusable() {
                return false;
            }
        };
        dmpNote.setLineWrap(true);
        dmpNote.setWrapStyleWord(true);
        dmpNote.setEditable(false);
        dmpNote.setForeground(this.getForeground());
        dmpNote.setFont(this.getFont());
        dmpNote.setBackground(this.getBackground());

        final JTextArea note = new JTextArea(Res.getString(Res.CONFIG_DIAGNOSIS_NOTES)) {

            @Override
            public boolean isFocusable() {
                return false;
            }
        };
        note.setLineWrap(true);
        note.setWrapStyleWord(true);
        note.setEditable(false);
        note.setForeground(this.getForeground());
        note.setFont(this.getFont());
        note.setBackground(this.getBackground());

        final JTextArea trcNote = new JTextArea(Res.getString(Res.CONFIG_TRC_FILE_NOTE)) {

            @Override
            public boolean isFocusable() {
                return false;
            }
        };
        trcNote.setLineWrap(true);
        trcNote.setWrapStyleWord(true);
        trcNote.setEditable(false);
        trcNote.setForeground(this.getForeground());
        trcNote.setFont(this.getFont());
        trcNote.setBackground(this.getBackground());


        // Diag File Name
        final JLabel dmpLabel = new JLabel(Res.getString(Res.CONFIG_DIAGNOSTIC_FILE_LABEL));

        // Fill the vertical box with the diagnostics elements
        //
        Box b = Box.createVerticalBox();
        b.add(UI.left(note));
        b.add(Box.createVerticalStrut(24));
        b.add(UI.left(UI.horiz(m_traceBox, SIX, m_traceMS, SIX, msLabel)));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, trcNote)));
        b.add(Box.createVerticalStrut(24));
        b.add(UI.left(UI.horiz(m_statisticsBox, SIX, m_statisticsMinutes, SIX, minutesLabel)));

        b.add(Box.createVerticalStrut(24));
        b.add(UI.left(dmpLabel));
        b.add(UI.left(m_dmpUnexpected));
        b.add(UI.left(m_dmpErrors));
        b.add(Box.createVerticalStrut(12));

        JPanel hp = new JPanel();
        hp.setLayout(new BorderLayout());
        hp.add(UI.horiz(flagLabel, SIX, m_dmpFlags, Box.createHorizontalGlue()), BorderLayout.WEST);

        b.add(UI.left(hp));
        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(dmpNote));
        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(genNow));
        b.add(Box.createVerticalGlue());

        // Construct the diagnostics panel itself...
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(b, BorderLayout.NORTH);
        p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        tabs.add(Res.getString(Res.TAB_DIAGNOSTICS), p);
    }

    /**
     * Add the e-mail configuration tab.
     */
    private void addEMailTab(JTabbedPane tabs) {
        // Remembered so that validEmailTabValues writes the mail flag only on a real change. The
        // enable box's listener also writes the flag immediately.
        m_initialMailEnabled = m_config.getMailEnabled();
        m_emailEnabled =
                UIComponentFactory.createCheckBox(Res.getActionInfo(Res.ENABLE_EMAIL_SUPPORT_CHECKBOX), m_config.getMailEnabled());
        m_emailNotification =
                UIComponentFactory.createCheckBox(Res.getActionInfo(Res.ENABLE_EMAIL_NOTIFICATION_CHECKBOX),
                m_config.getNotifyBy() == ServerConfiguration.NotificationType.BOTH);
        // Applied to m_config at once: checked means BOTH, and unchecked means SYS_TRAY.
        m_emailNotification.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    if (m_emailNotification.isSelected()) {
                        m_config.setNotifyBy(ServerConfiguration.NotificationType.BOTH);
                        m_bConfigChanged = true;
                    } else {
                        m_config.setNotifyBy(ServerConfiguration.NotificationType.SYS_TRAY);
                        m_bConfigChanged = true;
                    }
                } catch (Throwable err) {
                    ErrorHandler.showError(ServerConfigurationComponent.this, err);
                }
            }
        });
        m_emailNotification.setEnabled(m_emailEnabled.isSelected());

        m_emailServer = new StTextField(15);
        final JLabel emailServerLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.SMTP_SERVER_LABEL));
        emailServerLabel.setLabelFor(m_emailServer);
        m_emailServer.setText(m_config.getSMTPAddress());

        // The SMTP port is bounded 1 to 65535 by its range.
        m_emailPort = new NumberField(m_config.getSMTPPort(), new IntegerRange(true, 1, true, 65535));
        Dimension portSize = m_emailPort.getPreferredSize();

        // Narrow the port field to a fixed width
        m_emailPort.setPreferredSize(new Dimension(40, portSize.height));

        final JLabel emailPortLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.PORT_LABEL));
        m_emailPort.setFieldLabel(emailPortLabel);
        m_emailPort.setValue(m_config.getSMTPPort());

        // Certificate name
        m_emailCertificateName = new StTextField(254, 20);
        m_emailCertificateName.setText(m_config.getSMTPCertificateName());
        m_emailCertificateName.setMaximumSize(new Dimension(150, m_emailCertificateName.getMaximumSize().height));

        final JLabel certificateLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.EMAIL_CERTIFICATE_NAME));
        certificateLabel.setLabelFor(m_emailCertificateName);
        m_emailCertificateName.setText(m_config.getSMTPCertificateName());


        // Hostname
        m_emailHostName = new StTextField(254, 20);
        m_emailHostName.setText(m_config.getSMTPHostName());
        m_emailHostName.setMaximumSize(new Dimension(150, m_emailHostName.getMaximumSize().height));

        final JLabel hostNameLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.EMAIL_HOST_NAME));
        hostNameLabel.setLabelFor(m_emailHostName);
        m_emailHostName.setText(m_config.getSMTPHostName());

        // Login Name
        m_emailLoginName = new StTextField(254, 20);
        m_emailLoginName.setText(m_config.getSMTPLoginName());
        final JLabel emailLoginLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.EMAIL_LOGON_NAME));
        emailLoginLabel.setLabelFor(m_emailLoginName);
        m_emailLoginName.setText(m_config.getSMTPLoginName());

        // Password
        m_emailPassword = new StPasswordField();
        // The stored password is never loaded; the field starts empty, and m_passwordChanged
        // tracks any edit.
        m_emailPassword.setText(EMPTY_STRING);
        final JLabel emailPasswordLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.EMAIL_PASSWORD_NAME));
        emailPasswordLabel.setLabelFor(m_emailPassword);
        // Any insert, removal or attribute change marks the password as changed. Typing and then
        // deleting everything therefore saves an empty password when the tab is saved.
        m_emailPassword.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                m_passwordChanged = true;
            }

            public void removeUpdate(DocumentEvent e) {
                m_passwordChanged = true;
            }

            public void insertUpdate(DocumentEvent e) {
                m_passwordChanged = true;
            }
        });

        final JTextArea portInfo = new JTextArea(Res.getString(bServerSupportsTLS ? Res.EMAIL_CONFIG_PORT_TLS
                : Res.EMAIL_CONFIG_PORT));
        portInfo.setEditable(false);
        portInfo.setBackground(this.getBackground());
        portInfo.setLineWrap(true);
        portInfo.setWrapStyleWord(true);
        portInfo.setFont(this.getFont());

        // Security boxes exist only on servers with TLS support. Later uses of m_emailSSL and
        // m_emailTLS run only when bServerSupportsTLS holds or the test button is enabled, which
        // also requires it.
        if (bServerSupportsTLS) {
            m_emailSSL = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.EMAIL_SECURITY_TYPE_SSL), false);
            m_emailSSL.setSelected(m_config.getSMTPSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.SSL));
        }

        if (bServerSupportsTLS) {
            m_emailTLS = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.EMAIL_SECURITY_TYPE_TLS), false);
            m_emailTLS.setSelected(m_config.getSMTPSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.TLS));
            // Same pairing as the Directory tab: TLS clears SSL and sets port 587 either way. SSL
            // sets 465 and clears TLS, and unchecking SSL sets 587.
            m_emailTLS.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (m_emailTLS.isSelected()) {
                        m_emailSSL.setSelected(false);
                    }
                    m_emailPort.setValue(SMTP_NON_SECURE_PORT);
                }
            });

            m_emailSSL.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (m_emailSSL.isSelected()) {
                        m_emailPort.setValue(SMTP_SECURE_PORT);
                        if (bServerSupportsTLS) {
                            m_emailTLS.setSelected(false);
                        }
                    } else {
                        m_emailPort.setValue(SMTP_NON_SECURE_PORT);
                    }
                }
            });
        }

        // Construct the test button...
        final JButton testButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CONFIG_TEST_DIRECTORY_ACTION));

        m_emailEnabled.addActionListener(new ActionListener() {
            // Captured once when the listener is created. Each toggle resets the server field to
            // the address stored at that time, replacing anything typed since.
            private String oldSMTPSvrName = m_config.getSMTPAddress();

            public void actionPerformed(ActionEvent e) {
                try {
                    // Toggling e-mail support is applied to the configuration right away.
                    boolean sel = m_emailEnabled.isSelected();
                    m_config.setMailEnabled(sel);
                    m_bConfigChanged = true;

                    m_emailServer.setText(oldSMTPSvrName);
                    emailServerLabel.setEnabled(sel);
                    emailPortLabel.setEnabled(sel);
                    m_emailServer.setEnabled(sel);
                    m_emailPort.setFieldEnabled(sel);
                    if (m_emailNotification != null) {
                        m_emailNotification.setEnabled(sel);
                    }

                    // TLS Stuff
                    sel = sel && bServerSupportsTLS;

                    // Certificate name
                    m_emailCertificateName.setEnabled(sel);
                    // From here sel also requires TLS support, so the security fields and the test
                    // button are enabled only on such servers.
                    m_emailCertificateName.setBackground(sel ? Color.white : getBackground());

                    // Hostname
                    m_emailHostName.setEnabled(sel);

                    // Login Name
                    m_emailLoginName.setEnabled(sel);

                    // Password
                    m_emailPassword.setEnabled(sel);

                    // This later call decides the port field's final state, so without TLS support
                    // the port stays disabled even with mail switched on.
                    m_emailPort.setFieldEnabled(sel);
                    m_emailPort.setFieldBackground(sel ? Color.white : getBackground());

                    if (bServerSupportsTLS) {
                        m_emailSSL.setEnabled(sel);
                        m_emailTLS.setEnabled(sel);
                    }

                    testButton.setEnabled(sel);
                } catch (Throwable err) {
                    ErrorHandler.showError(ServerConfigurationComponent.this, err);
                }
            }
        });

        // Initial state, set once because the listener only runs on clicks. Only the server field,
        // the port and the notification box follow the plain mail flag; the rest also need TLS
        // support.
        boolean sel = m_emailEnabled.isSelected();
        m_emailServer.setEnabled(sel);
        m_emailPort.setEnabled(sel);
        if (m_emailNotification != null) {
            m_emailNotification.setEnabled(sel);
        }

        // TLS Stuff
        sel = sel && bServerSupportsTLS;

        // Certificate name
        m_emailCertificateName.setEnabled(sel);
        m_emailCertificateName.setBackground(sel ? Color.white : getBackground());

        // Hostname
        m_emailHostName.setEnabled(sel);

        // Login Name
        m_emailLoginName.setEnabled(sel);

        // Password
        m_emailPassword.setEnabled(sel);

        if (bServerSupportsTLS) {
            m_emailSSL.setEnabled(sel);
            m_emailTLS.setEnabled(sel);
        }

        testButton.setEnabled(sel);
        final JLabel spacer = new JLabel(SPACE_STRING);

        UI.makeSameSize(new JComponent[]{emailServerLabel, certificateLabel, hostNameLabel, emailLoginLabel,
                    emailPasswordLabel, spacer});
        UI.makeSameSize(new JComponent[]{m_emailServer, m_emailCertificateName, m_emailHostName, m_emailLoginName,
                    m_emailPassword});

        // And fill the actions for the test button...
        testButton.addActionListener(new ActionListener() {

            // Tests the values on screen, including the typed password, through the server's
            // testSMTPSettings.
            public void actionPerformed(ActionEvent ev) {
                try {
                    // Email server information... 
                    String serverAdress = m_emailServer.getText().trim();
                    int port = m_emailPort.getValue();
                    String certificateName = m_emailCertificateName.getText().trim();
                    String hostName = m_emailHostName.getText().trim();
                    String loginName = m_emailLoginName.getText().trim();
                    String passWord = new String(m_emailPassword.getPassword());

                    // The SSL box is read without a TLS check, which holds because the test button
                    // can only be enabled on servers that support TLS.
                    boolean bUsingSSL = m_emailSSL.isSelected();
                    boolean bUsingTLS = bServerSupportsTLS && m_emailTLS.isSelected();

                    ServerConfiguration.DirectoryServiceSecurityType securityType = ServerConfiguration.DirectoryServiceSecurityType.UNSECURE;

                    if (bUsingSSL) {
                        securityType = ServerConfiguration.DirectoryServiceSecurityType.SSL;
                    }
                    if (bUsingTLS) {
                        securityType = ServerConfiguration.DirectoryServiceSecurityType.TLS;
                    }
                    boolean success =
                            m_server.getAdministration().testSMTPSettings(serverAdress, port, securityType,
                            hostName, certificateName, loginName, passWord);
                    if (success) {
                        JOptionPane.showMessageDialog(ServerConfigurationComponent.this, Res.getString(Res.TEST_EMAIL_SERVICE_SUCCESS),
                                Res.getString(Res.TITLE_CYLAVAN_SERVER_CONFIGURATION), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(ServerConfigurationComponent.this, Res.getString(Res.TEST_EMAIL_SERVICE_FAILURE),
                                Res.getString(Res.TITLE_CYLAVAN_SERVER_CONFIGURATION), JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception exc) {
                    // The same diagnosis order as the Directory test: blank server, then invalid
                    // port, then the exception's message.
                    if (m_emailServer.getText().trim().equals(EMPTY_STRING)) {
                        UI.error(ServerConfigurationComponent.this,
                                Res.getString(Res.ERR_BLANK_HOST), Res.getString(Res.TITLE_ERROR));
                    } else if (!m_emailPort.isValidInput()) {
                        UI.error(ServerConfigurationComponent.this,
                                Res.getString(Res.ERR_BLANK_PORT), Res.getString(Res.TITLE_ERROR));
                    } else {
                        UI.error(ServerConfigurationComponent.this,
                                exc.getLocalizedMessage(), Res.getString(Res.TITLE_ERROR));
                    }
                }
            }
        });

        // Fill the vertical box with the e-mail elements
        //
        Box b = Box.createVerticalBox();

        b.add(UI.left(m_emailEnabled));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, emailServerLabel, SIX, m_emailServer)));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, portInfo)));

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(UI.horiz(TWENTY_FOUR, emailPortLabel, SIX, m_emailPort)));

        // The security boxes are only laid out when they exist.
        if (bServerSupportsTLS) {
            b.add(UI.left(UI.horiz(TWENTY_FOUR, m_emailSSL, SIX, m_emailTLS)));
        }

        b.add(Box.createVerticalStrut(6));
        b.add(UI.left(m_emailNotification));

        b.add(Box.createVerticalStrut(6));

        // Security...
        JPanel securityPanel = new JPanel();
        // The certificate, host name, login and password fields sit together in their own titled
        // panel.
        securityPanel.setLayout(new BorderLayout());
        securityPanel.setBorder(new TitledBorder(Res.getString(Res.SECURITY_TITLED_BORDER)));
        Box sb = Box.createVerticalBox();
        sb.add(UI.left(UI.horiz(TWENTY_FOUR, certificateLabel, SIX, m_emailCertificateName)));
        sb.add(Box.createVerticalStrut(6));
        sb.add(UI.left(UI.horiz(TWENTY_FOUR, hostNameLabel, SIX, m_emailHostName)));
        sb.add(Box.createVerticalStrut(6));
        sb.add(UI.left(UI.horiz(TWENTY_FOUR, emailLoginLabel, SIX, m_emailLoginName)));
        sb.add(Box.createVerticalStrut(6));
        sb.add(UI.left(UI.horiz(TWENTY_FOUR, emailPasswordLabel, SIX, m_emailPassword)));
        sb.add(Box.createVerticalStrut(6));
        securityPanel.add(sb, BorderLayout.NORTH);

        b.add(UI.left(securityPanel));

        b.add(Box.createVerticalStrut(12));
        b.add(UI.left(testButton));
        b.add(Box.createVerticalGlue());

        // Construct the e-mail panel itself...
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(b, BorderLayout.NORTH);
        p.setLayout(new BorderLayout());
        p.add(b, BorderLayout.NORTH);
        p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        tabs.add(Res.getString(Res.TAB_EMAIL), p);
    }

    /**
     * Returns an empty profile panel.
     */
    private JPanel createEmptyProfilePanel() {
        // Placeholder with the same layout as the real profile panel, but with a disabled, empty
        // handler list and description.
        JComboBox aEventHandlerList = new JComboBox();
        aEventHandlerList.setEnabled(false);
        aEventHandlerList.setEditable(false);

        JTextArea aDesp = new JTextArea(EMPTY_STRING, 4, 50);
        aDesp.setLineWrap(true);
        aDesp.setEnabled(false);
        aDesp.setEditable(false);

        JPanel eventHandlerPanel = new JPanel(new BorderLayout());
        eventHandlerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        eventHandlerPanel.add(new JLabel(Res.getString(Res.EVENT_HANDLER_LABEL)), BorderLayout.WEST);
        eventHandlerPanel.add(aEventHandlerList, BorderLayout.CENTER);

        JPanel aPanel = new JPanel(new BorderLayout());
        aPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        aPanel.add(new JLabel(Res.getString(Res.EVENT_HANDLER_DESCRIPTION_LABEL)), BorderLayout.NORTH);
        aPanel.add(new JScrollPane(aDesp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        aDesp.setBackground(aPanel.getBackground());

        JPanel aTopPanel = new JPanel(new BorderLayout());
        aTopPanel.add(eventHandlerPanel, BorderLayout.NORTH);
        aTopPanel.add(aPanel, BorderLayout.CENTER);

        JPanel bigPanel = new JPanel(new BorderLayout());
        bigPanel.add(aTopPanel, BorderLayout.NORTH);

        return bigPanel;
    }

    /**
     * Returns the profile panel.
     */
    private JPanel createProfilePanel() {
        // Throws if the server returns no event handlers, because index 0 is read below;
        // addMsgBrokerTab catches that.
        m_profileNames = m_server.getEventHandlerInfoNames();

        // The model starts on the first handler and is kept in m_profileModel for
        // resetEventHandlers.
        final ProfileModel profileModel = new ProfileModel(ServerConfigurationComponent.this.m_server, m_profileNames[0]);
        m_profileModel = profileModel;

        final ProfileTable table = new ProfileTable(profileModel);
        table.setShowGrid(false);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setPreferredScrollableViewportSize(new Dimension(300, 100));
        // Auto-resize is off, so the fixed column widths set below hold and the pane scrolls
        // horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Cells whose column class is JLabel are drawn by the profile renderer, which is given the
        // same model.
        table.setDefaultRenderer(JLabel.class, new ProfileTabelCellRenderer(profileModel));
        table.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // A double-click is a shortcut for Modify on the selected row.
                if (e.getClickCount() == 2) {
                    modifyEventHandlerProfile(table.getSelectedRow(), profileModel);
                }
            }

        });

        final JTextArea aDesp = new JTextArea(EMPTY_STRING, 4, 50);
        aDesp.setLineWrap(true);
        aDesp.setEnabled(false);
        aDesp.setEditable(false);

        final JComboBox aEventHandlerList = new JComboBox();
        aEventHandlerList.setEditable(false);
        aEventHandlerList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Switching handler re-points the shared model at it and shows its description.
                // The selected item's text is the key passed to getEventHandlerInfo.
                if (aEventHandlerList.getSelectedIndex() >= 0) {
                    profileModel.init(ServerConfigurationComponent.this.m_server, aEventHandlerList.getSelectedItem().toString());
                    profileModel.fireTableDataChanged();
                    aDesp.setText(ServerConfigurationComponent.this.m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString()).getDescription());
                }
            }
        });

        final JButton addBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.ADD_ACTION));
        addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Passes the existing names to the dialog, with null as the starting profile.
                    String[] CurrentProfileNames = profileModel.getProfileNames();
                    EventHandlerProfilePropDialog aDlg =
                            new EventHandlerProfilePropDialog(m_parent, Res.getString(Res.TITLE_EVENT_HANDLER_PROFILE_PROPERTIES), null, CurrentProfileNames);
                    aDlg.setVisible(true);
                    if (aDlg.isClickedOK()) {
                        // The new profile goes straight into the server-side handler info.
                        // setNeedsRefresh(true) lets resetEventHandlers roll it back if the edit
                        // is abandoned.
                        ServerConfigurationComponent.this.m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString())
                                .addProfile(aDlg.getProfile());
                        profileModel.reload();
                        profileModel.fireTableDataChanged();
                        profileModel.setNeedsRefresh(true);
                        m_bConfigChanged = true;
                    }
                } catch (Exception excep) {
                    UI.showMultLineOptionDlg(m_parent, m_parent.getTitle(), excep.getLocalizedMessage(), 0, -1);
                }
            }
        });

        JButton removeBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.REMOVE_ACTION));
        removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    com.cylavan.EventHandlerInfo info = ServerConfigurationComponent.this.m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString());
                    // The handler's ServerDefault and ClientDefault properties name its default
                    // profiles, which cannot be removed.
                    String sd = (String) info.getProperty("ServerDefault");
                    String cd = (String) info.getProperty("ClientDefault");
                    com.cylavan.EventHandlerProfile prof = profileModel.getEventHandlerProfile(table.getSelectedRow());
                    if ((prof != null) && ((prof.getName().equals(sd) || prof.getName().equals(cd)))) {
                        UI.showMultLineOptionDlg(m_parent, m_parent.getTitle(), Res.getString(Res.MSG_UNABLE_TO_REMOVE_DEFAULT_PROFILE), 0, -1);
                    } else {
                        // After confirmation the profile is deleted from the handler info, the
                        // model is reloaded, and the model is marked for rollback.
                        if (UI.showMultLineConfirmDlg(m_parent, Res.getString(Res.TITLE_SERVER_ADMINISTRATION_TOOL), Res.formatKey(Res.MSG_DELETE_PROFILE, new Object[]{profileModel.getEventHandlerProfile(table.getSelectedRow()).getName()})) == JOptionPane.YES_OPTION) {
                            ServerConfigurationComponent.this.m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString())
                                    .deleteProfile(profileModel.getEventHandlerProfile(table.getSelectedRow()));
                            profileModel.reload();
                            profileModel.fireTableDataChanged();
                            profileModel.setNeedsRefresh(true);
                            m_bConfigChanged = true;
                        }
                    }
                } catch (Exception excep) {
                    UI.showMultLineOptionDlg(m_parent, m_parent.getTitle(), UI.formatMessage(Res.getString(Res.MSG_FAILED_TO_REMOVE_SELECTED_PROFILE)), 0, -1);
                }
            }
        });

        final JButton modifyBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.MODIFY_ACTION));
        modifyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                modifyEventHandlerProfile(table.getSelectedRow(), profileModel);
            }
        });

        JButton copyBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.COPY_BUTTON));
        copyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Opens the dialog on the selected profile with the current names; on OK the
                // dialog's profile is added to the handler.
                String[] CurrentProfileNames = profileModel.getProfileNames();
                EventHandlerProfilePropDialog aDlg =
                        new EventHandlerProfilePropDialog(m_parent, Res.getString(Res.TITLE_EVENT_HANDLER_PROFILE_PROPERTIES), profileModel.getEventHandlerProfile(table.getSelectedRow()), CurrentProfileNames);
                aDlg.setVisible(true);
                if (aDlg.isClickedOK()) {
                    ServerConfigurationComponent.this.m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString()).addProfile(aDlg.getProfile());
                    profileModel.reload();
                    profileModel.fireTableDataChanged();
                    profileModel.setNeedsRefresh(true);
                    m_bConfigChanged = true;
                }
            }
        });

        JButton serverDefaultBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.SERVER_DEFAULT_BUTTON));
        serverDefaultBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setServerDefault(table.getSelectedRow(), profileModel);
            }
        });

        JButton clientDefaultBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.CLIENT_DEFAULT_BUTTON));
        clientDefaultBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setClientDefault(table.getSelectedRow(), profileModel);
            }
        });

        // All row actions start disabled and then follow the table selection.
        copyBtn.setEnabled(false);
        removeBtn.setEnabled(false);
        modifyBtn.setEnabled(false);
        serverDefaultBtn.setEnabled(false);
        clientDefaultBtn.setEnabled(false);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                boolean anySelected = !table.getSelectionModel().isSelectionEmpty();
                copyBtn.setEnabled(anySelected);
                removeBtn.setEnabled(anySelected);
                modifyBtn.setEnabled(anySelected);
                serverDefaultBtn.setEnabled(anySelected);
                clientDefaultBtn.setEnabled(anySelected);
            }
        });

        JButton aTmpBtn = new JButton();
        aTmpBtn.setVisible(false);

        JScrollPane aPropertiesPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        aPropertiesPane.getViewport().setBackground(Color.white);
        // Column 0 gets 100 pixels and column 1 gets 280.
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(280);

        JPanel encPanel = new JPanel();
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BorderLayout());
        // The six buttons are padded with two nulls to eight entries for the grid helper.
        btnPanel.add(UI.vert(UI.ncolumngrid(new Component[]{addBtn, removeBtn, modifyBtn, copyBtn, serverDefaultBtn, clientDefaultBtn, null, null}, 4)), BorderLayout.NORTH);
        encPanel.setBorder(new TitledBorder(Res.getString(Res.PROFILE_TITLED_BORDER)));
        encPanel.add(UI.vert(aPropertiesPane, TEN, UI.vert(btnPanel, SPRING_CONSTRAINT)));

        // The combo shows each handler info's getName(), and later listeners pass that text back
        // to getEventHandlerInfo, so the name and the lookup key must agree.
        for (int i = 0; i < m_profileNames.length; i++) {
            aEventHandlerList.addItem(m_server.getEventHandlerInfo(m_profileNames[i]).getName());
        }

        // Selects the first handler to match the model built on m_profileNames[0].
        aEventHandlerList.setSelectedIndex(0);
        aDesp.setText(m_server.getEventHandlerInfo(m_profileNames[0]).getDescription());
        JPanel eventHandlerPanel = new JPanel(new BorderLayout());
        eventHandlerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        eventHandlerPanel.add(new JLabel(Res.getString(Res.EVENT_HANDLER_LABEL)), BorderLayout.WEST);
        eventHandlerPanel.add(aEventHandlerList, BorderLayout.CENTER);
        JPanel aPanel = new JPanel(new BorderLayout());
        aPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        aPanel.add(new JLabel(Res.getString(Res.EVENT_HANDLER_DESCRIPTION_LABEL)), BorderLayout.NORTH);
        aPanel.add(new JScrollPane(aDesp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

        JPanel aTopPanel = new JPanel(new BorderLayout());
        aTopPanel.add(eventHandlerPanel, BorderLayout.NORTH);
        aTopPanel.add(aPanel, BorderLayout.CENTER);

        JPanel bigPanel = new JPanel(new BorderLayout());
        bigPanel.add(aTopPanel, BorderLayout.NORTH);
        bigPanel.add(encPanel, BorderLayout.CENTER);

        return bigPanel;
    }

    /**
     * initialize the Map of EventHandlers
     */
    private void createHandlerHash() {
        // Snapshot for rollback: each handler's profiles are stored through copy() under its name.
        // Hashtable rejects null values, so a missing ServerDefault property makes put throw. That
        // exception is swallowed and the ClientDefault entry for that handler is skipped too.
        m_eventHandlerInfoHash = new Hashtable();
        for (int i = 0; i < m_profileNames.length; i++) {
            com.cylavan.EventHandlerInfo info = m_server.getEventHandlerInfo(m_profileNames[i]);
            String[] profiles = info.getProfileNames();
            Vector v = new Vector();
            for (int j = 0; j < profiles.length; j++) {
                com.cylavan.EventHandlerProfile pro = info.getProfile(profiles[j]);
                v.addElement(pro.copy());
            }
            try {
                m_eventHandlerInfoHash.put(info.getName(), v);
                Object serverDefault = info.getProperty("ServerDefault");
                m_eventHandlerInfoHash.put(info.getName() + "_" + "ServerDefault", serverDefault);
                Object clientDefault = info.getProperty("ClientDefault");
                m_eventHandlerInfoHash.put(info.getName() + "_" + "ClientDefault", clientDefault);
            } catch (Exception exc) {
            }
        }
    }

    /**
     * public so we can call if the close canceled from outside...
     */
    public void resetEventHandlers() {
        // Profile edits are rolled back only after a profile action marked the model as needing a
        // refresh.
        if (m_profileModel != null) {
            if (m_profileModel.needsRefresh()) {
                // For each handler, live profiles matching a saved copy by name get the saved
                // description and properties back. Live profiles with no saved copy were added in
                // this session and are deleted.
                for (int i = 0; i < m_profileNames.length; i++) {
                    com.cylavan.EventHandlerInfo info = m_server.getEventHandlerInfo(m_profileNames[i]);
                    //Restore the profiles using the saved copy.
                    Vector v = (Vector) m_eventHandlerInfoHash.get(info.getName());
                    String[] profiles = info.getProfileNames();

                    for (int j = 0; j < profiles.length; j++) {
                        com.cylavan.EventHandlerProfile pro = info.getProfile(profiles[j]);
                        boolean found = false;
                        for (int k = 0; k < v.size();) {
                            com.cylavan.EventHandlerProfile ehp = (com.cylavan.EventHandlerProfile) v.elementAt(k);
                            if (pro.getName().equals(ehp.getName())) {
                                pro.setDescription(ehp.getDescription());
                                String[] propNames = ehp.getPropertyNames();
                                for (int a = 0; a < propNames.length; a++) {
                                    String propName = propNames[a];
                                    pro.putProperty(propName, ehp.getProperty(propName));
                                }
                                pro.update();
                                // Removing the matched copy changes the saved vector, leaving only
                                // profiles that are no longer live, which the loop below re-adds.
                                v.removeElementAt(k); //Remove the saved one we just applied
                                found = true;
                                break;
                            } else {
                                ++k;
                            }
                        }
                        if (!found) {
                            info.deleteProfile(pro);
                        }
                    }

                    // Anything left in v was deleted during the session, so it is added back to
                    // the handler.
                    for (int a = 0; a < v.size(); a++) {
                        com.cylavan.EventHandlerProfile p = (com.cylavan.EventHandlerProfile) v.elementAt(a);
                        info.addProfile(p);
                    }

                    // Default profile names are restored only when the snapshot holds them; a
                    // missing key leaves the current property as it is.
                    String sd = (String) m_eventHandlerInfoHash.get(info.getName() + "_" + "ServerDefault");
                    if (sd != null) {
                        info.putProperty("ServerDefault", sd);
                    }
                    String cd = (String) m_eventHandlerInfoHash.get(info.getName() + "_" + "ClientDefault");
                    if (cd != null) {
                        info.putProperty("ClientDefault", cd);
                    }
                    // Commits the restored profiles and properties on the handler info.
                    info.update();
                }
            }
        }
    }

    /**
     * Private methods for dealing with EventHandler Profiles
     */
    private void modifyEventHandlerProfile(int selectedIndex, ProfileModel profileModel) {
        // Opens the property dialog on the row's profile with null names. The model is reloaded
        // and marked for rollback whether or not anything changed, but the dirty flag is set only
        // when the dialog reports a property change.
        EventHandlerProfilePropDialog aDlg = new EventHandlerProfilePropDialog(m_parent, Res.getString(Res.TITLE_EVENT_HANDLER_PROFILE_PROPERTIES), profileModel.getEventHandlerProfile(selectedIndex), null);
        aDlg.setVisible(true);
        profileModel.reload();
        profileModel.fireTableDataChanged();
        profileModel.setNeedsRefresh(true);
        if (aDlg.m_propertyChanged) {
            m_bConfigChanged = true;
        }

    }

    private void setServerDefault(int selectedIndex, ProfileModel profileModel) {
        // Does nothing when the row is already the server default. A RuntimeException from the
        // model is shown and returns before the reload, so the table and dirty flag stay
        // unchanged.
        if (!profileModel.isProfileServerDefault(selectedIndex)) {
            try {
                profileModel.setServerDefault(selectedIndex);
            } catch (RuntimeException err) {
                ErrorHandler.showError(this, err);
                return;
            }
            profileModel.reload();
            profileModel.fireTableDataChanged();
            m_bConfigChanged = true;
        }
    }

    private void setClientDefault(int selectedIndex, ProfileModel profileModel) {
        // Same flow as setServerDefault, for the client default.
        if (!profileModel.isProfileClientDefault(selectedIndex)) {
            try {
                profileModel.setClientDefault(selectedIndex);
            } catch (RuntimeException err) {
                ErrorHandler.showError(this, err);
                return;
            }
            profileModel.reload();
            profileModel.fireTableDataChanged();
            m_bConfigChanged = true;
        }
    }

    private String getDBTypeName(ServerConfiguration.DatabaseType val) {
        // Known types map to resource strings; any other type is shown by its numeric id through
        // DB_TYPE_UNDEFINED.
        if (val.equals(ServerConfiguration.DatabaseType.UNKNOWN)) {
            return Res.getString(Res.DB_TYPE_UNKNOWN);
        } else if (val.equals(ServerConfiguration.DatabaseType.SQL_SERVER)) {
            return Res.getString(Res.DB_TYPE_SQL_SERVER);
        } else if (val.equals(ServerConfiguration.DatabaseType.ORACLE)) {
            return Res.getString(Res.DB_TYPE_ORACLE);
        } else if (val.equals(ServerConfiguration.DatabaseType.POSTGRESQL)) {
            return Res.getString(Res.DB_TYPE_POSTGRESQL);
        } else {
            return Res.formatKey(Res.DB_TYPE_UNDEFINED, new Object[]{Integer.valueOf(val.getID())});
        }
    }

    /**
     * INTERNAL.  To create a tri-column layout using GridBagLayout.
     */
    private java.awt.Component makeTriColumn(java.awt.Component l1, java.awt.Component f1,
            java.awt.Component u1, java.awt.Component l2,
            java.awt.Component f2, java.awt.Component u2,
            java.awt.Component l3, java.awt.Component f3,
            java.awt.Component u3) {
        // Make a panel...
        JPanel result = new JPanel();
        // Lays out three rows of label, field and units in a GridBagLayout. Every cell fills
        // horizontally with 6-pixel side insets. Only the middle field has weightx 1, so it
        // absorbs extra width.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        // Set the global affinities...
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 6, 2, 6);

        // Add row one...
        c.gridwidth = 1;
        c.weightx = 0.0;
        layout.setConstraints(l1, c);
        result.add(l1);
        c.weightx = 1.0;
        layout.setConstraints(f1, c);
        result.add(f1);
        c.weightx = 0.0;
        // REMAINDER ends the row so the next label starts a new one; gridwidth is reset to 1 at
        // the start of each row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(u1, c);
        result.add(u1);

        // Add row two...
        c.gridwidth = 1;
        c.weightx = 0.0;
        layout.setConstraints(l2, c);
        result.add(l2);
        c.weightx = 1.0;
        layout.setConstraints(f2, c);
        result.add(f2);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(u2, c);
        result.add(u2);

        // Add row three...
        c.gridwidth = 1;
        c.weightx = 0.0;
        layout.setConstraints(l3, c);
        result.add(l3);
        c.weightx = 1.0;
        layout.setConstraints(f3, c);
        result.add(f3);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(u3, c);
        result.add(u3);

        // Return the resulting component
        return result;
    }

    /**
     * INTERNAL.  TO figure out if a given IP address range is valid.
     */
    public String badIPRangeMessage(String min, String max, boolean isDefault) {
        // Get the standard error messages...
        String badStart = Res.getString(Res.ERR_INVALID_STARTING_IP_ADDRESS);
        // Returns null when the range is acceptable, otherwise the message to show. The start is
        // checked before the end at each step, so when both are bad the starting-address message
        // wins.
        String badEnd = Res.getString(Res.ERR_INVALID_ENDING_IP_ADDRESS);

        // Test to be sure the ranges are valid IP addresses in dotted format...
        if (!IPRangeEditor.isValidIP(min)) {
            return badStart;
        } else if (!IPRangeEditor.isValidIP(max)) {
            return badEnd;
        }

        // Test the min and max numeric values...
        int min_v = IPRangeEditor.addressToNumber(min);
        int max_v = IPRangeEditor.addressToNumber(max);
        // The default row must have the number 0 at both ends; anything else is rejected.
        if (isDefault) {
            // These must both be zero...
            if (min_v != 0) {
                return badStart;
            } else if (max_v != 0) {
                return badEnd;
            }

            // Okay!
            return null;
        } else {
            // Tests for invalid IP addresses...
            if (min_v == 0) {
                // Outside the default row, zero is rejected at either end, and an int of
                // 0xFFFFFFFF (Java's -1) is handled separately. The final order test masks both
                // numbers with 0xFFFFFFFFL so they compare as unsigned 32-bit values. For example,
                // an int of -2 becomes 4294967294 and ranks above 1, so a range whose end is
                // numerically below its start fails.
                return badStart;
            } else if (max_v == 0) {
                // A range starting at the all-ones value must also end there, while a range ending
                // there accepts any non-zero start.
                return badEnd;
            } // Handle the special case of dealing with 255.255.255.255...
            else if (min_v == 0xFFFFFFFF) {
                // A range starting at 255.255.255.255 must also end there...
                return (max_v != 0xFFFFFFFF ? badEnd : null);
            } else if (max_v == 0xFFFFFFFF) {
                // Any start is permitted when the range ends at 255.255.255.255
                return null;
            }

            // So anything that isn't the special case of 255.255.255.255 and
            // isn't the special cases of 0.0.0.0 will be tested according to
            // the usual rules...
            return (max_v & 0xFFFFFFFFL) < (min_v & 0xFFFFFFFFL) ? Res.getString(Res.ERR_INVALID_IP_ADDRESS_RANGE) : null;
        }
    }

    private boolean checkPath(String Path, String Name) {
        // Returns true at once for an existing directory; otherwise it asks the user to confirm
        // the path, and YES counts as accepted.
        File aTestFile = new File(Path);
        if ((aTestFile.isDirectory()) && (aTestFile.exists())) {
            return true;
        } else {
            return (UI.showMultLineConfirmDlg(m_parent, Res.getString(Res.TITLE_SERVER_ADMINISTRATION_TOOL), Res.formatKey(Res.MSG_VERIFY_PATH_ACCESS, new Object[]{Name, Path})) == JOptionPane.YES_OPTION);
        }
    }

    /**
     * Validates e-mail properties, and sets m_bConfigChanged. 
     */
    private boolean validEmailTabValues() {
        // Email tab
        boolean sel = m_emailEnabled.isSelected();
        // The steps run in order and stop at the first error after selecting tab index 7 and
        // focusing the field; values checked before the error are already in m_config. With mail
        // off, nothing else is checked or copied.
        if (sel != m_initialMailEnabled) {
            m_config.setMailEnabled(sel);
            m_bConfigChanged = true;
        }

        // No sense verifying server name and port if email isn't enabled,
        // but we can return success since we've successfully found
        // that there's no changed data to be saved locally.
        if (!sel) {
            return true;
        }

        String errorMsg = null;

        // Only emptiness of the raw text is checked, and the address is stored untrimmed.
        if (m_emailServer.getText() == null || m_emailServer.getText().length() == 0) {
            m_tabs.setSelectedIndex(7);
            m_emailServer.requestFocusInWindow();
            UI.error(ServerConfigurationComponent.this,
                    Res.getString(Res.MSG_ENTER_VALID_SMTP_SERVER), Res.getString(Res.TITLE_ERROR));
            return false;
        }

        if (!m_config.getSMTPAddress().equals(m_emailServer.getText())) {
            m_config.setSMTPAddress(m_emailServer.getText());
            m_bConfigChanged = true;
        }

        // Check for valid...
        errorMsg = m_emailPort.getErrorMessage();
        if (errorMsg != null) {
            m_tabs.setSelectedIndex(7);
            m_emailPort.selectForEdit();
            UI.error(ServerConfigurationComponent.this,
                    errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // The port is copied only if the user edited it.
        if (m_emailPort.isModified()) {
            m_config.setSMTPPort(m_emailPort.getValue());
            m_bConfigChanged = true;
        }

        // Without TLS support, the security type, certificate, host name, login and password are
        // neither checked nor saved.
        if (!bServerSupportsTLS) {
            return true;
        }

        // SSL is checked before TLS here, whereas the test button lets TLS win; the listeners keep
        // the two boxes from both being set.
        if (m_emailSSL.isSelected()) {
            if (!m_config.getSMTPSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.SSL)) {
                m_config.setSMTPSecurityType(ServerConfiguration.DirectoryServiceSecurityType.SSL);
                m_bConfigChanged = true;
            }
        } else if (m_emailTLS.isSelected()) {
            if (!m_config.getSMTPSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.TLS)) {
                m_config.setSMTPSecurityType(ServerConfiguration.DirectoryServiceSecurityType.TLS);
                m_bConfigChanged = true;
            }
        } else {
            if (!m_config.getSMTPSecurityType().equals(ServerConfiguration.DirectoryServiceSecurityType.UNSECURE)) {
                m_config.setSMTPSecurityType(ServerConfiguration.DirectoryServiceSecurityType.UNSECURE);
                m_bConfigChanged = true;
            }
        }

        if (!m_config.getSMTPCertificateName().equals(m_emailCertificateName.getText())) {
            m_config.setSMTPCertificateName(m_emailCertificateName.getText());
            m_bConfigChanged = true;
        }

        if (!m_config.getSMTPHostName().equals(m_emailHostName.getText())) {
            m_config.setSMTPHostName(m_emailHostName.getText());
            m_bConfigChanged = true;
        }

        if (!m_config.getSMTPLoginName().equals(m_emailLoginName.getText())) {
            m_config.setSMTPLoginName(m_emailLoginName.getText());
            m_bConfigChanged = true;
        }

        // Saved only when the password document was edited, so an untouched blank field leaves the
        // stored password alone.
        if (m_passwordChanged) {
            String password = new String(m_emailPassword.getPassword());
            m_config.setSMTPPassword(password);
            m_bConfigChanged = true;
        }

        return true;
    }

    /**
     * Validates necessary fields and captures values, updating the configuration object. 
     */
    public boolean validFieldValues() {
        // Directory Service tab
        String errorMsg = null;

        // Checks and copies each section in a fixed order: Directory, General, E-Mail, Auditing,
        // Diagnostics, statistics, then the sockets endpoint. It returns false at the first
        // problem after selecting that section's tab and focusing the field. Sections before the
        // failing one are already written into m_config.
        if (m_directoryEnabled.isSelected()) {
            if (m_directoryHost.getText().trim().length() == 0) {
                m_tabs.setSelectedIndex(5);
                m_directoryHost.grabFocus();
                UI.error(ServerConfigurationComponent.this,
                        Res.getString(Res.ERR_BLANK_HOST), Res.getString(Res.TITLE_ERROR));
                return false;
            }

            // Check for valid...
            if (!m_directoryPort.isValidInput()) {
                m_tabs.setSelectedIndex(5);
                m_directoryPort.grabFocus();
                UI.error(ServerConfigurationComponent.this,
                        Res.getString(Res.ERR_BLANK_PORT), Res.getString(Res.TITLE_ERROR));
                return false;
            }
        }

        // The enabled flag is saved whether on or off. Host, port and security type are compared
        // and saved only while the service is enabled, so turning it off keeps the old values.
        if (m_config.getDirectoryServiceEnabled() != m_directoryEnabled.isSelected()) {
            m_config.setDirectoryServiceEnabled(m_directoryEnabled.isSelected());
            m_bConfigChanged = true;
        }

        if (m_directoryEnabled.isSelected()) {
            if (!m_config.getDirectoryServiceHost().equals(m_directoryHost.getText())) {
                m_config.setDirectoryServiceHost(m_directoryHost.getText());
                m_bConfigChanged = true;
            }

            if (m_config.getDirectoryServicePort() != m_directoryPort.getValue()) {
                m_config.setDirectoryServicePort(m_directoryPort.getValue());
                m_bConfigChanged = true;
            }

            // TLS beats SSL when both are set; without TLS support the result can only be SSL or
            // UNSECURE.
            ServerConfiguration.DirectoryServiceSecurityType securityType = ServerConfiguration.DirectoryServiceSecurityType.UNSECURE;

            if (m_SSL.isSelected()) {
                securityType = ServerConfiguration.DirectoryServiceSecurityType.SSL;
            }
            if (bServerSupportsTLS && m_TLS.isSelected()) {
                securityType = ServerConfiguration.DirectoryServiceSecurityType.TLS;
            }
            // A changed type is saved through setUsingSecureDirectoryService.
            if (m_config.getDirectoryServiceSecurityType() != securityType) {
                m_config.setUsingSecureDirectoryService(securityType);
                m_bConfigChanged = true;
            }
        }

        // General tab
        errorMsg = m_logonTimeout.getErrorMessage();
        if (errorMsg != null) {
            m_tabs.setSelectedIndex(0);
            m_logonTimeout.selectForEdit();
            UI.error(ServerConfigurationComponent.this,
                    errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }

        if (m_logonTimeout.isModified()) {
            m_config.setLogonTimeout(m_logonTimeout.getValue());
            m_bConfigChanged = true;
        }

        errorMsg = m_inactivityTimeout.getErrorMessage();
        if (errorMsg != null) {
            m_tabs.setSelectedIndex(0);
            m_inactivityTimeout.selectForEdit();
            UI.error(ServerConfigurationComponent.this,
                    errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }

        if (m_inactivityTimeout.isModified()) {
            // Minutes on screen are stored as seconds: 5 becomes 300.
            m_config.setInactivityTimeout(m_inactivityTimeout.getNumericValue() * 60);
            m_bConfigChanged = true;
        }

        // The exclude flag is saved whenever it differs, whether or not the timeout toggle is on.
        if (m_excludeNamed != null && m_excludeNamed.isSelected() != m_config.getNoTimeoutNamedLicenses()) {
            m_config.setNoTimeoutNamedLicenses(m_excludeNamed.isSelected());
            m_bConfigChanged = true;
        }

        // Reconnect Timeout
        if (m_reconnectTimeout != null) {
            errorMsg = m_reconnectTimeout.getErrorMessage();
            if (errorMsg != null) {
                m_tabs.setSelectedIndex(0);
                m_reconnectTimeout.selectForEdit();
                UI.error(ServerConfigurationComponent.this,
                        errorMsg, Res.getString(Res.TITLE_ERROR));
                return false;
            }
            if (m_reconnectTimeout.isModified()) {
                m_config.setReconnectTimeout(m_reconnectTimeout.getNumericValue() * 60);
                m_bConfigChanged = true;
            }
        }

        // E-mail is validated between the General and Auditing sections; if it fails, nothing
        // after it is checked or copied.
        if (!validEmailTabValues()) {
            return false;
        }

        // Validate Auditing tab
        errorMsg = m_purgeTime.getErrorMessage();
        if (errorMsg != null) {
            m_tabs.setSelectedIndex(1);
            m_purgeTime.selectForEdit();
            UI.error(ServerConfigurationComponent.this,
                    errorMsg, Res.getString(Res.TITLE_ERROR));
            return false;
        }

        if (m_purgeTime.isModified()) {
            m_config.setAuditsAutoPurgeDays(m_purgeTime.getNumericValue());
            m_bConfigChanged = true;
        }

        // Store diagnostics params...
        try {
            // One try block covers tracing, dumps and dump flags. Any exception here selects tab
            // index 6 and focuses the trace field, even when the failure came from the dump
            // settings.
            if (m_traceBox.isSelected() != m_config.getTraceExpensiveOperations()) {
                m_config.setTraceExpensiveOperations(m_traceBox.isSelected());
                m_bConfigChanged = true;

            }

            if (m_dmpUnexpected.isSelected() != m_config.getDumpAsserts()) {
                m_config.setDumpAsserts(m_dmpUnexpected.isSelected());
                m_bConfigChanged = true;
            }
            if (m_dmpErrors.isSelected() != m_config.getDumpErrors()) {
                m_config.setDumpErrors(m_dmpErrors.isSelected());
                m_bConfigChanged = true;
            }

            // The trace minimum is saved only while tracing is checked.
            if ((m_traceBox.isSelected() && (m_traceMS.getValue() != m_config.getExpensiveOperationMinimum()))) {
                m_config.setExpensiveOperationMinimum(m_traceMS.getValue());
                m_bConfigChanged = true;
            }

            // Dump flags bypass m_config. When the server answers a ping and the typed text
            // differs from its DiagDumpType option, the text is written straight to the server
            // before any save is confirmed.
            if (m_server.ping()) {
                if (!(m_dmpFlags.getUserText().equals(getDumpType()))) {
                    setDumpType(m_dmpFlags.getUserText());
                }
            }
        } catch (Exception exc) {
            m_tabs.setSelectedIndex(6);
            m_traceMS.requestFieldFocus();
            UI.error(ServerConfigurationComponent.this,
                    Res.getString(Res.CONFIG_TRACE_ERROR_MSG), Res.getString(Res.TITLE_ERROR));
            return false;
        }

        try {
            boolean isEnabled = m_statisticsBox.isSelected();

            int statMinutes = 0;
            if (isEnabled) {
                try {
                    // Minutes become seconds, so 5 becomes 300. Unreadable text becomes 0, the
                    // same value as unchecked, which turns reporting off.
                    statMinutes = m_statisticsMinutes.getValue() * 60;
                } catch (Exception e) {
                    statMinutes = 0;
                }
            }


            // The interval is saved only when it differs from the stored one.
            if (m_config.getDiagnosticStatisticsReportingInterval() != statMinutes) {
                m_config.setDiagnosticStatisticsReportingInterval(statMinutes);
                m_bConfigChanged = true;
            }
        } catch (Exception e) {
            m_tabs.setSelectedIndex(6);
            m_statisticsMinutes.requestFieldFocus();
            UI.error(ServerConfigurationComponent.this,
                    Res.getString(Res.CONFIG_TRACE_ERROR_MSG), Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // Validate that the endpoint field holds a valid port number...
        String txt = ((javax.swing.JTextField) socketsE.getEndpointComp()).getText().trim();
        // The endpoint must parse as an integer from 1 to 65535. Text such as "abc" or "0" fails
        // and selects tab index 3.
        boolean err = false;
        try {
            int v = Integer.parseInt(txt);
            err = v < 1 || v > 65535;
        } catch (Exception exc) {
            err = true;
        }
        if (err) {
            m_tabs.setSelectedIndex(3);
            socketsE.getEndpointComp().requestFocusInWindow();
            UI.error(ServerConfigurationComponent.this,
                    Res.getString(Res.ERR_INVALID_ENDPOINT), Res.getString(Res.TITLE_ERROR));
            return false;
        }

        // All values are valid
        return true;
    }

    /**
     * Returns true if the server will need to restart in order for the desired configuration changes to take effect,
     * based upon the original server configuration passed in.
     *
     * @param other The original configuration, used for testing 
     * @return true if the server will need to restart.
     * @see ServerConfiguration
     */
    public boolean serverWillNeedToRestart(ServerConfiguration other) {
        boolean restart = false;

        // A restart is needed when mail, audit enablement or purge days differ, when protocol 6
        // changes its enabled state or endpoint, or when any directory-service setting differs. No
        // other setting triggers it.
        if ((m_config.getMailEnabled() != other.getMailEnabled()) ||
                (m_config.getAuditsEnabled() != other.getAuditsEnabled()) ||
                (m_config.getAuditsAutoPurgeDays() != other.getAuditsAutoPurgeDays())) {
            restart = true;
        }

        if (protocolChanged(6, other)) {
            restart = true;
        }

        if ((m_config.getDirectoryServiceEnabled() != other.getDirectoryServiceEnabled()) ||
                (!m_config.getDirectoryServiceHost().equals(other.getDirectoryServiceHost())) ||
                (m_config.getDirectoryServicePort() != other.getDirectoryServicePort()) ||
                (m_config.getDirectoryServiceSecurityType() != other.getDirectoryServiceSecurityType())) {
            restart = true;
        }

        return restart;
    }

    /**
     * Tests the individual protocols for the need to restart upon changes when saving the server configuration.
     *
     * @param protocol The CylaVanProtocol value to test.
     * @param other The original configuration, used for testing
     * @return true if the server will need to restart.
     * @see ServerConfiguration
     */
    private boolean protocolChanged(int protocol, ServerConfiguration other) {
        // Compares the enabled flag and endpoint string of one protocol between the two
        // configurations.
        return (m_config.getEnabled(protocol) != other.getEnabled(protocol)) ||
                (!m_config.getEndPoint(protocol).equals(other.getEndPoint(protocol)));
    }

    public boolean isConfigChanged() {
        // Dirty when the process rules model is dirty, when any edit set m_bConfigChanged, or when
        // the sockets editor reports changes.
        if (m_processRulesPanel != null &&
                m_processRulesPanel.getModel().isDirty()) {
            return true;
        }

        if (m_server.getRevisionLevel() > Rev_Protocol_TCPIPXML_Supported) {
            return m_bConfigChanged || socketsE.isConfigChanged();
        } else {
            return m_bConfigChanged || socketsE.isConfigChanged();
        }
    }

    private boolean isLocalServer() {
        // The result is cached after the first call.
        if (m_isLocalServer != null) {
            return m_isLocalServer.booleanValue();
        }

        try {
            if (m_server != null) {
                String address = m_server.getAddress();
                if (address.toLowerCase().equals("localhost") || address.equals("127.0.0.1")) {
                    m_isLocalServer = new Boolean(true);
                    return m_isLocalServer.booleanValue();
                }

                // Otherwise the server address and this machine's host name are each resolved and
                // the results compared. Any lookup failure falls through to a cached false.
                InetAddress a = InetAddress.getByName(address);
                InetAddress b = InetAddress.getByName(InetAddress.getLocalHost().getHostName());
                if (a != null && b != null) {
                    m_isLocalServer = new Boolean(a.equals(b));
                    return m_isLocalServer.booleanValue();
                }
            }
        } catch (Exception exc) {
        }

        // Something bad happened - we'll return 'false'.
        m_isLocalServer = new Boolean(false);
        return m_isLocalServer.booleanValue();
    }

    public boolean isDirty() {
        return isConfigChanged();
    }

    public boolean close(boolean doSave) {
        // Closing without saving rolls back profile edits and lets the panel close.
        if (!doSave) {
            resetEventHandlers();
            return true;
        }

        // Invalid input keeps the panel open, although validation may already have written earlier
        // sections into m_config.
        if (!validFieldValues()) {
            return false;
        }

        // With nothing to save, the profile rollback still runs and the panel closes.
        if (!isConfigChanged()) {
            resetEventHandlers();
            return true;
        }

        String title = getTabTitle();
        // YES saves; NO discards and rolls back profile edits; Cancel or closing the dialog
        // returns false and keeps the panel open.
        int val =
                JOptionPane.showConfirmDialog(this,
                Res.formatKey(Res.SAVE_CHANGES_MESSAGE, new String[]{title}),
                Res.getString(Res.SAVE_CHANGES_TITLE),
                JOptionPane.YES_NO_CANCEL_OPTION);

        if (val == JOptionPane.YES_OPTION) {
            try {
                m_server.getAdministration().getConfiguration();
                // The server's current configuration is fetched before the new one is sent, so
                // serverWillNeedToRestart compares against what the server held.
                ServerConfiguration oldConfig = m_server.getAdministration().getConfiguration();
                m_server.getAdministration().setConfiguration(getServerConfiguration());

                if (m_processRulesPanel != null) {
                    // Process rules are pushed separately, after the configuration.
                    m_processRulesPanel.getModel().doUpdateOfValues();
                }

                if (this.serverWillNeedToRestart(oldConfig)) {
                    UI.warn(this, Res.getString(Res.WARNING_SERVER_CONFIGURATION_CHANGED));
                }
            } catch (Exception exc) {
                // A failure keeps the panel open; whether the configuration was applied depends on
                // which call threw.
                ErrorHandler.showError(this, exc);
                return false;
            }
            return true;
        } else if (val == JOptionPane.NO_OPTION) {
            resetEventHandlers();
            return true;
        } else {
            return false;
        }
    }

    private String getDumpType() {
        // Reads the single named option DiagDumpType from the server; the first element of the
        // returned array is its value.
        final String[] ConfigOptions = {"DiagDumpType"}; //NON-NLS
        final String[] ConfigValues = m_server.getAdministration().getNamedConfigOptions(ConfigOptions);
        return ConfigValues[0];
    }

    private void setDumpType(String DumpType) {
        // Writes DiagDumpType as a one-element name and value pair through the server
        // administration.
        final String[] ConfigOptions = {"DiagDumpType"}; //NON-NLS
        final String[] newConfigValues = new String[1];
        newConfigValues[0] = DumpType;
        m_server.getAdministration().setNamedConfigOptions(ConfigOptions, newConfigValues);
    }
}
