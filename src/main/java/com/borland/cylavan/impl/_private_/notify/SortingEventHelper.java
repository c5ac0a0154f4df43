/*
 * Collects folder and item update events from a View, holds them in a SortingEventQueue, and
 * replays them to registered client listeners in sorted order when fireEvents is called. Client
 * listeners are kept in a FolderEventHelper and in one ItemEventHelper per type name. The first
 * client of each kind causes one internal listener to be registered with the view, and that
 * listener turns each notification into a Runnable placed on the queue. Additions, and removals on
 * servers that report deleted items, are queued with a placeholder time. fireEvents fills that
 * time in from CreatedTime or DeletedTime in bulk, before the queue sorts and runs. Events whose
 * time cannot be found go into untimed groups, which sort after all timed events.
 */
package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderUpdateEvent;
import com.borland.cylavan.impl.FolderUpdateListener;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.ItemRevision;
import com.borland.cylavan.impl.ItemUpdateEvent;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.PopulateItems;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

public class SortingEventHelper {
   private final View m_view;
   private final SortingEventQueue m_queue = new SortingEventQueue();

   /**
    * The queue sorts by group number first, and timed events use group 0, so these untimed groups
    * run after every timed event. Static initializers run in declaration order, so the four groups
    * receive increasing numbers and fire as folder moves, item moves, item removals, then folder
    * removals.
    */
   private static final int GROUP_MOVE_FOLDER = SortingEventQueue.newGroupNumber();
   private static final int GROUP_MOVE_ITEM = SortingEventQueue.newGroupNumber();
   private static final int GROUP_REMOVE_ITEM = SortingEventQueue.newGroupNumber();
   private static final int GROUP_REMOVE_FOLDER = SortingEventQueue.newGroupNumber();

   private final FolderEventHelper m_folderListeners = new FolderEventHelper();
   /**
    * One internal listener is registered with the view on behalf of all client folder listeners;
    * it is null until the first client is added and again after it is removed.
    */
   private FolderUpdateListener m_myFolderListener = null;

   /**
    * Both tables are keyed by Type.getName(): m_itemHelpers holds the client listeners for each
    * type, and m_itemListeners holds the internal listener registered with the view for that type.
    */
   private final Hashtable m_itemHelpers = new Hashtable();
   private final Hashtable m_itemListeners = new Hashtable();

   private boolean m_bListenersEnabled = true;
   /**
    * Maps each event queued with a placeholder time to its queue Event, whose time fireEvents
    * sets; both tables are replaced with empty ones on each fireEvents.
    */
   private Hashtable m_addedEvents = new Hashtable();
   private Hashtable m_removedEvents = new Hashtable();

   public SortingEventHelper(View view) {
      m_view = view;
   }


   public void setEventFilterMinTime(long nMinTime) {
      m_queue.setEventFilterMinTime(nMinTime);
   }

   public long getEventFilterMinTime() {
      return m_queue.getEventFilterMinTime();
   }

   public void setEventFilterMaxTime(long nMaxTime) {
      m_queue.setEventFilterMaxTime(nMaxTime);
   }

   public long getEventFilterMaxTime() {
      return m_queue.getEventFilterMaxTime();
   }

   public long getLatestEventTime() {
      return m_queue.getLatestEventTime();
   }


   /**
    * The internal listener is created only for the first client. While listeners are disabled it
    * is created but not registered, and a later setListenersEnabled(true) registers it.
    */
   public synchronized void addFolderUpdateListener(FolderUpdateListener listener) {
      m_folderListeners.addListener(listener, null);
      if (m_myFolderListener == null) {
         m_myFolderListener = new FolderUpdateListener() {
            public void folderAdded(FolderUpdateEvent e) {
               SortingEventHelper.this.queueFolderAdded(e);
            }

            public void folderMoved(FolderUpdateEvent e) {
               SortingEventHelper.this.queueFolderMoved(e);
            }

            public void folderChanged(FolderUpdateEvent e) {
               SortingEventHelper.this.queueFolderChanged(e);
            }

            public void folderRemoved(FolderUpdateEvent e) {
               SortingEventHelper.this.queueFolderRemoved(e);
            }
         };
         if (m_bListenersEnabled) {
            m_view.addFolderUpdateListener(m_myFolderListener);
         }
      }
   }

   public synchronized void removeFolderUpdateListener(FolderUpdateListener listener) {
      // A true result makes the internal listener leave the view, and the next
      // addFolderUpdateListener creates and registers a new one.
      if (m_folderListeners.removeListener(listener, null)) {
         m_view.removeFolderUpdateListener(m_myFolderListener);
         m_myFolderListener = null;
      }
   }


   public synchronized void addItemUpdateListener(ItemUpdateListener listener, final Type type) {
      // The internal listener below captures this per-type helper, so events queued for this type
      // are delivered through it.
      final ItemEventHelper listeners = getItemEventHelper(type, true);
      listeners.addListener(listener, null);
      if (getMyItemListener(type) == null) {
         ItemUpdateListener myListener = new ItemUpdateListener() {
            public void itemAdded(ItemUpdateEvent e) {
               SortingEventHelper.this.queueItemAdded(listeners, e);
            }

            public void itemMoved(ItemUpdateEvent e) {
               SortingEventHelper.this.queueItemMoved(listeners, e);
            }

            public void itemChanged(ItemUpdateEvent e) {
               SortingEventHelper.this.queueItemChanged(listeners, e);
            }

            public void itemRemoved(ItemUpdateEvent e) {
               SortingEventHelper.this.queueItemRemoved(listeners, e);
            }
         };
         setMyItemListener(type, myListener);
         if (m_bListenersEnabled) {
            m_view.addItemUpdateListener(myListener, type);
         }
      }
   }

   public synchronized void removeItemUpdateListener(ItemUpdateListener listener, Type type) {
      ItemEventHelper listeners = getItemEventHelper(type, false);
      if (listeners != null && listeners.removeListener(listener, null)) {
         ItemUpdateListener myListener = getMyItemListener(type);
         if (myListener != null) {
            m_view.removeItemUpdateListener(myListener, type);
            // Only the internal listener entry is dropped; the helper stays in m_itemHelpers, with
            // any clients still in it, and is reused by the next add for this type.
            m_itemListeners.remove(type.getName());
         }
      }
   }

   private ItemEventHelper getItemEventHelper(Type type, boolean create) {
      String key = type.getName();
      ItemEventHelper listeners = (ItemEventHelper)m_itemHelpers.get(key);
      if (create && listeners == null) {
         listeners = new ItemEventHelper();
         m_itemHelpers.put(key, listeners);
      }
      return listeners;
   }

   private ItemUpdateListener getMyItemListener(Type type) {
      String key = type.getName();
      return (ItemUpdateListener)m_itemListeners.get(key);
   }

   private void setMyItemListener(Type type, ItemUpdateListener listener) {
      String key = type.getName();
      m_itemListeners.put(key, listener);
   }


   /**
    * Registration follows the flag: enabling adds the internal listeners to the view and disabling
    * removes them. Item listeners are keyed by type name, so each Type is looked up again through
    * the server. Passing the current value does nothing.
    */
   public synchronized void setListenersEnabled(boolean bEnabled) {
      if (bEnabled != m_bListenersEnabled) {
         if (m_myFolderListener != null) {
            if (bEnabled) {
               m_view.addFolderUpdateListener(m_myFolderListener);
            }
            else {
               m_view.removeFolderUpdateListener(m_myFolderListener);
            }
         }
         Server server = m_view.getServer();
         for (Enumeration e = m_itemListeners.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            ItemUpdateListener listener = (ItemUpdateListener)m_itemListeners.get(key);
            if (bEnabled) {
               m_view.addItemUpdateListener(listener, server.typeForName(key));
            }
            else {
               m_view.removeItemUpdateListener(listener, server.typeForName(key));
            }
         }
         m_bListenersEnabled = bEnabled;
      }
   }

   public boolean getListenersEnabled() {
      return m_bListenersEnabled;
   }


   private void queueFolderAdded(FolderUpdateEvent event) {
      // Events arriving while disabled are dropped, not queued; every queue method below starts
      // with this check.
      if (!m_bListenersEnabled) {
         return;
      }
      // Folder additions are timed by the new folder's creation time in Java milliseconds.
      long nTime = event.getNewFolder().getCreatedTime().toJavaMsec();
      Runnable handler = new Runnable() {
         public void run() {
            m_folderListeners.folderAdded(event);
         }
      };
      m_queue.addTimedEvent(nTime, handler);
   }

   private void queueFolderMoved(FolderUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      final Runnable handler = new Runnable() {
         public void run() {
            m_folderListeners.folderMoved(event);
         }
      };
      // A time of 0 means the move time could not be found, so the event goes to its untimed group
      // instead of being sorted by time.
      long nTime = getItemMovedTime(event.getNewFolder());
      if (nTime != 0) {
         m_queue.addTimedEvent(nTime, handler);
      }
      else {
         m_queue.addUntimedEvent(GROUP_MOVE_FOLDER, handler);
      }
   }

   private void queueFolderChanged(FolderUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      long nTime = event.getNewFolder().getModifiedTime().toJavaMsec();
      Runnable handler = new Runnable() {
         public void run() {
            m_folderListeners.folderChanged(event);
         }
      };
      m_queue.addTimedEvent(nTime, handler);
   }

   private void queueFolderRemoved(FolderUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      Runnable handler = new Runnable() {
         public void run() {
            m_folderListeners.folderRemoved(event);
         }
      };

      // When the server reports deleted items, the event is queued now with time 0 and remembered,
      // so queueAllRemovedEvents can set its DeletedTime before firing. Otherwise it falls into
      // the untimed folder-removal group, the last of this class's groups.
      if (event.getOldFolder().getServer().getSupportedFeatures().hasDeletedItems() == true) {
         m_removedEvents.put(event, m_queue.addEvent(handler));
      }
      else {
         m_queue.addUntimedEvent(GROUP_REMOVE_FOLDER, handler);
      }
   }

   private void queueItemAdded(final ItemEventHelper listeners, final ItemUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      Runnable handler = new Runnable() {
         public void run() {
            listeners.itemAdded(event);
         }
      };
      // Every item addition gets a placeholder time of 0, which queueAllAddedEvents replaces with
      // the item's CreatedTime.
      m_addedEvents.put(event, m_queue.addEvent(handler));
   }

   private void queueItemMoved(final ItemEventHelper listeners, final ItemUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      final Runnable handler = new Runnable() {
         public void run() {
            listeners.itemMoved(event);
         }
      };
      long nTime = getItemMovedTime(event.getNewItem());
      if (nTime != 0) {
         m_queue.addTimedEvent(nTime, handler);
      }
      else {
         m_queue.addUntimedEvent(GROUP_MOVE_ITEM, handler);
      }
   }

   private void queueItemChanged(final ItemEventHelper listeners, final ItemUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      // Item changes are timed by the modified time of the new item.
      long nTime = event.getNewItem().getModifiedTime().toJavaMsec();
      Runnable handler = new Runnable() {
         public void run() {
            listeners.itemChanged(event);
         }
      };
      m_queue.addTimedEvent(nTime, handler);
   }

   private void queueItemRemoved(final ItemEventHelper listeners, final ItemUpdateEvent event) {
      if (!m_bListenersEnabled) {
         return;
      }
      Runnable handler = new Runnable() {
         public void run() {
            listeners.itemRemoved(event);
         }
      };

      // Same rule as for folder removals, except that the fallback is the untimed item-removal
      // group.
      if (event.getOldItem().getServer().getSupportedFeatures().hasDeletedItems() == true) {
         m_removedEvents.put(event, m_queue.addEvent(handler));
      }
      else {
         m_queue.addUntimedEvent(GROUP_REMOVE_ITEM, handler);
      }
   }

   /**
    * Returns the time, in Java milliseconds, of the first revision whose location item ID equals
    * the parent folder's ID. It returns 0 when the parent is null, the server lacks ItemRevision
    * support, the view is neither tip nor time-based, or no revision matches. Example: parent ID
    * 42 and revision locations 7, 42, 42 give the time of the second revision.
    */
   private long getItemMovedTime(Item item) {
      Folder parent = item.getParentFolder();
      // Move time can only be determined when the parent folder is known and
      // ItemRevision objects are supported.
      if (parent != null && item.getServer().getSupportedFeatures().hasItemRevision()) {
         ViewConfiguration config = item.getView().getConfiguration();
         if (config.isTip() || config.isTimeBased()) {
            ItemRevision revisions[] = item.getItemRevisions();
            int nParentID = parent.getItemID();
            for (int i = 0; i < revisions.length; ++i) {
               ItemRevision revis1 = revisions[i];
               if (revis1.getLocationItemID() == nParentID) {
                  return revis1.getTime().toJavaMsec();
               }
            }
         }
      }
      return 0;
   }

   public void fireEvents() {
      // Added and removed events are gathered into lists so that we can
      // optimize getting the CreatedTime and DeletedTime properties
      // before we decide how to sort the events.
      queueAllAddedEvents();
      // Order matters: both bulk steps must set the placeholder times before the queue sorts;
      // otherwise those events would be sorted and filtered with time 0.
      queueAllRemovedEvents();
      m_queue.fireEvents();
   }

   private void queueAllAddedEvents() {
      // The array is sized from the table and filled in the table's enumeration order; the table
      // is not changed until the reset below.
      Item[] newItems = new Item[m_addedEvents.size()];
      int n = 0;
      for (Enumeration e = m_addedEvents.keys(); e.hasMoreElements();) {
         ItemUpdateEvent event = (ItemUpdateEvent)e.nextElement();
         newItems[n++] = event.getNewItem();
      }
      // Populate the CreatedTime property so that we can determine exactly
      // when everything happened.
      {
         ItemList list = new ItemList(newItems);
         // Populating the whole list in one call lets the loop below read CreatedTime from each
         // item.
         list.populateNow(new String[] {"CreatedTime"});
      }
      for (Enumeration e = m_addedEvents.keys(); e.hasMoreElements();) {
         ItemUpdateEvent event = (ItemUpdateEvent)e.nextElement();
         long nTime = event.getNewItem().getCreatedTime().toJavaMsec();
         ((SortingEventQueue.Event)m_addedEvents.get(event)).setTime(nTime);
      }
      // A fresh table makes the next batch start empty; the Event objects themselves stay on the
      // queue with their new times.
      m_addedEvents = new Hashtable();
   }

   private void queueAllRemovedEvents() {
      // Populate the DeletedTime property so that we can determine exactly
      // when everything happened.
      Type types[] = m_view.getServer().getTypes();
      // Old items are grouped by type name, and each group is populated with one PopulateItems
      // call; discard() is called on each item before it is added. A type with no removed items
      // still gets a call with an empty vector.
      for (int i = 0; i < types.length; i++) {
         Vector pv = new Vector();
         for (Enumeration e = m_removedEvents.keys(); e.hasMoreElements();) {
            EventObject event = (EventObject)e.nextElement();
            Item oldItem2 = event instanceof ItemUpdateEvent ?
                ((ItemUpdateEvent)event).getOldItem() :
                ((FolderUpdateEvent)event).getOldFolder();
            if (oldItem2.getType().getName().equals(types[i].getName())) {
               oldItem2.discard();
               pv.add(oldItem2);
            }
         }
         PopulateItems pr = new PopulateItems(m_view.getServer());
         pr.populateValues(pv, null, false);
      }

      for (Enumeration e = m_removedEvents.keys(); e.hasMoreElements();) {
         EventObject event = (EventObject)e.nextElement();
         Item oldItem2 = event instanceof ItemUpdateEvent ?
             ((ItemUpdateEvent)event).getOldItem() :
             ((FolderUpdateEvent)event).getOldFolder();
         // The DeletedTime of the old item or folder becomes the event's sort time.
         long nTime = oldItem2.getDeletedTime().toJavaMsec();
         ((SortingEventQueue.Event)m_removedEvents.get(event)).setTime(nTime);
      }
      m_removedEvents = new Hashtable();
   }
}
