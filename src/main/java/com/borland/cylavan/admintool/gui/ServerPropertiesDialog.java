/*
 * Shows a modal dialog for adding or editing one server entry, with fields for description, host,
 * port, compression and encryption. Radio buttons and the compression selector write straight into
 * fields, and the text fields are read through getters. Pressing OK runs validateInput, then
 * validateEncryption. validateEncryption builds a new ServerInfo, tries to connect, and may raise
 * the encryption to the level the server requires. It then swaps the new entry into the list given
 * to setServerList. The caller reads m_userClickedOK and getResultServerInfo after the dialog
 * closes; setServerList must be called before OK is pressed, because the list is used without a
 * null check.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ServerPropertiesDialog extends JDialog implements ActionListener
{
  
  private static final String EMPTY_STRING = ""; //$NON-NLS-1$
  private static final String SIX = "6"; //$NON-NLS-1$
  private static final String SEMI_COLON_STRING = "; "; //$NON-NLS-1$


  /**
   * Set to true only after validateEncryption succeeds, and set to false on cancel or on any
   * failure, so the caller can test it once the modal dialog returns.
   */
  public boolean m_userClickedOK = false;

  private StTextField m_description;
  private StTextField m_host;
  private NumberField m_port;
  /**
   * Holds the encryption name currently chosen. The radio listeners replace it, and
   * validateEncryption can overwrite it with the server's required level.
   */
  private String      m_encryption;
  private JRadioButton  m_none, m_stream, m_codebook, m_chaining, m_feedback;
  private Server      m_server;
  /**
   * Holds the ServerInfo built from the dialog values on the last OK attempt; it stays null if the
   * attempt fails before the build.
   */
  private ServerInfo  m_resultServer = null;
  private boolean     m_bServerConnected  = true;

  /**
   * Holds the entry being edited, or null when a new server is being added; on a successful OK it
   * is removed from m_serverList and replaced by m_resultServer.
   */
  private ServerInfo  m_serverInfo = null;

  private boolean     m_compression;
  private JButton     m_OK;
  private JButton     m_cancel;
  private JButton     m_MPXProfiles;
  
  /**
   * Static, so the value set before a dialog is built applies to every dialog created afterward;
   * the MPX button's visibility is read only in the constructor.
   */
  private static boolean m_bMPXProfileSupport = false;

  private boolean m_bOnRemoveProtocol = false; 

  private ServerInfoCollection m_serverList;
  
  public static void setMPXProfileSupport(boolean bMPXProfileSupport)
  {
    m_bMPXProfileSupport = bMPXProfileSupport;
  }
  
  public ServerPropertiesDialog(JFrame frame, String title)
  {
    this(frame, title, null);
  }
  
  public ServerPropertiesDialog(JFrame frame, String title, ServerInfo info, Server aServer)
  {
    this(frame, title, info);
    m_server = aServer;
  }
  
  /**
   * Fills every control from info, or from defaults when info is null: empty description and host,
   * port 49201, no encryption and no compression. It then lays out the form above a button row and
   * packs the dialog.
   */
  public ServerPropertiesDialog(JFrame frame, String title, ServerInfo info)
  {

    super(frame, title, true);

    m_serverInfo = info;

    m_description = new StTextField(info != null
      ? info.getDescription() : EMPTY_STRING, 20);
    m_host        = new StTextField(info != null
      ? info.getHost() : EMPTY_STRING, 20);
    int portValue = (info != null
      ? info.getPort() : 49201);
    // Limits the port field to the range 1 to 65535, with both ends included.
    m_port        = new NumberField(portValue, new IntegerRange(true, 1, true, 65535));
    // A null info starts with "NULL", which selects the no-encryption radio button; otherwise the
    // stored algorithm is turned into the same name spelling the radio checks compare against.
    String enc = (info != null
    	? convertEncryption(info.getEncryption()) : "NULL");
    m_encryption = enc;
    final JRadioButton m_none = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.NO_ENCRYPTION_RADIOBUTTON), "NULL".equals(enc));
    final JRadioButton m_stream = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R4_STREAM_CIPHER_RADIOBUTTON), "RC4".equals(enc));
    final JRadioButton m_codebook = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R2_BLOCK_CIPHER_EC_RADIOBUTTON), "RC2_ECB".equals(enc));
    final JRadioButton m_chaining = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R2_BLOCK_CIPHER_CHAINING_RADIOBUTTON), "RC2_CBC".equals(enc));
    final JRadioButton m_feedback = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R2_BLOCK_CIPHER_FEEDBACK_RADIOBUTTON), "RC2_CFB".equals(enc));
    // Each listener records the chosen algorithm in m_encryption at click time, so getEncryption
    // reflects the last radio button pressed rather than reading the group.
    m_none.addActionListener(new ActionListener(){
									    	public void actionPerformed(ActionEvent event){
									    			m_encryption = Res.getString(Res.NULL_STRING);
									    	}
									    });
    m_stream.addActionListener(new ActionListener(){
									    	public void actionPerformed(ActionEvent event){
									    			m_encryption = Res.getString(Res.RC4_STRING);
									    	}
									    });
    m_codebook.addActionListener(new ActionListener(){
									    	public void actionPerformed(ActionEvent event){
									    			m_encryption = Res.getString(Res.RC2_ECB_STRING);
									    	}
									    });
    m_chaining.addActionListener(new ActionListener(){
									    	public void actionPerformed(ActionEvent event){
									    			m_encryption = Res.getString(Res.RC2_CBC_STRING);
									    	}
									    });
    m_feedback.addActionListener(new ActionListener(){
									    	public void actionPerformed(ActionEvent event){
									    			m_encryption = Res.getString(Res.RC2_CFB_STRING);
									    		}
									    });
    // The group makes the five choices mutually exclusive, so only one algorithm can be selected.
    ButtonGroup encryptionButtons = new ButtonGroup();
    encryptionButtons.add(m_none );
    encryptionButtons.add(m_stream);
    encryptionButtons.add(m_codebook);
    encryptionButtons.add(m_chaining);
    encryptionButtons.add(m_feedback);
    
    m_compression = info != null ? info.isCompression() : false;
    // The selector reads and writes m_compression through this property, so isCompression returns
    // the box's current state with no extra listener.
    BooleanSelector compression
      = UIComponentFactory.createBooleanSelector(Res.getActionInfo(Res.COMPRESS_TRANSFERRED_DATA_BOOLEANSELECTOR),
                                                 new BooleanProperty()
                                                 {
                                                   public void setValue(boolean v)
                                                   {
                                                     m_compression = v;
                                                   }

                                                   public boolean getValue()
                                                   {
                                                     return m_compression;
                                                   }
                                                 });
    m_OK          = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON));
    m_OK.addActionListener(this);
    m_cancel      = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON));
    m_cancel.addActionListener(this);
    UI.makeSameSize(new JComponent[] {m_OK, m_cancel});
    
    m_MPXProfiles = UIComponentFactory.createButton(Res.getActionInfo(Res.MPX_PROFILES_BUTTON));    	
    m_MPXProfiles.addActionListener(this);
    // Hidden unless setMPXProfileSupport(true) was called before this dialog was built.
    m_MPXProfiles.setVisible(m_bMPXProfileSupport);
    
    JPanel bigPanel = new JPanel();
    bigPanel.setLayout(new BorderLayout());
    bigPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
    getContentPane().add(bigPanel, BorderLayout.CENTER);
    // Pressing Enter anywhere in the dialog triggers OK, and so runs the same validation.
    getRootPane().setDefaultButton(m_OK);

    JLabel aLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.SERVER_DESCRIPTION_LABEL));
    aLabel.setLabelFor(m_description);
    
    JLabel aLabel2 = UIComponentFactory.createLabel(Res.getActionInfo(Res.SERVER_ADDRESS_LABEL));
    aLabel2.setLabelFor(m_host);
    
    JLabel aLabel3 = UIComponentFactory.createLabel(Res.getActionInfo(Res.PORT_LABEL));
    aLabel3.setLabelFor(m_port);
    
    // description should have a fixed height but will resize in width
    m_description.setMaximumSize(new Dimension(m_description.getMaximumSize().width, m_description.getPreferredSize().height));
    
    UI.makeSameSize(new JComponent[] {m_description, m_host, m_port});
    
    JLabel aLabel4 = new JLabel(Res.getString(Res.ENCRYPTION_TITLED_BORDER));
    JLabel aLabel5 = new JLabel(EMPTY_STRING);
    
    JPanel hostInfo = new JPanel();
    hostInfo.setLayout(new BorderLayout());

    UI.makeSameSize(new JComponent[] {aLabel, aLabel2, aLabel3, aLabel4, aLabel5});

    JPanel encryptionPanel = new JPanel();
    encryptionPanel.setLayout(new BorderLayout());
    encryptionPanel.setBorder(new TitledBorder(Res.getString(Res.ENCRYPTION_TITLED_BORDER)));
    encryptionPanel.add(UI.vert(m_none, m_stream, m_codebook, m_chaining, m_feedback), BorderLayout.CENTER);

    JPanel encLabel = new JPanel();
    encLabel.setLayout(new BorderLayout());
    encLabel.add(aLabel4, BorderLayout.NORTH);
    
    JPanel comPanel = new JPanel();
    comPanel.setLayout(new BorderLayout());
    comPanel.add(compression, BorderLayout.WEST);

    Box vert = Box.createVerticalBox();
    
    vert.add(UI.horiz(aLabel, SIX, m_description));
    vert.add(Box.createVerticalStrut(6));
    vert.add(UI.horiz(aLabel2, SIX, m_host));
    vert.add(Box.createVerticalStrut(6));
    vert.add(UI.horiz(aLabel3, SIX, m_port));
    vert.add(Box.createVerticalStrut(6));
    vert.add(UI.horiz(aLabel5, SIX, comPanel));
    vert.add(Box.createVerticalStrut(6));
    vert.add(UI.horiz(encLabel, SIX, encryptionPanel));
    vert.add(Box.createVerticalStrut(6));
 
    hostInfo.add(vert, BorderLayout.CENTER);

    Box top = Box.createHorizontalBox();
    top.add(hostInfo);
    bigPanel.add(top, BorderLayout.CENTER);
    Box okCancelBox = Box.createHorizontalBox();
    okCancelBox.add(m_MPXProfiles);
    okCancelBox.add(Box.createHorizontalGlue());
    okCancelBox.add(m_OK);
    okCancelBox.add(Box.createHorizontalStrut(6));
    okCancelBox.add(m_cancel);
    
    JPanel pnlBottom = new JPanel();
    pnlBottom.setLayout(new BorderLayout());
    pnlBottom.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    pnlBottom.add(okCancelBox, BorderLayout.SOUTH);
    
    getContentPane().add(pnlBottom, BorderLayout.SOUTH);
    
    pack();

  }

  public void removeXMLProtocol()
  {
   	
  }
  
  public void setServerList(ServerInfoCollection aServerList)
  {
  	m_serverList = aServerList;
  }
  
  public String getHost()
  {
    return m_host.getText();
  }

  public String getPort()
  {
     Double i = new Double(m_port.getValue());
     return String.valueOf(i.intValue());
  }

  public String getDescription()
  {
    return m_description.getText();
  }

  public String getEncryption()
  {
    return m_encryption;
  }

  public boolean isCompression()
  {
    return m_compression;
  }
  
  public boolean getServerConnectionStatus()
  {
    return m_bServerConnected;
  }
  
  public void setServerConnectionStatus(boolean ServerConnectionStatus)
  {
    m_bServerConnected = ServerConnectionStatus;
  }


  /**
   * OK validates, commits and closes only on full success; Cancel clears the flag and closes; the
   * MPX button opens a profile dialog for m_server.
   */
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    if(source == m_OK)
    {
      String validateStr = validateInput();

      // Input errors show one message and leave the dialog open so the user can fix the field.
      if (validateStr != null)
      {
        UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_ERROR ), validateStr, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        return;
      }
      else
      {
        // Drops any earlier server so validateEncryption connects using the values just typed.
        m_server = null;
        
        try
        {
          if (!validateEncryption())
          {
            m_userClickedOK = false;
            return;
          }
          
           m_userClickedOK = true;
        }
        catch(DuplicateServerListEntryException dup)
        {
          UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_ERROR ), UI.processMsgText(dup.getMessage()) , JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
          m_userClickedOK = false;
          return;
        }
        
        // Reached only when validateEncryption returned true; every failure path above returns
        // first and keeps the dialog open.
        dispose();
      }
    }
    else if (source == m_cancel)
    {
      m_userClickedOK = false;
      dispose();
    }
    else if (source == m_MPXProfiles)
    {
    	try
    	{
    	  // Any failure here, including the parent not being a Frame, is shown as a warning
    	  // instead of being thrown out of the event handler.
    	  MPXProfileDialog aDlg = new MPXProfileDialog((Frame)this.getParent(), Res.getString(Res.TITLE_MPX_MESSAGE_BROKER_PROFILES), m_server);
    	  aDlg.setVisible(true);
      }
      catch(Exception e)
      {
      	UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_SERVER_ADMINISTRATION), Res.getString(Res.MSG_CHECK_MPX_SUPPORT), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
      }
    }
  }

  public int getProtocol()
  {
   	return 6;
  }

  /**
   * Builds m_resultServer from the dialog values and connects to the server. If the connection
   * fails, it asks the user whether to keep the entry anyway. If connected, it raises the
   * encryption to the server's required level when that level ranks higher. Finally it replaces
   * the edited entry in m_serverList. It returns false when the user declines, a later step fails,
   * or the list rejects the entry.
   */
  boolean validateEncryption() throws DuplicateServerListEntryException
  {
  	boolean bAddServer = false;
  	m_resultServer = null;

  	try
  	{
  	  try
      {
      	// Addition of servers must be verified
      	bAddServer = true;
      	m_resultServer = new ServerInfo();
      	m_resultServer.setDescription(getDescription());
        m_resultServer.setConnectionType(getProtocol());
        m_resultServer.setHost(getHost());
        // getPort yields the decimal text of the port field, so this parse gets back the same int.
        m_resultServer.setPort(Integer.parseInt(getPort()));
        m_resultServer.setCompression(isCompression());
        m_resultServer.setEncryption(encryptionForValue(getEncryption()));
        
        // getServer returns null after showing its own error, and the next line then throws, so
        // both failures land in the catch below.
        m_server = getServer(m_resultServer);
        
        if (!m_server.isConnected())
          m_server.connect();
        
      }
      catch(Exception e)
      {
        // If connecting fails, the user chooses to continue or stop; anything other than OK
        // aborts, and OK goes on with m_server null, which skips the encryption check.
        int Result = UI.showMultLineConfirmDlg(this, Res.getString(Res.TITLE_SERVER_ADMINISTRATION), Res.getString(Res.WARNING_ADD_CHANGE_SERVER));
        if (Result != JOptionPane.OK_OPTION)
          return false;

        m_server = null;
      }

      if (m_server != null)
      {
        String aEncryp = (m_server.getRequiredEncryptionLevel()).toString();

        // Compares ranks from algorithmCodeForName. For example, if the server reports "RC4" (rank
        // 1) and the user chose "NULL" (rank 0), then 1 > 0 and the server's value replaces the
        // choice. An unrecognised server name ranks -1, so it never overrides.
        if (algorithmCodeForName(aEncryp) > algorithmCodeForName(m_encryption))
        {
          // Encryption is not matching in Properties file and in Server. In this case make server
          // capability as the default.

           UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_SERVER_ADMINISTRATION), Res.getString(Res.WARNING_REQUIRED_ENCRYPTION_LEVEL), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
          
           m_encryption = aEncryp;
           m_resultServer.setEncryption(encryptionForValue(getEncryption()));
        }
      }
  	}
  	catch (Exception e)
  	{
  		// Any failure while reading the required level or updating the result counts as not
  		// connected and aborts the commit.
  		UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_ERROR), Res.getString(Res.WARNING_SERVER_NOT_CONNECTED), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
  		return false;
  	}  	

  	// The old entry is removed first so that an edit which keeps the same server is not rejected
  	// as a duplicate of itself.
  	if (m_serverInfo != null)
  	  m_serverList.remove(m_serverInfo);
    try
    {
      m_serverList.add(m_resultServer);
    }
    catch(Exception exc)
    {
      // Puts the original entry back if adding the new one failed, so a rejected edit does not
      // lose the server from the list; a failure during this restore is ignored.
      if (m_serverInfo != null)
      {
        try
        {
          m_serverList.add(m_serverInfo);
        }
        catch(Exception restoreExc)
        {
        }
      }
      UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_ERROR), Res.getString(Res.ERR_SERVER_ALREADY_EXISTS), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      return false;
    }
    
    return true;
  }
  
  public ServerInfo getResultServerInfo()
 { 
   return m_resultServer; 
 }

 /**
  * Returns the message for the first failing check: blank host, a host character above 127, blank
  * port, port outside 0 to 65535, then blank description. It returns null when all checks pass.
  * For example, host "héllo" fails at 'é' (233).
  */
 public String validateInput()
  {
    String errors = EMPTY_STRING;

    if (m_host.getText() == null || m_host.getText().equals(EMPTY_STRING))
    {
        errors = Res.getString(Res.ERR_BLANK_HOST);
        return errors;
    }
    else
    {
      String host = m_host.getText();

      // check that host name does not contain any non-ASCII characters  
      for (int i = 0; i < host.length(); i++) 
      {
    	char c = host.charAt(i);
     	if (c > 127) 
        {
     	  	errors = Res.getString(Res.ERR_NONASCII_CHARS_IN_HOST);
     	  	return errors;
      	}  
      }
    }
   
    // The raw typed text is checked here because getValue alone cannot show whether the field was
    // left empty.
    if (m_port.getUserText() == null || m_port.getUserText().equals(EMPTY_STRING))
    {     
      errors = Res.getString(Res.ERR_BLANK_PORT);
      return errors;
    }
    else
    {
      boolean validPortNumber = true;
      int port = m_port.getValue();
      if ((port < 0) || (port > 65535))
      {
        validPortNumber = false;
        if ( validPortNumber != true)
        {
          errors = Res.getString(Res.ERR_INVALID_PORT_RANGE);
          return errors;
        }
      }
    }
    
    if (m_description.getText() == null || m_description.getText().equals(EMPTY_STRING))
    {
        errors =  Res.getString(Res.ERR_BLANK_DESCRIPTION);
        return errors;
    }
    if (errors.equals(EMPTY_STRING))
      return null;
    else
      return errors;
  }
 
 
  /**
   * Builds a multi-line text listing the OK flag, description, host and port, one per line.
   */
  String debugDump()
  {
    StringBuffer buff = new StringBuffer();
    buff.append("Clicked OK: "); //$NON-NLS-1$
    buff.append(m_userClickedOK);
    buff.append("\n"); //$NON-NLS-1$
    buff.append("Description: "); //$NON-NLS-1$
    buff.append(m_description.getText());
    buff.append("\n"); //$NON-NLS-1$
    buff.append("Host: "); //$NON-NLS-1$
    buff.append(m_host.getText());
    buff.append("\n"); //$NON-NLS-1$
    buff.append("Port: "); //$NON-NLS-1$
    buff.append(m_port.getValue());
    buff.append("\n"); //$NON-NLS-1$
    return buff.toString();
  }
  
  /**
   * Maps each known algorithm to the name string the radio buttons compare against; null or any
   * other value gives "NULL".
   */
  public String convertEncryption(Server.EncryptionAlgorithm value)
  {
    if (value == Server.EncryptionAlgorithm.NULL)
      return "NULL";
    else if (value == Server.EncryptionAlgorithm.RC4)
      return "RC4";
    else if (value == Server.EncryptionAlgorithm.RC2_ECB)
      return "RC2_ECB";
    else if (value == Server.EncryptionAlgorithm.RC2_CBC)
      return "RC2_CBC";
    else if (value == Server.EncryptionAlgorithm.RC2_CFB)
      return "RC2_CFB";
    else
      return "NULL";
  }
  
  /**
   * Does the reverse of convertEncryption, matching exact, case-sensitive underscore names only;
   * any other string gives NULL, and a null argument throws NullPointerException.
   */
  public Server.EncryptionAlgorithm encryptionForValue(String value) 
  {
    if (value.equals("NULL"))
      return Server.EncryptionAlgorithm.NULL;
    else if (value.equals("RC4"))
      return Server.EncryptionAlgorithm.RC4;
    else if (value.equals("RC2_ECB"))
      return Server.EncryptionAlgorithm.RC2_ECB;
    else if (value.equals("RC2_CBC"))
      return Server.EncryptionAlgorithm.RC2_CBC;
    else if (value.equals("RC2_CFB"))
      return Server.EncryptionAlgorithm.RC2_CFB;
    else
      return Server.EncryptionAlgorithm.NULL;  	
  }
  
  /**
   * Ranks algorithm names from 0 (NULL) to 4 (RC2 CFB), ignoring case; names not listed give -1.
   * For example, "rc2-cbc" gives 3.
   */
  public int algorithmCodeForName(String name)
  {
    int ret;

    // Accepts both the underscore and the hyphen spelling of the algorithm names.

    if ("NULL".equalsIgnoreCase(name))
    {
      ret = 0;
    }
    else if ("RC4".equalsIgnoreCase(name))
    {
      ret = 1;
    }
    else if ("RC2_ECB".equalsIgnoreCase(name) || "RC2-ECB".equalsIgnoreCase(name))
    {
      ret = 2;
    }
    else if ("RC2_CBC".equalsIgnoreCase(name) || "RC2-CBC".equalsIgnoreCase(name))
    {
      ret = 3;
    }
    else if ("RC2_CFB".equalsIgnoreCase(name) || "RC2-CFB".equalsIgnoreCase(name))
    {
      ret = 4;
    }
    else 
    {
      ret = -1;
    }

    return ret;
  }
  
  /**
   * Copies the connection settings, but not the description, into a fresh ServerInfo and builds a
   * Server from it. If that fails it shows the error and returns null.
   */
  public Server getServer(ServerInfo info)
  {
  	try
  	{
  		ServerInfo si = new ServerInfo();
  		si.setHost(info.getHost());
  		si.setPort(info.getPort());
  		si.setEncryption(info.getEncryption());
  		si.setCompression(info.isCompression());
  		si.setConnectionType(info.getConnectionType());
 
  		return new Server(si);
  	}
    catch (Exception ex)
    {
      ErrorHandler.showError(this, ex);
      return null;
    }
  }
}
