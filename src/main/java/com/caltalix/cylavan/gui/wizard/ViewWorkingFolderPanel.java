package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This panel allows the user to specify a working folder
 * for a view.
 *
 */
public class ViewWorkingFolderPanel extends WizardPanel
{
    //
    // Constants
    //
    private static final String INITIALIZE_COMMAND = "initialize";

    private static final String WORKING_FOLDER = "Working Folder";
    private static final String EMPTY_STRING = "";

    //
    // Fields
    //
    private boolean m_isReadOnly = false;
    private JDialog m_parent = null;
    private View m_parentView = null;
    private Folder m_parentFolder = null;
    private JTextField m_folder = null;
    private ActionListener m_initListener = null;
    private boolean m_hasInitialized = false;

    public ViewWorkingFolderPanel(JDialog aParent, View view)
    {
        super(WORKING_FOLDER);
        if (aParent == null)
            m_parent = new JDialog();
        else
            m_parent = aParent;
        
        /*
         * Enable our parent dialog to be able to handle the entry
         * of characters not supported by the default input method
         * and keyboard. Not done on Mac.
         */
        if (!RuntimeEnvironment.isMac())
            m_parent.getInputContext().setCompositionEnabled(true);
        
        m_parentView = view;
        // The view must not be null; its root folder is both the initial text and the path that
        // canProceed compares against.
        m_parentFolder = view.getRootFolder();
        
        JTextArea select =
            UIUtil.createWordWrap(Res.getString(Res.SELECT_WORKING_FOLDER_NOTE));
        select.setBackground(getBackground());
        select.setFont(getFont());
     
    
        JLabel folderLabel = ButtonFactory.createLabel(Res.
            getActionInfo(Res.VIEW_WORKING_FOLDER_LABEL_ACTION));
        
        Box folderBox = Box.createHorizontalBox();
        folderBox.add(folderLabel);
        folderBox.add(Box.createHorizontalGlue());
        
        m_folder = UIUtil.createTextField();
        m_folder.setEditable(true);
        m_folder.setFont(getFont());
        // The field starts with the parent folder path, so accepting it unchanged triggers the
        // same-as-parent prompt in canProceed unless the panel is read only.
        m_folder.setText(m_parentFolder.getPath());
        folderLabel.setLabelFor(m_folder);
        
        JButton browse = ButtonFactory.createButton(
            Res.getActionInfo(Res.BROWSE_BUTTON_ACTION), null);
        
        browse.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser;
                // If the current text names an existing directory, the chooser opens there;
                // otherwise it opens at the shared chooser path.
                File canCheck = new File(m_folder.getText());
                
                if (canCheck.isDirectory())
                    chooser = new JFileChooser(m_folder.getText());
                else
                    chooser = new JFileChooser(UIUtil.getFileChooserPath());

                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.OK));
                chooser.setDialogTitle(Res.getString(
                    Res.SELECT_DIRECTORY_TITLE));
                
                int value = chooser.showDialog(ViewWorkingFolderPanel.this,
                        Res.getString(Res.OK));
                
                if (value == JFileChooser.APPROVE_OPTION)
                {
                    m_folder.setText(chooser.getSelectedFile().getPath());
                    // The shared chooser path is set to the parent of the selected folder, not the
                    // folder itself.
                    UIUtil.setFileChooserDir(
                        chooser.getSelectedFile().getParentFile());
                }
            }
        });
    
        Box browseBox = Box.createHorizontalBox();
        browseBox.add(Box.createHorizontalGlue());
        browseBox.add(browse);
        
        Box workingBox = Box.createVerticalBox();
        workingBox.add(folderBox);
        workingBox.add(m_folder);
        workingBox.add(Box.createVerticalStrut(6));
        workingBox.add(browseBox);
        
        Box vert = Box.createVerticalBox();
        vert.add(select);
        vert.add(Box.createVerticalStrut(12));
        vert.add(workingBox);
        vert.add(Box.createVerticalGlue());
        add(vert, BorderLayout.NORTH);
    }
    
    /**
     * Get the working folder for the view.
     * 
     * @return String the working folder
     */
    public String getWorkingFolder()
    {
        // Surrounding whitespace is dropped, so "  C:\work " is validated and returned as
        // "C:\work".
        return m_folder.getText().trim();
    }

    /**
     * Set the working folder
     * 
     * @param text the working folder
     */
    public void setWorkingPath(String text)
    {
        m_folder.setText(text);
    }

    /**
     * Set the parent folder
     * 
     * @param fold the parent folder
     */
    public void setParentFolder(Folder fold)
    {
        // This changes only the path used by the same-as-parent check; the text field keeps
        // whatever it already shows.
        m_parentFolder = fold;
    }
    
    /**
     * Set whether this panel is in read only mode. In read
     * only mode the working folder is not checked against
     * the parent folder path.
     * 
     * @param only boolean indicating if this panel is in
     *             read only mode
     */
    public void setReadOnly(boolean only)
    {
        m_isReadOnly = only;
    }

    /**
     * Set the initialize listener
     * 
     * @param listener the listener
     */
    public void setInitializeListener(ActionListener listener)
    {
        m_initListener = listener;
    }
    
    /**
     * Notify the initialize listener once, then focus the
     * working folder field.
     */
    public void initialize()
    {
        // The listener fires at most once per panel, even if the wizard calls initialize again. If
        // no listener was set on an earlier call, the flag stays false, so a listener set later
        // still fires once. Focus is requested on every call.
        if (m_initListener != null && (!m_hasInitialized))
        {
            m_initListener.actionPerformed(new
                ActionEvent(this, 0, INITIALIZE_COMMAND));
            m_hasInitialized = true;
        }
        m_folder.requestFocus();
    }
    
    /**
     * Is the selection enabled?
     * 
     * @return boolean true if it is, false if it isn't
     */
    public boolean isSelectionEnabled()
    {
        // The default view path must not be empty
        if (m_folder.getText().trim().equals(EMPTY_STRING) == true)
            return false;
        else
            return true;
    }
    
    /**
     * Can the wizard proceed?
     * 
     * @return boolean true if it can false otherwise. 
     */
    public boolean canProceed()
    {
        /*
         * Make sure the user entered an absolute path
         */
        String fold = getWorkingFolder();
        File dir = new File(fold);
        
        // Relative paths are rejected before the existence check, which would otherwise resolve
        // them against the process working directory.
        if (!dir.isAbsolute())
        {
            JOptionPane.showMessageDialog(UIUtil.findOptionParent(m_parent),
                    Res.getString(Res.WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG),
                        AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
            m_folder.requestFocus();
            return false;
        }
        
        /*
         * Verify that it exists
         */
        if (!dir.exists())
        {
            // A missing folder is only a warning. YES or closing the dialog continues, because
            // only NO_OPTION returns false.
            int val = JOptionPane.showConfirmDialog(UIUtil.findOptionParent(m_parent),
                    Res.getString(Res.WORKING_FOLDER_NON_EXISTANT_ERROR_MSG),
                        AppName.getAppName(), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
            if (val == JOptionPane.NO_OPTION)
            {
                m_folder.requestFocus();
                return false;
            }
        }

        /*
         * Verify that the working folder is not the
         * same as the parent folder for the view root.
         * Not used for read only mode.
         */
        if (m_isReadOnly)
            return true;
        else
        {
            // The comparison ignores case, so "C:\Work" and "c:\work" match. Both sides are
            // otherwise compared as plain strings, so "C:\work\" and "C:\work" differ.
            String path = m_parentFolder.getPath().toLowerCase();
            String selected = m_folder.getText().trim().toLowerCase();
            
            if (path.equals(selected))
            {
                int val = JOptionPane.showConfirmDialog(UIUtil.findOptionParent(m_parent),
                        Res.getString(Res.WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG),
                            AppName.getAppName(), JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                // Here YES means stay on the panel; NO or closing the dialog proceeds.
                if (val == JOptionPane.YES_OPTION)
                {
                    m_folder.requestFocus();
                    return false;
                }
            }
        }
        
        return true;
    }
}
