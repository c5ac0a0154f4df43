/*
 * Panel for entering a URL, with a checkbox for opening it in a new window. The field starts with
 * the given text and the checkbox starts from the stored personal option. The getters return the
 * live values when the caller asks for them.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.SingleLineTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class OpenURLComponent extends JPanel
{
    private SingleLineTextField     m_URL;
    private JCheckBox               m_openURLInNewWindow;
    
    
    /**
    * Constructor
    * 
    * @param text - the initial URL text.
    */
    public OpenURLComponent(String text)
    {
        setLayout(new BorderLayout());

        m_URL = new SingleLineTextField(text);

        m_openURLInNewWindow    = ButtonFactory.createPropertyCheckBox(
                                                Res.getActionInfo(Res.OPEN_URL_USING_NEW_WINDOW_ACTION),
                                                null, null);
        
        // A preferred width of 400 keeps the URL field wide while it keeps its natural height.
        m_URL.setPreferredSize(new Dimension(400, m_URL.getPreferredSize().height));
        add(m_URL, BorderLayout.NORTH);
        add(m_openURLInNewWindow, BorderLayout.SOUTH);

        m_openURLInNewWindow.setSelected(ExtraPersonalOptions.getOpenURLinNewWindow(true));
    }


    /**
    * Get the URL that the user specified.
    *
    * @return the URL of the Internet location
    */
    public String getText()
    {
        return m_URL.getText();
    }    
    
    public boolean getOpenURLInNewWindow()
    {
        return m_openURLInNewWindow.isSelected();
    }    
}
