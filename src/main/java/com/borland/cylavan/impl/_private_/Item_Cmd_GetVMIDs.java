/*
 * Fetches the view-member ID lists of several folders in one command and brings each
 * Item_CacheRefCollection into line with the server. The constructor indexes the collections by
 * folder item ID, push sends those IDs, and pop reads one ID list per folder and passes it to
 * updateItems. updateItems reconciles the refs through Item_Cache.resolveReferencesToIDs, adds an
 * item for each new ID and, when a listener is set, reports the added and removed items.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateEvent;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Item_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand
{
    private Vector  m_collections = null;
    private ItemUpdateListener m_listener = null;
    /**
     * Keyed by folder item ID; a later collection with the same folder ID replaces an earlier one.
     */
    private Hashtable m_VMIDsToCollection = new Hashtable();

    private final static CommandRoute m_route = new CommandRoute(0x80000000, 524288,
                                                                 2001, "PROJ_CMD_GET_FOLDER_ITEMS");

    public static void execute(Server server, View view, String typeName, Vector vec, ItemUpdateListener listener)
    {
        new Item_Cmd_GetVMIDs(server, view, typeName, vec, listener).execute();
    }
    public boolean isRetrySupported()
    {
        return true;
    }
    protected Item_Cmd_GetVMIDs(Server server, View view, String typeName, Vector vec, ItemUpdateListener listener)
    {
        super(server, view, typeName);
        // An empty Vector is reported as an internal error.
        if (vec.size() <= 0)
        {
            Assert.internalError("Item_Cmd_GetVMIDs.Item_Cmd_GetVMIDs()");
        }

        m_collections = vec;
        m_listener = listener;

        // m_VMIDsToCollection
        int count = m_collections.size();
        for (int index = 0; index < count; index++)
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)m_collections.elementAt(index);
            int nFolderID = collection.getFolder().getItemID();
            m_VMIDsToCollection.put(new Integer(nFolderID), collection);
        }
    }
    public void push(Command cmd) throws IOException
    {
        int count = m_collections.size();
        cmd.writeInt(count); // SubFolder count
        for (int index = 0; index < count; index++)
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)m_collections.elementAt(index);
            cmd.writeInt(collection.getFolder().getItemID());  // SubFolder itemID
        }
    }
    public void pop(Command cmd) throws IOException
    {
        // Reply layout for each folder: folder ID, row count, then that many view-member IDs.
        int count = cmd.readInt();   // count of SubFolders
        for (int index = 0; index < count; index++)
        {
            int folderID = cmd.readInt();
            int rows = cmd.readInt();
            int[] anVMs = new int[rows];
            for (int jndex = 0; jndex < rows; jndex++)
            {
                anVMs[jndex] = cmd.readInt();
            }
            updateItems(folderID, anVMs);
        }
    }
    protected void updateItems(int parentFolderID, int[] anVMs)
    {
        Item_CacheRefCollection collection = (Item_CacheRefCollection)m_VMIDsToCollection.get(new Integer(parentFolderID));
        Vector refs = collection.getRefs();
        Vector oldRefs = null;
        // oldRefs exists only when there is a listener; otherwise null is passed and no removals
        // are collected.
        if (m_listener != null)
        {
            oldRefs = new Vector();
        }

        // Add the items that have not been populated.
        Item_Cache.resolveReferencesToIDs(refs, anVMs, oldRefs);
        // IDs at positions from refs.size() onward get new items; e.g. 3 refs left after resolving
        // and 5 IDs create items for anVMs[3] and anVMs[4].
        for (int index = refs.size(); index < anVMs.length; index++)
        {
            Item item = collection.addItem(anVMs[index]);
            // Hook that passes false as the first argument here and true in
            // Item_Cmd_GetDeletedVMIDs.
            markDeleted(item);
            if (m_listener != null)
            {
                // Null as the old item and the new item as the new one.
                ItemUpdateEvent event = new ItemUpdateEvent(null, item);
                m_listener.itemAdded(event);
            }
        }
        if (m_listener != null)
        {
            // Each ref collected into oldRefs by the resolve step is reported as removed.
            Enumeration enm = oldRefs.elements();
            while (enm.hasMoreElements())
            {
                Item item = (Item)enm.nextElement();
                ItemUpdateEvent event = new ItemUpdateEvent(item, null);
                m_listener.itemRemoved(event);
            }
        }
    }
    protected void markDeleted(Item item)
    {
        item.markDeleted(false, false);
    }
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
