/*
 * Builds a labelled path field with a Browse button and keeps a TextProperty in step with the
 * field. A document listener copies every text change into the property, whether the user typed it
 * or the chooser set it. Browse opens a JFileChooser at the property's current text, and an
 * approved choice writes the canonical path into the field, which updates the property. The first
 * two constructors differ only in how the label is made; the third adds a mnemonic to the Browse
 * button.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.TextProperty;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
* A panel with a path field and a browse button for selecting a file
* or directory.
**/
public class FileSelector extends JPanel
{
    /**
     * Passed to UI.horiz next to components; how these strings are interpreted is up to UI.
     */
    private final static String SPRING_CONSTRAINT = "spring";
    private final static String THREE = "3";

    private JButton   browseBtn;
    private StTextField pathField;
    private JLabel    titleLabel;

    //==========================================================
    public FileSelector( final boolean userEditable, final int chooserType, final ActionInfo title, final TextProperty prop )
    {
        titleLabel = UIComponentFactory.createLabel(title);
        init(userEditable, chooserType, prop,titleLabel);
    }

    //==========================================================
    public FileSelector( final boolean userEditable, final int chooserType, final String title, final TextProperty prop )
    {
        titleLabel = new JLabel( title );
        init(userEditable, chooserType, prop,titleLabel);
    }

    //----------------------------------------------------------
    private void init(final boolean userEditable,final int chooserType, final TextProperty prop, JLabel titleLabel)
    {
        pathField = new StTextField( 30 );
        // The initial text is set before the listener is attached, so loading the field does not
        // write back into the property.
        pathField.setText(prop.getText());
        // A non-editable selector disables the field and, in the layout below, leaves out the
        // Browse button.
        pathField.setEnabled(userEditable);
        // Links the label to the field, so the label's mnemonic moves focus to the path field.
        titleLabel.setLabelFor(pathField);
        pathField.getDocument().addDocumentListener(new SimpleDocumentListener()
        {
            //----------------------------------------------------------
            public void textChanged(DocumentEvent e)
            {
                // The whole field text is copied on every insert or removal, so the property
                // always matches the field.
                prop.setText(pathField.getText());
            }
        });
        browseBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));

        browseBtn.addActionListener(new ActionListener()
        {
            //----------------------------------------------------------
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The chooser opens at the property's text, which mirrors the field, so it
                    // starts from the current path.
                    JFileChooser fileChooser = new JFileChooser(new File(prop.getText()));
                    // chooserType is taken as a JFileChooser selection mode constant, such as
                    // DIRECTORIES_ONLY.
                    fileChooser.setFileSelectionMode(chooserType);
                    int returnVal;
                    // Directory mode sets its own title and an Open approve button with mnemonic
                    // O; other modes use the standard open dialog.
                    if (chooserType == JFileChooser.DIRECTORIES_ONLY)
                    {
                        fileChooser.setDialogTitle(Res.getString(Res.TITLE_SELECT_DIRECTORY));
                        fileChooser.setApproveButtonMnemonic(KeyEvent.VK_O);
                        returnVal = fileChooser.showDialog(FileSelector.this.getTopLevelAncestor(), Res.getString(Res.TITLE_OPEN));
                    }
                    else
                    {
                        returnVal = fileChooser.showOpenDialog(FileSelector.this.getTopLevelAncestor());
                    }
                    if (returnVal == JFileChooser.APPROVE_OPTION)
                        pathField.setText(fileChooser.getSelectedFile().getCanonicalPath());
                }
                catch (Throwable err)
                {
                    // Any throwable, including an IOException from getCanonicalPath, is reported
                    // through ErrorHandler, and the field keeps its old text.
                    ErrorHandler.showError(FileSelector.this, err);
                }
            }
        });
        this.setLayout(new BorderLayout());
        // An editable selector puts the field and the Browse button on one row; a non-editable one
        // places only the field under the label.
        this.add(UI.vert(UI.horiz(titleLabel, SPRING_CONSTRAINT), userEditable? UI.horiz(pathField, THREE, browseBtn) : pathField ), BorderLayout.CENTER);
    }

    public FileSelector( final boolean userEditable, final int chooserType, final String title, final TextProperty prop, final int ButtonsetMnemonic)
    {
        this(userEditable, chooserType, title, prop);
        // Delegates to the String-title constructor, so the button exists before its mnemonic is
        // set.
        browseBtn.setMnemonic(ButtonsetMnemonic);
    }

    //----------------------------------------------------------
    public void setBrowseEnabled(boolean enabled)
    {
        // Works on the button even when the layout does not show it.
        browseBtn.setEnabled(enabled);
    }

    //----------------------------------------------------------
    public JLabel getTitleLabel()
    {
        return titleLabel;
    }

    //----------------------------------------------------------
    public StTextField getPathField()
    {
        return pathField;
    }

    //----------------------------------------------------------
    public JButton getBrowseButton()
    {
        // Returns the button even for a non-editable selector, where it is created but not added
        // to the panel.
        return browseBtn;
    }

}
