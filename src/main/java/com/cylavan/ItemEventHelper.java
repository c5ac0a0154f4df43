/*
 * Relays item update events to registered listeners, each paired with an optional scope that
 * filters which events it receives. Events come in two ways: the ItemUpdateListener methods
 * forward ready-made events unchanged, while the onItem methods build events from Item objects
 * and, when versions are skipped, replay the intermediate history as a sequence of events. Every
 * fire method walks a cloned snapshot of the shared listener Vector, so listeners can register or
 * unregister during dispatch without affecting the current pass. addListener and removeListener
 * report the first-added and last-removed transitions to the caller.
 */
package com.cylavan;


import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.exceptions.ServerException;

import java.util.Enumeration;
import java.util.Vector;

public class ItemEventHelper implements ItemUpdateListener
{
    /**
     * Duplicates are not checked, so the same listener and scope can be added twice. Returns true
     * only when this call brings the count to one.
     */
    public synchronized boolean addListener(ItemUpdateListener listener_, ItemEventNotifier.ItemEventScope scope_)
    {
        m_listeners.addElement(new MyListener(listener_, scope_));
        return m_listeners.size() == 1;
    }

    // Returns true when the last listener has been removed
    public synchronized boolean removeListener(ItemUpdateListener listener_, ItemEventNotifier.ItemEventScope scope_)
    {
        // Returns false when the list was already empty, so true is reported only when a removal
        // actually empties it.
        boolean noneLeft = false;
        
        if(m_listeners.size() == 0)
            noneLeft = false;
        else
        {
            Enumeration list = m_listeners.elements();
            while (list.hasMoreElements()) 
            {
                MyListener pair = (MyListener)list.nextElement();
                // Listeners match by identity, and scopes match when both are null or when
                // isEqualTo holds. Only the first matching pair is removed; the break right after
                // the removal stops the enumeration from continuing over the changed Vector.
                if ((pair.m_listener == listener_) && ((scope_ == null)==(pair.m_scope == null)) && ((scope_ == null) || scope_.isEqualTo(pair.m_scope)))
                {
                    m_listeners.removeElement(pair);
                    
                    break;
                }
            }
            
            noneLeft = m_listeners.size() == 0;
        }
        
        return noneLeft;
    }
    
    private synchronized boolean removeAll()
    {
        int listenerCount = m_listeners.size();
        
        if(listenerCount > 0)
        {
            m_listeners.setSize(0); // this removes all the listeners
        }
        
        // True if there was anything to remove.
        return listenerCount > 0;
    }

    public void onItemAdded(Item addedItem_)
    {
        // For versions above 1, the history is replayed instead of sending a single add. History
        // [h0, h1, h2] fires added(h2), then changed(h2, h1), then changed(h1, h0).
        if (addedItem_.getViewVersion() > 1)
        {
            Item[] historyItems = null;
            try
            {
                historyItems = (Item[]) addedItem_.getHistory().toArray(new Item[0]);
            }
            catch (ServerException ex) { }

            // A ServerException from getHistory leaves this null, which falls back to one add
            // event for the item itself.
            if (historyItems != null)
            {
                // previous version is just to the right, and the oldest version is the rightmost item in the item set
                Item previousVersion = historyItems[historyItems.length - 1];
                
                fireItemAdded(new ItemUpdateEvent(null, previousVersion));
                
                // Fire a change event for every remaining pair of newer-older items.
                for (int i = historyItems.length - 2; i >= 0; --i)
                {
                    addedItem_ = historyItems[i];
                    fireItemChanged(new ItemUpdateEvent(previousVersion, addedItem_));
                    previousVersion = addedItem_;
                }
                return;
            }
        }
        
        fireItemAdded(new ItemUpdateEvent(null, addedItem_));
    }
    
    public void itemAdded(ItemUpdateEvent evt_)
    {
        fireItemAdded(evt_);
    }
    
    private void fireItemAdded(ItemUpdateEvent evt_)
    {
        // The snapshot comes from clone, so changes to m_listeners during callbacks apply only to
        // later events. Dispatch runs without holding this object's lock.
        Enumeration list = ((Vector)m_listeners.clone()).elements();
        while (list.hasMoreElements()) 
        {
            MyListener pair = (MyListener)list.nextElement();
            if (pair.isListener(evt_))
                pair.m_listener.itemAdded(evt_);
        }
    }
    
    public void onItemChanged(Item oldItem_, Item newItem_)
    {
        int oldVersion = oldItem_.getViewVersion();
        int newVersion = newItem_.getViewVersion();

        // An equal version means there is nothing to report.
        if (newVersion == oldVersion)
            return;

        // More than one version apart: replay the intermediate history
        if (newVersion > oldVersion + 1)
        {
            Item[] historyItems = null;
            try
            {
                historyItems = (Item[]) newItem_.getHistory().toArray(new Item[0]);
            }
            catch (ServerException ex)
            {
            }
            
            if (historyItems != null)
            {
                // previous version is just to the right, and the oldest version is the rightmost item in the item set
                Item olderItem = historyItems[historyItems.length - 1];
                
                // Fire a change event for every remaining pair of newer-older items.
                for (int i = historyItems.length - 1; i >= 0; --i)
                {
                    newItem_ = historyItems[i];
                    int newItemVersion = newItem_.getViewVersion();
                    // Old v2, new v5, history versions [5, 4, 3, 2, 1]: v1 and v2 are skipped;
                    // then (v2, v3), (v3, v4) and (v4, v5) fire, and the loop stops at v5. The
                    // older side comes from the history, not from oldItem_.
                    if (newItemVersion > oldVersion)
                        fireItemChanged(new ItemUpdateEvent(olderItem, newItem_));

                    if(newItemVersion >= newVersion)
                        break; // stop when reached target

                    olderItem = newItem_;
                }
                return;
            }
        }
        
        // Reached for adjacent or lower versions, or when the history could not be read.
        fireItemChanged(new ItemUpdateEvent(oldItem_, newItem_));
    }

    public void itemChanged(ItemUpdateEvent evt_)
    {
        fireItemChanged(evt_);
    }
    
    private void fireItemChanged(ItemUpdateEvent evt_)
    {
        Enumeration list = ((Vector)m_listeners.clone()).elements();
        while (list.hasMoreElements()) 
        {
            MyListener pair = (MyListener)list.nextElement();
            if (pair.isListener(evt_))
                pair.m_listener.itemChanged(evt_);
        }
    }
    
    public void onItemMoved(Item oldItem_, Item newItem_)
    {
        // A move is still a change, too.
        onItemChanged(oldItem_, newItem_);
        // Change events, possibly several, go out before the single move event, which carries the
        // original old and new items.
        fireItemMoved(new ItemUpdateEvent(oldItem_, newItem_));
    }

    public void itemMoved(ItemUpdateEvent evt_)
    {
        fireItemMoved(evt_);
    }
    
    private void fireItemMoved(ItemUpdateEvent evt_)
    {
        Enumeration list = ((Vector)m_listeners.clone()).elements();
        while (list.hasMoreElements()) 
        {
            MyListener pair = (MyListener)list.nextElement();
            if (pair.isListener(evt_))
                pair.m_listener.itemMoved(evt_);
        }
    }
    
    public void onItemRemoved(Item oldItem_)
    {
        // Removals have no new item, so scoped listeners are matched on the old item only.
        fireItemRemoved(new ItemUpdateEvent(oldItem_, null));
    }
    
    public void itemRemoved(ItemUpdateEvent evt_)
    {
        fireItemRemoved(evt_);
    }
    
    private void fireItemRemoved(ItemUpdateEvent evt_)
    {
        Enumeration list = ((Vector)m_listeners.clone()).elements();
        while (list.hasMoreElements()) 
        {
            MyListener pair = (MyListener)list.nextElement();
            if (pair.isListener(evt_))
                pair.m_listener.itemRemoved(evt_);
        }
    }

    private class MyListener
    {
        public ItemUpdateListener m_listener = null;
        public ItemEventNotifier.ItemEventScope m_scope = null;

        MyListener(ItemUpdateListener listener_, ItemEventNotifier.ItemEventScope scope_)
        {
            super();
            m_listener = listener_;
            m_scope = scope_;
        }

        public boolean isListener(ItemUpdateEvent evt_)
        {
            // A null scope receives every event.
            if (m_scope == null)
                return true;
            
            Item item = evt_.getNewItem();
            // The new item is tested first and then the old one, so the event is delivered if
            // either side passes the scope's isMyEvent test for its parent folder.
            if (item != null && m_scope.isMyEvent(item.getParentFolder(), item))
                return true;

            item = evt_.getOldItem();
            if (item != null && m_scope.isMyEvent(item.getParentFolder(), item))
                return true;

            return false;
        }
    }

    /**
     * Holds MyListener pairs. It is changed only inside synchronized methods and is read through
     * clones when events are fired.
     */
    private Vector m_listeners = new Vector();
}
