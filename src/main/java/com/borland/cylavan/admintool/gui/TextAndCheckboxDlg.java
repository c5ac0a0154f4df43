package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A {@link StDialog} based implementation that presents a 
 * message centered optional associated checkbox response
 * and two buttons to determine the user's intention for
 * further action.
 * 
 */
public class TextAndCheckboxDlg extends StDialog
{
     /** cancel pressed */
     private boolean m_bCancelPressed = false;
    /**
     * Creates a new instance of <CODE>Dialog</CODE>
     * with the specified owner. 
     * 
     * @param parent Frame to use as the parent 
     * @param Title String
     * @param Msg String
     * @param checkboxMsg String
     * @param buttonOption int
     */
    public TextAndCheckboxDlg(Frame parent, String Title, String Msg, String checkboxMsg, int buttonOption)
    {
        super(parent);
        init(Title, Msg, checkboxMsg, buttonOption);
        
        UI.centerDialog(this, parent);
    } 

    /**
     * Creates a new instance of <CODE>Dialog</CODE>
     * with the specified owner. 
     * 
     * @param parent Dialog to use as the parent 
     * @param Title String
     * @param Msg String
     * @param checkboxMsg String
     * @param buttonOption int
     */
    public TextAndCheckboxDlg(Dialog parent, String Title, String Msg, String checkboxMsg, int buttonOption)
    {
        super(parent);
        init(Title, Msg, checkboxMsg, buttonOption);
        UI.centerDialog(this, parent);        
    } 
    
    private void init(String Title, String Msg, String checkboxMsg, int buttonOption)
    {

        // Layout components
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
                
        SymAction lSymAction = new SymAction(); 
        // OK_CANCEL_OPTION gives OK and Cancel labels. Any other value gives Yes and No.
        OKButton = UIComponentFactory.createButton(Res.getActionInfo(buttonOption == JOptionPane.OK_CANCEL_OPTION ? Res.OK_BUTTON_ACTION : Res.YES_BUTTON_ACTION));        
        CancelButton = UIComponentFactory.createButton(Res.getActionInfo(buttonOption == JOptionPane.OK_CANCEL_OPTION ? Res.CANCEL_BUTTON_ACTION : Res.NO_BUTTON_ACTION));        
        CancelButton.addActionListener(lSymAction);
        OKButton.addActionListener(lSymAction);        
        UI.makeSameSize(new JComponent[] {OKButton, CancelButton});
        // A null title falls back to the application title.
        if (Title == null)
            Title = Res.getString(Res.TITLE_APP);
        setTitle(Title);
        textArea.setText(Msg);
        textArea.setBackground(this.getBackground());
        // textArea and checkbox are field initializers. They already exist here because field
        // initializers run after super(parent) and before this method is called.
        textArea.setFont(checkbox.getFont());
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        checkbox.setText(checkboxMsg);


        JPanel aMainGroup = UI.createBorderLayoutPanel();
        aMainGroup.setBorder(BorderFactory.createEmptyBorder(0,6,0,6));
        
        // The text area has its background set to match the dialog and is made read-only so it
        // reads as a wrapping message rather than an input.
        VerticalPanel verticalPanel = new VerticalPanel(textArea, checkbox);      
             
        aMainGroup.add(verticalPanel, java.awt.BorderLayout.NORTH);


        JPanel aButtonGroup = UI.createBorderLayoutPanel();
        aButtonGroup.setBorder(BorderFactory.createEmptyBorder(6,0,0,3));
        HorizontalPanel aButtonPanel = new HorizontalPanel(OKButton, CancelButton);
        aButtonGroup.add(aButtonPanel, java.awt.BorderLayout.NORTH);


        JPanel MainPanel = new JPanel(new BorderLayout());
        MainPanel.setLayout(new BorderLayout());        
        MainPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        MainPanel.add(aMainGroup, java.awt.BorderLayout.NORTH);
        MainPanel.add(aButtonGroup, java.awt.BorderLayout.SOUTH);


        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(MainPanel, java.awt.BorderLayout.CENTER);
        pack();
    }
    class SymWindow extends java.awt.event.WindowAdapter
    {
        @Override
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Only events from this dialog itself are handled.
            if (object == TextAndCheckboxDlg.this)
                TextAndCheckbox_WindowClosing();
        }

        @Override
        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == TextAndCheckboxDlg.this)
                TextAndCheckbox_WindowOpened();
        }
    } // end class SymWindow

    void TextAndCheckbox_WindowOpened()
    {
        // Packs again once the dialog is shown, so the size can follow the wrapped message text.
        pack();
    } // end TextAndCheckbox_WindowOpened

    void TextAndCheckbox_WindowClosing()
    {
        // Closing the window disposes the dialog without setting m_bCancelPressed. isCancelPressed
        // then returns false.
        dispose();
    } // end TextAndCheckbox_WindowClosing

    JTextArea textArea = new JTextArea();
    JCheckBox checkbox = new JCheckBox();
    JButton OKButton = null;
    JButton CancelButton = null;

    class SymAction implements java.awt.event.ActionListener
    {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {

            Object object = event.getSource();
            if (object == CancelButton)
                CancelButton_actionPerformed(event);
            else if (object == OKButton)
                OKButton_actionPerformed(event);
        } // end actionPerformed
    } // end class SymAction

    void OKButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        super.onOK();
    } // end OKButton_actionPerformed

    void CancelButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        // The flag is set before onCancel so it is already true when the dialog closes.
        m_bCancelPressed = true;
        super.onCancel();
    } // end CancelButton_actionPerformed
    
    /**
     * Returns the checked state of the associated checkbox.
     * @return boolean
     */
    public boolean isCheckboxChecked()
    {
        return checkbox.isSelected();
    }
    
    
    /**
     *  Returns true if the cancel button was pressed!
     */
    public boolean isCancelPressed()
    {
        // True only when the Cancel or No button was used, not when the window was closed.
        return m_bCancelPressed;
    } // isCancelPressed

}
