/*
 * Tells a view's listeners when items of one type become new for the logged-in user. The first
 * addListener subscribes this object to the server cache manager's notify events and to the folder
 * tree marshaler, and starts the event queue. The last removeListener, or deletion of the view,
 * undoes all three. Each accepted "New" event makes checkNotifications ask the server for the new
 * items. It resolves each one into an item placed in its folder and hands it to every listener
 * whose scope accepts it. Callers of checkNotifications hold the object lock, so listeners are
 * called back under that lock.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderTreeEvent;
import com.borland.cylavan.impl.FolderTreeListener;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.NotificationEvent;
import com.borland.cylavan.impl.NotificationItem;
import com.borland.cylavan.impl.NotificationListener;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewAdapter;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;

import java.util.Enumeration;
import java.util.Vector;

public class NotificationEvent_Marshaler
  extends MPXEventMarshalerImpl
  implements MPXNotifyEvent_Marshaler, FolderTreeListener
{
  private View m_view = null;
  /**
   * Stays -1 until the constructor reads the logged-in user, and is matched against each event's
   * user ID list.
   */
  private int m_userID = -1;
  private MPXNotifyEvent_Source m_source = null;
  /**
   * Holds MyListener wrappers; the step between zero and one entries decides when this marshaler
   * subscribes and unsubscribes.
   */
  private Vector m_listeners = new Vector();
  private Type m_type = null;
  private FolderTreeEvent_Marshaler m_folders = null;

  public NotificationEvent_Marshaler(View view, Type type)
  {
    super(view.getServer());
    this.m_view = view;
    this.m_type = type;
    this.m_userID = this.m_view.getServer().getLoggedInUserID();
    this.m_source = this.m_view.getServer().getServerCacheManager();
    this.m_folders = this.m_view.getFolderTreeEventMarshaler();
    // Deleting the view clears every listener and removes both subscriptions, even if callers
    // never call removeListener.
    this.m_view.addViewListener(new ViewAdapter()
    {
      public void viewDeleted(ViewEvent event)
      {
        NotificationEvent_Marshaler.this.removeAll();
      }
    });
  }

  public synchronized void addListener(NotificationListener listener, ItemEventScope scope)
  {
    this.m_listeners.addElement(new MyListener(listener, scope));
    // Subscribes only on the transition to one listener, so later listeners share the one
    // registration.
    if (this.m_listeners.size() == 1)
    {
      this.m_source.addMPXNotifyEventMarshaler(this);
      this.m_folders.addListener(this, null);
      getEventQueue().start();
      // The first listener also gets items that were already new before it subscribed; later
      // listeners get only those after the next matching event.
      checkNotifications();
    }
  }

  public synchronized void removeListener(NotificationListener listener, ItemEventScope scope)
  {
    if (this.m_listeners.size() == 0)
      return;
    Enumeration enumeration = this.m_listeners.elements();
    while (enumeration.hasMoreElements())
    {
      MyListener myListener = (MyListener)enumeration.nextElement();
      // An entry matches only the same listener object and a scope that is null on both sides or
      // isEqualTo the given one.
      if ((myListener.m_listener != listener) || ((scope == null) != (myListener.m_scope == null)) || ((scope != null) && (!scope.isEqualTo(myListener.m_scope))))
        continue;
      this.m_listeners.removeElement(myListener);
      // Only the first match is removed, so a pair added twice must be removed twice.
      break;
    }
    if (this.m_listeners.size() == 0)
    {
      getEventQueue().stop();
      this.m_source.removeMPXNotifyEventMarshaler(this);
      this.m_folders.removeListener(this, null);
    }
  }

  private synchronized void removeAll()
  {
    if (this.m_listeners.size() == 0)
      return;
    this.m_listeners.setSize(0);
    getEventQueue().stop();
    this.m_source.removeMPXNotifyEventMarshaler(this);
    this.m_folders.removeListener(this, null);
  }

  public synchronized void handleMPXNotifyEvent(MPXNotifyEvent event)
  {
    // Events are dropped unless they carry this marshaler's class ID, have the verb "New" and name
    // the logged-in user.
    if ((event.getClassID() != this.m_type.getClassID()) || (!event.getEventVerb().equals("New")) || (!isEventForUser(event.getUserIDs())))
      return;
    checkNotifications();
  }

  private boolean isEventForUser(int[] userIDs)
  {
    // Linear scan; for userIDs {3, 7} and m_userID 7 it returns true at index 1, and an empty
    // array gives false.
    for (int i = 0; i < userIDs.length; i++)
      if (this.m_userID == userIDs[i])
        return true;
    return false;
  }

  private void checkNotifications()
  {
    // Skips the server round trip while disconnected or with no listeners.
    if ((!this.m_view.getServer().isConnected()) || (this.m_listeners.size() <= 0))
      return;
    NotificationItem[] notifications = getNotifications();
    for (int i = 0; i < notifications.length; i++)
    {
      Item item = getNotificationItem(notifications[i]);
      if (item == null)
        continue;
      notify(this.m_view.getServer().newNotificationEvent(item));
    }
  }

  private NotificationItem[] getNotifications()
  {
    NotifyMethods notifyMethods = new NotifyMethods(this.m_view);
    return notifyMethods.listGetNewItems(this.m_type);
  }

  private Item getNotificationItem(NotificationItem notificationItem)
  {
    Item item = null;
    try
    {
      // An item whose parent folder is unknown to the folder tree marshaler yields null and is
      // skipped by checkNotifications.
      Folder folder = this.m_folders.findFolder(notificationItem.getParentFolderItemID());
      if (folder != null)
      {
        // A ServerException here is swallowed; if it comes from makeEmbodied, the item already
        // fetched is still returned.
        item = this.m_view.getDisembodiedItem(notificationItem.getItemID(), this.m_type);
        if (item != null)
          item.makeEmbodied(folder);
      }
    }
    catch (ServerException e) {
    }
    return item;
  }

  private void notify(NotificationEvent event)
  {
    Enumeration enumeration = this.m_listeners.elements();
    while (enumeration.hasMoreElements())
    {
      MyListener myListener = (MyListener)enumeration.nextElement();
      // Each listener is filtered by its own scope, so one event may reach only some listeners.
      if (!myListener.isListener(event.getItem()))
        continue;
      myListener.m_listener.notify(event);
    }
  }

  public synchronized void folderTreeChanged(FolderTreeEvent event)
  {
  }

  private class MyListener
  {
    public NotificationListener m_listener = null;
    public ItemEventScope m_scope = null;

    MyListener(NotificationListener listener, ItemEventScope scope)
    {
      this.m_listener = listener;
      this.m_scope = scope;
    }

    public boolean isListener(Item item)
    {
      // A null scope accepts every item; otherwise the scope decides from the item and its parent
      // folder.
      if (this.m_scope == null)
        return true;
      return this.m_scope.isMyEvent(item.getParentFolder(), item);
    }
  }
}
