package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel allows the user to select a project working folder.
 *
 */
public class WorkingFolderPanel extends BannerWizardPanel
{
    //
    // Constants
    //
    private static final String USER_DIR = "user.dir";
    private static final String PROJECT_WORKING_FOLDER = "Project Working Folder";
    private static final String EMPTY_STRING = "";
    
    //
    // Fields
    //
    private JDialog m_parent = null;
    private JTextField m_folder = null;

    /**
     * Construct the panel for selecting the working folder
     * for the project.
     * 
     * @param aParent the parent window
     */
    public WorkingFolderPanel(JDialog aParent)
    {
        super(PROJECT_WORKING_FOLDER, Res.getString(Res.PROJECT_WIZARD_WORKING_FOLDER_TITLE),
            Res.getString(Res.PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE));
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
    
        JLabel folderLabel = ButtonFactory.createLabel(Res.
            getActionInfo(Res.DEFAULT_WORKING_FOLDER_LABEL_ACTION));
        
        Box folderBox = Box.createHorizontalBox();
        folderBox.add(folderLabel);
        folderBox.add(Box.createHorizontalGlue());
        
        // The default is the JVM's current working directory from the "user.dir" system property.
        m_folder = UIUtil.createTextField(System.getProperty(USER_DIR));
        m_folder.setEditable(true);
        m_folder.setFont(getFont());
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
                
                int value = chooser.showDialog(WorkingFolderPanel.this,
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
        
        Box bigBox = Box.createVerticalBox();
        bigBox.add(Box.createVerticalStrut(12));
        bigBox.add(folderBox);
        bigBox.add(m_folder);
        bigBox.add(Box.createVerticalStrut(6));
        bigBox.add(browseBox);
        bigBox.add(Box.createVerticalGlue());
        
        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        // BorderLayout.NORTH keeps the fields at their preferred height at the top instead of
        // stretching them to fill the panel.
        all.add(bigBox, BorderLayout.NORTH);
        addCenterPanel(all);
    }
    
    /**
     * Get the working folder for the project.
     * 
     * @return String the working folder
     */
    public String getWorkingFolder()
    {
        // Surrounding whitespace is dropped before the path is validated or returned.
        return m_folder.getText().trim();
    }

    /**
     * Initialize.  Focuses the working folder field.
     */
    public void initialize()
    {
        // Unlike the view working folder panel, there is no one-time initialize listener here;
        // this only moves focus.
        m_folder.requestFocus();
    }

    /**
     * Is the selection enabled?  Returns true if the working folder
     * is not empty.
     * 
     * @return boolean true if selection is enabled or false otherwise.
     */
    public boolean isSelectionEnabled()
    {
        // Text that is only whitespace counts as empty and disables the selection.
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
            int val = JOptionPane.showConfirmDialog(UIUtil.findOptionParent(m_parent),
                    Res.getString(Res.WORKING_FOLDER_NON_EXISTANT_ERROR_MSG),
                        AppName.getAppName(), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
            // A missing folder is only a warning. YES or closing the dialog continues, because
            // only NO_OPTION returns false.
            if (val == JOptionPane.NO_OPTION)
            {
                m_folder.requestFocus();
                return false;
            }
        }
        // No check against a parent folder is made here; any absolute path the user accepts is
        // allowed.
        return true;
    }
    
    /**
     * Add a key listener to the working folder text field.
     * 
     * @param listener the key listener to add
     */
    public void addTextKeyListener(KeyListener listener)
    {
        // The listener goes only on the text field, so keys typed in the browse button or
        // elsewhere on the panel do not reach it.
        m_folder.addKeyListener(listener);
    }
}
