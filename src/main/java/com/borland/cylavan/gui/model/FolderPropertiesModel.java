/*
 * Applies working-directory and visibility edits to one folder. setFolder must be called first: it
 * records whether the folder had an alternate path fragment and what its value was, and
 * updateWorkingDirs compares new input against that record. Alternate path and visibility changes
 * are written to the default client options and saved at once. A default path fragment change is
 * only set on the folder, and only that case makes updateWorkingDirs return true.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.Folder;
import com.cylavan.CylaVanClientOptions;

import java.io.IOException;

public class FolderPropertiesModel
{
    private static final String EMPTY = "";
    private Folder m_folder;
    private boolean m_wasAltSpecified = false;
    private String  m_wasAltValue = null;

    public void setFolder(Folder folder)
    {
        m_folder = folder;
        m_wasAltSpecified =
                (m_folder.getAlternatePathFragment() != null);
        // This record is not refreshed by later updates, so repeated calls keep comparing against
        // the value captured here.
        m_wasAltValue = m_folder.getAlternatePathFragment();
    }

    public Folder getFolder()
    {
        return m_folder;
    }

    public boolean updateWorkingDirs(boolean setAlternate, String alternate, String fragment)
            throws IOException
    {
        // Disembodied folders are left unchanged and report no change.
        if (m_folder.isDisembodied())
        {
            return false;
        }

        boolean changed = false;
        if( m_wasAltSpecified)
        {
            // Keeping an alternate rewrites it only when the text differs; alternate must be
            // non-null here.
            if( setAlternate )
            {
                if( !alternate.equals(m_wasAltValue))
                {
                    setAlternate(alternate, true);
                }
            }
            else
            {
                // Clearing the alternate also applies the default fragment when it differs.
                setAlternate( null, false);
                if( !m_folder.isDisembodied() &&
                    !m_folder.getDefaultPathFragment().equals(fragment))
                {
                    m_folder.setDefaultPathFragment(fragment);
                    changed = true;
                }
            }
        }
        else
        {
            // Turning on an alternate that was absent always writes it.
            if( setAlternate )
            {
                setAlternate(alternate, true);
            }
            else
            {
                String newdef = fragment;
                if( !m_folder.isDisembodied() &&
                   !newdef.equals( m_folder.getDefaultPathFragment() ))
                {
                    m_folder.setDefaultPathFragment(newdef);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * The root folder, which has no parent, stores its alternate path at view level; any other
     * folder stores it per folder. The enabled flag is written either way, but the path itself
     * only when checked, so disabling leaves the stored path untouched in the options.
     */
    private void setAlternate(String alternate, boolean isChecked) throws IOException
    {
        CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
        // Options are reloaded if needed before changing them and saved afterwards.
        wso.reloadIfNeeded();

        ItemPropertyIcons.folderStates.clear(); //need to clear state cache to force update

        if( m_folder.getParentFolder() == null )
        {
            //SET UNCONDITIONALLY
            wso.setViewAlternatePathEnabled( m_folder.getView(),isChecked );
            if( isChecked )
            {
                m_folder.setAlternatePathFragment(alternate);
                wso.setViewAlternatePath(m_folder.getView(),alternate );
            }
            else
            {
                m_folder.setAlternatePathFragment(null);
            }
        }
        else
        {
            //SET UNCONDITIONALLY
            wso.setFolderAlternatePathEnabled(m_folder,isChecked );
            if( isChecked )
            {
                m_folder.setAlternatePathFragment(alternate);
                wso.setFolderAlternatePath( m_folder, alternate);
            }
            else
            {
                m_folder.setAlternatePathFragment(null);
            }
        }
        wso.save();
    }

    public void updateUserVisible(boolean setVisible) throws IOException
    {
        // Returning early avoids reloading and saving the options when nothing changes.
        if(m_folder.getUserVisible() == setVisible)
        {
            return; //no change
        }

        CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
        wso.reloadIfNeeded();

        m_folder.setUserVisible(setVisible);
        wso.setFolderUserVisible(m_folder, setVisible);

        wso.save();
    }
}
