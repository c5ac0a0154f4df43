/*
 * Finds the position of a view member in a ViewMemberList by numeric ID, by key or by the member
 * itself. Keys are Integer IDs for existing members and FolderTreePath values for new files and
 * folders. When buildHashtable enables it, lookups read a key-to-index map built from the list at
 * that moment, so later list changes need buildIdToIndexMap again. Otherwise each lookup scans the
 * list from the end. A missing match returns -1.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.ViewMember;

/**
 * Lookup class for indexInItemList,
 * optionally based off of a Hashtable
 * lookup.  Uses the CylaVan ID as a key,
 * or FolderTreePath for a new File or Folder.
 * NOTE: NOT THREAD SAFE!!!!!
 */
public class TableLookupModel
{
    private ViewMemberList m_items;
    private boolean m_useHashtable = false;
    private Hashtable m_idToIndexMap = new Hashtable();

    public TableLookupModel(ViewMemberList items)
    {
        m_items = items;
    }

    public void buildHashtable(int numberSelectedItems)
    {
        // Example: one selected item keeps the linear scan; two or more build and use the map.
        m_useHashtable = numberSelectedItems > 1;
        if (m_useHashtable)
        {
            buildIdToIndexMap();
        }
    }

    public void disableHashtable()
    {
        m_useHashtable = false;
    }

    public void buildIdToIndexMap()
    {
        m_idToIndexMap.clear();
        for (int i=m_items.size() - 1; i>=0; i--)
        {
            ViewMember item = m_items.getAt(i);
            m_idToIndexMap.put(createItemKey(item), new Integer(i));
        }
    }

    public Object createItemKey(ViewMember it)
    {
        // New members other than File or Folder have no key and get null.
        if (it.isNew())
        {
            if (it instanceof File)
            {
                return FolderTreePath.createPathForFile((File) it);
            }
            else if (it instanceof Folder)
            {
                return FolderTreePath.createPathForFolder((Folder) it);
            }
            else
                return null;
        }
        else
        {
            return new Integer(it.getID());
        }
    }

    public boolean isItemKey(Object obj)
    {
        return obj instanceof Integer || obj instanceof FolderTreePath;
    }

    public int indexInItemList(int itemID)
    {
        if (m_useHashtable)
        {
            Object id = new Integer(itemID);
            Object result = m_idToIndexMap.get(id);
            if (result == null)
                return -1;
            return ((Integer) result).intValue();
        }
        else
        {
            int i;
            for (i=m_items.size() - 1; i >= 0; i--)
            {
                if (m_items.getAt(i).getID() == itemID)
                    break;
            }
            // When nothing matches, the loop leaves i at -1, which is the not-found result.
            return i;
        }
    }

    public int indexInItemList(Object id)
    {
        if (m_useHashtable)
        {
            // In map mode a ViewMember is turned into its key; any other object is looked up as
            // given.
            if (id instanceof ViewMember)
                id = createItemKey((ViewMember)id);
            Object result = m_idToIndexMap.get(id);
            if (result == null)
                return -1;
            return ((Integer) result).intValue();
        }
        else
        {
            int i=m_items.size() - 1;

            if (id instanceof ViewMember)
            {
                ViewMember item = (ViewMember) id;
                // try for a direct reference
                for (; i >= 0; i--)
                {
                    // Tries equality with the member itself first, then falls back to comparing
                    // keys, again scanning from the end.
                    if (m_items.getAt(i).equals(item))
                        break;
                }
                if (i != -1)
                    return i;
                id = createItemKey(item);
                // A new member without a key cannot match by key, so the result is -1.
                if (id == null)
                    return -1;
                i = m_items.size() - 1;
            }

            // ok, try for a matching ID
            for (; i >= 0; i--)
            {
                if (id.equals(createItemKey(m_items.getAt(i))))
                    break;
            }
            return i;
        }
    }
}
