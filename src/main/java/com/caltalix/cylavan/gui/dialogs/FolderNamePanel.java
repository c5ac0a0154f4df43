package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/************************************************************************
 * Description:
 *   The FolderNamePanel panel is responsible for the Name tab in the
 *   Folder Properties dialog.
 ***********************************************************************/

public class FolderNamePanel extends JPanel
{
    private static Log m_logger = LogFactory.getLogger(FolderNamePanel.class);

    private static final String EMPTY = "";
    private static final String EMPTY_SPACE = " ";

    private NamePropertiesPanel m_namePanel;
    private WorkingFolderPanel m_folderPanel;
    private PropertyCheckBox m_visBox;

    private Folder m_folder;

    /*******************************************************************
     * Description:
     *   Constructor: The FolderNamePanel constructor.
     * Parameters:
     *   folder: The internal Folder
     *   name, description, createdBy, createdOn: values for the name panel
     *   def, alt, defPath, altPath: default and alternate path settings
     ******************************************************************/
    public FolderNamePanel(Folder folder, Object name, Object description,
        String createdBy, String createdOn, boolean def, boolean alt,
        String defPath, String altPath)
    {
        // Save the internal folder
        m_folder = folder;

        setLayout(new BorderLayout());

        // Create the User visible checkbox
        boolean visEnabled = false;
        // The visibility box is enabled only for an existing, non-disembodied folder whose parent
        // is user-visible. New folders and folders without a parent keep it disabled.
        if (!folder.isNew() && !folder.isDisembodied())
        {
            if (folder.getParentFolder() != null)
            {
                visEnabled = folder.getParentFolder().getUserVisible();
            }
        }
        m_visBox = ButtonFactory.createPropertyCheckBox(
            Res.getActionInfo(Res.FOLDER_VISIBLE_LABEL_ACTION), null);
        // The box always shows the folder's own setting, even when it is disabled.
        m_visBox.setSelected(folder.getUserVisible());
        m_visBox.setFocusPainted(false);
        m_visBox.setEnabled(visEnabled);
        m_visBox.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Add an empty unselectable JLabel to space the checkbox to match
        // the spacing of others in the panel.
        JLabel visLabel = new JLabel(EMPTY_SPACE);
        // The spacer label is disabled so it cannot be selected. Its 6-pixel border matches the
        // checkbox border.
        visLabel.setEnabled(false);
        visLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Create the namePanel
        m_namePanel = new NamePropertiesPanel(name, description,
            createdBy, createdOn, visLabel, m_visBox);

        // Pick the path for the selected option (not used further)
        String compPath;
        if (def)
        {
            compPath = defPath;
        }
        else
        {
            compPath = altPath;
        }

        // Create the WorkingFolderPanel
        m_folderPanel = new WorkingFolderPanel(m_folder, true, false);

                // Vertical glue at the bottom, with NORTH placement, keeps the name and working
                // folder panels at their preferred heights at the top.
                Box vert = Box.createVerticalBox();
                vert.add(m_namePanel);
                vert.add(Box.createVerticalStrut(6));
                vert.add(m_folderPanel);
                vert.add(Box.createVerticalGlue());
                add(vert, BorderLayout.NORTH);

    }

    /**************************************************************
     * Description:
     *   setInternalItem: set the internal Folder, i.e. the instance
     *   that was copied from the original Folder.
     *************************************************************/
    public void setInternalItem(Folder folder)
    {
        // Only this field is replaced. The name and working folder panels built in the constructor
        // are not updated here.
        m_folder = folder;
    }

    /**************************************************************
     * Description:
     *   enableChildren: enables or disables the children components.
     *************************************************************/
    public void enableChildren(boolean enabled)
    {
        m_namePanel.enableChildren(enabled);
        m_folderPanel.enableChildren(enabled);
    }

    /*************************************************************
     * Description:
     *   getSTName: return the name of the folder as viewed in CylaVan.
     * Returns:
     *   Object, representing the ST folder name.
     ************************************************************/
    public Object getSTName()
    {
        return m_namePanel.getSTName();
    }

    /*************************************************************
     * Description:
     *   getSTDescription: return the description of the folder as
     *   represented in CylaVan.
     * Returns:
     *   Object, representing the ST folder description.
     ***********************************************************/
    public Object getSTDescription()
    {
        return m_namePanel.getSTDescription();
    }

    /************************************************************
     * Description:
     *   isAlternateSelected: returns whether the Alternate option has been
     *   selected.
     * Returns:
     *   true if Alternate options has been selected.
     ***********************************************************/
    public boolean isAlternateSelected()
    {
        return m_folderPanel.isAlternateSelected();
    }

    /***********************************************************
     * Description:
     *   getAlternate: get the Alternate path of the folder.
     * Returns:
     *   String, representing the Alternate Path.
     **********************************************************/
    public String getAlternate()
    {
        return m_folderPanel.getAlternate();
    }

    /***********************************************************
     * Description:
     *   getDefaultPath: get the Default path of the folder.
     * Returns:
     *   String, representing the Default Path.
     **********************************************************/
    public String getDefaultPath()
    {
        return m_folderPanel.getDefaultPath();
    }

    /****************************************************
     * Description:
     *   getUserVisible: retrieves the state of
     *   the "User Visible" checkbox.
     * Returns:
     *   true, if folder visible to user.
     ***************************************************/
    public boolean getUserVisible()
    {
        return m_visBox.isSelected();
    }

    /***************************************************
     * Description:
     *   verifyName: ensures there is a valid Folder name;
     *   i.e., name is a non-empty string.
     * Returns:
     *   true, if name is ok.
     **************************************************/
    public boolean verifyName()
    {
        boolean value = true;

        // A name that is not a String skips the check and is accepted.
        if (getSTName() instanceof String)
        {
            // Only an exactly empty string is rejected; a name made only of spaces passes.
            if (((String) getSTName()).equals(EMPTY))
            {
                JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                    Res.getString(Res.ENTER_FOLDER_NAME_WARNING_MSG),
                    AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
                // Focus returns to the name field so the user can type a name after closing the
                // warning.
                m_namePanel.requestNameFocus();
                value = false;
            }
        }
        return value;
    }
}

// end of file
