/*
 * Keeps an ID-indexed tree of a view's folders and relays hierarchy notifications from the folder
 * cache manager to registered FolderTreeListeners as FolderTreeEvents. Adding the first listener
 * subscribes to the cache manager, starts the event queue and loads the tree; removing the last
 * listener or deleting the view stops both. Each incoming event refreshes the tree, except for a
 * view deletion, before the affected folder is looked up, so listeners get the refreshed objects.
 * Listeners that implement the nested extension interface receive view creation and deletion as
 * root-folder events instead of a plain tree change.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderTreeEvent;
import com.borland.cylavan.impl.FolderTreeListener;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewAdapter;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl._private_.notify.FolderEventScope;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FolderTreeEvent_Marshaler extends  MPXEventMarshalerImpl implements MPXFolderHierarchyEvent_Marshaler {
   
   /* Inner Classes */
   
   private class MyListener {
      public FolderTreeListener m_listener = null;
      public FolderEventScope m_scope = null;
      MyListener(FolderTreeListener l, FolderEventScope s) {
         m_listener = l;
         m_scope = s;
      }
      public boolean isListener(FolderTreeEvent event) {
         // A null scope accepts every event; otherwise the scope decides from the event's folder.
         return m_scope == null || m_scope.isMyEvent(event.getFolder());
      }
   }

   /* Instance Members */

   private View m_view = null;
   private MPXFolderHierarchyEvent_Source m_source = null;
   private Vector m_listeners = new Vector();

   private Folder m_root = null;
   /**
    * Rebuilt from nothing on each refresh, so it holds only folders reachable from the current
    * root.
    */
   private Hashtable m_folders = new Hashtable(); // Id-to-object mapping

   /* Constructors */

   public FolderTreeEvent_Marshaler(View view) {
      super(view.getServer());
      m_view = view;
      m_source = m_view.getViewConfigCacheManager().getFolderCacheManager();

      m_view.addViewListener(new ViewAdapter() {
         public void viewDeleted(ViewEvent e) {
            removeAll();
         }
      });
   }

   /* Public Methods */

   public synchronized void addListener(FolderTreeListener l, FolderEventScope s) {
      m_listeners.addElement(new MyListener(l,s));
      if (m_listeners.size() == 1) {
         m_source.addMPXFolderHierarchyEventMarshaler(this);
         getEventQueue().start();
         // The first load makes getRootFolder and findFolder answer before any hierarchy event
         // arrives.
         refreshFolders();
      }
   }

   public synchronized void removeListener(FolderTreeListener l, FolderEventScope s) {
      if (m_listeners.size()== 0) {
         return;
      }
      for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener ml = (MyListener)e.nextElement();
         // Same matching rule as FolderEvent_Marshaler: identical listener and equal or both-null
         // scopes, first match only.
         if (ml.m_listener == l && (s==null) == (ml.m_scope==null) &&
             (s==null || s.isEqualTo(ml.m_scope))) {
            m_listeners.removeElement(ml);
            break;
         }
      }
      if (m_listeners.size() == 0) {
         getEventQueue().stop();
         m_source.removeMPXFolderHierarchyEventMarshaler(this);
      }
   }

   private synchronized void removeAll() {
      if (m_listeners.size() == 0) {
         return;
      }
      m_listeners.setSize(0);
      getEventQueue().stop();
      m_source.removeMPXFolderHierarchyEventMarshaler(this); // Ensure that m_source listeners are removed
   }

   /* MPXFolderHierarchyEvent_Marshaler Implementation */

   public synchronized void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent evt) {

      // Events are ignored while disconnected or with no listeners.
      if (!m_view.getServer().isConnected() || m_listeners.size() <= 0) {
         return;
      }

      // A view deletion uses the existing map unrefreshed, so the lookup below can still find its
      // folder; a failed refresh is ignored and the previous tree is used.
      if (!evt.isDeleteViewEvent()) {
         try {
            refreshFolders();
         } catch (ServerException ex) {
            /* ignored */
         }
      }
      
      // Events for IDs not in the map are dropped.
      Folder folder = findFolder(evt.getFolderID());
      if (folder == null) {
         return;
      }
      FolderTreeEvent ftEvent = folder.getServer().newFolderTreeEvent(folder);
      for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener ml = (MyListener)e.nextElement();
         if (ml.isListener(ftEvent)) {
            FolderTreeListener listener = ml.m_listener;
            // Extension listeners get create and delete through their own methods, and continue
            // skips folderTreeChanged; any other event kind reaches them as a tree change.
            if (listener instanceof FolderTreeListenerEx) {
               if (evt.isCreateViewEvent()) {
                  ((FolderTreeListenerEx)listener).rootFolderCreated(ftEvent);
                  continue;
               } else if (evt.isDeleteViewEvent()) {
                  ((FolderTreeListenerEx)listener).rootFolderDeleted(ftEvent);
                  continue;
               }
            }
            listener.folderTreeChanged(ftEvent);
         }
      }
   }

   /* Local Methods */
   
   void refreshFolders() {
      Folder_Cache fc = m_view.getFolderCache();

      Vector folders = new Vector();
      if (m_root != null) {
         // The current tree is flattened with no depth limit as the list to refresh; before the
         // first load the list starts empty.
         flattenFolderTree(m_root, folders, -1);
      }
      fc.refreshItems(m_view, folders);

      // The first element after the refresh becomes the root, and the ID map is rebuilt from it.
      m_root = (Folder)folders.elementAt(0);
      m_folders.clear();
      rehashFolders(m_root);
   }

   private void rehashFolders(Folder folder) {
      Integer id = new Integer(folder.getItemID());
      m_folders.put(id, folder);
      Folder[] subfolders = folder.getSubFolders();
      for (int i=0; i < subfolders.length; i++) {
         rehashFolders(subfolders[i]);
      }
   }
   
   Folder getRootFolder() {
      return m_root;
   }

   Folder findFolder(int id) {
      return (Folder)m_folders.get(new Integer(id));
   }

   public static void flattenFolderTree(Folder folder, Vector v, int levels) {
      if (folder != null) {
         /* First, add the base folder */
         v.addElement(folder);

         /* Next, if 'levels' isn't zero, recursively add all child folders */
         if (levels != 0) {
            Folder[] subFolders = folder.getSubFolders();
            for (int i = 0; i < subFolders.length; i++) {
               // A negative levels value means unlimited depth, zero adds only this folder, and a
               // positive value counts down; with levels 1 the folder and its direct children are
               // added, and the children are called with 0.
               flattenFolderTree(subFolders[i], v, (levels<0 ? levels : levels - 1));
            }
         }
      }
   }

   /**
    * Extension that lets a listener tell view creation and deletion apart from ordinary tree
    * changes.
    */
   interface FolderTreeListenerEx extends FolderTreeListener {
      public void rootFolderCreated(FolderTreeEvent ev);
      public void rootFolderDeleted(FolderTreeEvent ev);
   }
   
}
