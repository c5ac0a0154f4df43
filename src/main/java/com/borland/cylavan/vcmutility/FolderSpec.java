/*
 * Describes a folder selection by a path that starts and ends with '/', a recursion depth where -1
 * means all levels, and an optional set of item types. The no-argument constructor builds the
 * whole-view case, which isAllFolders recognises and toString prints as ALL. Any other selection
 * prints as the quoted path, then a depth suffix, then the item types.
 */
package com.borland.cylavan.vcmutility;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class FolderSpec
{
    private final String m_pathName;
    private final int m_depth;
    /**
     * May be null, in which case no types are printed and isAllFolders returns false.
     */
    private final Set<UtilityOptions.ItemType> m_itemTypes;

    boolean isAllFolders()
    {
        // A spec built as "/", -1 and exactly {Folder} through the other constructor also counts
        // as all folders.
        return m_pathName.equals("/") && // The pathName must be "/"
                m_depth == -1 && // The recursion depth must be 'all'
                m_itemTypes != null && m_itemTypes.size() == 1 && // Exactly one item type must be specified
                m_itemTypes.contains(UtilityOptions.ItemType.Folder); // The item type must be 'folder'
    }

    FolderSpec()
    {
        m_pathName = "/";
        m_depth = -1;

        m_itemTypes = new HashSet<UtilityOptions.ItemType>();
        m_itemTypes.add(UtilityOptions.ItemType.Folder);
    }

    FolderSpec(String pathName, int depth, Set<UtilityOptions.ItemType> itemTypes)
    {
        assert pathName != null && pathName.length() > 0;
        assert pathName.charAt(0) == '/' && pathName.charAt(pathName.length() - 1) == '/';
        assert depth >= -1;

        m_pathName = pathName;
        m_depth = depth;
        m_itemTypes = itemTypes;
    }

    String getPathName()
    {
        return m_pathName;
    }

    int getDepth()
    {
        return m_depth;
    }

    Set<UtilityOptions.ItemType> getItemTypes()
    {
        return m_itemTypes;
    }

    public String toString()
    {
        if (isAllFolders())
            return "ALL";

        StringBuilder buff = new StringBuilder(
                "\"" + m_pathName + "\"");

        // Depth -1 prints " +all", depth 2 prints " +2", and depth 0 adds nothing.
        if (m_depth == -1)
            buff.append(" +all");
        else if (m_depth > 0)
            buff.append(" +" + m_depth);

        if (m_itemTypes != null)
        {
            buff.append(" ");
            Iterator<UtilityOptions.ItemType> iter = m_itemTypes.iterator();
            while (iter.hasNext())
            {
                // Types are separated by single spaces, in whatever order the supplied Set
                // iterates.
                buff.append(iter.next().toString());
                if (iter.hasNext())
                    buff.append(" ");
            }
        }

        return buff.toString();
    }
}
