/*
 * Shows a configuration's database connection parameters in a three-column grid and lets the user
 * test them against the database. The constructor builds fixed rows for type, user name and
 * password, plus optional rows whose parameters are non-empty, then fills each field from its
 * parameter. It wires two listeners: the Windows authentication checkbox clears and disables the
 * credential fields, and the verify button passes the current field values to
 * CreateConfigDlg.verifyDBConnection. The password field shows a placeholder when no password is
 * given, and getDBPassword maps that placeholder back to the original value, so the getters
 * reflect the user's edits.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.gui.wizard.CreateConfigDlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A panel displaying the database connection parameters of a
 * configuration, with a button to verify the connection.
 */
class DBParamsPanel extends JPanel
{
    protected static final String EMPTY_STRING = ""; //$NON-NLS-1$
    private static final String EMPTY_SPACE = " "; //$NON-NLS-1$
    /**
     * Labels are kept as protected members so the row captions are reachable beyond the
     * constructor; each is bound to its text field with setLabelFor.
     */
    protected JLabel m_userName;
    protected JLabel m_password;
    protected JLabel m_dbServerName;
    protected JLabel m_dbName;
    protected JLabel m_dbdbServerPort;
    protected JLabel m_dbServiceName;
    protected JLabel m_dbSid;
    protected JLabel m_dbTnsName;

    /**
     * Package-visible input fields; their current text, not the constructor arguments, is what the
     * getters and the verify button read.
     */
    JTextField m_dbType;
    JTextField m_DBServerName; 
    JTextField m_DBName; 
    JTextField m_DBPort;
    JTextField m_dbUserName; 
    JTextField m_serviceName; 
    JTextField m_sidName;
    JTextField m_tnsName;
    private JTextField m_dbPassword; 
    protected JButton m_verify;
    private Dialog m_parent;
    
    // The password passed in; the field shows PASSWD_DEFAULT when it is empty
    private String m_originalPasswd = EMPTY_STRING; 
    /**
     * Set only while the constructor selects the checkbox itself, so the listener skips the
     * confirmation dialog for that automatic selection.
     */
    private boolean m_bSetFlag = false;
    /**
     * Placeholder shown in the password field when the given password is empty; getDBPassword
     * treats it as meaning the original password is unchanged.
     */
    static String PASSWD_DEFAULT = "!QqwWmm]NpZ"; //$NON-NLS-1$
    final JCheckBox useWindowsAuthenticationCheckBox;
        
    /**
     * The connection type passed to the DB connection verification.
     * 0 by default.
     */
    protected int m_connTypeValue = 0;
    /**
     * C-tor. The params text fields are created with the size corresponding
     * to size 30 chars.
     * @param dlg parent dialog
     * @param DBType db type text
     * @param ServerName db server name text
     * @param DBName db name text
     * @param UserName user name text
     * @param Password user password text
     * @param DbPort db server port
     * @param DbServiceName db service name
     * @param DbSid db SID
     * @param tnsName db TNS name
     * @param bRunning when true the text fields are disabled
     * @param configName configuration name
     * @param bNewConfig when true the windows authentication checkbox is disabled
     */
    public DBParamsPanel(Dialog dlg, 
                         String DBType, 
                         String ServerName,
                         String DBName,  
                         String UserName,
                         String Password,
                         String DbPort,
                         String DbServiceName,
                         String DbSid,
                         String tnsName,
                         boolean bRunning,
                         final String configName,
                         boolean bNewConfig)
    {
        super(new BorderLayout());
        m_parent = dlg;
        m_dbType = new JTextField(EMPTY_STRING, 30);
        m_DBServerName = new JTextField(EMPTY_STRING, 30);
        m_DBName = new JTextField(EMPTY_STRING, 30);
        m_DBPort = new JTextField(EMPTY_STRING, 30);
        m_dbUserName = new JTextField(EMPTY_STRING, 30);
        m_dbPassword = new JPasswordField(EMPTY_STRING, 30);
        m_serviceName = new JTextField(EMPTY_STRING, 30);
        m_sidName = new JTextField(EMPTY_STRING, 30);
        m_tnsName = new JTextField(EMPTY_STRING, 30);
        
        m_verify = UIComponentFactory.createButton(
                Res.getActionInfo(Res.VERIFY_CONNECTION_BUTTON));
        
        JLabel typeLabel = new JLabel(Res.getString(Res.TYPE_LABEL));
        typeLabel.setLabelFor(m_dbType);
        m_dbServerName = new JLabel(Res.getString(Res.DB_SERVER_NAME_LABEL));
        m_dbServerName.setLabelFor(m_DBServerName);
        m_dbName = new JLabel(Res.getString(Res.DB_NAME_LABEL));
        m_dbName.setLabelFor(m_DBName);
        m_dbdbServerPort = new JLabel(Res.getString(Res.DB_SERVER_PORT_LABEL));
        m_dbdbServerPort.setLabelFor(m_DBPort);
        m_userName = new JLabel(Res.getString(Res.USERNAME_LABEL));
        m_userName.setLabelFor(m_dbUserName);
        m_dbServiceName = new JLabel(Res.getString(Res.DB_SERVICE_NAME_LABEL));
        m_dbServiceName.setLabelFor(m_serviceName);
        m_dbSid = new JLabel(Res.getString(Res.DB_SID_LABEL));
        m_dbSid.setLabelFor(m_sidName);
        m_dbTnsName = new JLabel(Res.getString(Res.TNS_SERVICE_NAME_LABEL));
        m_dbTnsName.setLabelFor(m_tnsName);
        m_password = new JLabel(Res.getString(Res.USER_PASSWORD_LABEL));
        m_password.setLabelFor(m_dbPassword);
        
        useWindowsAuthenticationCheckBox  = UIComponentFactory.createCheckBox(
            Res.getActionInfo(Res.USE_WINDOWS_AUTHENTICATION_CHECKBOX), false);
        
        if (bNewConfig)
            useWindowsAuthenticationCheckBox.setEnabled(false);
        
        // Runs on user clicks and on the constructor's doClick, keeping the credential fields
        // empty and disabled whenever Windows authentication is selected.
        useWindowsAuthenticationCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                boolean useWindowsAuthentication =
                    useWindowsAuthenticationCheckBox.isSelected();
                // Selecting asks for confirmation unless the flag is set; if the user declines,
                // the checkbox is unselected and the fields keep their values and enabled state.
                if (useWindowsAuthentication && !m_bSetFlag)
                {
                    int confirmation = StDialog.showConfirmDialog(
                        m_parent , 
                        Res.getString(Res.WIN_AUTHENTICATION_TITLE), 
                        Res.getString(Res.CONTINUE_WIN_AUTHENTICATION));
                    if (confirmation != JOptionPane.OK_OPTION)
                    {
                        useWindowsAuthenticationCheckBox.setSelected(false);
                        return;
                    }
                }

                // Clearing happens only on selection; unselecting re-enables the fields but leaves
                // them empty.
                if (useWindowsAuthentication)
                {
                    m_dbUserName.setText(EMPTY_STRING);
                    m_dbPassword.setText(EMPTY_STRING);
                }
                m_dbUserName.setEnabled(!useWindowsAuthentication);
                m_dbPassword.setEnabled(!useWindowsAuthentication);
            }
        });
        
        // The numeric type code decides which rows appear below; it is computed once from the
        // passed type text.
        final int dbType = com.borland.cylavan.admintool.configtools.
            DBTool.getDBTypeCode(DBType);
        // Each row adds exactly three entries (label, field, third cell) so the three-column grid
        // stays aligned; null fills an empty third cell.
        ArrayList<Component> componentLst = 
            new ArrayList<Component>()
            {
                {
                    add(typeLabel);
                    add(UI.addBorder(m_dbType, 0, 5, 5, 0));
                    // The checkbox occupies the type row's third cell only for type code 2; for
                    // other codes it is never added to the layout.
                    if (dbType == 2) 
                    {
                        add(useWindowsAuthenticationCheckBox);
                    }
                    else
                    {
                        add(null);
                    }
                    if (ServerName != null && !ServerName.isEmpty()) 
                    {
                        add(m_dbServerName);
                        add(UI.addBorder(m_DBServerName, 0, 5, 5, 0));
                        add(null);
                    }
                    // The database name row is left out for type code 3 even when a name is given.
                    if (dbType != 3 &&
                        DBName != null && !DBName.isEmpty()) 
                    {
                        add(m_dbName);
                        add(UI.addBorder(m_DBName, 0, 5, 5, 0));
                        add(null);
                    }
                    // DbPort and tnsName, like DbServiceName and DbSid below, must be non-null
                    // because isEmpty is called on them directly; the port row appears only with a
                    // port and no TNS name.
                    if(!DbPort.isEmpty() && tnsName.isEmpty())
                    {
                        add(m_dbdbServerPort);
                        add(UI.addBorder(m_DBPort, 0, 5, 5, 0));
                        add(null);
                    }
                    // The user name and password rows are always present; the password row's third
                    // cell holds the verify button.
                    add(m_userName);
                    add(UI.addBorder(m_dbUserName, 0, 5, 5, 0));
                    add(null);
                    add(m_password);
                    add(UI.addBorder(m_dbPassword, 0, 5, 5, 0));
                    add(UI.addBorder(m_verify, 0, 5, 0, 0));
                    if (!DbServiceName.isEmpty()) 
                    {
                        add(m_dbServiceName);
                        add(UI.addBorder(m_serviceName, 0, 5, 5, 0));
                        add(UI.addBorder(m_verify, 0, 5, 0, 0));
                    }
                    if (!DbSid.isEmpty()) 
                    {
                        add(m_dbSid);
                        add(UI.addBorder(m_sidName, 0, 5, 5, 0));
                        add(UI.addBorder(m_verify, 0, 5, 0, 0));
                    }
                    if (!tnsName.isEmpty()) 
                    {
                        add(m_dbTnsName);
                        add(UI.addBorder(m_tnsName, 0, 5, 5, 0));
                        add(UI.addBorder(m_verify, 0, 5, 0, 0));
                    }
                }
            };
            
        final JPanel aPanel = (JPanel) UI.ncolumngrid(
            componentLst.toArray(new Component[0]), 3);
        aPanel.setBorder(BorderFactory.createTitledBorder(EMPTY_STRING));

        Box box = Box.createVerticalBox();
        // Placing the box in NORTH keeps the grid at its preferred height, with a 60-pixel gap
        // above it.
        box.add(Box.createVerticalStrut(60));
        box.add(aPanel);
        add(UI.addBorder(box, 0, 5, 0, 5), BorderLayout.NORTH);
            
        // The type field is never editable; the others, and the verify button, are disabled while
        // bRunning is true.
        m_dbType.setEnabled(false);
        m_DBServerName.setEnabled(!bRunning);
        m_DBName.setEnabled(!bRunning);
        m_dbUserName.setEnabled(!bRunning);
        m_dbPassword.setEnabled(!bRunning);
        m_serviceName.setEnabled(!bRunning);
        m_sidName.setEnabled(!bRunning);
        m_tnsName.setEnabled(!bRunning);
        m_verify.setEnabled(!bRunning);
        m_DBPort.setEnabled(!bRunning);

        // Set initial values, trapping null values
        try
        {
            // Each field is set in its own try so an exception on one leaves that field empty and
            // the rest are still filled.
            m_dbType.setText(DBType);
        }
        catch (Exception e)
        {
            m_dbType.setText(EMPTY_STRING);
        }
        try
        {
            m_DBServerName.setText(ServerName);
        }
        catch (Exception e)
        {
            m_DBServerName.setText(EMPTY_STRING);
        }
        try
        {
            m_DBName.setText(DBName);
        }
        catch (Exception e)
        {
            m_DBName.setText(EMPTY_STRING);
        }
        try
        {
            m_DBPort.setText(DbPort);
        }
        catch (Exception e)
        {
            m_DBPort.setText(EMPTY_STRING);
        }
        try
        {
            m_dbUserName.setText(UserName);
        }
        catch (Exception e)
        {
            m_dbUserName.setText(EMPTY_STRING);
        }
        try
        {
            // An empty password shows the placeholder; a null password makes length() throw, so
            // the field is left empty and m_originalPasswd stays null.
            m_originalPasswd = Password;
            if(m_originalPasswd.length() != 0)
                m_dbPassword.setText(m_originalPasswd);
            else
            {
                m_dbPassword.setText(PASSWD_DEFAULT);
            }          
        }
        catch (Exception e)
        {
            m_dbPassword.setText(EMPTY_STRING);
        }
        // An empty user name means Windows authentication, so the checkbox is selected
        // programmatically; this also clears the password just set and disables both credential
        // fields, overriding the bRunning state applied earlier.
        if (m_dbUserName.getText().isEmpty())
        {
            // The flag brackets doClick so the listener fires synchronously without asking for
            // confirmation.
            m_bSetFlag = true;
            if (!useWindowsAuthenticationCheckBox.isSelected())
                useWindowsAuthenticationCheckBox.doClick();
            m_bSetFlag = false;
        }
        try
        {
            m_serviceName.setText(DbServiceName);
        }
        catch (Exception e)
        {
            m_serviceName.setText(EMPTY_STRING);
        }
        try
        {
            m_sidName.setText(DbSid);
        }
        catch (Exception e)
        {
            m_sidName.setText(EMPTY_STRING);
        }
        try
        {
            m_tnsName.setText(tnsName);
        }
        catch (Exception e)
        {
            m_tnsName.setText(EMPTY_STRING);
        }
        // adds DB verification hook
        m_verify.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // The type code is recomputed from the type field's text, and the password goes
                // through getDBPassword so an untouched placeholder is sent as the original
                // password.
                CreateConfigDlg.verifyDBConnection(
                    getTopLevelAncestor(),
                    DBTool.
                        getDBTypeCode(m_dbType.getText()),
                    m_connTypeValue,
                    m_DBServerName.getText(),
                    m_DBName.getText(),
                    m_dbUserName.getText(),
                    getDBPassword(), 
                    m_DBPort.getText(),
                    m_serviceName.getText(), 
                    m_sidName.getText(),
                    m_tnsName.getText(),
                    null,
                    false,
                    true, configName);
            }
        });
    }
    
    /**
     * The getters return the fields' current text, so they reflect any edits made since
     * construction.
     */
    public String getDBServerName()
    {
        return m_DBServerName.getText();
    }
    
    public String getDBName()
    {
        return m_DBName.getText();
    }
    
    public String getDBUserName()
    {
        return m_dbUserName.getText();
    }
    
    /**
     * Example: constructed with Password "" the field shows the placeholder and this returns "";
     * after the user types "abc" it returns "abc".
     */
    public String getDBPassword()
    {
        return (m_dbPassword.getText().equals(PASSWD_DEFAULT)
                        ? m_originalPasswd : m_dbPassword.getText());
    }
    
    public  String getDBPort()
    {
        return m_DBPort.getText();
    }
    
    public String getDBServiceName()
    {
        return m_serviceName.getText();
    }
    
    public String getDBSid()
    {
        return m_sidName.getText();
    }
    
    public String getTNSName()
    {
        return m_tnsName.getText();
    }
}
