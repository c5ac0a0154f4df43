/*
 * Gathers the item events of one refresh into a Snapshot and replays them afterwards through the
 * inherited dispatch. Events are keyed by item ID, and a pass of adds, then changes, then removes
 * merges them: an add and a remove of the same ID become one move, and a change to an added item
 * is folded into that add.
 */
package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateEvent;
import com.borland.cylavan.impl.ItemUpdateListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects item update events during a refresh in a {@link Snapshot} and replays them
 * as added, moved, changed and removed notifications when the refresh ends.
 */
public class ItemEventNotifier extends ItemEventHelper
{
    /**
     * The folder argument is not kept.
     */
    public ItemEventNotifier(Folder folder_)
    {
    }

    public Snapshot onBeginRefreshItems()
    {
        return new Snapshot();
    }

    public void onEndRefreshItems(Snapshot snapshot_)
    {
        // Hashtable enumeration order is not specified, so the order of events within each group
        // is not fixed either.
        Enumeration list = snapshot_.m_adds.elements();
        while (list.hasMoreElements()) 
        {
            ItemUpdateEvent evt = (ItemUpdateEvent)list.nextElement();
            Item item = evt.getNewItem();
            Integer idKey = new Integer(item.getItemID());
    
            // A change recorded for an added item supplies the item to report
            ItemUpdateEvent change = (ItemUpdateEvent)snapshot_.m_changes.get(idKey);
            if (change != null)
            {
                item = change.getNewItem();
                snapshot_.m_changes.remove(idKey);
            }
            
            // If it also appears in the remove list, then the item was moved
            ItemUpdateEvent remove = (ItemUpdateEvent)snapshot_.m_removes.get(idKey);
            // For example, if item 7 was removed in one place and added in another, both tables
            // hold ID 7, so a single move from the removed item to the added one is reported, and
            // ID 7 is dropped from removes so it is not reported again.
            if (remove != null)
            {
                onItemMoved(remove.getOldItem(), item);
                snapshot_.m_removes.remove(idKey);
            }
            else
                onItemAdded(item);
        }
    
        // After adds, handle changes only
        list = snapshot_.m_changes.elements();
        // Only changes to items that were not added are left here.
        while (list.hasMoreElements()) 
        {
            ItemUpdateEvent evt = (ItemUpdateEvent)list.nextElement();
            onItemChanged(evt.getOldItem(), evt.getNewItem());
        }
    
        // After changes, handle removes only
        list = snapshot_.m_removes.elements();
        while (list.hasMoreElements()) 
        {
            ItemUpdateEvent evt = (ItemUpdateEvent)list.nextElement();
            onItemRemoved(evt.getOldItem());
        }
    }

    public class Snapshot implements ItemUpdateListener
    {
        public Snapshot()
        {
            m_adds = new Hashtable();
            m_changes = new Hashtable();
            m_removes = new Hashtable();
        }

        public void itemAdded(ItemUpdateEvent evt_)
        {
            // Each table keeps one event per item ID, so a later event for the same ID replaces
            // the earlier one.
            m_adds.put(new Integer(evt_.getNewItem().getItemID()), evt_);
        }
    
        public void itemMoved(ItemUpdateEvent evt_)
        {
            // A move is recorded both as a remove and as an add, so onEndRefreshItems later merges
            // the two back into a move.
            m_removes.put(new Integer(evt_.getOldItem().getItemID()), evt_);
            m_adds.put(new Integer(evt_.getNewItem().getItemID()), evt_);
        }
    
        public void itemChanged(ItemUpdateEvent evt_)
        {
            m_changes.put(new Integer(evt_.getNewItem().getItemID()), evt_);
        }
    
        public void itemRemoved(ItemUpdateEvent evt_)
        {
            m_removes.put(new Integer(evt_.getOldItem().getItemID()), evt_);
        }
    
        Hashtable m_adds = null; 
        Hashtable m_changes = null;
        Hashtable m_removes = null;
    }
}
