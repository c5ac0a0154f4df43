/*
 * Modal dialog that collects a database log-on name and password for a named server configuration,
 * tests them against that configuration's database, and can write changed credentials back into
 * it. The two configuration-based constructors choose the starting user name and then hand layout
 * to the third constructor. OK runs validateLogonInfo, which calls
 * CreateConfigDlg.verifyDBConnection and, in one case, ServerSessionConfig.updateConfig. Callers
 * read the public flags, getUserName and getPassword once the modal dialog has closed.
 * enableServiceOptions shows an extra checkbox that blanks and disables both fields while it is
 * ticked.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.wizard.CreateConfigDlg;
import com.cylavan.importexport.utility.CylavanServerDatabase;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DbLogOnDialog extends JDialog implements ActionListener
{
    private static final String WINDOWS_OS_NAME = "Windows";
    private static final String SYSTEM_PROP_OS_NAME = "os.name";
    /**
     * Passed to UI.horiz and UI.vert as the item between components; what it means is up to UI.
     */
    private static final String SIX = "6";
    private static final String SPRING_LAYOUT_CONSTRAINT = "spring";
    private static final String EMPTY_STRING = "";
    /**
     * Used as the log-on name when the admin account is requested and the database type code is 2.
     */
    private static final String SA_USER_NAME = "sa";
    private static final String SYSTEM_USER_NAME = "system";
    
    /**
     * Set true only after validateLogonInfo succeeds, so a caller can tell a verified log-on from
     * a cancel or a window close.
     */
    public boolean m_userClickedOK = false;
    public JTextField m_logOnName;
    public JPasswordField m_password;
    /**
     * Hidden in the constructor and shown only by enableServiceOptions.
     */
    public JCheckBox m_localSystemAccount = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.LOCAL_SYSTEM_ACCOUNT_CHECKBOX), false);
    private JButton m_OK;
    private JButton m_cancel;
    /**
     * Lets paint set the starting focus just once.
     */
    private boolean m_bFirstUpdate = true;
    /**
     * True when the description is non-empty; it decides whether the description is shown and
     * which field gets first focus.
     */
    private boolean m_bShowMsg;
    private JTextArea m_desp;
    private JLabel m_userNameLabel;
    private JLabel m_passwordLabel;
    /**
     * Put back into the name field when the local-system checkbox is cleared.
     */
    private String m_currUserName = null;
    /**
     * The configured password, kept only to compare with what the user types; it is never shown in
     * the password field.
     */
    private String m_currPassword = null;
    /**
     * Stays null when the dialog is built directly with the third constructor, and then
     * validateLogonInfo always returns false, so OK never closes the dialog.
     */
    private String m_configName = null;
    /**
     * When true, a successful log-on never rewrites the stored configuration.
     */
    private boolean m_bUseSaAccount = false;

    public boolean m_userClickedCancel = false;
    /**
     * Set by the document listener on any edit to the name field, including setText calls made
     * after that listener is added.
     */
    public boolean m_loginNameChanged = false;
    
    public DbLogOnDialog(JFrame frame, String title, String configName)
    {
        // Uses no description, the configured database user, no admin account, and a read-only
        // name field.
        this(frame, title, configName, EMPTY_STRING, false, false);
    }

    public DbLogOnDialog(JFrame frame, String title, String configName, String Desp, boolean bUseSaAccount, boolean bAllowEditingUser)
    {
        // Picks the starting name: with the admin account, type code 2 gives "sa" and any other
        // code goes to getSystemAdministratorUser (code 7 gives the Postgres admin); without it,
        // the configured database user. The configured password is always passed.
        this(frame, title, Desp,
        						bUseSaAccount ? DBTool.getDBTypeCode(ServerSessionConfig.getDBType(configName)) == 2
        						? SA_USER_NAME 
        						: getSystemAdministratorUser(configName)
								: ServerSessionConfig.getDBUserName(configName),
                        ServerSessionConfig.getDBPassword(configName),
        						bUseSaAccount);
        // Assigned after delegation because this(...) must come first and the third constructor
        // leaves it null.
        m_configName = configName;
        
        // onlocalSystemAccountChanged can enable the field again when the checkbox is cleared.
        if (!bAllowEditingUser)
        				m_logOnName.setEnabled(false);
        
        m_bUseSaAccount = bUseSaAccount;
        
        // Added after the delegated constructor has already set the starting name, so loading that
        // name does not count as a change.
        m_logOnName.getDocument().addDocumentListener(new DocumentListener() {
    			public void changedUpdate(DocumentEvent e)
    			{
    				m_loginNameChanged = true;
    			}
    		
    			public void insertUpdate(DocumentEvent e)
    			{
    			m_loginNameChanged = true;	
    			}
    		
    			public void removeUpdate(DocumentEvent e)
    			{
    			m_loginNameChanged = true;
    			}	
    		});
        
    }
    
    /**
     * Maps the configuration's type code to an admin account name: 7 gives the Postgres entry, 3
     * gives the Oracle entry, and any other code gives the SqlServer entry.
     */
    private static String getSystemAdministratorUser(final String configName)
    {
    		int dbTypeCode = DBTool.getDBTypeCode(ServerSessionConfig.getDBType(configName));
		
		if (dbTypeCode == 7)
			return CylavanServerDatabase.Postgres.getSystemAdministratorUser();
		else if (dbTypeCode == 3)
			return CylavanServerDatabase.Oracle.getSystemAdministratorUser();
		else
			return CylavanServerDatabase.SqlServer.getSystemAdministratorUser();
			
    }

    /**
     * Builds the whole layout; m_configName is not set here.
     */
    public DbLogOnDialog(JFrame frame,
                                 String title,
                                 String Desp,
                                 String userName,
                                 String password,
                                 boolean bUseSaAccount)
    {
        super(frame, title, true); // modal dialog
        setResizable(false);
        m_currUserName = userName;
        m_currPassword = password;

        m_bShowMsg = (Desp != null && Desp.length() > 0);
        JPanel inputPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        JPanel userNamePanel = new JPanel(new BorderLayout());
        inputPanel.add( userNamePanel );
        JPanel passwordPanel = new JPanel(new BorderLayout());
        inputPanel.add( passwordPanel );

        // add an entrance box for user ID
        m_userNameLabel = new JLabel(Res.getString(Res.USERNAME_LABEL));
        m_passwordLabel = new JLabel(Res.getActionInfo(Res.PASSWORD_LABEL).getDisplayText());
        userNamePanel.add( m_userNameLabel, BorderLayout.NORTH );
        // The starting text is replaced further down whenever userName is non-null.
        m_logOnName = new JTextField("Administrator", 30);
        userNamePanel.add(m_logOnName, BorderLayout.SOUTH );
        
        //add an entrance box for Password
        passwordPanel.add( m_passwordLabel, BorderLayout.NORTH );
        // Always starts empty, whatever password is passed in.
        m_password = new JPasswordField("", 30);
        passwordPanel.add(m_password, BorderLayout.SOUTH );

        m_OK = UIComponentFactory.createButton(Res.getActionInfo(Res.LOG_ON_BUTTON_ACTION));
        m_OK.addActionListener(this);
        m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
        m_cancel.addActionListener(this);
        UI.makeSameSize(new JComponent[]{ m_OK, m_cancel });

        m_desp = new JTextArea( Desp, 4, 50 );
        m_desp.setLineWrap( true );
        m_desp.setWrapStyleWord( true );
        // The background matches the dialog so the read-only text area looks like a label.
        m_desp.setBackground( getContentPane().getBackground());
        m_desp.setEditable( false );
        m_desp.setFont( m_userNameLabel.getFont() );
        JPanel aTopPanel = new JPanel(new BorderLayout());
        aTopPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        aTopPanel.add( m_desp );
        
        JPanel aPanel = new JPanel(new BorderLayout());
        aPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        aPanel.add( m_localSystemAccount );
        m_localSystemAccount.setVisible( false );
        
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 3));
        buttonPanel.add(UI.horiz(SPRING_LAYOUT_CONSTRAINT, m_OK, SIX, m_cancel), BorderLayout.EAST);
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_LOGON_ACCOUNT)));
        // The description panel is added only when there is text to show.
        if( m_bShowMsg )
    			p.add( aTopPanel, BorderLayout.NORTH );        	

        p.add(UI.vert(UI.vert(userNamePanel, SIX, passwordPanel), SIX));
        
        // create the main panel and layout the components
        JPanel pnlMain = new JPanel();
        pnlMain.setLayout(new BorderLayout());
        pnlMain.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlMain, BorderLayout.CENTER);
        pnlMain.add(p, BorderLayout.CENTER);
        // Holds the local-system checkbox at the top; the panel stays empty-looking until
        // enableServiceOptions makes the checkbox visible.
        pnlMain.add( aPanel, BorderLayout.NORTH );
        pnlMain.add(buttonPanel, BorderLayout.SOUTH);
        // Enter presses OK, so it goes through validation like a click.
        getRootPane().setDefaultButton(m_OK);
        
        // Trap the escape key
        KeyAdapter escapeAdapter = new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    m_userClickedOK = false;
                    m_userClickedCancel = true;
                    dispose();
                }
            }
        };
        // Treat closing the window as cancel
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                m_userClickedOK = false;
                m_userClickedCancel = true;
                dispose();
            }
        });
        m_OK.addKeyListener(escapeAdapter);
        m_cancel.addKeyListener(escapeAdapter);
        m_password.addKeyListener(escapeAdapter);
        if( m_currUserName != null )
            m_logOnName.setText(m_currUserName);
        // Packed before positioning, so centring over the frame uses the final size.
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Sets the starting focus on the first paint, once the dialog is on screen. It goes to the
     * name field when a description is shown, and to the password field otherwise.
     */
    public void paint(Graphics g)
    {
        if (m_bFirstUpdate)
        {
            m_bFirstUpdate = false;
            if( m_bShowMsg)
                m_logOnName.requestFocusInWindow();
            else
                m_password.requestFocusInWindow();
        }
        super.paint(g);
    }

    /**
     * bSet is the starting tick state. The state is applied at once and the dialog is repacked to
     * make room for the checkbox that is now visible.
     */
    public void enableServiceOptions(boolean bSet)
    {
        m_localSystemAccount.setVisible(true);
        m_localSystemAccount.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                onlocalSystemAccountChanged();
            }
        });
        m_localSystemAccount.setSelected(bSet);
        onlocalSystemAccountChanged();
        pack();
    }

    public boolean isLocalSystemAccountSelected()
    {
        return m_localSystemAccount.isSelected();

    }

    /**
     * When ticked, both fields are cleared and disabled. When cleared, the fields are enabled
     * again and the name is restored from m_currUserName, but the password stays empty. Setting
     * the name's text here also sets m_loginNameChanged.
     */
    void onlocalSystemAccountChanged()
    {
        if (m_localSystemAccount.isSelected())
        {
            // disable the account and password
            m_userNameLabel.setEnabled(false);
            m_passwordLabel.setEnabled(false);
            m_logOnName.setEnabled(false);
            m_password.setEnabled(false);
            m_desp.setEnabled( false );
            m_logOnName.setText(EMPTY_STRING);
            m_password.setText(EMPTY_STRING);

        }
        else
        {
            m_userNameLabel.setEnabled(true);
            m_passwordLabel.setEnabled(true);
            m_logOnName.setEnabled(true);
            m_password.setEnabled(true);
            m_desp.setEnabled( true );       	
            m_logOnName.setText( m_currUserName );
        }
    }

    public String getUserName() 
    {
  		return m_logOnName.getText(); 
    }

    public String getPassword() 
    {   	
        // Builds a new String from the field's char array on each call.
        return new String( m_password.getPassword());
    }
 
    /**
     * OK closes the dialog only when validation passes; a failure leaves it open for another try.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == m_OK)
        {
            if (!validateLogonInfo())
                return;

            m_userClickedOK = true;
            dispose();
        }
        else if (source == m_cancel)
        {
            m_userClickedOK = false;
            m_userClickedCancel = true;
            dispose();
        }
    }


    protected boolean validateLogonInfo()
    {
        if (m_configName == null)
            return false;

        // The status listener is installed on ServerApp's shared static field before the check,
        // pointing at this dialog.
        StatusEventImpl EventImpl = new StatusEventImpl(this);
        ServerApp.m_eventListener = EventImpl;
       
        boolean bValidLogon;
        String logOnName = m_logOnName.getText();
        
        // Server, database, port, service, SID and TNS name come from the stored configuration;
        // the typed name and password are used as the credentials.
        bValidLogon = CreateConfigDlg.verifyDBConnection(this,
                DBTool.getDBTypeCode(ServerSessionConfig.getDBType(m_configName)),
        				0,
                ServerSessionConfig.getDBServerName(m_configName),
                ServerSessionConfig.getDBName(m_configName),
                logOnName,
                new String( m_password.getPassword() ),
                ServerSessionConfig.getDBPort(m_configName),
                ServerSessionConfig.getDBServiceName(m_configName),
                ServerSessionConfig.getDBSID(m_configName),
                ServerSessionConfig.getTNSName(m_configName),
                null, true, true, m_configName);
        
        String password = new String( m_password.getPassword());
        // The configuration is rewritten only when not using the admin account, the log-on
        // succeeded and the password differs from the stored one. For example, stored "abc" and
        // typed "xyz" gives a rewrite, while a changed name with the same password gives none.
        if( !m_bUseSaAccount &&
            bValidLogon &&
            !password.equals( m_currPassword ))
        {
            // The typed name and password are saved and every other field is passed as an empty
            // string; if the update fails, an error is shown and false keeps the dialog open.
            if( !ServerSessionConfig.updateConfig( 
                    m_configName, EMPTY_STRING,
                    logOnName, 
                    new String( m_password.getPassword() ),
                    EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
                    EMPTY_STRING, EMPTY_STRING, EMPTY_STRING))
            {
                StDialog.showErrorDialog( this, null, Res.getString( Res.ERR_FAILED_TO_UPDATE_CONFIG ));
                return false;
            }
        }
        return bValidLogon;
    }
}
