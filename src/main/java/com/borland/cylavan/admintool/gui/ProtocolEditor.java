/*
 * Builds four Swing components for one server protocol: a name label, an enabled checkbox, an
 * endpoint text field and a button that resets the endpoint to a default. The components write
 * user edits straight into the shared ServerConfiguration. The caller places the components
 * through the getters and later asks isConfigChanged whether anything was edited. If the
 * configuration reports the protocol as unavailable, all four components are disabled.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.ServerConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;

/**
 * The ProtocolEditor class contains the code to display the information about a 
 * particular protocol.  This user interface allows editing of the port number, 
 * and on/off switch.
 * <p>
 * <P>
 **/

public class ProtocolEditor
{
  private String m_name;
  private int m_protocol;
  private ServerConfiguration m_config;
  private String m_defaultText, m_defaultValue;
  private JLabel m_namecomp;
  private JCheckBox m_activecomp;
  private StTextField m_endpointcomp;
  private JButton m_defaultcomp;
  /**
   * Set by a checkbox toggle that the configuration accepts or by any endpoint text change; the
   * initial load does not set it.
   */
  private boolean m_bConfigChanged = false;

  public ProtocolEditor(String name, int protocol, ServerConfiguration config,
    String defaultText, String defaultValue)
  {
    m_name = name;
    m_protocol = protocol;
    m_config = config;
    m_defaultText = defaultText;
    m_defaultValue = defaultValue;
    init();
  }
  
  public ProtocolEditor(String name, int protocol, ServerConfiguration config,
		    String defaultText, String defaultValue, int ButtonsetMnemonic)
  {
	  this(name, protocol, config, defaultText, defaultValue);
	  // Applied after the delegated constructor, because init creates the button.
	  m_defaultcomp.setMnemonic(ButtonsetMnemonic);
  }	
	

  public JComponent getNameComp()
  { 
    return m_namecomp; 
  }
  
  public JComponent getActiveComp()
  { 
    return m_activecomp; 
  }
  
  public JComponent getEndpointComp()
  { 
    return m_endpointcomp; 
  }
  
  public JComponent getDefaultComp()
  { 
    return m_defaultcomp; 
  }
  
 /**
  * Initialize componets
  **/
  private void init()
  {
    m_namecomp = new JLabel(m_name);
    m_activecomp = new JCheckBox();
    m_activecomp.setSelected(m_config.getEnabled(m_protocol));
    m_activecomp.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // The flag is set only after setEnabled returns, so a toggle that throws is reported to
          // the user and leaves the flag unchanged.
          m_config.setEnabled(m_protocol, m_activecomp.isSelected());
          m_bConfigChanged = true;
        }
        catch(java.lang.Throwable err)
        {
          ErrorHandler.showError(null, err);
        }
      }
    });
    
    m_endpointcomp = new StTextField(20);
    // Set before the document listener is attached, so loading the stored value neither writes
    // back nor marks the configuration changed.
    m_endpointcomp.setText(m_config.getEndPoint(m_protocol));
    m_endpointcomp.getDocument().addDocumentListener(new SimpleDocumentListener()
    {
      public void textChanged(DocumentEvent e)
      {
        // Writes the current text on every reported change, so typing or the default button both
        // update the configuration and set the flag.
        m_config.setEndPoint(m_protocol, m_endpointcomp.getText());
        m_bConfigChanged = true;
      }
    });
    
    m_defaultcomp = new JButton(m_defaultText);
    m_defaultcomp.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Goes through the document listener above, so resetting to the default also writes it to
        // the configuration.
        m_endpointcomp.setText(m_defaultValue);
      }
    });
    
    // The checkbox still shows the configured enabled state; it just cannot be changed.
    if (!m_config.isProtocolAvailable(m_protocol))
    {
      m_namecomp.setEnabled(false);
      m_activecomp.setEnabled(false);
      m_endpointcomp.setEnabled(false);
      m_defaultcomp.setEnabled(false);
    }
    
    m_namecomp.setVerticalAlignment(JLabel.CENTER);
    m_activecomp.setVerticalAlignment(JLabel.CENTER);
    m_defaultcomp.setVerticalAlignment(JLabel.CENTER);
  }
  
 /**
  * Indicate whether the user has changed its configuration
  **/
  public boolean isConfigChanged()
  {
    return m_bConfigChanged;
  }     
}
