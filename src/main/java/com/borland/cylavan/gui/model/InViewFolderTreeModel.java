package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

import java.util.Vector;

/**
 *  The tree model that includes all folders in the view
 *
 */
public class InViewFolderTreeModel
    extends AbstractFolderTreeModel
{
    public InViewFolderTreeModel()
    {
    }

    public void reset()
    {
    }

    public void setRootFolder(Folder f)
    {
        // ignore
    }

    public void setFilterDeletedItems(boolean filter)
    {
        m_filterDeleted = filter;
    }

    /*
     * Get the child folders of the parent folder, skipping new folders and,
     * when filtering deleted items, deleted ones.
     */
    public Folder[] getChildren(Folder parent, boolean includeNIV)
    {
        Vector list = new Vector();

        Folder[] subs = parent.getSubFolders();
        for (int i=0; i < subs.length; i++)
        {
            Folder f = subs[i];
            if (!f.isNew())
            {
                if (!(f.isDeleted() && m_filterDeleted))
                    list.addElement(f);
            }
        }

        Folder[] result = new Folder[ list.size() ];
        list.copyInto(result);
        return result;
    }

    /**
     * Defaults to true, so deleted folders are hidden until filtering is turned off.
     */
    private boolean m_filterDeleted = true;
}
