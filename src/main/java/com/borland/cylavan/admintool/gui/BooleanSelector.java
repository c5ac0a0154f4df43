/*
 * Binds a check box to a BooleanProperty: the initial tick comes from getValue, and each user
 * click writes isSelected back through setValue. The two constructors differ only in taking the
 * mnemonic as a char or as an int key code.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BooleanSelector extends JCheckBox implements ActionListener
{
    private BooleanProperty m_prop;
    
    public BooleanSelector(String label, char mnemonic, BooleanProperty prop)
    {
        super(label);
        setMnemonic(mnemonic);
        m_prop = prop;
        addActionListener(this);
        // setSelected fires no action event, so this initial sync does not call setValue back.
        setSelected(prop.getValue());
    }


    public BooleanSelector(String label, int mnemonic, BooleanProperty prop)
    {
        super(label);
        setMnemonic(mnemonic);
        m_prop = prop;
        addActionListener(this);
        setSelected(prop.getValue());
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
        // Any Throwable from setValue is reported through ErrorHandler, and the check box keeps
        // its new state.
        try
        {
            m_prop.setValue(isSelected());
        }
        catch(Throwable err)
        {
            ErrorHandler.showError(this, err);
        }
    }

}
