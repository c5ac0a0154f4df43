/*
 * Tracks the items of one type in every folder of a view and tells registered item listeners when
 * items are added, removed, moved or changed. Adding the first listener subscribes to the
 * item-list, item-cache and folder event sources, builds a per-folder item list for each folder
 * reachable from the root, and starts the event queue. Removing the last listener undoes this. On
 * each item-list event, itemsChanged snapshots the folder lists, refreshes them and diffs old
 * against new. Folder events and item-cache changes are reported directly. The shared map
 * m_allItems, keyed by item ID, lets a refreshed item be found in any folder, which is how moves
 * are told apart from removals.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderListener;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//----------------------------------------------------------------------------------------------------------------------
/**
 * Delivers ItemEvent notifications for changes in items in a given view.
 */
public class ItemEvent_Marshaler extends MPXEventMarshalerImpl
  implements com.borland.cylavan.impl.ItemListListener, MPXItemEvent_Marshaler, FolderListener
  {
  // --------------------------------------------------------------------------------------------------------------------
  // Members
  // 
  private com.borland.cylavan.impl.View m_view = null;
  private com.borland.cylavan.impl.Type m_type = null;
  /**
   * Names of properties to fetch on refresh; null means all of them, and once null it stays null,
   * since cachePropertyNames keeps it null. Names are only ever added, never dropped when a
   * listener leaves.
   */
  private String[] m_propertyNames = null;

  private ItemListEvent_Marshaler m_source = null;
  private MPXItemEvent_Source m_items = null;
  private FolderEvent_Marshaler m_folders = null;
  /**
   * Holds MyListener entries; the count going from 0 to 1 and from 1 to 0 drives subscription to
   * the three sources and the event queue.
   */
  private Vector m_listeners = new Vector();
  /**
   * Maps a folder's item ID (Integer) to its Item_CacheRefCollection, filled lazily by
   * getItemList.
   */
  private Hashtable m_itemLists = new Hashtable();
  /**
   * Maps item ID to the item as last refreshed in any tracked folder list; findItem uses it to
   * detect moves and to find targets of cache change events.
   */
  private Hashtable m_allItems = new Hashtable();

  // --------------------------------------------------------------------------------------------------------------------
  //  Construction
  //
  public ItemEvent_Marshaler(com.borland.cylavan.impl.View view, com.borland.cylavan.impl.Type type)
    {
    super(view.getServer());
    m_view = view;
    m_type = type;
    // accessed a lot, and safe to cache
    initPropertyNames();
    // The three event sources are looked up once here but only subscribed to while at least one
    // listener exists.
    m_source = m_view.getItemListEventMarshaler(m_type);
    m_items = m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache();
    m_folders = m_view.getFolderEventMarshaler();
    // since the view owns this object, prevent it from leaking when views are removed
    m_view.addViewListener(new com.borland.cylavan.impl.ViewAdapter()
    {
      public void viewDeleted(com.borland.cylavan.impl.ViewEvent evt)
      {
      // Drops every listener and unsubscribes at once, whatever the listener count.
      removeAll();
      }
    });
    }

  // --------------------------------------------------------------------------------------------------------------------
  // API
  // 
  public synchronized void addListener(com.borland.cylavan.impl.ItemListener listener, String[] propertyNames,
    ItemEventScope scope)
    {
    // No duplicate check: the same listener and scope added twice gives two entries and two
    // deliveries, and each needs its own removeListener call.
    m_listeners.addElement(new MyListener(listener, scope));
    // Names are merged before the first-listener setup, so the initial refresh in initItemLists
    // already fetches them; names from later listeners take effect on the next refresh.
    cachePropertyNames(propertyNames);
    if (m_listeners.size() == 1)
      {
      m_source.addListener(this, null);
      m_items.addMPXItemEventMarshaler(this);
      m_folders.addListener(this, null);
      // The lists and m_allItems must be filled before the queue starts, or the first events would
      // find no items to diff or change.
      initItemLists();
      getEventQueue().start();
      }
    }

  public synchronized void removeListener(com.borland.cylavan.impl.ItemListener listener, ItemEventScope scope)
    {
    if (m_listeners.size() == 0)
      {
      return; // performance
      }
    Enumeration e = m_listeners.elements();
    while (e.hasMoreElements())
      {
      MyListener ml = (MyListener)e.nextElement();
      // A match needs the same listener reference and an equal scope, with two null scopes
      // counting as equal; only the first matching entry is removed.
      if (ml.m_listener == listener
        && (scope == null) == (ml.m_scope == null)
        && (scope == null || scope.isEqualTo(ml.m_scope)))
        {
        m_listeners.removeElement(ml);
        break;
        }
      }
    // Reached also when no entry matched; the early return above keeps a second removal on an
    // empty list from unsubscribing twice.
    if (m_listeners.size() == 0)
      {
      getEventQueue().stop();
      m_source.removeListener(this, null);
      m_items.removeMPXItemEventMarshaler(this);
      m_folders.removeListener(this, null);
      }
    }

  /**
   * Called when the view is deleted; the size check keeps an already empty marshaler from stopping
   * the queue and unsubscribing again.
   */
  private synchronized void removeAll()
    {
    if (m_listeners.size() > 0)
      {
      m_listeners.setSize(0);
      getEventQueue().stop();
      m_source.removeListener(this, null);
      m_items.removeMPXItemEventMarshaler(this);
      m_folders.removeListener(this, null);
      }
    }

  // --------------------------------------------------------------------------------------------------------------------
  // Util
  // 
  /**
   * watch for any kind of item changes
   */
  public synchronized void itemsChanged(com.borland.cylavan.impl.ItemListEvent evt)
    {
    // we ignore the event, we can still have moves without the event
    // snapshot the current items, and then refresh, so changes can be detected
    waitForEvents();

    // Only lists whose refresh is required are gathered, so folders not needing refresh are
    // neither refreshed nor diffed here.
    Vector oldItemLists = gatherItemLists(m_folders.getRootFolder());
    int size = oldItemLists.size();
    Vector oldItems = new Vector(size);
    Enumeration e = oldItemLists.elements();
    while (e.hasMoreElements())
      {
      Vector items = ((Item_CacheRefCollection)e.nextElement()).getRefs();
      Vector clones = new Vector(items.size());
      Enumeration e2 = items.elements();
      while (e2.hasMoreElements())
        {
        Item item = (Item)e2.nextElement();
        clones.addElement(item.copyItem(1));
        }
      // oldItems stays index-aligned with oldItemLists, which both diff loops below rely on.
      oldItems.addElement(clones);
      }

    // refresh folder lists and all items, so items can find each other
    refresh(oldItemLists);

    // find items that were removed or moved out of each folder; moved items
    // are remembered by item ID so they are not reported as added below
    Hashtable idToItem = new Hashtable();
    // All removal passes must finish before any addition pass, because idToItem collects moved
    // items from every folder; an item moved from folder A to folder B looks new in B and would be
    // reported as added if B were checked before A.
    for (int eventIdx = 0; eventIdx < size; eventIdx++)
      {
      findRemovedItems(
        (Vector)oldItems.elementAt(eventIdx),
        ((Item_CacheRefCollection)oldItemLists.elementAt(eventIdx)).getRefs(),
        idToItem);
      }

    // report items that are new in each folder and were not moved
    for (int eventIdx = 0; eventIdx < size; eventIdx++)
      {
      findAddedItems(
        (Vector)oldItems.elementAt(eventIdx),
        ((Item_CacheRefCollection)oldItemLists.elementAt(eventIdx)).getRefs(),
        idToItem);
      }
    }

  /**
   * Sleeps at most 5 times for 100 ms and returns once the message count stops rising during one
   * step; for counts 10, 12, 12 it returns after two sleeps, about 200 ms. Interrupts are ignored.
   */
  private void waitForEvents()
    {
    // wait in 100 ms steps, up to 5 times, until no new server messages
    // arrive, so we are in a good state relative to the server messages
    Server_CacheManager cm = m_view.getServer().getServerCacheManager();
    Thread thread = Thread.currentThread();
    int lastWaitCount = cm.getMPXMessageCount();
    int tries = 5; // how many times we will try to handle messages
    while (tries-- > 0)
      {
      try { Thread.sleep(100); } catch (InterruptedException e) {}
      int count = cm.getMPXMessageCount();
      if (count > lastWaitCount)
        {
        lastWaitCount = count;
        }
      else
        {
        return;
        }
      }
    }

  /**
   * An item in the old snapshot but not in the new list is a move if the already refreshed
   * m_allItems still holds its ID in some folder, otherwise a removal; moved items go into
   * idToItem.
   */
  private void findRemovedItems(Vector oldItems, Vector newItems, Hashtable idToItem)
    {
    Hashtable newListItems = new Hashtable(newItems.size());
    Enumeration e = newItems.elements();
    while (e.hasMoreElements())
      {
      Item item = (Item)e.nextElement();
      newListItems.put(new Integer(item.getItemID()), item);
      }

    e = oldItems.elements();
    while (e.hasMoreElements())
      {
      Item item = (Item)e.nextElement();
      if (newListItems.get(new Integer(item.getItemID())) == null)
        {
        Item oldItem = item;
        Item newItem = findItem(oldItem.getItemID());
        if (newItem == null) 
          {
          onItemRemoved(oldItem);
          }
        else 
          {
          onItemMoved(oldItem, newItem);
          idToItem.put(new Integer(newItem.getItemID()), newItem);
          }
        }
      }
    }

  /**
   * An item counts as added only when its ID is in neither this folder's old snapshot nor
   * idToItem.
   */
  private void findAddedItems(Vector oldItems, Vector newItems, Hashtable idToItem)
    {
    Hashtable oldListItems = new Hashtable(oldItems.size());
    Enumeration e = oldItems.elements();
    while (e.hasMoreElements())
      {
      Item item = (Item)e.nextElement();
      oldListItems.put(new Integer(item.getItemID()), item);
      }

    e = newItems.elements();
    while (e.hasMoreElements())
      {
      Item item = (Item)e.nextElement();
      Integer key = new Integer(item.getItemID());
      if (oldListItems.get(key) == null && idToItem.get(key) == null)
        {
        onItemAdded(item);
        }
      }
    }

  /**
   * The event is built once, with no old item, and each listener's scope is tested against it
   * separately.
   */
  private void onItemAdded(Item item)
    {
    item = makeItemForEvent(item);
    com.borland.cylavan.impl.ItemEvent addEvent = m_server.newItemEvent(null, item);
    Enumeration e = m_listeners.elements();
    while (e.hasMoreElements())
      {
      MyListener ml = (MyListener)e.nextElement();
      if (ml.isListener(addEvent))
        {
        ml.m_listener.itemAdded(addEvent);
        }
      }
    }

  private void onItemMoved(Item oldItem, Item newItem)
    {
    // Both sides are rebuilt for the event, so a scope that accepts either the old or the new
    // folder sees the move.
    com.borland.cylavan.impl.ItemEvent event = m_server.newItemEvent(makeItemForEvent(oldItem), makeItemForEvent(newItem));
    Enumeration e = m_listeners.elements();
    while (e.hasMoreElements())
      {
      MyListener ml = (MyListener)e.nextElement();
      if (ml.isListener(event))
        {
        ml.m_listener.itemMoved(event);
        }
      }
    }

  private void onItemRemoved(Item item)
    {
    item = makeItemForEvent(item);
    com.borland.cylavan.impl.ItemEvent removeEvent = m_server.newItemEvent(item, null);
    Enumeration e = m_listeners.elements();
    while (e.hasMoreElements())
      {
      MyListener ml = (MyListener)e.nextElement();
      if (ml.isListener(removeEvent))
        {
        ml.m_listener.itemRemoved(removeEvent);
        }
      }
    }

  /**
   * Not synchronized, unlike itemsChanged; only items in m_allItems are reported, and other IDs
   * are ignored.
   */
  public void handleMPXItemEvent(int itemID, Item_Data newData)
    {
    Item oldItem = findItem(itemID);
    if (oldItem != null)
      {
      // The old clone must be taken before setCachedObject and the new one after; swapped, both
      // sides would show the new data.
      Item oldItemClone = makeItemForEvent(oldItem);
      oldItem.setCachedObject(newData);
      Item newItemClone = makeItemForEvent(oldItem);
      com.borland.cylavan.impl.ItemEvent changeEvent = m_server.newItemEvent(
        oldItemClone,
        newItemClone);
      Enumeration e = m_listeners.elements();
      while (e.hasMoreElements())
        {
        MyListener ml = (MyListener)e.nextElement();
        if (ml.isListener(changeEvent))
          {
          ml.m_listener.itemChanged(changeEvent);
          }
        }
      }
    }

  private Item makeItemForEvent(Item item)
    {
    // the event Item must appear as the client thinks of the type
    // since there may be multiple ItemTypes of the same base type
    item = item.copyItem(1);
    item.updateType(m_type);
    return item;
    }

  // --------------------------------------------------------------------------------------------------------------------
  // FolderListener interface
  //
  public synchronized void folderAdded(com.borland.cylavan.impl.FolderEvent fe)
    {
    // The new folder's list is created and refreshed on its own, and every item in it is reported
    // as added without any diff.
    Folder f = fe.getNewFolder();
    if (f != null)
      {
      Item_CacheRefCollection folderList = getItemList(f);
      refresh(folderList);
      Enumeration e = folderList.getRefs().elements();
      while (e.hasMoreElements())
        {
        onItemAdded((Item)e.nextElement());
        }
      }
    }

  public synchronized void folderChanged(com.borland.cylavan.impl.FolderEvent fe)
    {
    // no action required, auto handled by full refresh on itemsChanged()
    }

  public synchronized void folderMoved(com.borland.cylavan.impl.FolderEvent fe)
    {
    // no action required
    // discreet item references remain the same
    }

  public synchronized void folderRemoved(com.borland.cylavan.impl.FolderEvent fe)
    {
    Folder f = fe.getOldFolder();
    if (f != null)
      {
      // Only folders already tracked are handled; their items leave m_allItems so later diffs do
      // not mistake them for moved items.
      Item_CacheRefCollection folderList = findItemList(f.getItemID());
      if (folderList != null)
        {
        Enumeration e = folderList.getRefs().elements();
        while (e.hasMoreElements())
          {
          Item item = (Item)e.nextElement();
          onItemRemoved(item);
          m_allItems.remove(new Integer(item.getItemID()));
          }
        m_itemLists.remove(new Integer(f.getItemID()));
        }
      }
    }

  // --------------------------------------------------------------------------------------------------------------------
  //  Util
  // 
  private void initPropertyNames()
    {
    // If the first descriptor is not primary, all descriptor names are used; if it is primary,
    // only its name is used; with no descriptors the value stays null, meaning all properties.
    m_propertyNames = null;
    com.borland.cylavan.impl.Property[] props = m_type.getDescriptors();
    if (props.length > 0)
      {
      if (!props[0].isPrimaryDescriptor())
        {
        m_propertyNames = new String[props.length];
        for (int i = 0; i < props.length; i++)
          {
          m_propertyNames[i] = props[i].getName();
          }
        }
      else // Always at least get the primary descriptor
        {
        m_propertyNames = new String[1];
        m_propertyNames[0] = props[0].getName();
        }
      }
    }

  private void cachePropertyNames(String[] propertyNames)
    {
    // Example: current names {"Name"} and request {"name", "Status"} compare case-insensitively
    // and give {"Name", "Status"}; a null or empty request switches to fetching all properties.
    if ((m_propertyNames == null) || (propertyNames == null) || (propertyNames.length == 0))
      {
      m_propertyNames = null; // get them all, we include the primary descriptor in this case
      }
    else // we must at least get the property names configured for this listener
      {
      Hashtable hash = new Hashtable();
      for (int i = 0; i < m_propertyNames.length; i++)
        hash.put(m_propertyNames[i].toLowerCase(), Boolean.TRUE);

      Vector propNames = new Vector();
      for (int i = 0; i < propertyNames.length; i++)
        {
        String theName = propertyNames[i];
        if (!hash.containsKey(theName.toLowerCase()))
          {
          propNames.addElement(theName);
          }
        }

      if (propNames.size() > 0)
        {
        String[] newPropNames = new String[m_propertyNames.length + propNames.size()];
        for (int i = 0; i < m_propertyNames.length; i++)
          {
          newPropNames[i] = m_propertyNames[i];
          }
        for (int i = 0; i < propNames.size(); i++)
          {
          newPropNames[m_propertyNames.length + i] = (String)propNames.elementAt(i);
          }
        m_propertyNames = newPropNames;
        }
      }
    }

  private void initItemLists()
    {
    // Clearing the folder lists makes getItemList create fresh collections for every folder on the
    // first refresh.
    m_itemLists.clear();
    refreshAll();
    }

  private void refreshAll()
    {
    m_allItems.clear();
    refresh(gatherItemLists(m_folders.getRootFolder()));
    }

  private void refresh(Item_CacheRefCollection list)
    {
    Vector lists = new Vector();
    lists.addElement(list);
    refresh(lists);
    }

  private void refresh(Vector refLists)
    {
    // Items currently in the lists being refreshed are dropped from the map first, so items that
    // vanish from them leave the map; items of other lists are kept. The step is skipped while the
    // map is empty.
    if (m_allItems.size() > 0)
      {
      // remove all items we are about to refresh from the map
      Enumeration e = refLists.elements();
      while (e.hasMoreElements())
        {
        Item_CacheRefCollection list = (Item_CacheRefCollection)e.nextElement();
        Enumeration enum0 = list.getRefs().elements();
        while (enum0.hasMoreElements())
          {
          Item item = (Item)enum0.nextElement();
          m_allItems.remove(new Integer(item.getItemID()));
          }
        }
      }
    // One batch call refreshes all given lists with the current property names before the map is
    // refilled from their results.
    Item_CacheRefCollection.refresh(refLists, m_propertyNames, null);
    Enumeration e = refLists.elements();
    while (e.hasMoreElements())
      {
      Item_CacheRefCollection list = (Item_CacheRefCollection)e.nextElement();
      Enumeration enum0 = list.getRefs().elements();
      while (enum0.hasMoreElements())
        {
        Item item = (Item)enum0.nextElement();
        m_allItems.put(new Integer(item.getItemID()), item);
        }
      }
    }

  private Vector gatherItemLists(com.borland.cylavan.impl.Folder root)
    {
    Vector lists = new Vector();
    gatherItemLists(root, lists);
    return lists;
    }

  private void gatherItemLists(com.borland.cylavan.impl.Folder parent, Vector lists)
    {
    Item_CacheRefCollection list = getItemList(parent);
    // A list is skipped when no refresh is required, but its subfolders are still walked.
    if (list.isRefreshRequired(null))
      {
      lists.addElement(list);
      }

    com.borland.cylavan.impl.Folder[] children = parent.getSubFolders();
    for (int i = 0; i < children.length; i++)
      {
      gatherItemLists(children[i], lists);
      }
    }

  private Item_CacheRefCollection getItemList(Folder f)
    {
    // Lists are keyed by the folder's item ID, so a folder keeps the same list across calls until
    // folderRemoved or initItemLists drops it.
    Item_CacheRefCollection list = findItemList(f.getItemID());
    if (list == null)
      {
      list = new Item_CacheRefCollection(f, m_type);
      m_itemLists.put(new Integer(f.getItemID()), list);
      }
    return list;
    }

  private Item_CacheRefCollection findItemList(int folderID)
    {
    return (Item_CacheRefCollection)m_itemLists.get(new Integer(folderID));
    }

  public com.borland.cylavan.impl.Item findItem(int itemID)
    {
    // Returns null when no tracked folder list held the ID at its last refresh.
    return (com.borland.cylavan.impl.Item)m_allItems.get(new Integer(itemID));
    }

  // --------------------------------------------------------------------------------------------------------------------
  // Implementation class
  //
  private class MyListener
    {
    public com.borland.cylavan.impl.ItemListener m_listener = null;
    public ItemEventScope m_scope = null;

    MyListener(com.borland.cylavan.impl.ItemListener listener, ItemEventScope scope)
      {
      this.m_listener = listener;
      this.m_scope = scope;
      }

    /**
     * A null scope accepts every event; otherwise the new item is tested first and then the old
     * one, each against its own parent folder, so a move is delivered if either side is in scope.
     */
    public boolean isListener(com.borland.cylavan.impl.ItemEvent evt)
      {
      if (m_scope == null)
        return true; // nothing filters events, so all are accepted

      // test the event
      Item ni = evt.getNewItem();
      if (ni != null && m_scope.isMyEvent(ni.getParentFolder(), ni))
        {
        return true; // event properly scoped
        }

      Item oi = evt.getOldItem();
      if (oi != null && m_scope.isMyEvent(oi.getParentFolder(), oi))
        {
        return true; // event properly scoped
        }

      return false; // item outside this filter scope
      }
    }
  }
