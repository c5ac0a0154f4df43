package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.logon.RuntimeEnvironment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class creates a dialog using this path to copy CylaVan Search meta data
 * from this path to the current installation path.
 */
public class SearchPathDialog extends StDialog {
    
    private static final long serialVersionUID = 1L;
    private File m_oldServerInstallPAth;
    
    /**
     * parametrized constructor to intitalize the path of the existing CylaVan Search series
     * @param oldServerInstallPath
     */
    public SearchPathDialog(java.awt.Frame parent, String oldServerInstallPath) {
        // Modal dialog. The field initialisers declared further down run before this body, so the
        // buttons and text controls already exist here.
        super(parent, true);
        // Fixed start folder for the browse dialog. Typing in the path field does not change it.
        m_oldServerInstallPAth = new File(oldServerInstallPath);
        setResizable(true);
        // Register for window events for the frame and buttons
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
        SymAction listener = new SymAction();
        CancelButton.addActionListener(listener);
        OKButton.addActionListener(listener);
        // add server path and listener to the SearchPathButton
        ServerPathField.setText(oldServerInstallPath);
        SearchPathButton.addActionListener(listener);
        UI.makeSameSize(new JComponent[] { OKButton, CancelButton });
        // Alt+S opens the browse dialog.
        SearchPathButton.setMnemonic('S');
        
        // Main Group
        setTitle (Res.getString(Res.COPY_SEARCH_CONTENTS_TITLE));
        JPanel mainGroup = UI.createBorderLayoutPanel();
        JPanel serverPathGroup = (JPanel)UI.ncolumngrid(new Component[] {
                existingServerPathLabel,
                null,
                ServerPathField,
                UI.addBorder(SearchPathButton, 2, 3, 2, 3) }, 2);
        mainGroup.add(serverPathGroup);
        
        // Info message
        msgTextArea.setWrapStyleWord(true);
        msgTextArea.setEditable(false);
        msgTextArea.setForeground(getForeground());
        msgTextArea.setFont(getFont());
        msgTextArea.setBackground(getBackground());
        HorizontalPanel msgPanel = new HorizontalPanel(msgTextArea);
        msgPanel.add(Box.createVerticalStrut(75));
            
        
        // OK/Cancel buttons group
        HorizontalPanel buttonPanel = new HorizontalPanel(OKButton, CancelButton);
        JPanel buttonRow = UI.createBorderLayoutPanel();
        buttonRow.add(buttonPanel);
        
        // Lay things out
        JPanel all = UI.createBorderLayoutPanel();
        all.add(msgPanel, BorderLayout.NORTH);
        all.add(mainGroup,BorderLayout.CENTER);
        all.add(buttonRow, BorderLayout.SOUTH);
        
        
        getContentPane().add(all);
        pack();
        
        this.setLocationRelativeTo(parent);
    }
    
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == SearchPathDialog.this)
                StSearchPathDialog_WindowClosing(event);
        }
    }
    
    void StSearchPathDialog_WindowClosing(java.awt.event.WindowEvent event) {
        dispose();
    }
    
    // This label is for showing "Existing Server Path" Label
    javax.swing.JLabel existingServerPathLabel = new javax.swing.JLabel(Res.getString(Res.SEARCH_EXISTING_PATH_LABEL));
    
    /**
     * Not focusable, so Tab moves past the read-only message to the input controls.
     */
    JTextArea msgTextArea = new JTextArea(Res.getString(Res.MSG_MIGRATE_SEARCH_METADATA)){
        @Override
        public boolean isFocusable(){
            return false;
        }
    };
    
    // Text field for the existing server install path
    javax.swing.JTextField ServerPathField =  new javax.swing.JTextField(35);
    
    // Button for SearchPathButton
    javax.swing.JButton SearchPathButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));
    
    // OK button
    javax.swing.JButton OKButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
    
    // Cancel Button
    javax.swing.JButton CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
    
    /**
     * One listener is shared by all three buttons and dispatches by comparing the event source
     * with each button.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // Cancel Button click event processing
            if (object == CancelButton)
                CancelButton_actionPerformed(event);
            // OK Button click event processing
            else if (object == OKButton)
                OKButton_actionPerformed(event);
            // Search Path Button click event processing
            else if (object == SearchPathButton)
                SearchPathButton_actionPerformed(event);
        }
    }
    
    /**
     * An invalid path keeps the dialog open. An empty path is accepted.
     */
    void OKButton_actionPerformed(java.awt.event.ActionEvent event) {
        // Do nothing if not valid directory entered
        if (!isVaildInput())
            return;
        
        super.onOK();
    }
    
    void CancelButton_actionPerformed(java.awt.event.ActionEvent event) {
        super.onCancel();
    }
    
    /**
     * Accessor method to get the Search folder below the existing server path
     */
    public String getExistingSearchPath() {
        // Appends the Search folder to the typed path. For example, "/opt/st" gives
        // "/opt/st/Search" on Unix, and an empty field gives "/Search".
        return ServerPathField.getText() + File.separator + "Search";
    }
    
    void SearchPathButton_actionPerformed(java.awt.event.ActionEvent event) {
        StSelectedDirectory selected = StDialog.selectDirectory(this, m_oldServerInstallPAth);
        // The field changes only when selected.Res is true. Otherwise the current text is kept.
        if (selected.Res)
            ServerPathField.setText(selected.Path);
    }
    
    /**
     * Validates the input path.
     * @return true if valid else return false. 
     */
    protected boolean isVaildInput() {
        // Reject a non-empty path that is not valid
        if ((ServerPathField.getText().length() > 0) && (!RuntimeEnvironment.isValidPath(ServerPathField.getText()))) {
            // Only a non-empty path is checked, so leaving the field blank passes validation.
            StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_INVALID_EXISTING_SERVER_PATH));
            return false;
        }
        return true;
    }
}
