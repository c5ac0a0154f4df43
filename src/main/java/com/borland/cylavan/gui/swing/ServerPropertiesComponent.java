/*
 * Edits one server entry on two tabs: connection settings (description, host, port, encryption,
 * compression) and cache agent properties. setServerInfo fills the form from an existing entry, or
 * leaves it as is for a new one when null, while setServerList and updateList decide what
 * isValidInput does. isValidInput builds a fresh ServerInfo from the form and then either adds or
 * updates it in the list through ServerInfoModel or only validates it; on success it keeps that
 * info for getSavedInfo. The MPX profiles button, also handed to a host through IButtonExtension,
 * connects with the current form values and lets the user pick a profile name that is stored with
 * the entry.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.cacheagent.CacheAgentManager;
import com.borland.cylavan.cacheagent.CacheAgentProperties;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ServerInfoModel;
import com.caltalix.cylavan.gui.dialogs.CacheAgentPanel;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ServerPropertiesComponent extends JPanel implements InputValidator,IButtonExtension
{
    //Constants:
    private static final String EMPTY_STRING = "";
    private static final String UI_SPACE_5 = "6";

    //Integers:
    private static final int DEFAULT_ENDPOINT = 49201;

    //Text Fields
    private LengthLimitField m_description;
    private LengthLimitField m_host;
    private NumberField m_port;

    //Encryption
    private Server.EncryptionAlgorithm m_encryption;
    private JRadioButton m_none;
    private JRadioButton m_stream;
    private JRadioButton m_codebook;
    private JRadioButton m_chaining;

    //Compression
    private javax.swing.JCheckBox m_compression;

    //MPX Profile Button
    private JButton m_mpx;

    //MPX Profiles String
    private String m_profileName = EMPTY_STRING;

    //Server Info & List
    private ServerInfo m_info = null;
    /**
     * Collection checked for duplicate descriptions, and changed through ServerInfoModel when
     * m_updateList is true.
     */
    private ServerInfoCollection m_list;
    /**
     * Set only when updateServerInfo succeeds; null until then.
     */
    private ServerInfo m_savedInfo = null;

    /**
     * When true, isValidInput adds or updates the entry in m_list; when false, it only validates
     * and checks the description for uniqueness, leaving the list untouched.
     */
    private boolean m_updateList = true;

    private JTabbedPane m_tab;
    /**
     * Cache agent tab; createServerInfo copies its props into each ServerInfo it builds.
     */
    CacheAgentPanel CAPanel;                                             


    public ServerPropertiesComponent()
    {
        init();
    }

    public void setServerInfo(ServerInfo info)
    {
        // A null info means a new entry: the fields keep their current values and m_profileName is
        // not reset.
        m_info = info;
        if(m_info != null)
        {
            // Runs before updateValues, which builds the cache agent tab's props from this same
            // info.
            CacheAgentProperties.applyDefaultCAProps(m_info);
            m_profileName = m_info.getMPXProfileName();
        }
        updateValues(m_info);
    }

    public void setServerList(ServerInfoCollection list)
    {
        m_list = list;
    }

    public void updateList(boolean value)
    {
        m_updateList = value;
    }

    private void init()
    {
        this.setLayout(new java.awt.BorderLayout());

        m_tab = new JTabbedPane();

        JPanel serverPanel = createServerPanel();
        serverPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        String tabName = Res.getString(Res.SERVER_TAB);
        m_tab.addTab(tabName, serverPanel );
        CAPanel = new CacheAgentPanel(false);
        CAPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        // The tab starts with the manager's props; setServerInfo later swaps in props built from
        // the edited entry.
        CAPanel.setProps(CacheAgentManager.getManager().getCacheAgentProps());
        tabName = Res.getString(Res.CACHE_AGENT_TAB);
        m_tab.addTab(tabName, CAPanel);

        this.add(m_tab, java.awt.BorderLayout.CENTER);                
    }

    private JPanel createServerPanel()
    {
        //Create Text Fields:
        m_description = new LengthLimitField(EMPTY_STRING, 256);
        m_description.setColumns(20);

        m_host = new LengthLimitField(EMPTY_STRING, 256);
        m_host.setColumns(20);

        // The port field starts at DEFAULT_ENDPOINT, so a new entry gets that port unless the user
        // changes it.
        m_port = new NumberField(DEFAULT_ENDPOINT);

        // Pins the description field's maximum height to its preferred height so the vertical box
        // does not stretch it; makeSameSize then gives host and port the same size.
        m_description.setMaximumSize(new java.awt.Dimension(m_description.getMaximumSize().width,  m_description.getPreferredSize().height));

        UIUtil.makeSameSize(new JComponent[]{m_description, m_host, m_port});

        //Create Encryption Buttons:
        m_encryption = Server.EncryptionAlgorithm.NULL;

        m_none = ButtonFactory.createRadioButton( Res.getActionInfo(Res.NO_ENCRYPTION_RADIO_ACTION), null );
        // Matches the NULL start value of m_encryption; the button and the field must agree.
        m_none.setSelected(true);

        m_stream = ButtonFactory.createRadioButton( Res.getActionInfo(Res.RSA_R4_STREAM_CIPHER_RADIO_ACTION), null );
        m_codebook = ButtonFactory.createRadioButton( Res.getActionInfo(Res.RSA_R2_CODEBOOK_RADIO_ACTION), null );
        m_chaining = ButtonFactory.createRadioButton( Res.getActionInfo(Res.RSA_R2_CHAINING_RADIO_ACTION), null);

        m_none.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));
        m_stream.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));
        m_codebook.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));
        m_chaining.setBorder(BorderFactory.createEmptyBorder(0,2,2,2));

        //Create Button Group for encryption buttons:
        ButtonGroup encryptionButtons = new ButtonGroup();
        encryptionButtons.add(m_none);
        encryptionButtons.add(m_stream);
        encryptionButtons.add(m_codebook);
        encryptionButtons.add(m_chaining);

        //Create compression button:
        m_compression = ButtonFactory.createCheckBox( Res.getActionInfo(Res.SERVER_COMPRESSION), null );

        //Create MPX Profile button:
        m_mpx = ButtonFactory.createButton(Res.getActionInfo(Res.SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION), null );

        //Add listeners:
        addListeners();


        //Labels

        JLabel descriptionLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.SERVER_DESCRIPTION_LABEL_ACTION));
        descriptionLabel.setLabelFor(m_description);

        JLabel addressLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.SERVER_ADDRESS_LABEL_ACTION));
        addressLabel.setLabelFor(m_host);

        JLabel endpointLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.ENDPOINT_LABEL_ACTION));
        endpointLabel.setLabelFor(m_port);

        JLabel encryptionLabel = new JLabel(Res.getString(Res.ENCRYPTION));
        JLabel emptyLabel = new JLabel(EMPTY_STRING);

        //Create Panels and Boxes:
        JPanel hostInfo = new JPanel();
        hostInfo.setLayout(new java.awt.BorderLayout());

        // Giving all labels one size lines the fields up in a column; emptyLabel fills the label
        // slot beside the compression checkbox.
        UIUtil.makeSameSize(new javax.swing.JComponent[] {descriptionLabel, addressLabel, endpointLabel, encryptionLabel, emptyLabel});

        JPanel encryptionPanel = new JPanel();
        encryptionPanel.setLayout(new java.awt.BorderLayout());

        Box encryptionBox = Box.createVerticalBox();
        encryptionBox.add(com.caltalix.cylavan.gui.utility.UI.left(m_none));
        encryptionBox.add(com.caltalix.cylavan.gui.utility.UI.left(m_stream));
        encryptionBox.add(com.caltalix.cylavan.gui.utility.UI.left(m_codebook));
        encryptionBox.add(com.caltalix.cylavan.gui.utility.UI.left(m_chaining));
        encryptionPanel.add(encryptionBox, java.awt.BorderLayout.WEST);

        JPanel encLabel = new JPanel();
        encLabel.setLayout(new java.awt.BorderLayout());
        encLabel.add(encryptionLabel, java.awt.BorderLayout.NORTH);

        JPanel comPanel = new JPanel();
        comPanel.setLayout(new java.awt.BorderLayout());
        comPanel.add(m_compression, java.awt.BorderLayout.WEST);

        Box vert = Box.createVerticalBox();
        vert.add(horizBox(descriptionLabel, m_description));
        vert.add(Box.createVerticalStrut(6));
        vert.add(horizBox(addressLabel, m_host));
        vert.add(Box.createVerticalStrut(6));
        vert.add(horizBox(endpointLabel, m_port));
        vert.add(Box.createVerticalStrut(6));
        vert.add(horizBox(emptyLabel, comPanel));
        vert.add(Box.createVerticalStrut(6));

        JPanel evPanel = new JPanel(new java.awt.BorderLayout());
        evPanel.add(horizBox(encLabel, encryptionPanel), java.awt.BorderLayout.WEST);
        vert.add(evPanel);

        hostInfo.add(vert, java.awt.BorderLayout.CENTER);

        Box top = Box.createHorizontalBox();
        top.add(hostInfo);
        top.add(Box.createHorizontalStrut(6));

        JPanel serverPanel = new JPanel(new java.awt.BorderLayout());
        serverPanel.add( top, BorderLayout.CENTER);

        return serverPanel;
    }

    private void addListeners()
    {
        // Each radio listener records its algorithm in m_encryption, which getEncryption and
        // createServerInfo read.
        m_none.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                m_encryption = Server.EncryptionAlgorithm.NULL;
            }
        });

        m_stream.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                m_encryption = Server.EncryptionAlgorithm.RC4;
            }
        });

        m_codebook.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                m_encryption = Server.EncryptionAlgorithm.RC2_ECB;
            }
        });

        m_chaining.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                m_encryption = Server.EncryptionAlgorithm.RC2_CBC;
            }
        });

        m_mpx.addActionListener(
            new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ErrorHandlerImpl handler = new ErrorHandlerImpl(ServerPropertiesComponent.this);
                Server server = null;
                try
                {
                    // Connects with the form's current values, not the saved entry, so unsaved
                    // host or port edits are used; any exception is reported as an unavailable
                    // server and no dialog is shown.
                    ServerInfo info1 = createServerInfo(handler);
                    server = ServerInfoModel.connectServer(info1);
                }
                catch(Exception exc)
                {
                    handler.handleMessage(null, Res.getString(Res.SELECTED_SERVER_UNAVAILABLE_ERROR_MSG), null, 0, 0, 0);
                    return;
                }
                // The profile dialog needs a connected server with MPX available and event handler
                // info for its MPX transmitter; otherwise the user gets an error message.
                if(server != null &&
                   server.isMPXAvailable() &&
                   server.getEventHandlerInfo(server.getMPXTransmitterName()) != null)
                {
                    MPXProfilesComponent comp = new MPXProfilesComponent();
                    comp.setEventHandlerInfo(server.getEventHandlerInfo(server.getMPXTransmitterName()));
                    comp.setProfileName(m_profileName);
                    OkCancelDialog dlg = OkCancelDialog.create(ServerPropertiesComponent.this, Res.getString(Res.MPX_PROFILES_DIALOG_TITLE), true);
                    dlg.addCenterPanel(comp);
                    // Packs when the window opens so the dialog is sized to the profile panel once
                    // shown.
                    dlg.addWindowListener(new WindowAdapter() {
                        public void windowOpened(WindowEvent e) {
                            dlg.pack();
                        }
                    });
                    dlg.setOkInvisible(Res.getActionInfo(Res.MPX_PROFILE_DLG_CLOSE_BTN_ACTION));
                    dlg.setVisible(true);
                    // Read after setVisible returns, so the chosen name replaces m_profileName at
                    // once; it reaches a ServerInfo only through updateServerInfo.
                    m_profileName = comp.getProfileName();
                }
                else
                    handler.handleMessage(null, Res.getString(Res.UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG), null, 0, 0, 0);
            }
        });
    }

    // Lays out two components side by side with a gap between them.
    private Box horizBox(JComponent comp1, JComponent comp2)
    {
        Box horiz = Box.createHorizontalBox();
        horiz.add(comp1);
        horiz.add(Box.createHorizontalStrut(6));
        horiz.add(comp2);
        return horiz;
    }

    private void updateValues(ServerInfo info)
    {
        if ( info != null ) {
            // Each field is rewritten only when it differs; the values come from m_info, which
            // setServerInfo has just set to info.
            if ( !m_description.getText().equals(m_info.getDescription()) )
                m_description.setText(m_info.getDescription());
            if ( !m_host.getText().equals(m_info.getHost()) )
                m_host.setText(m_info.getHost());
            if ( m_port.getValue() != m_info.getPort() )
                m_port.setValue(m_info.getPort());

            Server.EncryptionAlgorithm enc = info.getEncryption();
            m_encryption = enc;
            // An algorithm not listed here leaves the radio buttons as they were, while
            // m_encryption still takes the new value.
            if ( enc.equals(Server.EncryptionAlgorithm.NULL) )
                m_none.setSelected( true );
            else if ( enc.equals(Server.EncryptionAlgorithm.RC4) )
                m_stream.setSelected( true );
            else if ( enc.equals(Server.EncryptionAlgorithm.RC2_ECB) )
                m_codebook.setSelected( true );
            else if ( enc.equals(Server.EncryptionAlgorithm.RC2_CBC) )
                m_chaining.setSelected( true );

            boolean comp = info.isCompression();
            if ( m_compression.isSelected() != comp )
                m_compression.setSelected(comp);

            // Replaces the cache agent tab's props with ones built from this entry.
            CAPanel.setProps(new CacheAgentProperties(info));
        }
    }

    public String getHost()
    {
        return m_host.getText();
    }

    public int getPort()
    {
        return m_port.getValue();
    }

    public String getDescription()
    {
        // Trimmed, so "  A  " is stored and compared as "A"; getHost returns its text untrimmed.
        String description = m_description.getText();
        if(description != null)
            description = description.trim();
        return description;
    }

    public Server.EncryptionAlgorithm getEncryption()
    {
        return m_encryption;
    }

    public boolean isCompression()
    {
        return m_compression.isSelected();
    }

    public String getProfileName()
    {
        return m_profileName;
    }

    public int getConnectionType()
    {
        // Fixed value written into every ServerInfo by createServerInfo.
        return 6;
    }

    public boolean isValidInput()
    {
        // A one-element array lets the anonymous Runnable pass its result back; ret[0] is read
        // right after runAlways returns, so it holds the run result only if run has finished by
        // then, otherwise the initial false.
        final boolean ret[] = { false };

        Runnable runner = new Runnable()
        {
            public void run()
            {
                if (ServerPropertiesComponent.this.updateServerInfo())
                    ret[0] = true;
                else
                    ret[0] = false;

            }
        };

        UIUtil.runAlways(this, runner);
        return ret[0];
    }

    public ServerInfo getSavedInfo()
    {
        return m_savedInfo;
    }

    // IButtonExtension
    public Object getButtonExtension()
    {
        return m_mpx;
    }

    public int getExtensionLocation()
    {
        return SwingConstants.CENTER;
    }

    // Private methods
    private ServerInfo createServerInfo(ErrorHandlerImpl handle)
    {
        // Builds a new ServerInfo from the form without the MPX profile name; on an exception the
        // error is reported against m_info and null is returned.
        ServerInfo serverInfo = new ServerInfo();
        try
        {
            serverInfo.setDescription(getDescription());
            serverInfo.setConnectionType(getConnectionType());
            serverInfo.setHost(getHost());
            serverInfo.setPort(getPort());
            serverInfo.setCompression(isCompression());
            serverInfo.setEncryption(getEncryption());
            CAPanel.getProps().updateServerInfo(serverInfo);
            return serverInfo;
        } catch(Exception e)

        {
            handle.handleError(null, null, e, m_info, null, 0, 0, 1);
        }
        return null;
    }

    private boolean updateServerInfo()
    {
        ErrorHandlerImpl handle = new ErrorHandlerImpl(this);
        try {

            // m_info being null means this form is adding a new entry.
            boolean addServer = (m_info == null);
            // Cache agent props are validated first; on failure nothing else runs and false is
            // returned before any info is built.
            if ( !CAPanel.validateProps() )
                return false;

            ServerInfo serverInfo = createServerInfo(handle);

            if ( serverInfo == null )
                return false;

            // Added here because createServerInfo leaves it out.
            serverInfo.setMPXProfileName(m_profileName);

            if ( m_updateList ) {
                if ( addServer )
                {
                    // Adds the new entry to m_list through the model, which reports failures
                    // through handle.
                    boolean ret = ServerInfoModel.addServerInfo(m_list, serverInfo, handle);
                    if ( ret ) // only set the saved info if no error occurs
                        m_savedInfo = serverInfo;
                    return ret;
                }
                else
                {
                    // Replaces m_info in m_list with serverInfo through the model.
                    boolean ret = ServerInfoModel.updateServerInfo(m_list, serverInfo, m_info, handle);
                    if ( ret ) // only set the saved info if no error occurs
                        m_savedInfo = serverInfo;
                    return ret;
                }
            }
            else
            {
                if ( addServer )
                {
                    boolean ret = ServerInfoModel.validateServerInfo(serverInfo, handle);
                    if ( ret )
                    {
                        // A new entry must also have a description not already in m_list.
                        ret = ServerInfoModel.hasUniqueDescription(m_list, serverInfo, handle);
                        if (ret) // only set the saved info if no error occurs
                            m_savedInfo = serverInfo;
                    }
                    return ret;
                }
                else
                {
                    boolean ret = ServerInfoModel.validateServerInfo(serverInfo, handle);
                    if ( ret )
                    {
                        // Uniqueness is checked only when the description changed, so "Prod" kept
                        // as "Prod" does not collide with itself, while "Prod" renamed to "Test"
                        // is checked.
                        if(!serverInfo.getDescription().equals(m_info.getDescription()))
                            ret = ServerInfoModel.hasUniqueDescription(m_list, serverInfo, handle);
                        if ( ret ) // only set the saved info if no error occurs
                            m_savedInfo = serverInfo;
                    }
                    return ret;
                }
            }
        }
        catch(Exception e)
        {
            // Any exception is reported against m_info and becomes false.
            handle.handleError(null, null, e, m_info, null, 0, 0, 1);
        }
        return false;
    }
}
