/*
 * Runs a modal dialog that edits one property name and value for EventHandlerProfilePropDialog. On
 * OK, the name must be non-empty and free of spaces and the value must be non-empty. setNewValue
 * then converts the text to the runtime type of the value the dialog was opened with. If
 * conversion yields null, an error is shown and the dialog stays open. After setVisible returns,
 * callers read isClickedOK, getPropertyName and getNewValue.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class EventHandlerProfilePropValueDlg extends JDialog implements ActionListener
{
    private boolean m_userClickedOK = false;
    private JButton m_OK;
    private JButton m_cancel;
    private JTextField m_name;
    private JTextField m_value;
    /**
     * Only its runtime class is used: it picks the String constructor for the new value; null
     * means the new value stays a String.
     */
    private Object m_originalValue;
    /**
     * Holds the converted value, or null when the last conversion failed or OK was never accepted.
     */
    private Object m_newValue;

    private static final String EMPTY_STRING = "";

    public EventHandlerProfilePropValueDlg( Dialog parent, String Name, Object Value)
    {
        super( parent, Res.getString( Res.TITLE_EVENT_HANDLER_PROPERTY), true);
        init( Name, Value);
    }

    public EventHandlerProfilePropValueDlg( Frame frame, String Name, Object Value)
    {
        super( frame, Res.getString( Res.TITLE_EVENT_HANDLER_PROPERTY), true);
        init( Name, Value);
    }

    public boolean isClickedOK()
    {
        return m_userClickedOK;
    }

    private void init(String Name, Object Value)
    {
        m_originalValue = Value;
        m_name = new JTextField((Name != null ? Name : EMPTY_STRING));
        // The value is shown as its toString text, which setNewValue later parses back through the
        // type's String constructor.
        m_value = new JTextField((Value != null ? Value.toString() : EMPTY_STRING));
        // Fixes the name field's preferred width at 280 while keeping its natural height.
        m_name.setPreferredSize( new Dimension( 280, m_name.getPreferredSize().height));

        m_OK = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON));
        m_OK.addActionListener(this);

        m_cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON));
        m_cancel.addActionListener(this);

        this.getContentPane().setLayout(new BorderLayout());

        JPanel aPanel = new JPanel(new BorderLayout());
        aPanel.setBorder(new EmptyBorder( 5, 5, 5, 5));
        aPanel.add( new JLabel( Res.getString(Res.PROPERTY_NAME_LABEL)), BorderLayout.WEST);
        aPanel.add( m_name, BorderLayout.CENTER);

        JPanel aPanel1 = new JPanel(new BorderLayout());
        aPanel1.setBorder( new EmptyBorder( 5, 5, 5, 5));
        aPanel1.add( new JLabel( Res.getString(Res.PROPERTY_VALUE_LABEL)), BorderLayout.WEST);
        aPanel1.add( m_value, BorderLayout.CENTER);

        JPanel aPanel2 = new JPanel(new BorderLayout());
        aPanel2.setBorder( new EmptyBorder( 5, 5, 5, 5));
        aPanel2.add( UI.ncolumngrid( new Component[] {m_OK, m_cancel}, 2), BorderLayout.EAST);

        this.getContentPane().add( UI.onecolumngrid(aPanel, aPanel1), BorderLayout.CENTER);
        this.getContentPane().add( aPanel2, BorderLayout.SOUTH);

        // The dialog is fixed in size and centered on its parent the same way as the profile
        // dialog.
        this.setResizable( false);
        pack();
        this.setLocation(this.getParent().getLocation().x + (this.getParent().getSize().width-this.getSize().width)/2,
                         this.getParent().getLocation().y + (this.getParent().getSize().height-this.getSize().height)/2);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == m_OK)
        {
            if (m_name.getText().length() <=0)
            {
                UI.showMultLineOptionDlg( this,
                                          Res.getString(Res.TITLE_ERROR),
                                          Res.getString(Res.ERR_BLANK_PROPERTY_NAME),
                                          JOptionPane.ERROR_MESSAGE,
                                          JOptionPane.DEFAULT_OPTION);
                return;
            }
            // Only the space character is rejected; a tab or other whitespace in the name passes.
            if (m_name.getText().contains( " "))
            {
                UI.showMultLineOptionDlg( this,
                                          Res.getString(Res.TITLE_ERROR),
                                          Res.getString(Res.ERR_SPACE_IN_PROPERTY_NAME),
                                          JOptionPane.ERROR_MESSAGE,
                                          JOptionPane.DEFAULT_OPTION);
                return;
            }
            // An empty value is rejected before conversion, so even String-typed properties cannot
            // be empty.
            if (m_value.getText().length() <=0)
            {
                UI.showMultLineOptionDlg( this,
                                          Res.getString(Res.TITLE_ERROR),
                                          Res.getString(Res.ERR_ENTER_PROPERTY_VALUE),
                                          JOptionPane.ERROR_MESSAGE,
                                          JOptionPane.DEFAULT_OPTION);
                return;
            }

            // Conversion runs only after the three text checks, and a null result stands for any
            // conversion failure.
            m_newValue = setNewValue();
            if (m_newValue == null)
            {
                UI.showMultLineOptionDlg( this,
                                          Res.getString(Res.TITLE_ERROR),
                                          Res.getString(Res.ERR_INVALID_PROPERTY_VALUE),
                                          JOptionPane.ERROR_MESSAGE,
                                          JOptionPane.DEFAULT_OPTION);
                return;
            }

            // The flag is set only after every check passes; Cancel or the window close leave it
            // false.
            m_userClickedOK = true;
            this.dispose();
        }
        else if(source == m_cancel)
            this.dispose();
    }

    /**
     * Reads the field directly, so it returns the current text even if the dialog was cancelled.
     */
    public String getPropertyName()
    {
        return m_name.getText();
    }

    public Object getNewValue()
    {
        return m_newValue;
    }

    // Builds a value of the original value's type through its public String constructor
    private Object setNewValue()
    {
        // With no original value (adding a property), the text is kept as a plain String.
        if (m_originalValue == null)
            return m_value.getText();

        try
        {
            // The first public constructor taking one String is used. For an original Integer,
            // text "42" gives Integer 42, while "abc" makes the constructor throw.
            Class aClass = m_originalValue.getClass();
            Constructor []aConstructors = aClass.getConstructors();
            for (int i=0; i<aConstructors.length; i++)
            {
                if (Modifier.isPublic( aConstructors[i].getModifiers()))
                {
                    Class []aTypes = aConstructors[i].getParameterTypes();
                    if ( (aTypes.length == 1) && (aTypes[0].equals( String.class)) )
                        return aConstructors[i].newInstance( m_value.getText());
                }
            }
        }
        catch( Exception e)
        {
            // Any exception from the lookup or the constructor, such as a NumberFormatException,
            // turns into null, which actionPerformed reports as an invalid value.
            return null;
        }

        // A type with no public one-String constructor also yields null, so its value cannot be
        // changed.
        return null;
    }

}
