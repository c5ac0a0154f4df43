/*
 * Turns folder-tree notifications from FolderTreeEvent_Marshaler and per-item cache events into
 * per-folder added, removed, moved and changed events for registered FolderListeners. It keeps its
 * own snapshot of the tree: a copy of each folder, held in m_folders by item ID and linked by
 * parent and children, with m_root pointing at the root copy. On each tree change the source tree
 * is compared with the snapshot, removals first and then additions and moves, and only then is the
 * snapshot rebuilt, so events describe the difference between consecutive trees. The upstream
 * subscriptions and the event queue run only while at least one listener is registered; they stop
 * when the last listener leaves or the view is deleted.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderEvent;
import com.borland.cylavan.impl.FolderListener;
import com.borland.cylavan.impl.FolderTreeEvent;
import com.borland.cylavan.impl.FolderTreeListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewAdapter;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl._private_.notify.FolderEventScope;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FolderEvent_Marshaler extends MPXEventMarshalerImpl implements FolderTreeListener, FolderTreeEvent_Marshaler.FolderTreeListenerEx, MPXItemEvent_Marshaler {
   
   /**
    * Pairs a listener with an optional scope; a null scope receives every event.
    */
   private class MyListener {
      public FolderListener m_listener = null;
      public FolderEventScope m_scope = null;
      MyListener(FolderListener l, FolderEventScope s) {
         m_listener = l;
         m_scope = s;
      }
      /**
       * Added events carry only a new folder and removed events only an old one, so each side is
       * tested only when non-null, and either side in scope is enough.
       */
      public boolean isListener(FolderEvent event) {
         if (m_scope == null) {
            return true;
         }
         if (event.getNewFolder() != null && m_scope.isMyEvent(event.getNewFolder())) {
            return true;
         }
         if (event.getOldFolder() != null && m_scope.isMyEvent(event.getOldFolder())) {
            return true;
         }
         return false;
      }
   }

   private View m_view = null;
   private FolderTreeEvent_Marshaler m_source = null;
   private Folder_Cache m_items = null;
   /**
    * Property mask holding only the ID property of the Folder type; it is passed with each batch
    * of new copies to the cache's property refresh.
    */
   private BitSet m_bits = null;
   private Vector m_listeners = new Vector();
   /**
    * Root of the snapshot copy tree; null until a tree is saved, and reset by initFolders.
    */
   Folder m_root = null;

   /* Id-to-object mapping for all known folders */
   Hashtable m_folders = new Hashtable();

   public FolderEvent_Marshaler(View view) {
      super(view.getServer());
      m_view = view;
      m_source = m_view.getFolderTreeEventMarshaler();
      // The same cache provides the ID property mask and delivers the item events handled in
      // handleMPXItemEvent.
      m_items = (Folder_Cache)(m_view.getViewConfigCacheManager().getFolderCacheManager().getItemCache());

      Server server = m_view.getServer();
      m_bits = m_items.getBitsForPropertyNames(server.typeForName("Folder"),
                                               new String[] { "ID" });
      // Deleting the view drops every listener and releases the upstream subscriptions.
      m_view.addViewListener(new ViewAdapter() {
         public void viewDeleted(ViewEvent e) {
            removeAll();
         }
      });
   }

   /* Listener Management */

   public synchronized void addListener(FolderListener l, FolderEventScope s) {
      m_listeners.addElement(new MyListener(l,s));
      // Only the first listener subscribes upstream, registers for item events, takes the initial
      // snapshot and starts the queue; later listeners share that state.
      if (m_listeners.size() == 1) {
         m_source.addListener(this, null);
         m_items.addMPXItemEventMarshaler(this);
         initFolders();
         getEventQueue().start();
      }
   }

   public synchronized void removeListener(FolderListener l, FolderEventScope s) {
      if (m_listeners.size()==0) {
         return;
      }
      for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener ml = (MyListener)e.nextElement();
         // A match needs the same listener instance, and either both scopes null or isEqualTo
         // true; only the first match is removed, so a pair added twice needs two removals.
         if (ml.m_listener == l && (s==null) == (ml.m_scope==null) &&
             (s==null || s.isEqualTo(ml.m_scope))) {
            m_listeners.removeElement(ml);
            break;
         }
      }
      // Teardown leaves m_folders as it is; the next first listener rebuilds it through
      // initFolders.
      if (m_listeners.size()==0) {
         getEventQueue().stop();
         m_source.removeListener(this,null);
         m_items.removeMPXItemEventMarshaler(this);
      }
   }

   private synchronized void removeAll() {
      if (m_listeners.size()==0) {
         return;
      }
      // Listeners are dropped without receiving any event.
      m_listeners.setSize(0);
      getEventQueue().stop();
      m_source.removeListener(this,null);
      m_items.removeMPXItemEventMarshaler(this);
   }

   /* FolderTreeListener Implementation (implements rootFolderCreated, rootFolderDeleted as well) */

   public synchronized void rootFolderCreated(FolderTreeEvent e) {
      // The snapshot is cleared first, so the root is reported as added, findRemovedFolders finds
      // nothing, and every descendant is then reported as added by the diff.
      initFolders(null);
      onFolderAdded(e.getFolder());
      folderTreeChanged(e);
   }

   public synchronized void rootFolderDeleted(FolderTreeEvent e) {
      // Reports every snapshot folder as removed, children before their parent; the snapshot
      // itself is left in place.
      onRemoveAllFolders(m_root);
   }

   private void onRemoveAllFolders(Folder f) {
      if (f == null) {
         return;
      }
      Folder[] subs = f.getSubFolders();
      for(int i=0; i < subs.length; i++) {
         onRemoveAllFolders(subs[i]);
      }
      onFolderRemoved(f);
   }

   public synchronized void folderTreeChanged(FolderTreeEvent e) {
      Folder f = e.getFolder();
      // The diff must run before the save, because saving first would make the snapshot match the
      // source and hide every change.
      diffFolderTree(f);
      saveFolderTree(f);
   }

   private void diffFolderTree(Folder f) {
      // Removals are judged on the snapshot copy of the same ID: a child is removed when the
      // source no longer knows its ID, and deeper descendants are reported before their parent.
      findRemovedFolders(f.getItemID());
      findAddedFolders(f);
   }

   private void findRemovedFolders(int id) {
      Folder f = findFolder(id);
      if (f == null) {
         return;
      }

      Folder[] folders = f.getSubFolders();
      for(int i=0; i < folders.length; i++) {
         Folder child = folders[i];
         int childId = child.getItemID();
         findRemovedFolders(childId);
         if (m_source.findFolder(childId) == null) {
            onFolderRemoved(child);
         }
      }
   }
   
   private void onFolderRemoved(Folder f) {
      // The removal event carries only the old folder, which is the snapshot copy.
      FolderEvent event = f.getServer().newFolderEvent(f, null);
      for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener ml = (MyListener)e.nextElement();
         if (ml.isListener(event)) {
            ml.m_listener.folderRemoved(event);
         }
      }
   }

   private void findAddedFolders(Folder parent) {
      int parentID = parent.getItemID();
      Folder[] folders = parent.getSubFolders();
      for(int i=0; i < folders.length; i++) {
         Folder f = folders[i];
         int id = f.getItemID();
         Folder current = findFolder(id);
         if (current != null) {
            Folder currentParent = current.getParentFolder();
            // A known folder whose snapshot parent is missing or differs is moved: if folder 7 sat
            // under 3 and now sits under 5, 3 != 5, so the snapshot copy (old) and source folder
            // (new) are reported.
            if (currentParent == null || currentParent.getItemID() != parentID) {
               onFolderMoved(current, f);
            } // else nothing to do
         } else {
            onFolderAdded(f);
         }
         // Recursion also covers folders already known, so new folders under an unchanged parent
         // are still found.
         findAddedFolders(f);
      }
   }

   private void onFolderAdded(Folder f) {
      FolderEvent event = f.getServer().newFolderEvent(null, f);
      for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener ml = (MyListener)e.nextElement();
         if (ml.isListener(event)) {
            ml.m_listener.folderAdded(event);
         }
      }
   }

   private void onFolderMoved(Folder old, Folder current) {
      FolderEvent event = old.getServer().newFolderEvent(old, current);
      for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
         MyListener ml = (MyListener)e.nextElement();
         if (ml.isListener(event)) {
            ml.m_listener.folderMoved(event);
         }
      }
   }

   /* MPXItemEvent_Marshaler Implementation */

   public void handleMPXItemEvent(int itemID, Item_Data params) {
      // Item events for IDs outside the snapshot produce no event.
      Folder folder  = findFolder(itemID);
      if (folder != null) {
         // The copy is taken before the update, so listeners receive both the before and after
         // state.
         Folder old = (Folder)folder.copyItem(1);
         if (params != null) {
            // Given data is applied directly; with none the folder is refreshed from the server,
            // and a failed refresh is ignored while the change event still fires.
            folder.setCachedObject(params);
         } else {
            try {
               folder.refresh();
            } catch (ServerException ex) { /*ignore*/ }
         }
         FolderEvent event = old.getServer().newFolderEvent(old, folder);
         for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
            MyListener ml = (MyListener)e.nextElement();
            if (ml.isListener(event)) {
               ml.m_listener.folderChanged(event);
            }
         }
      }
   }
   
   /* Implementation */

   private void initFolders() {
      Folder root = m_source.getRootFolder();
      // The source root is populated before the snapshot is built from it.
      root.populate(root.getType(), -1);
      initFolders(root);
   }

   private void initFolders(Folder root) {
      // populate mapping of id-to-folder
      m_folders.clear();
      m_root = null;
      if (root != null) {
         saveFolderTree(root);
      }
   }

   private void saveFolderTree(Folder root) {
      Vector newFolders = new Vector();
      saveFolderTree(root, newFolders);
      // Only newly created copies get their properties refreshed; copies already in the map keep
      // their data.
      refreshProperties(newFolders);
   }

   /* Makes copy of folders retaining the same tree structure and stores
      them in m_folders; newly made copies are added to the provided vector.
   */
   private Folder saveFolderTree(Folder f, Vector newFolders) {
      int id = f.getItemID();
      // An existing copy is reused, so each ID keeps one object across saves and only its links
      // are rewritten.
      Folder copy = findFolder(id);
      if (copy == null) {
         copy = (Folder)f.copyItem(1);
         m_folders.put(new Integer(id), copy); // cache folder copy
         newFolders.addElement(copy);
      }
   
      Folder[] children = f.getSubFolders();
      Folder[] refArray = new Folder[children.length];
      for (int i = 0; i < refArray.length; i++) {
         refArray[i] = saveFolderTree(children[i], newFolders);
      }
      // The child array is replaced whole, so a copy no longer under this folder drops out of its
      // list but stays in m_folders.
      copy.setChildren(refArray);
      if (f.getParentFolder() != null) {
         // The parent's copy is always found here, because it is stored in the map before its
         // children are visited.
         copy.setParentFolder(findFolder(f.getParentFolder().getItemID()));
      } else {
         // A folder without a parent becomes the snapshot root.
         m_root = copy;
      }
      return copy;
   }

   public Folder getRootFolder() {
      return m_root;
   }

   public Folder findFolder(int itemID) {
      return (Folder)m_folders.get(new Integer(itemID));
   }

   void refreshProperties(Vector newFolders) {
      m_items.refreshProperties(m_view, newFolders, m_bits);
   }
}
