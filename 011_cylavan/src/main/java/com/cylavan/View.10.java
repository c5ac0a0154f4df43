package com.cylavan;

import com.cylavan.events.FolderEvent;
import com.cylavan.events.FolderListener;
import com.cylavan.events.ItemEvent;
import com.cylavan.events.ItemListEvent;
import com.cylavan.events.ItemListListener;
import com.cylavan.events.ItemListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer
{

    private static final class ItemEvent_Marshaler
        extends MPXEventMarshalerImpl
        implements ItemListListener, MPXViewMemberEvent_Marshaler, FolderListener
    {
        private static final class MyListener
        {
            public ItemListener m_listener;
            public ItemEventNotifier.ItemEventScope m_scope;

            MyListener(ItemListener listener, ItemEventNotifier.ItemEventScope scope)
            {
                m_listener = listener;
                m_scope = scope;
            }

            /**
             * A null scope receives every event. Otherwise the event matches if either the new or
             * the old item is in scope, so a move across the scope's edge reaches the listener.
             */
            public boolean isListener(ItemEvent event)
            {
                if (m_scope == null)
                    return true;

                Item newItem = event.getNewItem();
                if (newItem != null && m_scope.isMyEvent(newItem.getParentFolder(), newItem))
                    return true;

                Item oldItem = event.getOldItem();
                if (oldItem != null && m_scope.isMyEvent(oldItem.getParentFolder(), oldItem))
                    return true;

                return false;
            }
        }

        private static final class DeletedViewAdapter extends ViewAdapter
        {
            private final ItemEvent_Marshaler m_marshaler;

            private DeletedViewAdapter(ItemEvent_Marshaler marshaler)
            {
                m_marshaler = marshaler;
            }

            public void viewDeleted(ViewEvent event)
            {
                m_marshaler.removeAll();
            }
        }

        private static abstract class ViewAdapter implements ViewListener
        {
            public void viewAdded(ViewEvent event)
            {
            }

            public void viewChanged(ViewEvent event)
            {
            }
        }

        private View m_view;
        private com.cylavan.Type m_type;
        private String[] m_propertyNames;
        private Hashtable m_itemLists = new Hashtable();
        private Hashtable m_allItems = new Hashtable();

        public ItemEvent_Marshaler(View view, com.cylavan.Type type)
        {
            super(view.getServer());
            m_view = view;
            m_type = type;
            initPropertyNames();
            // The marshaler drops all of its listeners when the view is deleted.
            m_view.addViewListener(new DeletedViewAdapter(this));
        }

        /**
         * This matches on the wrapped listener alone and ignores scope.
         */
        public synchronized boolean hasListener(EventListener l)
        {
            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
                if (((MyListener)entries[i]).m_listener == l)
                    return true;
            return false;
        }

        public synchronized void addListener(ItemListener l, String[] additionalPropertyNames, ItemEventNotifier.ItemEventScope scope)
        {
            MyListener listener = new MyListener(l, scope);
            m_listeners.put(listener, listener);
            cachePropertyNames(additionalPropertyNames);

            // The first listener subscribes this marshaler to item list, cache member and folder
            // events, builds the item index and starts the event queue. removeListener undoes this
            // when the last listener leaves.
            if (m_listeners.size() == 1 && getServer() != null)
            {
                m_view.getItemListEventMarshaler(m_type).addListener(this, null);
                m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache().addMPXViewMemberEventMarshaler(this);
                m_view.getFolderEventMarshaler().addListener(this, null);

                initItemLists();
                getEventQueue().start();
            }
        }

        public void removeListener(ItemListener l, ItemEventNotifier.ItemEventScope scope)
        {
            if (m_listeners.size() == 0)
                return;

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                // The scopes match only if both are null, or both are non-null and isEqualTo
                // holds. Only the first matching entry is removed, so a listener added twice must
                // be removed twice.
                if (listener != null && listener.m_listener == l &&
                    (scope == null) == (listener.m_scope == null) &&
                    (scope == null || scope.isEqualTo(listener.m_scope)))
                {
                    m_listeners.remove(listener);
                    break;
                }
            }

            // Teardown runs in roughly the reverse order of setup in addListener. Each step is
            // skipped if its target is null.
            if (m_listeners.size() == 0 && getServer() != null)
            {
                MPXEventQueue eventQueue = getEventQueue();
                if (eventQueue != null)
                    eventQueue.stop();

                ViewMember.ViewMember_Cache cache = m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache();
                if (cache != null)
                    cache.removeMPXViewMemberEventMarshaler(this);

                FolderEvent_Marshaler marshaler = m_view.getFolderEventMarshaler();
                if (marshaler != null)
                    marshaler.removeListener(this, null);

                ItemListEvent_Marshaler marshaler2 = m_view.getItemListEventMarshaler(m_type);
                if (marshaler2 != null)
                    marshaler2.removeListener(this, null);
            }
        }

        private void removeAll()
        {
            // The listener map is cleared before removeListener(null, null) is called.
            m_listeners.clear();
            removeListener(null, null);
        }

        // ItemListListener
        //
        public synchronized void itemsChanged(ItemListEvent event)
        {
            // Generated from View.getFolderEventMarshaler().getRootFolder()
            // (not from ((Folder)event.getSourceObject()))
            //
            Vector oldfolders = gatherItemLists(m_view.getFolderEventMarshaler().getRootFolder());
            // Only folders whose collection reports a refresh as required are compared here, so
            // items in folders that need no refresh raise no events.
            int count = oldfolders.size();

            // The item copies are taken before refresh() so they still show each folder's contents
            // before the change.
            Vector olditems = new Vector(count);
            Object[] folders = oldfolders.toArray();
            for (int i = 0; i < folders.length; i++)
            {
                Object[] oldItems = ((Item_CacheRefCollection)folders[i]).getRefs();

                Vector items = new Vector(oldItems.length);
                for (int k = 0; k < oldItems.length; k++)
                    items.addElement(((Item)oldItems[k]).copyItem(1));

                olditems.addElement(items);
            }

            refresh(oldfolders);

            // pass 1
            //
            Hashtable movedIDs = new Hashtable();
            // Pass 1 must finish for every folder before pass 2 starts. Suppose an item moves from
            // folder A to folder B: its ID has to be in movedIDs before B's new items are scanned,
            // or it would be reported both as moved and as added.
            for (int j = 0; j < count; j++)
            {
                findRemovedItems((Vector)olditems.elementAt(j),
                                 Item_CacheRefCollection.toVector(((Item_CacheRefCollection)oldfolders.elementAt(j)).getRefs()),
                                 movedIDs);
            }

            // pass 2
            //
            for (int j = 0; j < count; j++)
            {
                findAddedItems((Vector)olditems.elementAt(j),
                               Item_CacheRefCollection.toVector(((Item_CacheRefCollection)oldfolders.elementAt(j)).getRefs()),
                               movedIDs);
            }
        }

        /**
         * An old item missing from this folder's new list is reported as moved if m_allItems,
         * which refresh() has just rebuilt, still holds its ID. Otherwise it is reported as
         * removed.
         */
        private void findRemovedItems(Vector olditems, Vector newitems, Hashtable movedIDs)
        {
            Hashtable newItemIDs = new Hashtable(newitems.size());
            Object[] items = newitems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item item = (Item)items[i];
                newItemIDs.put(new Integer(item.getItemID()), item);
            }

            items = olditems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item olditem = (Item)items[i];

                if (newItemIDs.get(new Integer(olditem.getItemID())) == null)
                {
                    Item movedItem = findItem(olditem.getItemID());
                    if (movedItem == null)
                    {
                        onItemRemoved(olditem);
                    }
                    else
                    {
                        onItemMoved(olditem, movedItem);
                        movedIDs.put(new Integer(movedItem.getItemID()), movedItem);
                    }
                }
            }
        }

        /**
         * A new item is reported as added only if its ID was not in this folder before and pass 1
         * did not report it as moved.
         */
        private void findAddedItems(Vector olditems, Vector newitems, Hashtable movedIDs)
        {
            Hashtable oldItemIDs = new Hashtable(olditems.size());
            Object[] items = olditems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item item = (Item)items[i];
                oldItemIDs.put(new Integer(item.getItemID()), item);
            }

            items = newitems.toArray();
            for (int i = 0; i < items.length; i++)
            {
                Item newItem = (Item)items[i];
                Integer key = new Integer(newItem.getItemID());
                if (oldItemIDs.get(key) == null && movedIDs.get(key) == null)
                    onItemAdded(newItem);
            }
        }

        private void onItemAdded(Item item)
        {
            Item copy = makeItemForEvent(item);

            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(null, copy);

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemAdded(event);
            }
        }

        private void onItemMoved(Item olditem, Item newitem)
        {
            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(makeItemForEvent(olditem), makeItemForEvent(newitem));

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemMoved(event);
            }
        }

        private void onItemRemoved(Item item)
        {
            Item copy = makeItemForEvent(item);

            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(copy, null);

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemRemoved(event);
            }
        }

        // MPXViewMemberEvent_Marshaler
        //
        public void handleMPXViewMemberEvent(int itemID, ViewMember.ViewMember_Data itemData)
        {
            if (getServer() == null || m_view == null || !m_view.getServer().isConnected())
                return;

            // Changes to items that are not in the index are ignored.
            Item item = findItem(itemID);
            if (item == null)
                return;

            // The old copy must be made before setCachedObject and the new copy after it, or both
            // sides of the event would show the same data.
            Item oldItem = makeItemForEvent(item);
            item.setCachedObject(itemData);
            Item newItem = makeItemForEvent(item);

            ItemEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwItmE(oldItem, newItem);

            Object[] entries = m_listeners.keySet().toArray();
            for (int i = 0; i < entries.length; i++)
            {
                MyListener listener = (MyListener)entries[i];
                if (listener.isListener(event))
                    listener.m_listener.itemChanged(event);
            }
        }

        /**
         * Listeners get the result of copyItem(1) retyped to m_type, not the indexed instance
         * itself.
         */
        private Item makeItemForEvent(Item item)
        {
            Item copy = item.copyItem(1);
            copy.updateType(m_type);
            return copy;
        }

        // FolderListener
        //
        public synchronized void folderAdded(FolderEvent event)
        {
            Folder newFolder = event.getNewFolder();
            if (newFolder != null)
            {
                // getItemList returns null for a folder that isNew and has no collection yet. Such
                // a folder raises no events here.
                Item_CacheRefCollection coll = getItemList(newFolder);
                if (coll != null)
                {
                    refresh(coll);

                    Object[] items = coll.getRefs();
                    for (int i = 0; i < items.length; i++)
                        onItemAdded((Item)items[i]);
                }
            }
        }

        public synchronized void folderChanged(FolderEvent event)
        {
        }

        public synchronized void folderMoved(FolderEvent event)
        {
        }

        /**
         * Each cached item of the removed folder is reported as removed and dropped from the
         * index, and then the folder's collection itself is dropped.
         */
        public synchronized void folderRemoved(FolderEvent event)
        {
            Folder oldFolder = event.getOldFolder();
            if (oldFolder != null)
            {
                Item_CacheRefCollection coll = findItemList(oldFolder.getItemID());
                if (coll != null)
                {
                    // clean up deleted items
                    //
                    Object[] items = coll.getRefs();
                    for (int j = 0; j < items.length; j++)
                    {
                        Item item = (Item)items[j];
                        onItemRemoved(item);
                        m_allItems.remove(new Integer(item.getItemID()));
                    }

                    m_itemLists.remove(new Integer(oldFolder.getItemID()));
                }
            }
        }

        // things related to caching
        //

        private void initPropertyNames()
        {
            m_propertyNames = null;

            // If the first descriptor is the primary one, only its name is cached. Otherwise every
            // descriptor name is cached. With no descriptors the list stays null.
            Property[] properties = m_type.getDescriptors();
            if (properties.length > 0)
            {
                if (properties[0].isPrimaryDescriptor())
                {
                    m_propertyNames = new String[1];
                    m_propertyNames[0] = properties[0].getName();
                }
                else
                {
                    m_propertyNames = new String[properties.length];
                    for (int i = 0; i < properties.length; i++)
                        m_propertyNames[i] = properties[i].getName();
                }
            }
        }

        /**
         * A null current list, or a listener with no additional names, sets the list to null, and
         * after that the list stays null for all later listeners. Otherwise, names not already
         * present are appended in order, compared without regard to case. For example, {"Name"}
         * plus {"name", "Status"} gives {"Name", "Status"}. names0 is not updated while scanning,
         * so {"Status", "status"} would append both names.
         */
        private void cachePropertyNames(String[] additionalPropertyNames)
        {
            if (m_propertyNames == null || additionalPropertyNames == null || additionalPropertyNames.length == 0)
            {
                m_propertyNames = null;
                return;
            }

            // build additional property names
            //
            Hashtable names0 = new Hashtable();
            for (int i = 0; i < m_propertyNames.length; i++)
                names0.put(m_propertyNames[i].toLowerCase(), Boolean.TRUE);

            Vector names1 = new Vector();
            for (int i = 0; i < additionalPropertyNames.length; i++)
            {
                String name = additionalPropertyNames[i];
                if (!names0.containsKey(name.toLowerCase()))
                    names1.addElement(name);
            }

            // append names to current cached properties
            //
            if (names1.size() > 0)
            {
                String[] newPropertyNames = new String[m_propertyNames.length + names1.size()];
                for (int i = 0; i < m_propertyNames.length; i++)
                    newPropertyNames[i] = m_propertyNames[i];

                String[] additionalProperties = (String[])names1.toArray(new String[0]);
                for (int i = 0; i < additionalProperties.length; i++)
                    newPropertyNames[m_propertyNames.length + i] = additionalProperties[i];

                m_propertyNames = newPropertyNames;
            }
        }

        private void initItemLists()
        {
            // Clearing the map makes getItemList create fresh collections for every folder that is
            // not new.
            m_itemLists.clear();

            refreshAll();
        }

        private void refreshAll()
        {
            m_allItems.clear();

            refresh(gatherItemLists(m_view.getFolderEventMarshaler().getRootFolder()));
        }

        private void refresh(Item_CacheRefCollection coll)
        {
            Vector folders = new Vector();
            folders.addElement(coll);

            refresh(folders);
        }

        /**
         * The old IDs of these folders are dropped first so that items no longer in the folders
         * vanish from m_allItems. When the index is empty, as on the first fill, there is nothing
         * to drop.
         */
        private void refresh(Vector folders)
        {
            if (m_allItems.size() > 0)
            {
                // drop the old entries of these folders
                //
                Object[] f = folders.toArray();
                for (int i = 0; i < f.length; i++)
                {
                    Object[] items = ((Item_CacheRefCollection)f[i]).getRefs();
                    for (int j = 0; j < items.length; j++)
                    {
                        Item item = (Item)items[j];
                        m_allItems.remove(new Integer(item.getItemID()));
                    }
                }
            }

            // m_propertyNames is passed as it stands, and it may be null (see cachePropertyNames).
            Item_CacheRefCollection.refresh(folders, m_propertyNames, null, true);

            // index the refreshed items by item ID
            //
            Object[] f = folders.toArray();
            for (int i = 0; i < f.length; i++)
            {
                Object[] items = ((Item_CacheRefCollection)f[i]).getRefs();
                for (int j = 0; j < items.length; j++)
                {
                    Item item = (Item)items[j];
                    m_allItems.put(new Integer(item.getItemID()), item);
                }
            }
        }

        private Vector gatherItemLists(Folder parentFolder)
        {
            Vector folders = new Vector();
            gatherItemLists(parentFolder, folders);
            return folders;
        }

        private void gatherItemLists(Folder parentFolder, Vector folders)
        {
            Item_CacheRefCollection coll = getItemList(parentFolder);
            if (coll != null && coll.isRefreshRequired(null))
                folders.addElement(coll);

            // This walks the subfolders depth-first, so collections are listed parent before
            // children.
            Folder[] subFolders = parentFolder.getSubFolders();
            for (int i = 0; i < subFolders.length; i++)
                gatherItemLists(subFolders[i], folders);
        }

        /**
         * A collection is created lazily and kept under the folder's item ID. Folders that are
         * still new are never given one here.
         */
        private Item_CacheRefCollection getItemList(Folder parentFolder)
        {
            Item_CacheRefCollection coll = findItemList(parentFolder.getItemID());
            if (!parentFolder.isNew() && coll == null)
            {
                coll = new Item_CacheRefCollection(parentFolder, m_type);
                m_itemLists.put(new Integer(parentFolder.getItemID()), coll);
            }
            return coll;
        }

        private Item_CacheRefCollection findItemList(int folderID)
        {
            return (Item_CacheRefCollection)m_itemLists.get(new Integer(folderID));
        }

        public Item findItem(int itemID)
        {
            return (Item)m_allItems.get(new Integer(itemID));
        }

    }

}
