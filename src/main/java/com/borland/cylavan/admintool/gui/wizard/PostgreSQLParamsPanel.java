/*
 * Builds a wizard page that collects a PostgreSQL server host, administrator password, optional
 * port, and the new database name, login and password, laid out as two titled grids stacked in a
 * vertical box. Every edit to the six text fields reaches changedUpdate, which copies their values
 * into the data model and enables the forward action only when all copies succeed. The verify
 * button and onForward both call CreateConfigDlg.verifyDBConnection as user "postgres" with the
 * administrator password. onForward first checks the new password, then the connection, then
 * records the administrator user name and returns OnFinished().
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.IntegerRange;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * This class implements the panel for entering PostgreSQL database data.
 */
public class PostgreSQLParamsPanel extends SQLParamsPanel {
    /**
     * Identification of serializable version
     */
    private static final long serialVersionUID = 3313668177277241885L;

    /**
     * Used as the blank initial text of the fields and for every connection argument this panel
     * leaves unset.
     */
    private final static String     EMPTY_STRING            = "";


    /** New database name field. */
    private JTextField      m_dbSchemaName;

    /** Database server or computer name field. */
    private JTextField      m_DbServerName;

    /**
     * CylaVan schema user name.
     */
    private JTextField          m_schemaUserName;


    /** The SA password */
    private JPasswordField  m_saPassword;      
    /**
     * Only m_schemaPassword is written to the data model; m_confirmPassword is never stored and is
     * only compared against it in onForward.
     */
    private JPasswordField  m_schemaPassword;
    private JPasswordField  m_confirmPassword;

    /**
     * Passed as the owner dialog to verifyDBConnection; when it is null, onForward skips the
     * connection check entirely.
     */
    protected CreateConfigDlg m_parent;
    
    /** Label for field lblChangeDbPort */
    private JLabel          m_labelChangeDBPort;
    /**
     * Constructor.
     * @param parent    parent dialog.
     * @param migsrcConfigName configuration name
     */
    public PostgreSQLParamsPanel(CreateConfigDlg parent, String migsrcConfigName)
    {
        super(Res.getString(Res.TITLE_CREATE_POSTGRESQL_DATABASE), migsrcConfigName);

        // The same literal 7 is passed as the second argument of both verifyDBConnection calls
        // below, so change them together.
        m_dbType = 7;
        m_parent = parent;

        m_DbServerName = new JTextField(EMPTY_STRING, 30);
        m_saPassword = new JPasswordField(30);


        m_dbSchemaName = new JTextField(EMPTY_STRING, 30);
        m_schemaUserName = new JTextField(EMPTY_STRING, 30);
        m_schemaPassword = new JPasswordField(30);
        m_confirmPassword = new JPasswordField(30);

        m_verifyConn = UIComponentFactory.createButton(Res.getActionInfo(Res.VERIFY_CONNECTION_BUTTON));

        JButton aInvisibleBtn = new JButton();
        aInvisibleBtn.setVisible(false);
        
       JPanel outside = new JPanel(new GridLayout(2, 1, 10, 5));
       
       JLabel labelDbServerName = UIComponentFactory.createLabel(Res.getActionInfo(Res.DB_SERVER_NAME_LABEL));
       labelDbServerName.setLabelFor(m_DbServerName);
       
       // The default is 5432, and the range bounds are 0 and 65535. The port is sent to the
       // connection check only after the user modifies this toggle; otherwise an empty string is
       // sent.
       m_changeDbPort = UIComponentFactory.createNumberToggle("Edit Database Port", 
               5432, 
               5432, 
               5432, 
               Res.getActionInfo(Res.DISABLE_DB_PORT_CHECKBOX),
               Res.getActionInfo(Res.ENABLE_DB_PORT_CHECKBOX), 
               null, 
               new IntegerRange(false, 0, false, 65535));
       
       JLabel labelSystemPswd = UIComponentFactory.createLabel(Res.getActionInfo(Res.SYSTEM_PASSWORD_LABEL));
       labelSystemPswd.setLabelFor(m_saPassword);
     
       m_labelChangeDBPort = UIComponentFactory.createLabel(Res.getActionInfo(Res.NON_DEFAULT_DB_PORT_LABEL));
       m_labelChangeDBPort.setLabelFor(m_changeDbPort);
       m_labelChangeDBPort.setEnabled(true);
        // build the first row
       
       JPanel dbPanel = (JPanel) UI.ncolumngrid(
               new Component[] { 
                       (Component) labelDbServerName,
                       m_DbServerName,
                       null, 
                       m_changeDbPort,
                       m_labelChangeDBPort,
                       null,
                      (Component) labelSystemPswd,
                      m_saPassword,
                      UI.addBorder(m_verifyConn, 2, 12, 0, 12),
                     }, 3);
        
        // The preceding grid places nine cells in three columns, giving three rows: server name,
        // port toggle with its label, and SA password with the verify button. Null entries leave a
        // cell empty.
        dbPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_DB_ADMIN_INFO)));
        outside.add(dbPanel);

        JLabel labelDBSchemaName = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DATABASE_NAME_LABEL));
        labelDBSchemaName.setLabelFor(m_dbSchemaName);

        JLabel labelUserName = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DB_LOGIN_NAME_LABEL));
        labelUserName.setLabelFor(m_schemaUserName);

        JLabel labelPswd = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DB_PASSWORD_LABEL));
        labelPswd.setLabelFor(m_schemaPassword);

        JLabel labelConfirm = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIRM_DB_PASSWORD_LABEL));
        labelConfirm.setLabelFor(m_confirmPassword);

        // On Windows the grid has twelve cells, which gives four rows including the database name.
        // Elsewhere it has nine cells and omits the database-name row. The field still exists
        // there, is still filled by setConfigName and is still written by changedUpdate.
        dbPanel = m_bIsWindows ? 
        (JPanel) UI.ncolumngrid(new Component[] {
                          (Component) labelDBSchemaName, 
                          m_dbSchemaName,
                          null,
                          (Component) labelUserName, 
                          UI.addBorder(m_schemaUserName, 0, 0, 3, 0),
                          null, 
                          (Component) labelPswd, 
                          m_schemaPassword, 
                          null,
                          (Component) labelConfirm, 
                          m_confirmPassword,                           
                          null, 
                          },3) :
        (JPanel) UI.ncolumngrid(new Component[] { 
                           (Component) labelUserName,
                           UI.addBorder(m_schemaUserName, 0, 0, 3, 0),
                           null, 
                           (Component)labelPswd,
                           m_schemaPassword, 
                           null,
                           (Component)labelConfirm, 
                           m_confirmPassword,                           
                           null,
                           }, 3);
        
        dbPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_DATABASE_INFORMATION)));
        outside.add(dbPanel);
        // GridLayout(2, 1) gives both titled sections equal height. The box adds a 50-pixel strut
        // above them, and the glue below pushes them to the top.
        JPanel northPanel = new JPanel();
        northPanel.add(outside, BorderLayout.NORTH);
        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(50));
        box.add(northPanel);
        box.add(Box.createVerticalGlue());
        add(box, BorderLayout.CENTER);

        // Only these six documents notify the panel. Changes to the port toggle do not trigger
        // changedUpdate, so its value is stored only when another field changes.
        m_DbServerName.getDocument().addDocumentListener(this);
        m_saPassword.getDocument().addDocumentListener(this);
        m_dbSchemaName.getDocument().addDocumentListener(this);
        m_schemaUserName.getDocument().addDocumentListener(this);
        m_schemaPassword.getDocument().addDocumentListener(this);
        m_confirmPassword.getDocument().addDocumentListener(this);

        m_verifyConn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The connection string is just the host text, with no port or database appended.
                StringBuilder connectionString = new StringBuilder(m_DbServerName.getText());
                        
                // An unmodified toggle yields an empty string, so the default 5432 is never sent
                // explicitly.
                String dbPort = m_changeDbPort.isModified() ? m_changeDbPort.getNumericValue() + "" : EMPTY_STRING;
                CreateConfigDlg.verifyDBConnection(parent, 7, 0, connectionString.toString(), EMPTY_STRING, "postgres",
                        new String(m_saPassword.getPassword()), dbPort, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, null, 
                        false, false, EMPTY_STRING);
            }
        });
    }

    /**
     * Verify controls.
     * @param event of document changed event  
     */
    @Override
    public void changedUpdate(DocumentEvent event)
    {
        // The && chain short-circuits. If one setControlValue returns false, the fields after it
        // are not copied on this event. For example, an empty host stops the chain before the
        // password is stored.
        boolean canMoveForward = 
            setControlValue(m_DbServerName, "dbinfo.hostname", true)
            && setControlValue(m_saPassword, "dbinfo.sapassword", false)
            
            && setControlValue(m_dbSchemaName, "dbinfo.dbname", true)
            && setControlValue(m_schemaUserName, "dbinfo.dbusername", true)
            && setControlValue(m_schemaPassword, "dbinfo.dbpassword", true) 
            
            && setControlValue(m_changeDbPort, "dbinfo.dbport", false);
                   
        // Forward is enabled only when every call in the chain returned true.
        setCanMoveForward(canMoveForward);
    }
    
    /**
     * Set configuration name.
     * @param configName String value defining the name of configuration.
     */
    @Override
    public void setConfigName(String configName)
    {
        // The configuration name seeds both the database name and the login. The user can edit
        // either field afterwards.
        m_dbSchemaName.setText(configName);
        m_schemaUserName.setText(configName);
    }


    /**
     * Go to next panel.
     * @return  <code>true</code> if we can move to the next panel otherwise
     * <code>false</code> and error dialog is displayed.
     */
    @Override
    public boolean onForward()
    {
        String schemaPassword = new String(m_schemaPassword.getPassword());
        String confirmPassword = new String(m_confirmPassword.getPassword());
        
        // A password made only of spaces, such as "   " (length 3, trimmed length 0), is rejected.
        // An empty password passes this check.
        if (schemaPassword.length() > 0 && schemaPassword.trim().length() == 0)
        {
            StDialog.showErrorDialog(this, 
            null, Res.getString(Res.ERR_PASSWORD_ALL_SPACES));
            return false;
        }        
        // Any difference in the two passwords fails, including case. Two empty fields are equal,
        // so they pass.
        if (schemaPassword.compareTo(confirmPassword) != 0)
        {
            StDialog.showErrorDialog(this, 
                null, Res.getString(Res.ERR_PASSWORD_CONFIRM_DONOT_MATCH));
            return false;
        }
        // Check if we can connect to PostgreSQL
        StringBuilder connectionString = new StringBuilder(m_DbServerName.getText());
        String dbPort = m_changeDbPort.isModified() ?  m_changeDbPort.getNumericValue() + "" : EMPTY_STRING;
                
        // This call differs from the verify-button call in its last three arguments: true instead
        // of false, and the migration source configuration name instead of an empty string.
        if ((m_parent != null) && !CreateConfigDlg.verifyDBConnection(m_parent, 7, 0, connectionString.toString(), EMPTY_STRING,
                "postgres", 
                new String(m_saPassword.getPassword()), 
                dbPort, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, null,
                 true, false, m_migsrcConfigName))
        {
            return false;
        }
        // The administrator user name is not entered in the form, so it is stored here only after
        // the connection check passes.
        DataCollectionModel data = getDataModel();
        data.setValue("dbinfo.sausername", "postgres");
        
        // The wizard advances only if OnFinished also returns true.
        return OnFinished();
    }
}
