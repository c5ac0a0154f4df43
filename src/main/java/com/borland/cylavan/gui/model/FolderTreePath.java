/*
 * Identifies a folder or file location by the item ID of the nearest saved folder at or above it.
 * It adds the names leading down from that folder through new folders. Values compare by ID and by
 * names in order, so they can serve as keys.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.File;
import com.cylavan.Folder;

import java.util.Vector;

//encapsulates the item ID of first versioned folder in path and set of NIV folder names
//to get back to that folder

public class FolderTreePath
{
    /**
     * Stays -1 when the input is null or no saved folder is found above it.
     */
    private int m_itemID = -1;
    private String[] m_path = null;

    private static final String[] EMPTY = new String[0];

    public FolderTreePath(int itemID, String[] path)
    {
        m_itemID = itemID;
        if (path == null)
        {
            // Rejecting null lets equals and hashCode index the array without checks.
            throw new RuntimeException("path may not be null");
        }
        m_path = path;
    }

    //given a generic folder path starting at root determine closest folder that is versioned and paths
    //relative from there
    public static FolderTreePath createPathForFolder(Folder f)
    {
        if (f == null)
        {
            return new FolderTreePath(-1, EMPTY);
        }
        Vector p = new Vector();
        // Example: a saved root with ID 7 holding new folder "a", which holds new folder "b",
        // gives ID 7 and path ["a", "b"].
        int itemID = collectPaths(p, f);
        String[] path = new String[p.size()];
        p.copyInto(path);
        return new FolderTreePath(itemID, path);
    }

    public static FolderTreePath createPathForFile(File f)
    {
        if (f == null)
        {
            return new FolderTreePath(-1, EMPTY);
        }
        Vector p = new Vector();
        // The file's name is added first and folder names are inserted ahead of it, so it stays
        // last; the file itself is not checked for being new.
        p.add(f.getName());
        int itemID = collectPaths(p, f.getParentFolder());
        String[] path = new String[p.size()];
        p.copyInto(path);
        return new FolderTreePath(itemID, path);
    }

    /**
     * Walks upward, prepending each new folder's name until a saved folder is reached. If every
     * ancestor is new, all names are collected and -1 is returned.
     */
    private static int collectPaths(Vector p, Folder f)
    {
        if (f == null)
        {
            return -1;
        }

        int itemID = -1;

        Folder root = f;
        while (root != null)
        {
            if (root.isNew() == true)
            {
                p.insertElementAt(root.getName(), 0);
            }
            else
            {
                //have reached a node in the hierarchy that is versioned
                itemID = root.getItemID();
                break;
            }
            root = root.getParentFolder();
        }
        return itemID;
    }

    public int getRootItemID()
    {
        return m_itemID;
    }

    public String[] getNIVPath()
    {
        return m_path;
    }

    public boolean equals(Object other)
    {
        if (other != null &&
            other instanceof FolderTreePath)
        {
            FolderTreePath po = (FolderTreePath)other;
            if (m_itemID != po.m_itemID)
            {
                return false;
            }
            int len1 = m_path.length;
            int len2 = po.m_path.length;
            if (len1 != len2)
            {
                return false;
            }
            for (int i=0; i<len1; i++)
            {
                if (m_path[i].equals(po.m_path[i]) == false)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Summing the name hashes ignores order, yet equal paths still get equal codes.
     */
    public int hashCode()
    {
        int code = m_itemID;
        if (m_path != null)
        {
            for (int i=0; i<m_path.length; i++)
            {
                code += m_path[i].hashCode();
            }
        }
        return code;
    }
}
