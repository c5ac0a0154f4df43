/*
 * Finds the deleted counterparts of items in the recycle bin of a source view. For each type, a
 * table is built on the first lookup. It does this by populating the bin's root folder with
 * deletion properties and walking its folder tree. Each table maps a root object ID to one deleted
 * item, or to a Vector when several share that ID, and a Vector is resolved by scoring the
 * candidates. closeType discards one type's loaded items and drops its table, and close does this
 * for every type loaded so far.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.RecycleBin;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DeletedItemFinder
{
    private final RecycleBin m_bin;
    /**
     * Keyed by type name, so close must resolve each name back to a Type.
     */
    private final Hashtable  m_tables = new Hashtable();

    public DeletedItemFinder( Session sess, View sourceview, boolean useLabel )
    {
        // Without deleted-item support the bin stays null, so lookups throw and both close methods
        // do nothing.
        if (sourceview.getServer().getSupportedFeatures().hasDeletedItems())
        {
            m_bin = sourceview.getRecycleBin();

            // Set before any table is built, so every populate below sees deletions as of this
            // time.
            m_bin.setDeletedAsOf(sess.getBeginTimeForRecycleBin(useLabel));
        }
        else
            m_bin = null;
    }

    /**
     * Throws <code>UnsupportedOperationException</code> if the <code>Server</code>
     * does not support deleted items.
     *
     * @param i    an <code>Item</code> from a source view
     * @return     the matched deleted <code>Item</code>, if successful,
     *             otherwise null
     */
    public Item getItemDeletedInView(Item i)
    {
        if (m_bin != null)
        {
            // An item from another view is matched by root object ID through the tables, and an
            // item already in the bin is fetched directly by its item ID.
            if (i.getView().getID() != m_bin.getID())
                return getItemDeletedInBin(i);
            else
                return m_bin.findItem(i.getType(), i.getItemID());
        }
        else
            throw new UnsupportedOperationException();
    }

    public void close()
    {
        if (m_bin != null)
        {
            Server s = m_bin.getServer();
            String tokens[] = new String[m_tables.size()];
            int index = 0;

            // Get the type names and store them in an array.
            // This array is iterated later when we are cleaning
            // up so that we don't modify the Hashtable while
            // iterating.
            for (Enumeration en = m_tables.keys(); en.hasMoreElements(); )
                tokens[index++] = (String)en.nextElement();

            for (int i = 0; i < tokens.length; ++i)
            {
                // The Type is recovered from the server so that closeType can be reused for each
                // name.
                Type type = s.typeForName(tokens[i]);
                closeType(type);
            }
        }
    }

    public void closeType(Type type)
    {
        if (m_bin != null)
        {
            String name = type.getName();
            Hashtable map = (Hashtable)m_tables.get(name);
            if (map != null)
            {
                // Deleted folders are not discarded through the recycle bin root folder
                if (!name.equals("Folder")) // NON-NLS
                {
                    final Folder root = m_bin.getRootFolder();
                    // Removing the table next means a later lookup for this type repopulates the
                    // bin and rebuilds it.
                    root.discardItems(name, -1);
                }
                m_tables.remove(name);
            }
        }
    }

    private Item getItemDeletedInBin(Item i)
    {
        final Hashtable   map   = getDeletionTable(i.getType());
        final Integer     key   = new Integer(i.getRootObjectID());
        final Object      found = map.get(key);

        if (found == null)
            return null; // no match
        if (found instanceof Item)
            return (Item) found; // exact match
        return getBestMatch((Vector) found, i); // in-exact match
    }

    /**
     * Scores are 1 for a matching root object ID, plus 2 and 4 times the revision number when the
     * object ID also matches. For example, candidates at revisions 3 and 5 with the same object ID
     * score 15 and 23, so the later revision wins.
     */
    private static Item getBestMatch(Vector deletedItems, Item target)
    {
        // Starting below zero lets the first candidate win even with a score of 0, and ties keep
        // the earlier candidate because the comparison is strict.
        int   bestMatch = -1;
        Item  bestItem  = null;

        for (Enumeration en = deletedItems.elements(); en.hasMoreElements(); )
        {
            int  thisMatch = 0;
            Item thisItem = (Item)en.nextElement();

            if (thisItem.getRootObjectID() == target.getRootObjectID())
            {
                thisMatch += 1;

                if (thisItem.getObjectID() == target.getObjectID())
                {
                    thisMatch += 2;

                    thisMatch += (4 * thisItem.getRevisionNumber());
                }
            }

            if (thisMatch > bestMatch)
            {
                bestMatch = thisMatch;
                bestItem  = thisItem;
            }
        }
        return bestItem;
    }

    private Hashtable getDeletionTable(Type type)
    {
        Hashtable map = (Hashtable) m_tables.get(type.getName());

        if (map == null)
        {
            map = this.newDeletionTable(type);
            m_tables.put(type.getName(), map);
        }

        return map;
    }

    private Hashtable newDeletionTable(Type type)
    {
        Property[] props;
        String[] extras = { "RootObjectID", "ItemDeletedTime", "ItemDeletedUserID" }; // NON-NLS

        // Set 'props' to an array of two Property elements
        props = new Property[2];

        // Change 'props' to an array of three elements if this ItemType
        // has a RootObjectID property
        if (type.hasPropertyForName("RootObjectID")) // NON-NLS
        {
            // The array is replaced before the two shared slots are filled. So the deletion time
            // and user are always requested, and RootObjectID only when the type defines it.
            props = new Property[3];
            props[2] = type.propertyForName(extras[0]); // RootObjectID
        }

        props[0] = type.propertyForName(extras[1]); // for ItemDeletedTime
        props[1] = type.propertyForName(extras[2]); // for ItemDeletedUserID

        final Folder root = m_bin.getRootFolder();

        root.populate(type, props, -1);

        final Hashtable map = new Hashtable();

        // Folders are matched by testing each folder itself, and other types by testing their
        // items in every folder, with both cases recursing through subfolders.
        if (type.getName().equals("Folder")) // NON-NLS
        {
            this.gatherDeletedFolders(root, map);
        }
        else
        {
            this.gatherDeletedItems(root, type, map);
        }
        return map;
    }

    private void gatherDeletedFolders(Folder folder,
        Hashtable map)
    {
        if (folder.isDeleted())
        {
            this.insert(map, folder);
        }

        Folder[] subfs = folder.getSubFolders();

        for (int i = 0; i < subfs.length; ++i)
        {
            this.gatherDeletedFolders(subfs[i], map);
        }
    }

    private void gatherDeletedItems(Folder folder, Type type,
        Hashtable map)
    {
        Item[] items = folder.getItems(type);

        for (int i = 0; i < items.length; ++i)
        {
            Item item = items[i];

            if (item.isDeleted())
            {
                this.insert(map, item);
            }
        }

        Folder[] subfs = folder.getSubFolders();

        for (int i = 0; i < subfs.length; ++i)
        {
            this.gatherDeletedItems(subfs[i], type, map);
        }
    }

    /**
     * Keeps a single Item until a second arrives with the same root object ID, then stores a
     * Vector of both and appends any later ones. Inserting A, B, C under one ID gives [A, B, C].
     */
    private void insert(Hashtable h, Item i)
    {
        final Integer key = new Integer(i.getRootObjectID());
        Object        y   = h.get(key);

        if (y != null)
        {
            if (y instanceof Vector)
            {
                ((Vector) y).addElement(i);
            }
            else
            {
                Vector v = new Vector();
                v.addElement(y);
                v.addElement(i);
                h.put(key, v);
            }
        }
        else
        {
            h.put(key, i);
        }
    }
}
