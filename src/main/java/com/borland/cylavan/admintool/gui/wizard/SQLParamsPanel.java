/*
 * Wizard step that collects a database server host, an optional port and the administrator
 * password, plus the name, login and password for a new database, and allows Next only when they
 * pass its checks. Every edit in the six text fields reaches changedUpdate, which passes each
 * value to setControlValue under a "dbinfo." key and enables Next only while all calls return
 * true. The Browse button fills the host from a modal server list, and Verify Connection tests the
 * admin credentials on demand. onForward repeats that check, also asking for the server's default
 * location, and then validates the names and passwords.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.gui.IntegerRange;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SQLParamsPanel extends DatabasePanel implements DocumentListener
{
  private static final String EMPTY_STRING = "";
  protected final static String CHANGE_DATABASE_PORT = "Edit Database Port";
  protected final static int DEFAULT_DB_PORT = 1433;

  private JTextField m_hostName;
  private JTextField m_dbName;
  private JTextField m_dbLoginName;

  private JPasswordField m_password;
  private JPasswordField m_dbPassword;
  private JPasswordField m_confirmPassword;

  private JLabel m_labelChangeDBPort;
  private JButton m_hostBrowse;

  protected JButton m_verifyConn;
  protected CreateConfigDlg m_parent;

  /**
   * Passes the descriptor text and an empty string to the superclass; creates none of this class's
   * controls and leaves m_parent null.
   */
  protected SQLParamsPanel(String desp, String migsrcConfigName)
  {
    super(2, desp, EMPTY_STRING, migsrcConfigName);
  }

  public SQLParamsPanel(final CreateConfigDlg parent, String migsrcConfigName)
  {
    super(2, Res.getString(Res.TITLE_CREATE_SQL_SERVER_DB), EMPTY_STRING, migsrcConfigName);

    m_hostName = new JTextField(EMPTY_STRING, 30);
    // When a local service with this name is installed, the host field is prefilled with a local
    // named instance; otherwise it starts empty.
    if (DBTool.isServiceInstalled("MSSQL$CYLAVAN"))
      m_hostName.setText("(local)\\SSE2005_ST");

    m_password = new JPasswordField(30);
    m_dbName = new JTextField(EMPTY_STRING, 30);
    // The port toggle starts at DEFAULT_DB_PORT and is built with the bounds 0 and 65535; its
    // value is sent to the server only when isModified reports a change.
    m_changeDbPort = UIComponentFactory.createNumberToggle(CHANGE_DATABASE_PORT,
                                                           DEFAULT_DB_PORT, DEFAULT_DB_PORT, DEFAULT_DB_PORT,
                                                           Res.getActionInfo(Res.DISABLE_DB_PORT_CHECKBOX),
                                                           Res.getActionInfo(Res.ENABLE_DB_PORT_CHECKBOX), null,
                                                           new IntegerRange(false, 0, false, 65535));
    m_changeDbPort.setEnabled(true);

    m_labelChangeDBPort = UIComponentFactory.createLabel(Res.getActionInfo(Res.NON_DEFAULT_DB_PORT_LABEL));
    m_labelChangeDBPort.setLabelFor(m_changeDbPort);
    m_labelChangeDBPort.setEnabled(true);

    m_dbLoginName = new JTextField(EMPTY_STRING, 30);
    m_dbPassword = new JPasswordField(30);
    m_confirmPassword = new JPasswordField(30);
    m_parent = parent;

    m_hostBrowse = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));
    m_verifyConn = UIComponentFactory.createButton(Res.getActionInfo(Res.VERIFY_CONNECTION_BUTTON));

    // DB admin information
    JPanel outside = new JPanel(new BorderLayout());
    JLabel labelHost = UIComponentFactory.createLabel(Res.getActionInfo(Res.DB_SERVER_NAME_LABEL));
    labelHost.setLabelFor(m_hostName);

    JLabel labelSysAdminPswd = UIComponentFactory.createLabel(Res.getActionInfo(Res.SYSADMIN_PASSWORD_LABEL));
    labelSysAdminPswd.setLabelFor(m_password);

    // Three-column grid read row by row: host label, field and Browse; port toggle, its label and
    // an empty cell (null); admin password label, field and Verify Connection.
    JPanel hostPanel = (JPanel) UI.ncolumngrid(
            new Component[]{
              labelHost,
              m_hostName,
              UI.addBorder(m_hostBrowse, 0, 12, 3, 12),

              m_changeDbPort,
              m_labelChangeDBPort,
              null,

              labelSysAdminPswd,
              m_password,
              UI.addBorder(m_verifyConn, 0, 12, 0, 12)
            }, 3);
    hostPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_DB_ADMIN_INFO)));
    outside.add(hostPanel, BorderLayout.NORTH);

    // new DB Schema information
    JLabel labelDbName = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DATABASE_NAME_LABEL));
    labelDbName.setLabelFor(m_dbName);

    JLabel labelDbLogin = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DB_LOGIN_NAME_LABEL));
    labelDbLogin.setLabelFor(m_dbLoginName);

    JLabel labelDbPswd = UIComponentFactory.createLabel(Res.getActionInfo(Res.NEW_DB_PASSWORD_LABEL));
    labelDbPswd.setLabelFor(m_dbPassword);

    JLabel labelConfirm = UIComponentFactory.createLabel(Res.getActionInfo(Res.CONFIRM_DB_PASSWORD_LABEL));
    labelConfirm.setLabelFor(m_confirmPassword);

    // Same three-column grid, with the third cell of each of the four rows left empty (null).
    JPanel schemaPanel = (JPanel) UI.ncolumngrid(
            new Component[]{
              labelDbName,
              UI.addBorder(m_dbName, 0, 0, 3, 0),
              null,

              labelDbLogin,
              UI.addBorder(m_dbLoginName, 0, 0, 3, 0),
              null,

              labelDbPswd,
              UI.addBorder(m_dbPassword, 0, 0, 3, 0),
              null,

              labelConfirm,
              UI.addBorder(m_confirmPassword, 0, 0, 3, 0),
              null
            }, 3);
    schemaPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_CYLAVAN_SCHEMA_INFO)));
    outside.add(schemaPanel, BorderLayout.CENTER);

    JTextArea textArea = new JTextArea()
    {
      // never report this text area as a focus cycle root
      public boolean isFocusCycleRoot(Container c)
      {
        return false;
      }
    };
    // Bold 12-point font in the panel's own font face; for a default locale whose language is
    // Japanese, it is enlarged to about 12.6 points instead.
    Font theFont = new Font(getFont().getFontName(), Font.BOLD, 12);
    if (Locale.getDefault().getLanguage().compareTo(Locale.JAPAN.getLanguage()) == 0)
    {
      Font japanFont = theFont.deriveFont(12.599999f);
      textArea.setFont(japanFont);
    }
    else
    {
      textArea.setFont(theFont);
    }

    textArea.setText(Res.getString(Res.SELECT_SERVER_TEXTAREA));
    // Read-only text that wraps at word boundaries and uses the panel's background colour.
    textArea.setBackground(this.getBackground());
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    outside.add(UI.addBorder(textArea, 20, 8, 0, 8), BorderLayout.SOUTH);

    JPanel aPanel = new JPanel();
    aPanel.add(outside, BorderLayout.NORTH);

    Box box = Box.createVerticalBox();
    // A 25-pixel strut above and glue below keep the form at the top of the vertical box.
    box.add(Box.createVerticalStrut(25));
    box.add(aPanel);
    box.add(Box.createVerticalGlue());
    this.add(box, BorderLayout.CENTER);

    // add listeners
    m_hostName.getDocument().addDocumentListener(this);
    // Together with the host field just above, all six text fields use this panel as their
    // DocumentListener, so any typing re-runs changedUpdate; the port toggle is not registered in
    // this constructor.
    m_password.getDocument().addDocumentListener(this);
    m_dbName.getDocument().addDocumentListener(this);
    m_dbLoginName.getDocument().addDocumentListener(this);
    m_dbPassword.getDocument().addDocumentListener(this);
    m_confirmPassword.getDocument().addDocumentListener(this);
    m_hostBrowse.addActionListener(new ActionListener()
                                   {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                       ServerListDlg aServerListDlg = new ServerListDlg(parent, ServerApp.getSQLServerList());
                                       UI.centerDialog(aServerListDlg, parent);
                                       // The dialog is modal, so this call blocks until OK or
                                       // Cancel hides it; the host is replaced only when OK was
                                       // pressed with a list entry selected.
                                       aServerListDlg.setVisible(true);
                                       if (aServerListDlg.isSelectedOK() && aServerListDlg.getSelectedServer() != null)
                                       {
                                         m_hostName.setText(aServerListDlg.getSelectedServer().toString());
                                       }
                                     }
                                   });
    m_verifyConn.addActionListener(new ActionListener()
                                   {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                       StringBuilder connectionString = new StringBuilder(m_hostName.getText());
                                       String dbPortVal;

                                       // If the port can't be read as a number, an empty string is
                                       // used instead, so the check still runs.
                                       try
                                       {
                                         dbPortVal = m_changeDbPort.getNumericValue() + EMPTY_STRING;
                                       }
                                       catch (Throwable ex)
                                       {
                                         dbPortVal = EMPTY_STRING;
                                       }

                                       String dbPort = m_changeDbPort.isModified() ? dbPortVal : EMPTY_STRING;
                                       // Uses the administrator login name from resources and the
                                       // typed password; it passes no location buffer, unlike
                                       // onForward, which collects the server's default location.
                                       CreateConfigDlg.verifyDBConnection(parent, 2,
                                                                          0, connectionString.toString(), EMPTY_STRING,
                                                                          Res.getString(Res.MSSQL_SERVER_SYSTEM_ADMIN_ID),
                                                                          new String(m_password.getPassword()),
                                                                          dbPort, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, null, false, false, EMPTY_STRING);
                                     }
                                   });
  }

  /**
   * Re-evaluates the forward gate on any edit. The calls are joined with &&, so evaluation stops
   * at the first false result and later fields are not passed to setControlValue on that event;
   * the names use true as the third argument, while the passwords and port use false.
   */
  public void changedUpdate(DocumentEvent event)
  {
    this.setCanMoveForward(
            setControlValue(m_hostName, "dbinfo.hostname", true) &&
            setControlValue(m_password, "dbinfo.sapassword", false) &&
            setControlValue(m_dbName, "dbinfo.dbname", true) &&
            setControlValue(m_dbLoginName, "dbinfo.dbusername", true) &&
            setControlValue(m_dbPassword, "dbinfo.dbpassword", false) &&
            setControlValue(m_changeDbPort, "dbinfo.dbport", false)
    );
  }

  /**
   * Insertions and removals (below) both delegate to changedUpdate, so every keystroke re-runs the
   * full gate.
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
   * Runs when Next is pressed; returning false keeps the wizard on this step. The checks run in
   * this order: new password not blank-only, confirmation matches, server connection verified with
   * the default location collected, both names valid, and then a blank-password warning the user
   * must accept.
   */
  public boolean onForward()
  {
    String password = new String(m_dbPassword.getPassword());
    String confirmPass = new String(m_confirmPassword.getPassword());

    // Example: "   " has length 3 but trims to 0 and is rejected; trim also drops tabs and other
    // control characters. An empty password passes this check and is handled by the warning
    // further down.
    if (password.length() > 0 && password.trim().length() == 0)
    {
      // the new database password consists entirely of spaces,
      // which is invalid.
      StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_PASSWORD_ALL_SPACES));
      return false;
    }

    // Exact, case-sensitive comparison: "Abc" against "abc" fails.
    if (password.compareTo(confirmPass) != 0)
    {
      StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_PASSWORD_CONFIRM_DONOT_MATCH));
      return false;
    }

    StringBuffer defaultLocation = new StringBuffer();
    // Same rule as the Verify button: the port is included only when the toggle was changed.
    String dbPort = m_changeDbPort.isModified() ? m_changeDbPort.getNumericValue() + EMPTY_STRING : EMPTY_STRING;

    // The null check short-circuits, so without a parent no connection is attempted and the step
    // cannot advance; m_migsrcConfigName is passed through as the last argument.
    if (m_parent != null && CreateConfigDlg.verifyDBConnection(m_parent, 2,
                                                               0, m_hostName.getText(), EMPTY_STRING,
                                                               Res.getString(Res.MSSQL_SERVER_SYSTEM_ADMIN_ID),
                                                               new String(m_password.getPassword()), dbPort, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
                                                               defaultLocation, true, false, m_migsrcConfigName))
    {
      // at this point, the database server connection was verified and
      // its default location was filled into "defaultLocation"
      getDataModel().setValue("dbinfo.defaultdblocation", defaultLocation.toString());

      // Name checks happen only after a successful connection, so a bad name is reported only once
      // the server has been reached.
      if (!validateDbAndUserName(m_dbName.getText()))
      {
        StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_INVALID_DATABASE_NAME));
        return false;
      }

      if (!validateDbAndUserName(m_dbLoginName.getText()))
      {
        StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_INVALID_DATABASE_LOGIN_NAME));
        return false;
      }

      // check for blank password
      String dbPassword = new String(m_dbPassword.getPassword());
      // An empty new password needs confirmation: the step advances only when the warning dialog
      // returns 0, and any other result keeps it on this step.
      if (dbPassword.length() == 0
              && StDialog.showWarningDialog(this, null, Res.getString(Res.WARNING_BLANK_PASSWORD)) != 0)
        return false;

      // Stored only when every check has passed, together with the default location written above.
      getDataModel().setValue("dbinfo.sausername", Res.getString(Res.MSSQL_SERVER_SYSTEM_ADMIN_ID));

      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Accepts letters, digits and underscores with no leading digit; Character.isLetter also admits
   * non-ASCII letters. Examples: "db_1" passes, "1db" fails at index 0 and "my-db" fails at '-'.
   * An empty string skips the loop and returns true.
   */
  private boolean validateDbAndUserName(String name)
  {
    for (int i = 0; i < name.length(); i++)
    {
      if (i == 0 && Character.isDigit(name.charAt(i)))
        return false;
      if (!Character.isLetter(name.charAt(i)) && !Character.isDigit(name.charAt(i)) && name.charAt(i) != '_')
        return false;
    }
    return true;
  }

  /**
   * Uses one name for both the database and its login; each setText fires document events, so
   * changedUpdate re-runs the forward gate.
   */
  public void setConfigName(String configName)
  {
    m_dbName.setText(configName);
    m_dbLoginName.setText(configName);
  }
}
