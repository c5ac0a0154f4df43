/*
 * Serves as a hash key that identifies a folder within a particular view configuration. Two keys
 * are equal when their folders are equal and both configurations are of the same kind: both at the
 * tip, or both on the same label ID, time or promotion state ID. Configurations of different kinds
 * never compare equal. The hash is the folder's item ID.
 */
package com.borland.cylavan.gui.vcm;

import com.cylavan.Folder;
import com.cylavan.ViewConfiguration;

public class VCMFolderMapItem
{

    private Folder m_folder=null;

    public VCMFolderMapItem(Folder folder)
    {
        m_folder=folder;
    }

    public Folder getFolder()
    {
        return m_folder;
    }

    /**
     * The folder must be non-null, since equals, hashCode and getView are all called on it.
     */
    public boolean equals(Object other)
    {
        if(other != null && other instanceof VCMFolderMapItem)
           {
           VCMFolderMapItem fmi=(VCMFolderMapItem)other;
           Folder folder=fmi.getFolder();
           if(!m_folder.equals(folder))
              return false;
           ViewConfiguration c1=m_folder.getView().getConfiguration();
           ViewConfiguration c2=folder.getView().getConfiguration();

           // The checks run in order, and the first kind that both configurations share decides
           // the result. If no kind is shared, the method falls through to false.
           if(c1.isTip() && c2.isTip())
              return true;
           if(c1.isLabelBased() && c2.isLabelBased())
              return c1.getLabel().getID() == c2.getLabel().getID();
           if(c1.isTimeBased() && c2.isTimeBased())
              return c1.getTime().equals(c2.getTime());
           if(c1.isPromotionStateBased() && c2.isPromotionStateBased())
              return c1.getPromotionState().getID() == c2.getPromotionState().getID();
        }
        return false;
    }

    /**
     * Unlike equals, this also accepts a plain Folder, which is compared against the configuration
     * of that folder's own view.
     */
    public boolean equalsx(Object other)
    {
        Folder folder=null;
        if (other==null)
            return false;
        if(other instanceof VCMFolderMapItem)
        {
           VCMFolderMapItem fmi=(VCMFolderMapItem)other;
           folder=fmi.getFolder();
        }
        else if(other instanceof Folder)
          folder=(Folder)other;
        if(folder!=null && m_folder.equals(folder))
        {
           ViewConfiguration c1=m_folder.getView().getConfiguration();
           ViewConfiguration c2=folder.getView().getConfiguration();

           if(c1.isTip() && c2.isTip())
              return true;
           if(c1.isLabelBased() && c2.isLabelBased())
              return c1.getLabel().getID() == c2.getLabel().getID();
           if(c1.isTimeBased() && c2.isTimeBased())
              return c1.getTime().equals(c2.getTime());
           if(c1.isPromotionStateBased() && c2.isPromotionStateBased())
              return c1.getPromotionState().getID() == c2.getPromotionState().getID();
        }
        return false;
    }

    public int hashCode()
    {
        return m_folder.getItemID();
    }

}
