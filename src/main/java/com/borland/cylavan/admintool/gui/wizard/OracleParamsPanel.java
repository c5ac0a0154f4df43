/*
 * Builds an Oracle wizard page that collects database admin connection details and the new schema
 * user's credentials. Two radio buttons choose between a direct connection (host, port, and either
 * a service name or a SID) and a TNS name. Each switch rebuilds the shared outside grid: the
 * choice panel, then the panel for that mode, then the schema panel. Text edits reach
 * changedUpdate, which writes values to the data model and enables moving forward once the
 * required ones are present. The Verify button and onForward both pass the serviceName, sidName
 * and tnsName fields to CreateConfigDlg.verifyDBConnection.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.IntegerRange;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class OracleParamsPanel extends SQLParamsPanel
{
  /**
   * Used as the initial field text, to clear fields and values, and to turn the numeric port into
   * a string by concatenation.
   */
  private static final String EMPTY_STRING = "";

  private JTextField   m_dbSchemaName;
  private JTextField   m_DbServerName;
  private JTextField   m_schemaUserName;
  private JTextField   m_SidNameField;
  private JTextField   m_ServiceNameField;
  private JTextField   m_tnsNameField;
  private JPasswordField m_saPassword;
  private JPasswordField m_schemaPassword;
  private JPasswordField m_confirmPassword;
  protected CreateConfigDlg m_parent;
  private JLabel       m_labelChangeDBPort;
  private JLabel       m_tnsNameLabel;

  /**
   * These three values are passed to the connection check. Only the radio listeners and input
   * verifiers update them; typing alone does not.
   */
  private String sidName;
  private String serviceName;
  private String tnsName;
  private JRadioButton m_serviceNameRadioButton;
  private JRadioButton m_sidRadioButton;
  private JRadioButton m_directDatabaseRadioButton;
  private JRadioButton m_tnsNameRadioButton;
  /**
   * tnsPanel and directDbPanel are replaced with new instances by setUpTnsNamePanel and
   * setUpDirectDbPanel whenever the mode changes.
   */
  JPanel tnsPanel;
  JPanel directDbPanel;
  JPanel schemaPanel;
  JPanel dbTypeChoicePanel;
  private JLabel labelSystemPswd;
  private JLabel labelDbServerName;

  /**
   * Creates a new instance of OracleParamsPanel
   *
   * @param parent         the owning dialog
   * @param srcConfigName  the migration source configuration name
   */
  public OracleParamsPanel(CreateConfigDlg parent, String srcConfigName)
  {
    super(Res.getString(Res.TITLE_CREATE_ORACLE_SCHEMA_USER), srcConfigName);
    m_parent                  = parent;
    m_DbServerName            = new JTextField(EMPTY_STRING, 30);
    m_DbServerName.setEnabled(true);
    m_saPassword              = new JPasswordField(30);
    m_dbSchemaName            = new JTextField(EMPTY_STRING, 30);
    m_schemaUserName          = new JTextField(EMPTY_STRING, 30);
    m_schemaPassword          = new JPasswordField(30);
    m_confirmPassword         = new JPasswordField(30);
    m_verifyConn              = UIComponentFactory.createButton(Res.getActionInfo(Res.VERIFY_CONNECTION_BUTTON));
    JButton invisibleButton         = new JButton();
    invisibleButton.setVisible(false);

    // Holds three rows: row 0 is the choice panel, row 1 is the panel for the chosen mode, and row
    // 2 is the schema panel. It is final so the radio listeners can rebuild it.
    final JPanel outside = new JPanel(new GridBagLayout());
    m_directDatabaseRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.DIRECT_DATABASE_RADIOBUTTON), true);
    m_tnsNameRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.TNS_NAME_RADIOBUTTON), false);

    ButtonGroup dbChoiceButtons = new ButtonGroup();
    dbChoiceButtons.add(m_directDatabaseRadioButton);
    dbChoiceButtons.add(m_tnsNameRadioButton);

    // One constraints object is shared by the constructor and both mode listeners. Each use resets
    // the fields it relies on before adding a component, because GridBagLayout keeps a copy of the
    // constraints taken at add time.
    final GridBagConstraints c = new GridBagConstraints();
    m_directDatabaseRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // The grid is rebuilt from empty in row order. directDbPanel shares labelSystemPswd,
        // m_saPassword and the verify button with tnsPanel, so it is rebuilt here rather than
        // reused.
        outside.removeAll();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weighty = 1.0;
        c.insets = new Insets(10,0,00,0);
        outside.add(dbTypeChoicePanel, c);

        setUpDirectDbPanel();
        directDbPanel.revalidate();
        directDbPanel.repaint();
        c.gridy = 1;
        outside.add(directDbPanel, c);

        // Clears the admin password and the TNS name so values entered in TNS mode do not carry
        // over; any service name or SID is kept.
        m_saPassword.setText(EMPTY_STRING);

        tnsName = EMPTY_STRING;
        m_tnsNameField.setText(tnsName);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 2;
        outside.add(schemaPanel, c);
        outside.revalidate();
        outside.repaint();
     }
    });
    m_tnsNameRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        outside.removeAll();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weighty = 1.0;
        c.insets = new Insets(10,0,0,0);
        outside.add(dbTypeChoicePanel, c);
        setUpTnsNamePanel();
        tnsPanel.revalidate();
        tnsPanel.repaint();
        c.gridy = 1;
        outside.add(tnsPanel, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 2;
        outside.add(schemaPanel, c);
        outside.revalidate();
        outside.repaint();

        // Clears the host, service name and SID. tnsName is taken from the field's current text,
        // which the direct-mode listener will have emptied.
        m_DbServerName.setText(EMPTY_STRING);

        m_tnsNameField.setEnabled(true);
        m_saPassword.setText(EMPTY_STRING);
        tnsName = m_tnsNameField.getText();
        serviceName = EMPTY_STRING;
        m_ServiceNameField.setText(EMPTY_STRING);
        sidName = EMPTY_STRING;
        m_SidNameField.setText(EMPTY_STRING);
      }
    });
    // A three-column grid holding the two mode buttons, with null as the third cell.
    dbTypeChoicePanel = (JPanel)UI.ncolumngrid(new Component[] { m_directDatabaseRadioButton, m_tnsNameRadioButton, null }, 3);
    dbTypeChoicePanel.setBorder(BorderFactory.createTitledBorder(EMPTY_STRING));

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.insets = new Insets(10,0,0,0);
    outside.add(dbTypeChoicePanel, c);

    labelDbServerName = UIComponentFactory.createLabel(Res.getActionInfo(Res.DB_SERVER_NAME_LABEL));
    labelDbServerName.setLabelFor(m_DbServerName);
    // All three numbers are 1521, Oracle's usual listener port, and the range is bounded by 0 and
    // 65535.
    m_changeDbPort = UIComponentFactory.createNumberToggle("Edit Database Port",
        1521,  1521,  1521,
            Res.getActionInfo(Res.DISABLE_DB_PORT_CHECKBOX),
            Res.getActionInfo(Res.ENABLE_DB_PORT_CHECKBOX),
            null,
            new IntegerRange(false, 0, false, 65535));
    m_changeDbPort.setEnabled(true);
    labelSystemPswd = UIComponentFactory.createLabel(Res.getActionInfo(Res.SYSTEM_PASSWORD_LABEL));
    labelSystemPswd.setLabelFor(m_saPassword);
    m_sidRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.SID_RADIOBUTTON), false);
    m_serviceNameRadioButton = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.SERVICE_NAME_RADIOBUTTON), true);
    m_serviceNameRadioButton.setSize(500, 500);
    m_sidRadioButton.setSize(500, 500);

    // SID mode disables and clears the service name in both the field and the variable, and clears
    // any TNS name. sidName starts as the SID field's current text.
    m_sidRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        m_SidNameField.setEnabled(true);
        m_ServiceNameField.setEnabled(false);
        serviceName = EMPTY_STRING;
        m_ServiceNameField.setText(EMPTY_STRING);
        sidName = m_SidNameField.getText();
        m_tnsNameField.setText(EMPTY_STRING);
        tnsName = EMPTY_STRING;
        m_DbServerName.setEnabled(true);
        m_changeDbPort.setEnabled(true);
      }
    });
    // Mirrors the SID listener: it clears the SID and the TNS name, and serviceName starts as the
    // service field's current text.
    m_serviceNameRadioButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        m_ServiceNameField.setEnabled(true);
        m_SidNameField.setEnabled(false);
        sidName = EMPTY_STRING;
        m_SidNameField.setText(EMPTY_STRING);
        serviceName = m_ServiceNameField.getText();
        m_DbServerName.setEnabled(true);
        m_changeDbPort.setEnabled(true);
        m_tnsNameField.setText(EMPTY_STRING);
        tnsName = EMPTY_STRING;
       }
    });
    // The service name field starts enabled and the SID field disabled, which matches the service
    // name button being selected by default.
    m_ServiceNameField = new JTextField(EMPTY_STRING, 30);
    m_ServiceNameField.setEnabled(true);
    // The verifier always returns true, so it never blocks focus. When focus leaves the field in
    // service mode, it copies the text into serviceName and clears sidName.
    m_ServiceNameField.setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent c)
      {
        if (m_serviceNameRadioButton.isSelected())
        {
          serviceName = m_ServiceNameField.getText();
          sidName = EMPTY_STRING;
        }
       return true;
     }
    });
    m_SidNameField = new JTextField(EMPTY_STRING, 30);
    m_SidNameField.setEnabled(false);
    // Same pattern as the service name field: when focus leaves in SID mode, it copies the text
    // into sidName and clears serviceName.
    m_SidNameField.setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent c)
      {
        if (m_sidRadioButton.isSelected())
        {
          sidName = m_SidNameField.getText();
          serviceName = EMPTY_STRING;
        }
         return true;
     }
    });

    m_tnsNameField = new JTextField(EMPTY_STRING, 30);
    m_tnsNameField.setEnabled(true);
    // Only records tnsName while TNS mode is selected; in direct mode the text is left out of the
    // variable.
    m_tnsNameField.setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent c)
      {
        if (m_tnsNameRadioButton.isSelected())
          tnsName = m_tnsNameField.getText();
        return true;
     }
    }); 

    m_labelChangeDBPort = UIComponentFactory.createLabel(Res.getActionInfo(Res.NON_DEFAULT_DB_PORT_LABEL));
    m_labelChangeDBPort.setLabelFor(m_changeDbPort);
    m_labelChangeDBPort.setEnabled(true);

    // A separate group from dbChoiceButtons, so picking SID or service name does not deselect the
    // direct or TNS button.
    ButtonGroup dbAccessButtons = new ButtonGroup();
    dbAccessButtons.add(m_sidRadioButton);
    dbAccessButtons.add(m_serviceNameRadioButton);

    m_tnsNameLabel = new JLabel(Res.getString(Res.TNS_SERVICE_NAME_LABEL));

    // Both panels are built up front, TNS first, so the shared password row and verify button end
    // up in directDbPanel. Only directDbPanel is added, because direct mode starts selected.
    setUpTnsNamePanel();
    setUpDirectDbPanel();

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(10,0,0,0);
    outside.add(directDbPanel, c);

    JLabel labelDBSchemaName = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DB_SCHEMA_NAME_LABEL));
    labelDBSchemaName.setLabelFor(m_dbSchemaName);

    JLabel labelUserName = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_SCHEMA_USER_NAME_LABEL));
    labelUserName.setLabelFor(m_schemaUserName);
    JLabel labelPswd = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_SCHEMA_PASSWORD_LABEL));
    labelPswd.setLabelFor(m_schemaPassword);
    JLabel labelConfirm = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIRM_SCHEMA_PASSWORD_LABEL));
    labelConfirm.setLabelFor(m_confirmPassword);

    // On Windows the schema panel also asks for a schema name. Elsewhere it has only the user
    // name, password and confirmation rows.
    schemaPanel =
          m_bIsWindows ?
              (JPanel)UI.ncolumngrid(new Component[]{labelDBSchemaName, m_dbSchemaName, null,
                      labelUserName, UI.addBorder(m_schemaUserName, 0, 0, 3, 0), null,
                      labelPswd, m_schemaPassword, null,
                      labelConfirm, m_confirmPassword, null}, 3)
              : (JPanel)UI.ncolumngrid(new Component[]{labelUserName, UI.addBorder(m_schemaUserName, 0, 0, 3, 0), null,
                      labelPswd, m_schemaPassword, null, labelConfirm, m_confirmPassword, null}, 3);

    schemaPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_CYLAVAN_SCHEMA_INFO)));

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 0;
    c.gridy = 2;
    c.insets = new Insets(10,0,0,0);
    outside.add(schemaPanel, c);

    JPanel panel = new JPanel();
    panel.add(outside, BorderLayout.NORTH);

    // The strut and vertical glue keep the form pinned near the top of the page.
    Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(10));
    box.add(panel);
    box.add(Box.createVerticalGlue());

    add(box, BorderLayout.CENTER);

    // This panel is the document listener for every text field, so each edit re-evaluates whether
    // the wizard can move forward.
    m_DbServerName.getDocument().addDocumentListener(this);
    m_saPassword.getDocument().addDocumentListener(this);
    m_dbSchemaName.getDocument().addDocumentListener(this);
    m_schemaUserName.getDocument().addDocumentListener(this);
    m_schemaPassword.getDocument().addDocumentListener(this);
    m_confirmPassword.getDocument().addDocumentListener(this);
    m_SidNameField.getDocument().addDocumentListener(this);
    m_ServiceNameField.getDocument().addDocumentListener(this);
    m_tnsNameField.getDocument().addDocumentListener(this);

    m_verifyConn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Uses the same arguments as onForward's check except the last three: false, false and an
        // empty name. In TNS mode the host text has been cleared to empty.
        StringBuilder connectionString = new StringBuilder(m_DbServerName.getText());
        String dbPort;
        // A port is sent only if the toggle was changed. For example, editing it to 1522 sends
        // "1522", while leaving it untouched sends "" rather than 1521.
        if (m_changeDbPort.isModified())
          dbPort = m_changeDbPort.getNumericValue() + EMPTY_STRING;
        else
          dbPort = EMPTY_STRING;
        CreateConfigDlg.verifyDBConnection(parent, 3, 0,
          connectionString.toString(), EMPTY_STRING, Res.getString(Res.ORACLE_SYSTEM_ADMIN_ID),
          new String(m_saPassword.getPassword()), dbPort, serviceName, sidName, tnsName, null, false, false, EMPTY_STRING);
      }
    });
  }

  /**
   * Row one is the TNS name; row two is the admin password with the verify button in the third
   * column.
   */
  private void setUpTnsNamePanel()
  {
    tnsPanel = (JPanel)UI.ncolumngrid(new Component[]{m_tnsNameLabel, m_tnsNameField, null,
                labelSystemPswd, m_saPassword, UI.addBorder(m_verifyConn, 2, 12, 0, 12)}, 3);
    tnsPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_DB_ADMIN_INFO)));
  }

  /**
   * Rows are host, service name, SID, port toggle, and the admin password with the verify button.
   * Each radio button sits beside its own text field.
   */
  private void setUpDirectDbPanel()
  {
    directDbPanel = (JPanel)UI.ncolumngrid(new Component[]{labelDbServerName, m_DbServerName, null,
         m_serviceNameRadioButton, m_ServiceNameField, null,
         m_sidRadioButton, m_SidNameField, null, m_changeDbPort, m_labelChangeDBPort, null,
         labelSystemPswd, m_saPassword, UI.addBorder(m_verifyConn, 2, 12, 0, 12)}, 3);
    directDbPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_DB_ADMIN_INFO)));
  }

  /**
   * The && chain short-circuits, so after the first failing control the later ones are not written
   * to the model. The port is the one control passed false. With ||, the SID is tried only when
   * the service name check fails. The confirm password is not checked here; onForward handles it.
   */
  public void changedUpdate( DocumentEvent e )
  {
    if (m_directDatabaseRadioButton.isSelected())
      setCanMoveForward(
      setControlValue( m_DbServerName, "dbinfo.hostname", true ) &&
      setControlValue( m_saPassword, "dbinfo.sapassword", true ) &&
      setControlValue( m_schemaUserName, "dbinfo.dbusername", true ) &&
      setControlValue( m_schemaPassword, "dbinfo.dbpassword", true ) &&
      setControlValue( m_changeDbPort, "dbinfo.dbport", false ) &&
      ( setControlValue( m_ServiceNameField, "dbinfo.dbservicename", true ) ||
        setControlValue( m_SidNameField, "dbinfo.dbsid", true ) ) );

    else
      setCanMoveForward(
        setControlValue( m_saPassword, "dbinfo.sapassword", true ) &&
        setControlValue( m_schemaUserName, "dbinfo.dbusername", true ) &&
        setControlValue( m_schemaPassword, "dbinfo.dbpassword", true ) &&
        setControlValue( m_tnsNameField, "dbinfo.dbTnsName", true ) );
  }

  /**
   * Prefills both the schema name and the schema user name with the configuration name.
   */
  public void setConfigName(String configName)
  {
    m_dbSchemaName.setText(configName);
    m_schemaUserName.setText(configName);
  }

  /**
   * Invoked when the user tries to go from the panel.
   */
  public boolean onForward()
  {
    // Checks run in a fixed order: password not all spaces, password matches its confirmation,
    // then a live connection check. The admin user id is stored only when all three pass.
    String schemaPassword = new String(m_schemaPassword.getPassword());
    String confirmPassword = new String(m_confirmPassword.getPassword());


    // An empty password passes this check, but a password of only spaces, such as "   ", is
    // rejected.
    if (schemaPassword.length() > 0)
      if (schemaPassword.trim().length() == 0)
      {
        StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_PASSWORD_ALL_SPACES));
        return false;
      }

    // Any difference fails: for example, "abc" against "abd" gives a nonzero result and shows the
    // mismatch error.
    if (schemaPassword.compareTo(confirmPassword) != 0)
    {
      StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_PASSWORD_CONFIRM_DONOT_MATCH));
      return false;
    }


    StringBuilder connectionString = new StringBuilder(m_DbServerName.getText());
    // The port follows the same rule as the Verify button: a number only when the toggle was
    // modified, otherwise an empty string.
    String dbPort;
    if (m_changeDbPort.isModified())
      dbPort = m_changeDbPort.getNumericValue() + EMPTY_STRING;
    else
      dbPort = EMPTY_STRING;
    // Check if the Current Connection works

    if (this.m_parent != null)
    {
      if (!CreateConfigDlg.verifyDBConnection(m_parent, 3, 0,
          connectionString.toString(), EMPTY_STRING, Res.getString(Res.ORACLE_SYSTEM_ADMIN_ID),
          new String(m_saPassword.getPassword()), dbPort, serviceName, sidName, tnsName, null,
          true, false, m_migsrcConfigName))
      {

        return false;
      }
    }
    // Runs only after the checks succeed and records the Oracle system admin id as the admin user
    // name in the data model.
    getDataModel().setValue("dbinfo.sausername", Res.getString(Res.ORACLE_SYSTEM_ADMIN_ID));

    return true;
  }
}
