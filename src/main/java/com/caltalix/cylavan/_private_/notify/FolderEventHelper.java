package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.FolderUpdateEvent;
import com.caltalix.cylavan.FolderUpdateListener;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ServerException;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  Helps implement synchronous folder add/change/delete notification.
 */
public class FolderEventHelper implements FolderUpdateListener
{
   /**
    *  Public ctor.
    */
   public FolderEventHelper()
   {
   }

   /**
    *  Adds a FolderUpdateListener to receive notifications when a folder
    *  is added to / changed in / removed from the folder hierarchy. This
    *  is a convenience function for <b>addListener(listener, eventScope, false)</b>.
    *
    *  @param listener FolderUpdateListener to be notified.
    *  @param eventScope Used to decide which subfolder events deliver.
    *         Pass <b>null</b> if you're interested in everything!
    *  @return Returns <b>true</b> if this is the first listener registered.
    */
   public synchronized boolean addListener( FolderUpdateListener listener, FolderEventScope eventScope)
   {
      return this.addListener(listener, eventScope, false);
   }

   /**
    *  Adds a FolderUpdateListener to receive notifications when a folder
    *  is added to / changed in / removed from the folder hierarchy.
    *
    *  @param listener FolderUpdateListener to be notified.
    *  @param eventScope Used to decide which subfolder events to deliver.
    *         Pass <b>null</b> if you're interested in everything!
    *  @param internal If <b>true</b> this listener is invoked before other
    *         "external" listeners, and, conversely, if <b>false</b>, it
    *         will be invoked after any external listeners.
    *  @return Returns <b>true</b> if this is the first listener registered.
    */
   public synchronized boolean addListener( FolderUpdateListener listener, FolderEventScope eventScope, boolean internal)
   {
	  MyListener l = new MyListener(listener, eventScope, internal);

      if (!internal)
         m_listeners.addElement(l);
      else
      {  // Insert after the existing internal listeners, before the external ones
         // The scan stops at the first external listener; if there is none, i ends at nSize and
         // the insert appends. Example: with [I1, I2, E1], a new internal listener lands at index
         // 2, so internal listeners fire in the order they were added and always ahead of external
         // ones.
         int       i, nSize = m_listeners.size();

         for (i = 0; i < nSize; i++)
         {  if (!((MyListener)m_listeners.elementAt(i)).isInternal())
               break;
         }
         m_listeners.insertElementAt(l, i);
      }
      // True only if the list was empty before this add. A repeated add is stored again, so that
      // listener is called once per entry.
      return (m_listeners.size() == 1);                           // Count is 1 after the add!
   }

   /**
    *  Removes a FolderUpdateListener from receiving notifications when a folder
    *  is added to / changed in / removed from the folder hierarchy.
    *
    *  @param listener FolderUpdateListener to stop receiving notifications.
    *  @param eventScope The same scope used to register. 
    *  @return Returns <b>true</b> if no listeners remain.
    */
   public synchronized boolean removeListener( FolderUpdateListener listener, FolderEventScope eventScope)
   {
      // An empty list returns false, so a remove with nothing registered never reports "no
      // listeners remain".
      if (0 == m_listeners.size())
         return false;                                             // Count is zero! Just return now!
      for (Enumeration enm = m_listeners.elements(); enm.hasMoreElements(); )
      {  MyListener l = (MyListener) enm.nextElement();

         // A match needs the same listener instance, and either both scopes null or both non-null
         // with isEqualTo true.
         if ( (l.m_listener != listener) ||
              (((eventScope == null) ? true : false) != ((l.m_scope == null) ? true : false)) ||
                ((eventScope != null) && !eventScope.isEqualTo(l.m_scope)))
            continue;
         // Ok, a match! Remove now, and break
         m_listeners.removeElement(l);
         // Only the first match is removed, so a listener added twice needs two removes. Breaking
         // also stops the enumeration right after the Vector changes.
         break;
      }
      return (m_listeners.size() == 0);
   }

   /**
    *  Removes all registered listeners.
    *
    *  @return Returns <b>true</b> if any listeners were removed.
    */
   public synchronized boolean removeAll()
   {
      if (m_listeners.size() > 0)
      {
         // Dropping every entry at once; listeners are not told they were removed.
         m_listeners.setSize(0);
         return true;
      }
      return false;
   }

   /**
    *  Notifies any subscribers when a folder has been added. This should
    *  be called whenever the implementation receives notifications from
    *  the server that a folder has been added to the hierarchy.
    *
    *  @param folder The folder that has been added.
    */
   public void onFolderAdded( Folder folder )
   {
      int nViewVersion = folder.getViewVersion();

      // A folder at view version 1 or below has no earlier versions to replay, so one added event
      // is enough.
      if (nViewVersion > 1)
      {
         Item[]   history = null;

         // A ServerException leaves history null, and the code falls back to a single added event
         // for the folder.
         try { history = folder.getHistory(); } catch (ServerException ex) { }
         if (history != null)
         {  int i;

            // Introduce the first version of the folder
            i = history.length - 1;
            // History is read newest first, so the last element is the oldest. Example: with three
            // entries, listeners get added(h[2]), then changed(h[2]->h[1]), then
            // changed(h[1]->h[0]).
            Folder   old = (Folder) history[i];
            Folder   now = null;

            this.fireFolderAdded( new FolderUpdateEvent(null, old));
            for (i--; i >= 0; i--)
            {
               // Tell them about the remainder as a series of changes
               now = (Folder) history[i];
               this.fireFolderChanged( new FolderUpdateEvent(old, now));
               old = now;
            }
         }
         else
            this.fireFolderAdded( new FolderUpdateEvent(null, folder));
      }
      else
         this.fireFolderAdded( new FolderUpdateEvent(null, folder));
   }
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderAdded( FolderUpdateEvent ev )
	{
	  this.fireFolderAdded(ev);
	}
	//---------------------------------------------------------------------------------------------------------------------------------
   private void fireFolderAdded( FolderUpdateEvent ev )
   {
      // The event goes to each listener whose scope accepts it, in list order, which puts internal
      // listeners first.
      for (Enumeration enm = ((Vector)m_listeners.clone()).elements(); enm.hasMoreElements(); )
      {
         MyListener l = (MyListener) enm.nextElement();

         if (l.isListener( ev))
            l.m_listener.folderAdded( ev);
      }
   }
	//---------------------------------------------------------------------------------------------------------------------------------
   /**
    *  Notifies any subscribers when a folder has changed. This should
    *  be called whenever the implementation receives notifications from
    *  the server that a folder has changed.
    *
    *  @param oldFolder The folder prior to the change(s).
    *  @param newFolder The folder now reflecting the change(s).
    */
   public void onFolderChanged( Folder oldFolder, Folder newFolder)
   {
      int nOldVersion = oldFolder.getViewVersion();
      int nNewVersion = newFolder.getViewVersion();
      // The same view version on both sides means there is nothing to report.
      if (nNewVersion != nOldVersion)                                 // Be sure there is a change to report!
      {
         // A step of one, or a step backwards, is reported as a single change from oldFolder to
         // newFolder.
         if (nNewVersion <= (nOldVersion + 1))                        // Are we dealing with the STANDARD case: (ie. the next version)
            this.fireFolderChanged( new FolderUpdateEvent(oldFolder, newFolder));
         else
         {
            Item[]   history = null;
            // A ServerException leaves history null, and the code falls back to one change event.
            try { history = newFolder.getHistory(); } catch (ServerException ex) { }
            if (history != null)
            {
               // Tell them everything incrementally
               int    i;
               int    nVersion;
               // The walk goes from the oldest entry to the newest. Example: old 3, new 6, history
               // 6..1 gives changed(3->4), changed(4->5), changed(5->6), and stops at 6. These
               // events carry history items, not the arguments.
               Folder   old = (Folder) history[i = history.length - 1];
               Folder   now = null;

               while (i >= 0)
               {
                  // Tell them about the change
                  now = (Folder) history[i];
                  nVersion = now.getViewVersion();

                  if (nVersion > nOldVersion)
                     this.fireFolderChanged( new FolderUpdateEvent(old, now));
                  // Any version at or past nNewVersion ends the walk, so no newer history is
                  // reported.
                  if (nVersion < nNewVersion)
                     old = now;
                  else
                     break;
                  
                  i--;
               }
            }
            else
               this.fireFolderChanged( new FolderUpdateEvent(oldFolder, newFolder));
         }
      }
   }
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderChanged( FolderUpdateEvent ev )
	{
	  // Passes an event received from elsewhere straight to the registered listeners.
	  this.fireFolderChanged(ev);
	}
	//---------------------------------------------------------------------------------------------------------------------------------
   private void fireFolderChanged( FolderUpdateEvent ev )
   {
      for (Enumeration enm = ((Vector)m_listeners.clone()).elements(); enm.hasMoreElements(); )
      {
         MyListener l = (MyListener) enm.nextElement();

         if (l.isListener( ev))
            l.m_listener.folderChanged( ev);
      }
   }
	//---------------------------------------------------------------------------------------------------------------------------------
	/**
    *  Notifies any subscribers when a folder has been moved. This should
    *  be called whenever the implementation receives notifications from
    *  the server that a folder has been moved within the hierarchy.
    *
    *  @param oldFolder The folder prior to the move.
    *  @param newFolder The folder after the move.
	 */
	public void onFolderMoved( Folder oldFolder, Folder newFolder )
	{
      // Listeners always see the change events before the move event for the same folder.
      this.onFolderChanged( oldFolder, newFolder);                      // Report the change first,
      this.fireFolderMoved( new FolderUpdateEvent(oldFolder, newFolder)); // then the move itself
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderMoved( FolderUpdateEvent ev )
	{
	  this.fireFolderMoved(ev);
	}
	//---------------------------------------------------------------------------------------------------------------------------------
   private void fireFolderMoved( FolderUpdateEvent ev )
   {
      for (Enumeration enm = ((Vector)m_listeners.clone()).elements(); enm.hasMoreElements(); )
      {
         MyListener l = (MyListener) enm.nextElement();

         if (l.isListener( ev))
            l.m_listener.folderMoved( ev);
      }
   }
	//---------------------------------------------------------------------------------------------------------------------------------
   /**
    *  Notifies any subscribers when a folder has been deleted. This should
    *  be called whenever the implementation receives notifications from
    *  the server that a folder has been deleted from the hierarchy.
    *
    *  @param folder The folder as it was prior to being deleted.
    */
   public void onFolderRemoved( Folder folder)
   {
      // Report the children bottom-up before notifying the parent.
      Folder[] children = folder.getSubFolders();
      // Depth-first: every descendant's removed event fires before its parent's, so the parent is
      // always reported last.
      for (int i = 0; i < children.length; i++)
         this.onFolderRemoved( children[i]);                      // Recurse the sub-tree ... bottom-up!
      
      // Children reported... its ok to report this folder now!
      this.fireFolderRemoved( new FolderUpdateEvent(folder, null));
   }
	//---------------------------------------------------------------------------------------------------------------------------------
	public void folderRemoved( FolderUpdateEvent ev )
	{
	  // Passes an event received from elsewhere straight to the registered listeners.
	  this.fireFolderRemoved(ev);
	}
	//---------------------------------------------------------------------------------------------------------------------------------
   private void fireFolderRemoved( FolderUpdateEvent ev)
   {
      for (Enumeration enm = ((Vector)m_listeners.clone()).elements(); enm.hasMoreElements(); )
      {
        MyListener l = (MyListener) enm.nextElement();

        if (l.isListener( ev))
           l.m_listener.folderRemoved( ev);
      }
   }
	//---------------------------------------------------------------------------------------------------------------------------------
   private static class MyListener
   {
      public FolderUpdateListener   m_listener = null;
      public FolderEventScope          m_scope = null;
      public  boolean                m_bInternal = false;

      MyListener( FolderUpdateListener listener, FolderEventScope eventScope, boolean internal)
      {
         super();
         m_listener  = listener;
         m_scope     = eventScope;
         m_bInternal = internal;
      }

      /**
       * A null scope accepts everything. Otherwise the new folder is checked first and then the
       * old one, and either match delivers. An added or removed event has one null side, so only
       * the other side is checked.
       */
      public boolean isListener( FolderUpdateEvent ev)
      {
         FolderEventScope  scope = m_scope;
         
         if (scope == null)
            return true;                                   // Any and ALL still!
         else
         {
            Folder   folder = ev.getNewFolder();
            if ((folder != null) && scope.isMyEvent(folder))
               return true;                                          // Here we go, see ya!
            else if (((folder = ev.getOldFolder()) != null) && scope.isMyEvent(folder))
               return true;                                          // Here we go, see ya!
         }
         return false;
      }

      public boolean isInternal() { return m_bInternal; }
   }
   
   /**
    * Order matters: internal listeners sit before external ones and are notified first.
    */
   private Vector    m_listeners = new java.util.Vector();
}
