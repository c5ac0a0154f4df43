/*
 * Collects one directory path for attachments in a small dialog, prefilled with the default the
 * caller passes in. The path can be typed, or picked with the Browse button, which opens
 * StDialog.selectDirectory and copies the chosen path into the text field. OK runs isVaildInput
 * and only then calls the inherited onOK, so a rejected non-empty path shows an error and keeps
 * the dialog open. Cancel goes through onCancel and the window close box through dispose. Callers
 * read the result with getAttachPath.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.logon.RuntimeEnvironment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Description: this Dialoge is used to input the attachments path.</p>
 */
public class AttachmentPathDialog extends StDialog
{
    public AttachmentPathDialog(Frame parent, String defaultAttachmentPath)
    {
        // The components used below are fields declared further down; they are already set when
        // this body runs, because Java runs instance field initializers right after the superclass
        // constructor returns.
        super(parent, true);
        
        setResizable(false);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        
        // One SymAction instance serves all three buttons and picks the handler by comparing the
        // event source.
        SymAction lSymAction = new SymAction();
        CancelButton.addActionListener(lSymAction);
        OKButton.addActionListener(lSymAction);
        // set the default path for the attachment.
        AttachPathField.setText(defaultAttachmentPath);
        
        AttachPathButton.addActionListener(lSymAction);
        
        // make two buttons same size.
        UI.makeSameSize(new JComponent[]{OKButton, CancelButton});
        
        AttachPathButton.setMnemonic('S');
        
        setTitle(Res.getString(Res.OVERRIDE_ATTACHMENTS_PATH_TITLE));
        
        JPanel aMainGroup = UI.createBorderLayoutPanel();
        
        // Three components in a three-column grid make one row: label, path field, then the Browse
        // button with 2 pixels of padding above and below and 3 to the left and right.
        JPanel aG2 = (JPanel)UI.ncolumngrid(new Component[]{JLabel, AttachPathField, UI.addBorder(AttachPathButton, 2, 3, 2, 3),}, 3);
        aMainGroup.add(aG2);
        
        HorizontalPanel aButtonPanel = new HorizontalPanel(OKButton, CancelButton);
        JPanel aButton = UI.createBorderLayoutPanel();
        // Docking the button pair at EAST keeps OK and Cancel at the right edge of the bottom
        // strip.
        aButton.add(aButtonPanel, BorderLayout.EAST);
        JPanel all = UI.createBorderLayoutPanel();
        all.add(aMainGroup);
        all.add(aButton, BorderLayout.SOUTH);
        getContentPane().add(all);
        pack();
        setLocationRelativeTo(parent);
    }
    
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            // Only a close event whose source is this dialog itself triggers the dispose.
            if (object == AttachmentPathDialog.this)
            {
                StAttachmentPathDialog_WindowClosing(event);
            }
        }
    }
    
    
    void StAttachmentPathDialog_WindowClosing(WindowEvent event)
    {
        dispose();
    }
    
    /**
     * Inside this class the simple name JLabel in an expression resolves to this field, not to the
     * Swing class, which is how the component array in the constructor gets the label.
     */
    JLabel JLabel = new JLabel(Res.getString(Res.ATTACHMENTS_PATH_LABEL));
    JTextField AttachPathField = new JTextField(35);
    JButton AttachPathButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));
    JButton OKButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
    JButton CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));
    
    
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == CancelButton)
                CancelButton_actionPerformed(event);
            else if (object == OKButton)
                OKButton_actionPerformed(event);
            else if (object == AttachPathButton)
                AttachPathButton_actionPerformed(event);
        }
    }
    
    
    void OKButton_actionPerformed(ActionEvent event)
    {
        // On rejection isVaildInput has already shown its error, and returning here leaves the
        // dialog open with the user's text unchanged.
        if (!isVaildInput())
            return;
        super.onOK();
    }
    
    
    void CancelButton_actionPerformed(ActionEvent event)
    {
        super.onCancel();
    }
    
    
    /**
     *
     * <p>Description : return the edited attachment path</p>
     */
    public String getAttachPath()
    {
        // Returns the field text as typed, which can be empty because isVaildInput accepts an
        // empty path.
        return AttachPathField.getText();
    }
    
    
    void AttachPathButton_actionPerformed(ActionEvent event)
    {
        StSelectedDirectory aRes = StDialog.selectDirectory(this);
        // Only an approved selection replaces the field; a cancelled chooser leaves the current
        // text unchanged.
        if (aRes.Res == true)
        {
            AttachPathField.setText(aRes.Path);
        }
    }
    
    
    // validate the entered attachment path; an empty path is accepted
    protected boolean isVaildInput()
    {
        if (AttachPathField.getText().length() > 0)
        {
            // A non-empty path that RuntimeEnvironment.isValidPath rejects produces the error
            // dialog and a false result.
            if (!RuntimeEnvironment.isValidPath(AttachPathField.getText()))
            {
                StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_STARTOPTION_ATTACHPATH));
                return false;
            }
        }
        return true;
    }
    
}
