/*
 * Builds a Swing form for cache agent settings and converts between it and a CacheAgentProperties
 * object. The caller loads values with setProps, checks them with validateProps, and reads them
 * back with getProps. Two "use for" checkboxes gate everything else: when neither is checked, the
 * radio buttons, thread count, address and port are disabled and mostly left out of the result.
 * enableControls holds that rule and runs after construction, after loading, and whenever a
 * checkbox or radio button is clicked.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.cacheagent.CacheAgentProperties;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
    Content panel for the Cache Agent settings.
  
 */
public class CacheAgentPanel extends JPanel
{
    private PropertyCheckBox m_useCAforFileContent =
        ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.CA_USE_FOR_FILE_CONTENT), null);
    private PropertyCheckBox m_useCAforItemProperties =
        ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.CA_USE_FOR_ITEM_PROPERTIES), null);
    private JCheckBox m_enableCA;
    private JRadioButton m_knownCA;
    private JRadioButton m_findCA;
    private JTextField m_address;
    private NumberField m_port;
    private NumberField m_threads;
    
    /**
     * The isDefault flag only picks which heading text appears above the checkboxes. The layout
     * stacks indented rows (8, 24 and 48 pixels) so that the address and port fields sit visually
     * under the "known agent" radio button.
     */
    public CacheAgentPanel(boolean isDefault)
    {
        setLayout(new BorderLayout());
        
        m_knownCA = ButtonFactory.createRadioButton(Res.getActionInfo(Res.KNOWN_CACHE_AGENT_RADIO), null);
        m_findCA = ButtonFactory.createRadioButton(Res.getActionInfo(Res.LOCATE_CACHE_AGENT_RADIO), null);
        // Grouping the radios makes them mutually exclusive, which lets setProps and
        // enableControls treat "not find" as "known address".
        ButtonGroup group = new ButtonGroup();
        group.add(m_knownCA);
        group.add(m_findCA);

        m_address = new JTextField();
        m_port = new NumberField();
        m_threads = new NumberField(2);
        
        JLabel addLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CACHE_AGENT_ADDRESS_LABEL));
        JLabel portLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CACHE_AGENT_PORT_LABEL));
        JLabel threadLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CACHE_AGENT_THREADS_LABEL));
        
        m_port.setFieldLabel(portLabel);
        m_threads.setFieldLabel(threadLabel);
        
        addLabel.setLabelFor(m_address);
        
        // All four listeners only re-run enableControls, so clicking any of them immediately
        // updates which fields can be edited.
        m_knownCA.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                enableControls();
            }
        });
        
        m_findCA.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                enableControls();
            }
        });

        m_useCAforFileContent.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                enableControls();
            }
        });

        m_useCAforItemProperties.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                enableControls();
            }
        });

        
        // The width is pinned to the same value for minimum, preferred and maximum while each
        // height is kept, so the vertical and horizontal boxes cannot stretch or shrink the field
        // sideways.
        m_address.setMaximumSize(new Dimension(300, m_address.getMaximumSize().height));
        m_address.setPreferredSize(new Dimension(300, m_address.getPreferredSize().height));
        m_address.setMinimumSize(new Dimension(300, m_address.getMinimumSize().height));

        m_port.setMaximumSize(new Dimension(300, m_port.getMaximumSize().height));
        m_port.setPreferredSize(new Dimension(300, m_port.getPreferredSize().height));
        m_port.setMinimumSize(new Dimension(300, m_port.getMinimumSize().height));
        
        m_threads.setMaximumSize(new Dimension(240, m_threads.getMaximumSize().height));
        m_threads.setPreferredSize(new Dimension(240, m_threads.getPreferredSize().height));
        m_threads.setMinimumSize(new Dimension(240, m_threads.getMinimumSize().height));
        
        // Giving both labels the same size lines up the left edges of the address and port fields.
        UIUtil.makeSameSize(new JComponent[] {addLabel, portLabel});
        
        Box main = Box.createVerticalBox();
        
        JLabel caUseForLabel = ButtonFactory.createLabel(Res.getActionInfo(isDefault ? Res.CA_USE_FOR_DEFAULT : Res.CA_USE_FOR_SERVER));
            
        main.add(UI.left(caUseForLabel));
        
        main.add(Box.createVerticalStrut(6));

        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(8));
        b.add(m_useCAforFileContent);
        b.add(Box.createHorizontalGlue());
        main.add(UI.left(b));
        
        main.add(Box.createVerticalStrut(6));

        b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(8));
        b.add(m_useCAforItemProperties);
        b.add(Box.createHorizontalGlue());
        main.add(UI.left(b));
        
        main.add(Box.createVerticalStrut(6));
        
        b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(24));
        b.add(m_knownCA);
        b.add(Box.createHorizontalGlue());
        main.add(UI.left(b));

        b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(48));
        b.add(addLabel);
        b.add(Box.createHorizontalStrut(6));
        b.add(m_address);
        main.add(UI.left(b));

        main.add(Box.createVerticalStrut(6));

        b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(48));
        b.add(portLabel);
        b.add(Box.createHorizontalStrut(6));
        b.add(m_port);
        main.add(UI.left(b));
        
        b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(24));
        b.add(m_findCA);
        b.add(Box.createHorizontalGlue());
        main.add(UI.left(b));

        main.add(Box.createVerticalStrut(6));

        b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(24));
        b.add(threadLabel);
        b.add(Box.createHorizontalStrut(6));
        b.add(m_threads);
        main.add(UI.left(b));
        
        // The blank spacer is sized like the thread label, so the recommendation text starts under
        // the thread field rather than under its label.
        b = Box.createHorizontalBox();
        JLabel spacer = new JLabel(" ");
        UIUtil.makeSameSize(new JComponent[] {threadLabel, spacer});
        b.add(Box.createHorizontalStrut(24));
        b.add(spacer);
        b.add(Box.createHorizontalStrut(6));
        b.add(new JLabel(Res.getString(Res.CA_RECOMMENDED_THREADS)));
        main.add(UI.left(b));
        
        
        add(main, BorderLayout.NORTH);

        // Sets the initial enabled state to match the checkboxes before any values are loaded.
        enableControls();
    }

    /**
     * Address and port are copied only when the known-agent radio is selected, and the find flag
     * and thread count only when a checkbox is checked. The two use flags are always copied. For
     * example, with both checkboxes cleared, only the use flags are set on the new object.
     */
    public CacheAgentProperties getProps()
    {
        CacheAgentProperties caProps = new CacheAgentProperties();
        
        if(isUseCAEnabled())
        {
            if (m_knownCA.isSelected())
            {
                caProps.setAddress(m_address.getText().trim());
                caProps.setPort(m_port.getValue());
            }
    
            caProps.setFind(m_findCA.isSelected());
            caProps.setNumThreads(m_threads.getValue());
        }
        
        caProps.setUseForContent(m_useCAforFileContent.isSelected());
        caProps.setUseForProperties(m_useCAforItemProperties.isSelected());
        
        return caProps;
    }
    
    /**
     * Checks run in this order: address, then port, then threads. The first failure shows a
     * warning dialog and returns false. Nothing is checked when both checkboxes are cleared, and
     * address and port are skipped when "find" is selected.
     */
    public boolean validateProps()
    {
        if(isUseCAEnabled())
        {
            if (m_knownCA.isSelected())
            {
                    String add = m_address.getText().trim();
                if (add.equals(""))
                {
                    JOptionPane.showMessageDialog(this, Res.getString(Res.ENTER_VALID_CA_ADDRESS), 
                                AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                // The port value is read only to see whether it throws. Any exception counts as an
                // invalid port.
                try
                    {
                        m_port.getValue();
                    }
                catch(Exception exc)
                    {
                    JOptionPane.showMessageDialog(this, Res.getString(Res.ENTER_VALID_CA_PORT), 
                                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                        return false;            
                    }
            }
            
            try
            {
                int threads = m_threads.getValue();
                // Accepts 1 through 9 inclusive. For example, 0 or 10 shows the thread warning,
                // and an unreadable value reaches the same message through the catch block.
                if(threads < 1 || threads > 9)
                    {
                    JOptionPane.showMessageDialog(this, Res.getString(Res.ENTER_VALID_CA_THREADS), 
                                            AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                        return false;            
                    }
            }
            catch(Exception exc)
            {
                    JOptionPane.showMessageDialog(this, Res.getString(Res.ENTER_VALID_CA_THREADS), 
                                        AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                return false;            
            }
        }
        return true;
    }
    
    /**
     * The radios are set from the single find flag, so exactly one of them ends up selected.
     */
    public void setProps(CacheAgentProperties caProps)
    {
        m_findCA.setSelected(caProps.isFind());
        m_knownCA.setSelected(!caProps.isFind());
        m_address.setText(caProps.getAddress());
        m_port.setValue(caProps.getPort());
        m_threads.setValue(caProps.getNumThreads());
        m_useCAforFileContent.setSelected(caProps.getUseForContent());
        m_useCAforItemProperties.setSelected(caProps.getUseForProperties());
        
        // setSelected on the radio buttons fires no action events, so the enabled state has to be
        // refreshed explicitly here.
        enableControls();
    }
    
    private boolean isUseCAEnabled()
    {
        return m_useCAforFileContent.isSelected() || m_useCAforItemProperties.isSelected();
    }

    /**
     * Disabled fields get the panel background and enabled ones get white, so that disabled text
     * fields look inactive.
     */
    private void enableControls()
    {
        boolean enabled = isUseCAEnabled();
        m_knownCA.setEnabled(enabled);
        m_findCA.setEnabled(enabled);
        m_threads.setFieldEnabled(enabled);
        m_threads.setFieldBackground(enabled ? Color.white : getBackground());
        // This line must follow the setEnabled call above, because it reads the radio's new
        // enabled state. Address and port are editable only when at least one checkbox is checked
        // and the known-agent radio is selected. For example, with file content checked and "find"
        // selected, the threads field is enabled but the address and port fields are not.
        enabled = m_knownCA.isSelected() && m_knownCA.isEnabled();
        m_address.setEnabled(enabled);
        m_address.setBackground(enabled ? Color.white : getBackground());
        m_port.setFieldEnabled(enabled);
        m_port.setFieldBackground(enabled ? Color.white : getBackground());
    }
}
