/*
 * Keeps an in-memory cache of one server connection's projects, views, view members, filters,
 * queries, users and groups, together with their access rights, and answers lookups from it
 * filtered by each caller's read permission. The constructor either logs on a dedicated connection
 * and preloads projects, views, rights and type properties, or borrows a pooled connection. View
 * members are then cached on demand, per view and type, through cacheViewMembers, cacheItems and
 * cacheFolders, which fill m_typeCache or m_recycleBinTypeCache. The nested ArtifactListener takes
 * the server's update events, keeps the presentation-key, trace and tree-item registries and the
 * rights cache in step, and forwards proxy events to the web cache listeners held in
 * m_eventDelegate. refresh re-synchronises cached data and clears memoised query results, and
 * close tears the state down and releases the connection.
 */
package com.cylavan;

import com.cylavan.events.FilterEvent;
import com.cylavan.events.FilterListener;
import com.cylavan.events.FolderUpdateEvent;
import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.GroupEvent;
import com.cylavan.events.GroupListener;
import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.LabelEvent;
import com.cylavan.events.LabelListener;
import com.cylavan.events.ProjectEvent;
import com.cylavan.events.ProjectListener;
import com.cylavan.events.QueryEvent;
import com.cylavan.events.QueryListener;
import com.cylavan.events.TypeEvent;
import com.cylavan.events.TypeListener;
import com.cylavan.events.UserEvent;
import com.cylavan.events.UserListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;
import com.cylavan.events.WebCacheFilterListener;
import com.cylavan.events.WebCacheGroupListener;
import com.cylavan.events.WebCacheLabelListener;
import com.cylavan.events.WebCacheProjectListener;
import com.cylavan.events.WebCacheQueryListener;
import com.cylavan.events.WebCacheTypeListener;
import com.cylavan.events.WebCacheUserListener;
import com.cylavan.events.WebCacheViewListener;
import com.cylavan.events.WebCacheViewMemberEvent;
import com.cylavan.events.WebCacheViewMemberListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Vector;

public final class ArtifactCache {
  /**
   * Hash-map key that identifies a view member only by its VM ID. A ViewMember and a LinkValue
   * pointing at the same member therefore produce equal keys, which lets m_traceManager and
   * m_treeItemManager be filled from trace link ends and looked up later from the members
   * themselves.
   */
  private static final class Key {
    int m_memberID;
    
    Key(ViewMember vmbr) {
      m_memberID = vmbr.getVMID();
    }
    
    Key(LinkValue lv) {
      m_memberID = lv.getVMID();
    }
    
    public int hashCode() {
      return m_memberID;
    }
    
    /**
     * Two keys are equal exactly when their VM IDs match, because hashCode returns the ID itself;
     * any argument that is not a Key, including null, is unequal.
     */
    public boolean equals(Object key) {
      if(this == key) {
        return true;
      }
      if(key instanceof Key) {
        return hashCode() == key.hashCode();
      }
      return false;
    }
  }
  
  /**
   * Receives the server's update events for view members, items, folders, projects, views,
   * filters, queries, users, groups, types and labels. Each handler first ignores events with a
   * null subject or arriving after the cache has closed, then updates the cache's own bookkeeping
   * (rights, presentation keys, trace and tree registries), and finally forwards a proxy-wrapped
   * event to whichever web cache listener is registered for that kind of artifact in
   * m_eventDelegate.
   */
  private static final class ArtifactListener implements 
      FolderUpdateListener, ItemUpdateListener, 
      ViewMemberUpdateListener, ProjectListener, ViewListener, 
      FilterListener, QueryListener, UserListener, GroupListener, TypeListener, LabelListener {
    
    /**
     * The owning cache; every handler reads and updates its maps directly rather than through a
     * public interface.
     */
    private ArtifactCache m_cache;
    
    private ArtifactListener(ArtifactCache cache) {
      m_cache = cache;
    }
    
    /**
     * Delivers a view-member event to every listener registered for the member's type and view.
     * m_eventDelegate maps the type to a map of views, and each view maps a
     * WebCacheViewMemberListener to the User it was registered for. eventId selects the callback:
     * 1 added, 2 changed, 3 moved, and any other value removed; the handlers in this class pass 4
     * for removals.
     */
    private void fireEvent(ViewMember vmbr, int eventId) {
      
      // A missing map for the type, or for the view within it, means no listener was ever added
      // for that pair, so nothing is sent and no proxy is built.
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(vmbr.getType());
      if(typeDelegates == null) return;
      
      Variant.TSHashMap viewDelegates = (Variant.TSHashMap)typeDelegates.get(vmbr.getView());
      if(viewDelegates == null) return;
      
      // Do not notify if not cached
      if(!m_cache.isViewCached(vmbr.getView(), (ViewMember.Type)vmbr.getType())) {
        return;
      }
      
      // The listeners are taken out as an array; each one's value in viewDelegates is the User
      // whose rights decide whether that listener hears about this member.
      WebCacheViewMemberListener[] listeners = (WebCacheViewMemberListener[])viewDelegates.keys(new WebCacheViewMemberListener[0]);
      for(int i=0; i < listeners.length; i++) {
        WebCacheViewMemberListener listener = listeners[i];
        User user = (User)viewDelegates.get(listener);
        // A listener is only told when its user may read both the member's container chain and the
        // member itself, so two listeners on the same view can receive different subsets of
        // events.
        boolean canAccess = m_cache.canAccessContainerForReading(user, vmbr);
        canAccess = canAccess && m_cache.canAccessForReading(user, vmbr);
        if(canAccess) {
          // The proxy is built for this cache's manager GUID and the listener's own user ID, so
          // each listener receives the member seen in its own user's context.
          ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), user.getID());
          ViewMember.WebCacheViewMember proxy = (ViewMember.WebCacheViewMember)vmbr.getProxy(context);
          
          WebCacheViewMemberEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwWCVwMmbrEvnt(proxy);
          // For example fireEvent(vmbr, 3) calls viewMemberMoved, while fireEvent(vmbr, 4) falls
          // to the default branch and calls viewMemberRemoved.
          switch(eventId) {
            case 1: listener.viewMemberAdded(event); break;
            case 2: listener.viewMemberChanged(event); break;
            case 3: listener.viewMemberMoved(event); break;
            default: listener.viewMemberRemoved(event);
          }
        }
      }
    }
    
    //View Members Updates
    public void added(ViewMemberUpdateEvent event) {
      // A new member has its traces registered, rights populated and presentation key recorded
      // before listeners are told, so a listener that queries the cache during its callback finds
      // the member already in place.
      ViewMember vmbr = event.getNewViewMember();
      if(vmbr == null || !m_cache.m_cacheOpen) return;
      
      m_cache.registerTrace(vmbr, false);
      m_cache.populate(vmbr);
      m_cache.cachePresentationKey(vmbr.getType().getName(), vmbr.getPresentationID(), vmbr.getID());
      // The member is linked back to this cache through its m_cache field, as is done for every
      // member this cache loads or receives.
      vmbr.m_cache = m_cache;
      // For change packages the per-view maximum ID is raised when this one is larger: with 40
      // recorded, ID 42 replaces it while ID 38 leaves 40; with nothing recorded the ID is stored
      // as it is. getHighestChangePackageID reads this value.
      if(vmbr.getType() instanceof ChangePackage.Type) {
        Integer viewID = Variant.toInteger(vmbr.getView().getID());
        Integer cpID = (Integer)m_cache.m_viewCPIDTracker.get(viewID);
        if(cpID == null || vmbr.getID() > cpID.intValue()) {
          m_cache.m_viewCPIDTracker.put(viewID, Variant.toInteger(vmbr.getID()));
        }
      }
      fireEvent(vmbr, 1);
    }
    
    public void changed(ViewMemberUpdateEvent event) {
      // A change only refreshes trace registration and the presentation key; unlike added, access
      // rights are not repopulated here.
      ViewMember vmbr = event.getNewViewMember();
      if(vmbr == null || !m_cache.m_cacheOpen) return;
      m_cache.registerTrace(vmbr, false);
      m_cache.cachePresentationKey(vmbr.getType().getName(), vmbr.getPresentationID(), vmbr.getID());
      vmbr.m_cache = m_cache;
      fireEvent(vmbr, 2);
    }
    
    public void removed(ViewMemberUpdateEvent event) {
      // Removal works from the old member and undoes what added did: its rights entry is dropped,
      // its traces are purged from both link-end registries, and its presentation key is removed
      // before listeners are told with event id 4.
      ViewMember vmbr = event.getOldViewMember();
      if(vmbr == null || !m_cache.m_cacheOpen) return;
      m_cache.removeScrbl(vmbr);
      m_cache.registerTrace(vmbr, true);
      m_cache.removePresentationKey(vmbr.getType().getName(), vmbr.getPresentationID());
      vmbr.m_cache = m_cache;
      fireEvent(vmbr, 4);
    }
    
    public void itemAdded(ItemUpdateEvent event) {
      // An added item has its rights populated and presentation key stored before any tree
      // bookkeeping, so registerTreeItem below can already find it.
      Item item = event.getNewItem();
      if(item == null || !m_cache.m_cacheOpen) return;
      m_cache.populate(item);
      m_cache.cachePresentationKey(item.getType().getName(), item.getPresentationID(), item.getID());
      item.m_cache = m_cache;
      // Both the parent's and the item's own child snapshots are rebuilt. Unregistering first
      // matters, because registerTreeItem leaves an existing entry untouched and the parent's old
      // snapshot would otherwise still lack the new child.
      if(item instanceof TreeItem) {
        TreeItem parent = ((TreeItem)item).getParentEx();
        m_cache.unregisterTreeItem(parent);
        m_cache.registerTreeItem(parent);
        m_cache.unregisterTreeItem((TreeItem)item);
        m_cache.registerTreeItem((TreeItem)item);
      }
      fireEvent(item, 1);
    }
    
    public void itemMoved(ItemUpdateEvent event) {
      // A move drops rights held for the old item, repopulates them for the new one, and rebuilds
      // the child snapshots of the parent reported by the new item and of the item itself before
      // listeners get event id 3.
      Item item = event.getNewItem();
      if(item == null || !m_cache.m_cacheOpen) return;
      // The old item's rights entry is removed before populate so the cache does not keep rights
      // for the item's previous position.
      m_cache.removeScrbl(event.getOldItem());
      m_cache.populate(item);
      m_cache.cachePresentationKey(item.getType().getName(), item.getPresentationID(), item.getID());
      item.m_cache = m_cache;
      //Treeitem
      TreeItem oldParent = null;
      if(item instanceof TreeItem) {
        oldParent = ((TreeItem)item).getParentEx();
        m_cache.unregisterTreeItem(oldParent);
        m_cache.registerTreeItem(oldParent);
        m_cache.unregisterTreeItem((TreeItem)item);
        m_cache.registerTreeItem((TreeItem)item);
      }
      fireEvent(item, 3);
      // Second phase: the parent reported by the old item is rebuilt as well, so the node the item
      // left also loses it from its snapshot. This stops when that parent is null or has the same
      // ID as the parent already rebuilt above.
      item = event.getOldItem();
      if(item == null || !m_cache.m_cacheOpen) return;
      if(item instanceof TreeItem) {
        TreeItem newParent = ((TreeItem)item).getParentEx();
        
        if(newParent == null) return;
        // Example: the item moves from node 10 to node 20. The first phase rebuilt node 20; here
        // the old item reports node 10, whose ID differs, so node 10 is rebuilt too. Had both
        // reported node 20, nothing more would happen.
        if(oldParent != null && (newParent.getID() == oldParent.getID())) {
          return;
        }
        m_cache.unregisterTreeItem(newParent);
        m_cache.registerTreeItem(newParent);
      }
    }
    
    public void itemChanged(ItemUpdateEvent event) {
      // Handled like a move but without touching access rights: both the parent reported by the
      // new item and the one reported by the old item get their child snapshots rebuilt, since the
      // two versions can report different parents.
      Item item = event.getNewItem();
      if(item == null || !m_cache.m_cacheOpen) return;
      m_cache.cachePresentationKey(item.getType().getName(), item.getPresentationID(), item.getID());
      item.m_cache = m_cache;
      //Treeitem
      TreeItem oldParent = null;
      if(item instanceof TreeItem) {
        oldParent = ((TreeItem)item).getParentEx();
        m_cache.unregisterTreeItem(oldParent);
        m_cache.registerTreeItem(oldParent);
        m_cache.unregisterTreeItem((TreeItem)item);
        m_cache.registerTreeItem((TreeItem)item);
      }
      fireEvent(item, 2);
      // Same second phase as in itemMoved, skipped when the old item's parent is null or matches
      // the parent already rebuilt.
      item = event.getOldItem();
      if(item == null || !m_cache.m_cacheOpen) return;
      if(item instanceof TreeItem) {
        TreeItem newParent = ((TreeItem)item).getParentEx();
        if(newParent == null) return;
        if(oldParent != null && (newParent.getID() == oldParent.getID())) {
          return;
        }
        m_cache.unregisterTreeItem( newParent );
        m_cache.registerTreeItem(newParent);
      }
    }
    
    public void itemRemoved(ItemUpdateEvent event) {
      // The removed item's rights entry and presentation key are dropped before tree bookkeeping.
      Item item = event.getOldItem();
      if(item == null ||!m_cache.m_cacheOpen) return;
      m_cache.removeScrbl(item);
      m_cache.removePresentationKey(item.getType().getName(), item.getPresentationID());
      // The parent's snapshot is rebuilt so the removed item no longer appears among its children,
      // while the item's own snapshot is dropped and not rebuilt.
      if(item instanceof TreeItem) {
        TreeItem parent = ((TreeItem) item).getParentEx();
        m_cache.unregisterTreeItem(parent);
        m_cache.registerTreeItem(parent);
        m_cache.unregisterTreeItem((TreeItem) item);
      }
      fireEvent(item, 4);
    }
    
    public void folderAdded(FolderUpdateEvent event) {
      // Folder additions follow the same order as item additions: rights, presentation key, link
      // to this cache, then listeners with event id 1.
      Folder folder = event.getNewFolder();
      if(folder == null || !m_cache.m_cacheOpen) return;
      m_cache.populate(folder);
      m_cache.cachePresentationKey(folder.getType().getName(), folder.getPresentationID(), folder.getID());
      folder.m_cache = m_cache;
      fireEvent(folder, 1);
    }
    
    public void folderMoved(FolderUpdateEvent event) {
      // A moved folder has its old rights dropped and new rights populated before listeners get
      // event id 3.
      Folder folder = event.getNewFolder();
      if(folder == null || !m_cache.m_cacheOpen) return;
      m_cache.removeScrbl(event.getOldFolder());
      m_cache.populate(folder);
      m_cache.cachePresentationKey(folder.getType().getName(), folder.getPresentationID(), folder.getID());
      folder.m_cache = m_cache;
      fireEvent(folder, 3);
      // v1 is the view of the folder before the move and v2 the view after it; the server cache
      // manager entry is cleared only when both exist and their IDs differ.
      View v1 = event.getOldFolder().getView();
      View v2 = folder.getView();
      if(v1 == null || v2 == null || v1.getID() == v2.getID()) {
        return;
      }
      int oldViewID = v1.getID();
      // The server cache manager forgets the folder under its old view ID; a null server or cache
      // manager simply skips this step.
      Server server = m_cache.getServer();
      Server_CacheManager cache = null;
      if(server != null) {
        cache = server.getServerCacheManager();
      }
      if(cache != null) {
        cache.removeFolders(oldViewID, folder.getItemID());
      }
    }
    
    public void folderChanged(FolderUpdateEvent event) {
      Folder folder = event.getNewFolder();
      if(folder == null || !m_cache.m_cacheOpen) return;
      m_cache.cachePresentationKey(folder.getType().getName(), folder.getPresentationID(), folder.getID());
      folder.m_cache = m_cache;
      fireEvent(folder, 2);
    }
    
    public void folderRemoved(FolderUpdateEvent event) {
      // Folders still marked new are ignored entirely.
      Folder folder = event.getOldFolder();
      if(folder == null || !m_cache.m_cacheOpen || folder.isNew()) { return; }
      // remove(Folder) marks cached members whose parent is this folder as deleted and drops their
      // trace and rights entries, then the folder's own, before listeners are told with event id
      // 4.
      m_cache.removeScrbl(folder);
      m_cache.remove(folder);
      m_cache.removePresentationKey(folder.getType().getName(), folder.getPresentationID());
      folder.m_cache = m_cache;
      fireEvent(folder, 4);
      // A folder without a view is removed from the server cache manager under view ID -1.
      View view = folder.getView();
      int vid = -1;
      if(view != null) {
        vid = view.getID();
      }
      Server server = m_cache.getServer();
      Server_CacheManager cache = null;
      if(server != null) {
        cache = server.getServerCacheManager();
      }
      if(cache != null) {
        cache.removeFolders(vid, folder.getItemID());
      }
    }
    
    /* Folder Updates
     ********************************************************************
     * Project Updates
     **********************************************************************/
    public void projectAdded(ProjectEvent event) {
      // Project events go to the single WebCacheProjectListener stored directly under the PROJECT
      // type. Its proxy context uses the logged-in user's ID rather than a per-listener user, and
      // no read-rights check is made before the call.
      Project project = event.getProject();
      if(project == null || !m_cache.m_cacheOpen) return;
      
      m_cache.populate(project);
      // The presentation key is recorded after the listener has been called, unlike the
      // view-member handlers, which record it first.
      WebCacheProjectListener listener = (WebCacheProjectListener)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().PROJECT);
      if(listener != null) {
        ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID());
        Project.WebCacheProject proxy = (Project.WebCacheProject)project.getProxy(context);
        listener.projectAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCPrjctEvnt(proxy));
      }
      m_cache.cachePresentationKey(project.getType().getName(), project.getPresentationID(), project.getID());
    }
    
    public void projectChanged(ProjectEvent event) {
      // A project change updates no rights; it only notifies the project listener and refreshes
      // the presentation key.
      Project project = event.getProject();
      if(project == null || !m_cache.m_cacheOpen) return;
      
      WebCacheProjectListener listener = (WebCacheProjectListener)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().PROJECT);
      if(listener != null) {
        ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID());
        Project.WebCacheProject proxy = (Project.WebCacheProject)project.getProxy(context);
        listener.projectChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCPrjctEvnt(proxy));
      }
      
      m_cache.cachePresentationKey(project.getType().getName(), project.getPresentationID(), project.getID());
    }
    
    public void projectDeleted(ProjectEvent event) {
      // Deleting a project first drops its rights and evicts all its cached views through
      // remove(Project), then tells the project listener.
      Project project = event.getProject();
      if(project == null || !m_cache.m_cacheOpen) return;
      m_cache.removeScrbl(project);
      m_cache.remove(project);
      WebCacheProjectListener listener = (WebCacheProjectListener)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().PROJECT);
      if(listener != null) {
        ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID());
        Project.WebCacheProject proxy = (Project.WebCacheProject)project.getProxy(context);
        listener.projectDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCPrjctEvnt(proxy));
      }
      // The view listener registered for this project lives in the map stored under the VIEW type,
      // which is keyed by project; it is removed here so it receives no further events.
      Variant.TSHashMap delegate = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().VIEW);
      if(delegate != null) {
        delegate.remove(project);
      }
      m_cache.removePresentationKey(project.getType().getName(), project.getPresentationID());
    }
    
    /* Project Updates
     ********************************************************************
     * View Updates
     **********************************************************************/
    public void viewAdded(ViewEvent event) {
      // View listeners are looked up per project in the map held under the VIEW type, so only the
      // listener registered for the new view's project is told.
      View view = event.getView();
      if(view == null || !m_cache.m_cacheOpen) return;
      m_cache.populate(view);
      Variant.TSHashMap delegate = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().VIEW);
      if(delegate != null) {
        WebCacheViewListener listener = (WebCacheViewListener)delegate.get(view.getProject());
        if(listener != null) {
          ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID());
          View.WebCacheView proxy = (View.WebCacheView)view.getProxy(context);
          listener.viewAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCViewEvnt(proxy));
        }
      }
      m_cache.cachePresentationKey(view.getType().getName(), view.getPresentationID(), view.getID());
    }
    
    public void viewChanged(ViewEvent event) {
      // A view change only notifies the project's view listener and updates the presentation key.
      View view = event.getView();
      if(view == null || !m_cache.m_cacheOpen) return;
      Variant.TSHashMap delegate = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().VIEW);
      if(delegate != null) {
        WebCacheViewListener listener = (WebCacheViewListener)delegate.get(view.getProject());
        if(listener != null) {
          ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID());
          View.WebCacheView proxy = (View.WebCacheView)view.getProxy(context);
          listener.viewChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCViewEvnt(proxy));
        }
      }
      m_cache.cachePresentationKey(view.getType().getName(), view.getPresentationID(), view.getID());
    }
    
    public void viewDeleted(ViewEvent event) {
      // The view's rights are dropped and everything cached for it is evicted through remove(View)
      // before the view listener is told.
      View view = event.getView();
      if(view == null || !m_cache.m_cacheOpen) return;
      
      m_cache.removeScrbl(view);
      m_cache.remove(view);
      Variant.TSHashMap delegate = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.m_server.getTypes().VIEW);
      if(delegate != null) {
        WebCacheViewListener listener = (WebCacheViewListener)delegate.get(view.getProject());
        if(listener != null) {
          ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID());
          View.WebCacheView proxy = (View.WebCacheView)view.getProxy(context);
          listener.viewDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCViewEvnt(proxy));
        }
      }
      // Every nested delegate map then drops the view as a key. This clears the view-member
      // listeners registered for the view under each type and the label listener registered for it
      // under LABEL.
      Object[] delegates = m_cache.m_eventDelegate.values();
      for(int i=0; i < delegates.length; i++) {
        if(delegates[i] instanceof Variant.TSHashMap) {
          ((Variant.TSHashMap)delegates[i]).remove(view);
        }
      }
      m_cache.removePresentationKey(view.getType().getName(), view.getPresentationID());
    }
    
    /* View Updates
     ********************************************************************
     * Filter Updates
     **********************************************************************/
    public void filterAdded(FilterEvent event) {
      // Filter listeners share the per-type delegate map with view-member listeners and are stored
      // under the string key FILTER.
      Filter filter = event.getFilter();
      if(null == event || null == filter || null == filter.getType() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(filter.getType());
      if(typeDelegates != null) {
        WebCacheFilterListener listener = (WebCacheFilterListener)typeDelegates.get( "FILTER" );
        if(listener != null) {
          Filter.WebCacheFilter proxy = new Filter.WebCacheFilter(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()), filter);
          listener.filterAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCFltrEvnt(proxy));
        }
      }
      // Filter presentation keys use the type name followed by ':Filter' as namespace, for example
      // 'Task:Filter', keeping them apart from the presentation keys of the type's own members.
      String key = filter.getType().getName() + ":" + "Filter";
      m_cache.cachePresentationKey(key, filter.getPresentationID(), filter.getID());
    }
    
    public void filterChanged(FilterEvent event) {
      // Same lookup and namespace as filterAdded; only the listener callback differs.
      Filter filter = event.getFilter();
      if(null == event || null == filter || null == filter.getType() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(filter.getType());
      if(typeDelegates != null) {
        WebCacheFilterListener listener = (WebCacheFilterListener)typeDelegates.get( "FILTER" );
        if(listener != null) {
          Filter.WebCacheFilter proxy = new Filter.WebCacheFilter(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()), filter);
          listener.filterChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCFltrEvnt(proxy));
        }
      }
      String key = filter.getType().getName() + ":" + "Filter";
      m_cache.cachePresentationKey(key, filter.getPresentationID(), filter.getID());
    }
    
    public void filterDeleted(FilterEvent event) {
      // Deletion notifies the FILTER listener before removing the presentation key.
      Filter filter = event.getFilter();
      if(null == event || null == filter || null == filter.getType() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(filter.getType());
      if(typeDelegates != null) {
        WebCacheFilterListener listener = (WebCacheFilterListener)typeDelegates.get( "FILTER" );
        if(listener != null) {
          Filter.WebCacheFilter proxy = new Filter.WebCacheFilter(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()), filter);
          listener.filterDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCFltrEvnt(proxy));
        }
      }
      String key = filter.getType().getName() + ":" + "Filter";
      // The key is removed under the same type-specific namespace used when it was added.
      m_cache.removePresentationKey(key, filter.getPresentationID());
    }
    
    /* Filter Updates
     ********************************************************************
     * Query Updates
     **********************************************************************/
    public void queryAdded(QueryEvent event) {
      // Queries mirror filters: the listener sits under the string key QUERY in the per-type
      // delegate map and presentation keys use the type name followed by ':Query'.
      Query query = event.getQuery();
      if(null == event || null == query || null == query.getType() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(query.getType());
      if(typeDelegates != null) {
        // The proxy context again uses the logged-in user's ID, not that of any particular
        // listener.
        WebCacheQueryListener listener = (WebCacheQueryListener)typeDelegates.get( "QUERY" );
        if(listener != null) {
          Query.WebCacheQuery proxy = new Query.WebCacheQuery(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()), query);
          listener.queryAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCQryEvnt(proxy));
        }
      }
      String key = query.getType().getName() + ":" + "Query";
      m_cache.cachePresentationKey(key, query.getPresentationID(), query.getID());
    }
    
    public void queryChanged(QueryEvent event) {
      // Same lookup and namespace as queryAdded; only the callback differs.
      Query query = event.getQuery();
      if(null == event || null == query || null == query.getType() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(query.getType());
      if(typeDelegates != null) {
        WebCacheQueryListener listener = (WebCacheQueryListener)typeDelegates.get( "QUERY" );
        if(listener != null) {
          Query.WebCacheQuery proxy = new Query.WebCacheQuery(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()), query);
          listener.queryChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCQryEvnt(proxy));
        }
      }
      String key = query.getType().getName() + ":" + "Query";
      m_cache.cachePresentationKey(key, query.getPresentationID(), query.getID());
    }
    
    public void queryDeleted(QueryEvent event) {
      // Deletion notifies the QUERY listener, then removes the presentation key.
      Query query = event.getQuery();
      if(null == event || null == query || null == query.getType() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap typeDelegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(query.getType());
      if(typeDelegates != null) {
        WebCacheQueryListener listener = (WebCacheQueryListener)typeDelegates.get( "QUERY" );
        if(listener != null) {
          Query.WebCacheQuery proxy = new Query.WebCacheQuery(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()), query);
          listener.queryDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCQryEvnt(proxy));
        }
      }
      String key = query.getType().getName() + ":" + "Query";
      m_cache.removePresentationKey(key, query.getPresentationID());
    }
    
    /* Query Updates
     ********************************************************************
     * Type Updates
     **********************************************************************/
    public void typeChanged(TypeEvent event) {
      // The type listener is stored in m_eventDelegate under the Server object itself rather than
      // under a Type; type events change no cache state.
      if(null == event || null == event.getType() || !m_cache.isOpen()) {
        return;
      }
      // A cast to WebCacheTypeListener is enough because addTypeListener is the only method that
      // stores a value under the server key.
      WebCacheTypeListener listener = (WebCacheTypeListener)m_cache.m_eventDelegate.get(m_cache.getServer());
      if(listener != null) {
        Type.WebCacheType proxy = event.getType().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.typeChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCTypEvnt(proxy));
      }
    }
    
    public void typeAdded(TypeEvent event) {
      if(null == event || null == event.getType() || !m_cache.isOpen()) {
        return;
      }
      WebCacheTypeListener listener = (WebCacheTypeListener)m_cache.m_eventDelegate.get(m_cache.getServer());
      if(listener != null) {
        Type.WebCacheType proxy = event.getType().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.typeAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCTypEvnt(proxy));
      }
    }
    
    /* Type Updates
     ********************************************************************
     * Group Updates
     **********************************************************************/
    public void groupAdded(GroupEvent event) {
      // Any group addition, change or deletion first discards the user-group data held by the
      // access-rights cache, then notifies the single group listener stored under the GROUP type.
      if(null == event || null == event.getGroup() || !m_cache.isOpen()) {
        return;
      }
      m_cache.m_accessRightsCache.discardUserGroups();
      WebCacheGroupListener listener = (WebCacheGroupListener)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().GROUP);
      if(listener != null) {
        Group.WebCacheGroup proxy = (Group.WebCacheGroup)event.getGroup().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.groupAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCGrpEvnt(proxy));
      }
      // Groups use the fixed presentation-key namespace 'Group', matching the key cachePrincipals
      // writes.
      m_cache.cachePresentationKey("Group", event.getGroup().getPresentationID(), event.getGroup().getID());
    }
    
    public void groupChanged(GroupEvent event) {
      // Same flow as groupAdded, with the presentation key refreshed afterwards.
      if(null == event || null == event.getGroup() || !m_cache.isOpen()) {
        return;
      }
      m_cache.m_accessRightsCache.discardUserGroups();
      WebCacheGroupListener listener = (WebCacheGroupListener)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().GROUP);
      if(listener != null) {
        Group.WebCacheGroup proxy = (Group.WebCacheGroup)event.getGroup().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.groupChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCGrpEvnt(proxy));
      }
      m_cache.cachePresentationKey("Group", event.getGroup().getPresentationID(), event.getGroup().getID());
    }
    
    public void groupDeleted(GroupEvent event) {
      // Same flow as groupAdded, ending with removal of the group's presentation key.
      if(null == event || null == event.getGroup() || !m_cache.isOpen()) {
        return;
      }
      m_cache.m_accessRightsCache.discardUserGroups();
      WebCacheGroupListener listener = (WebCacheGroupListener)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().GROUP);
      if(listener != null) {
        Group.WebCacheGroup proxy = (Group.WebCacheGroup)event.getGroup().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.groupDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCGrpEvnt(proxy));
      }
      m_cache.removePresentationKey("Group", event.getGroup().getPresentationID());
    }
    
    /* Group Updates
     ********************************************************************
     * User Updates
     **********************************************************************/
    public void userAdded(UserEvent event) {
      // User events follow the group pattern: user-group data is discarded, the single listener
      // under the USER type is told, and presentation keys live under 'User'.
      if(null == event || null == event.getUser() || !m_cache.isOpen()) {
        return;
      }
      m_cache.m_accessRightsCache.discardUserGroups();
      // This listener is stored directly under the USER type, with no per-view or per-project map.
      WebCacheUserListener listener = (WebCacheUserListener)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().USER);
      if(listener != null) {
        User.WebCacheUser proxy = (User.WebCacheUser)event.getUser().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.userAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCUsrEvnt(proxy));
      }
      m_cache.cachePresentationKey("User", event.getUser().getPresentationID(), event.getUser().getID());
    }
    
    public void userChanged(UserEvent event) {
      // Same flow as userAdded.
      if(null == event || null == event.getUser() || !m_cache.isOpen()) {
        return;
      }
      m_cache.m_accessRightsCache.discardUserGroups();
      WebCacheUserListener listener = (WebCacheUserListener)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().USER);
      if(listener != null) {
        User.WebCacheUser proxy = (User.WebCacheUser)event.getUser().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.userChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCUsrEvnt(proxy));
      }
      m_cache.cachePresentationKey("User", event.getUser().getPresentationID(), event.getUser().getID());
    }
    
    public void userDeleted(UserEvent event) {
      // Same flow as userAdded, ending with removal of the presentation key.
      if(null == event || null == event.getUser() || !m_cache.isOpen()) {
        return;
      }
      m_cache.m_accessRightsCache.discardUserGroups();
      WebCacheUserListener listener = (WebCacheUserListener)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().USER);
      if(listener != null) {
        User.WebCacheUser proxy = (User.WebCacheUser)event.getUser().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
        listener.userDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCUsrEvnt(proxy));
      }
      m_cache.removePresentationKey("User", event.getUser().getPresentationID());
    }
    
    /**
     * Label listeners are stored per view in the map held under the LABEL type.
     */
    public void labelAdded(LabelEvent event) {
      if(null == event || null == event.getLabel() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap delegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().LABEL);
      if(delegates != null) {
        // Only the listener registered for the label's own view is told.
        WebCacheLabelListener listener = (WebCacheLabelListener)delegates.get(event.getLabel().getView());
        if(listener != null) {
          Label.WebCacheLabel proxy = (Label.WebCacheLabel)event.getLabel().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
          listener.labelAdded(new NetMonitor.CommandProcessorPasswordEventEx().nwWCLblEvnt(proxy));
        }
      }
      // Whether or not a listener exists, the label's view discards its label and active-label
      // lists.
      View view = event.getLabel().getView();
      if(view != null) {
        view.discardActiveLabels();
        view.discardLabels();
      }
    }
    
    /**
     * Same flow as labelAdded; the view's label lists are discarded after notification.
     */
    public void labelChanged(LabelEvent event) {
      if(null == event || null == event.getLabel() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap delegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().LABEL);
      if(delegates != null) {
        WebCacheLabelListener listener = (WebCacheLabelListener)delegates.get(event.getLabel().getView());
        if(listener != null) {
          Label.WebCacheLabel proxy = (Label.WebCacheLabel)event.getLabel().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
          listener.labelChanged(new NetMonitor.CommandProcessorPasswordEventEx().nwWCLblEvnt(proxy));
        }
      }
      View view = event.getLabel().getView();
      if(view != null) {
        view.discardActiveLabels();
        view.discardLabels();
      }
    }
    
    /**
     * Same flow as labelAdded for a deleted label.
     */
    public void labelDeleted(LabelEvent event) {
      if(null == event || null == event.getLabel() || !m_cache.isOpen()) {
        return;
      }
      Variant.TSHashMap delegates = (Variant.TSHashMap)m_cache.m_eventDelegate.get(m_cache.getServer().getTypes().LABEL);
      if(delegates != null) {
        WebCacheLabelListener listener = (WebCacheLabelListener)delegates.get(event.getLabel().getView());
        if(listener != null) {
          Label.WebCacheLabel proxy = (Label.WebCacheLabel)event.getLabel().getProxy(new ArtifactCacheManager.Context(m_cache.getManager().getGUID(), m_cache.getServer().getLoggedInUser().getID()));
          listener.labelDeleted(new NetMonitor.CommandProcessorPasswordEventEx().nwWCLblEvnt(proxy));
        }
      }
      View view = event.getLabel().getView();
      if(view != null) {
        view.discardActiveLabels();
        view.discardLabels();
      }
    }
  }
  
  /**
   * Only trace members are registered: each trace is filed under both its source and its target
   * link, so getTraces finds it from either end. With purgeTrace true the trace is removed from
   * both registries instead.
   */
  void registerTrace( ViewMember member, boolean purgeTrace ) {
    if(member.getType() instanceof Trace.Type) {
      Trace trace = (Trace) member;
      registerTrace(trace, trace.getSource(), purgeTrace);
      registerTrace(trace, trace.getTarget(), purgeTrace);
      return;
    }
  }
  
  /**
   * Picks the registry for one end of a trace. A link that found accepts is keyed by the
   * endpoint's VM ID through Key; any other link is keyed by its URL string. m_traceManager
   * therefore holds both kinds of key, each mapping to a map from trace Key to Trace.
   */
  private void registerTrace( Trace trace, LinkValue lv, boolean purge) {
    // Only CylaVan links that point into this cache's own repository are registered. All other
    // links are ignored.
    if(lv == null || !lv.isCylaVanLink()) {
      return;
    }
    
    if(!m_server.getRepositoryID().equals(lv.getServer().getRepositoryID())) {
      return;
    }
    
    // vmKey identifies the linked member and traceKey identifies the trace within the registry.
    Key vmKey = new Key(lv);
    Key traceKey = new Key(trace);
    
    String url = lv.getURLEx();
    Variant.TSHashMap registry = null;
    if(found(lv)) {
      registry = (Variant.TSHashMap)m_traceManager.get(vmKey);
      if(registry == null) {
        registry = new Variant.TSHashMap(); 
        m_traceManager.put(vmKey, registry);
        // When an ID-keyed registry is first created, any registry filed under the same link's URL
        // is discarded, so the ID key supersedes the URL key; traces that were held under the URL
        // are not carried over.
        m_traceManager.remove(url);
      }
    }
    else {
      registry = (Variant.TSHashMap)m_traceManager.get(url);
      if(registry == null) {
        registry = new Variant.TSHashMap(); 
        m_traceManager.put(url, registry);
      }
    }
    
    // Purging still creates an empty registry when none existed, since the lookup above fills the
    // map before this check.
    if(purge) {
      registry.remove(traceKey);
      return;
    }
    registry.put(traceKey, trace);
  }
  
  /**
   * Snapshots a tree item's current children into m_treeItemManager, keyed by the item's VM ID,
   * with each child mapped to Boolean.TRUE. An existing entry is left untouched, so callers
   * needing a fresh snapshot call unregisterTreeItem first.
   */
  void registerTreeItem( TreeItem treeItem ) {
    if(treeItem == null) {
      return;
    }
    
    Key key = new Key(treeItem);
    Variant.TSHashMap registry = (Variant.TSHashMap) m_treeItemManager.get(key);
    if(registry != null) {
      return;
    }
    
    // Items that find cannot locate as a non-deleted member of a cached view are not registered at
    // all.
    if(find(treeItem) != null && (registry == null)) {
      registry = new Variant.TSHashMap();
      TreeItem[] children = treeItem.getChildren();
      for(int i=0; i < children.length; i++){
        registry.put(children[i], Boolean.TRUE);
      }
      m_treeItemManager.put(key, registry);
    }
  }
  
  /**
   * Drops the child snapshot so the next registerTreeItem builds a new one; null is ignored.
   */
  void unregisterTreeItem( TreeItem treeItem ) {
    if(treeItem == null) return;
    m_treeItemManager.remove(new Key(treeItem));
  }
  
  /**
   * Returns the set of folders that items may sit in: every folder of the view when folder is
   * null, just the folder itself when subfolders are excluded, or otherwise the folders collected
   * by Folder.FolderTreeEvent_Marshaler.flattenFolderTree for it. Each map uses the folder as both
   * key and value.
   */
  private Variant.TSHashMap flattenFolderTree(View view, Folder folder, boolean includeSubFolders) {
    if(folder == null) {
      Variant.TSHashMap flattenedTree = new Variant.TSHashMap();
      Object[] folders = view.getViewMembersEx(m_server.getTypes().FOLDER);
      for(int i=0; i < folders.length; i++) {
        flattenedTree.put(folders[i], folders[i]);
      }
      return flattenedTree;
    }
    
    // The single-folder case is built fresh each call and never memoised.
    if(!includeSubFolders) {
      Variant.TSHashMap flattenedTree = new Variant.TSHashMap();
      flattenedTree.put(folder, folder);
      return flattenedTree;
    }
    // The subtree case is memoised in m_flattenedFolderTree until refresh or a removal clears that
    // map.
    Variant.TSHashMap flattenedTree = (Variant.TSHashMap)m_flattenedFolderTree.get( folder );
    if((flattenedTree == null)) {
      Vector subTree = new Vector();
      Folder.FolderTreeEvent_Marshaler.flattenFolderTree(folder, subTree, -1);
      flattenedTree = new Variant.TSHashMap();
      Object[] folders = subTree.toArray();
      for(int i=0; i < folders.length; i++) {
        flattenedTree.put(folders[i], folders[i]);
      }
      m_flattenedFolderTree.put(folder, flattenedTree);
    }
    return flattenedTree;
  }
  
  /**
   * Evaluates an optional query over the cached members of one type in a view and memoises the
   * result in m_evaluatedQueries under a QueryCache key built from type, view, query, user,
   * groupings, folder and subfolder flag. Later identical calls return a new array from the stored
   * vector; refresh and project or view removal clear the memo.
   */
  private ViewMember[] selectBy(View view, ViewMember.Type type, Query query, 
      User user, Filter.Grouping[] groupings, Folder folder, boolean includeSubFolders) {
    
    // The user is dropped unless the query is evaluated in user context, so user-independent
    // queries share one memo entry: with a null query, two callers with different users build the
    // same cache key.
    if( null == query || (null != user && !query.isEvaluatedInUserContext(user.getType().getClassID()))) {
      user = null;
    }
    
    Query.Context qContext = null;
    if(null != user) {
      qContext = new Query.Context(user);
    }
    
    // The cache key is built before the member scan, so a repeat call returns the stored result
    // without touching the view.
    ViewMemberListManager.QueryCache cacheKey = new ViewMemberListManager.QueryCache( type, view, null == query ? null : query,  user, groupings, folder, includeSubFolders);
    Vector result = (Vector)m_evaluatedQueries.get(cacheKey);
    if(null != result) {
      return (ViewMember[])result.toArray(new ViewMember[result.size()]);
    }
    // The folder set is computed once per evaluation and checked for every item below.
    Variant.TSHashMap flattenedTree = flattenFolderTree(view, folder, includeSubFolders);
    ViewMemberListManager.ViewMemberList vList = new ViewMemberListManager.ViewMemberList();
    Object[] vmbrs = view.getViewMembersEx(type);
    for(int i=0; i < vmbrs.length; i++) {
      ViewMember vmbr = (ViewMember)vmbrs[i];
      if(query != null) {
        if( !query.evaluate(qContext, vmbr))
          continue;
      }
      
      // Items must lie within the selected folder tree
      if(vmbr.getType() instanceof Item.Type && null != vmbr.getParentFolder()) {
        // An empty folder set excludes every item that has a parent folder; items without a parent
        // folder, and members that are not items, pass this check.
        if(flattenedTree.size() == 0 || !flattenedTree.containsKey(vmbr.getParentFolder())) {
          continue;
        }  
      }
      
      vList.addItem(vmbr);
    }
    // Groupings, when given, sort the list before it is stored, so the memoised copy is already in
    // the requested order.
    if(null != groupings && groupings.length > 0) {
      new ViewMemberListManager.ViewMemberListSortCollection(vList).sort(groupings);
    }
    Vector mList = new Vector();
    ViewMember[] vArray = vList.toArray();
    for(int i=0; i < vArray.length; i++) {
      mList.add(vArray[i]);
    }
    // The stored vector is shared by all later hits with the same key; callers only ever receive
    // array copies of it.
    m_evaluatedQueries.put(cacheKey, mList);
    result = mList;
    return (ViewMember[])result.toArray(new ViewMember[result.size()]);
  }
  
  /**
   * Permission set used by every read check in this class, at both object and container level.
   */
  private static final PermissionCollection forRead = new PermissionCollection(Permission.GENERIC_SEE_OBJECT);
  
  /**
   * Permission set checked by canSeeLinks on servers with release-thirteen features.
   */
  private static final PermissionCollection forLinkRead = new PermissionCollection(Permission.ITEM_SEE_LINKS);
  
  /**
   * False from the start of close onward; the listener handlers check it so events arriving during
   * or after close are ignored.
   */
  private boolean m_cacheOpen;
  /**
   * The single listener object subscribed to server, project, view, type, folder, item and member
   * events.
   */
  private ArtifactListener m_updater;
  /**
   * m_traceManager maps a VM-ID Key or a link URL to a map of trace Key to Trace;
   * m_treeItemManager maps a tree item's Key to a map whose keys are its children.
   */
  private Variant.TSHashMap m_traceManager, m_treeItemManager;
  /**
   * Set when this cache serves a single baseline view; most lookups and caching methods then only
   * accept that view, and refresh and cacheType do nothing.
   */
  View m_rolledBackView;
  private ArtifactCacheManager m_cacheManager;
  /**
   * Time of the most recent lookup; most read methods update it.
   */
  private DateTime m_lastUsed;
  /**
   * m_viewLastUsed maps a view ID to its last lookup time; m_viewCPIDTracker maps a view ID to the
   * highest change-package ID seen for it.
   */
  private Variant.TSHashMap m_viewLastUsed, m_viewCPIDTracker;
  /**
   * Holds listeners in several shapes: per member type a map of views to (listener to User) plus
   * FILTER and QUERY entries; single listeners under PROJECT, USER and GROUP; the type listener
   * under the Server; and project-keyed or view-keyed maps under VIEW and LABEL.
   */
  private Variant.TSHashMap m_eventDelegate;
  /**
   * Deleted users and groups loaded from JobRunner, keyed 'User:' or 'Group:' followed by the ID.
   */
  private Variant.TSHashMap m_deletedPrincipals;
  /**
   * Maps a type-name namespace to a map from presentation ID to internal ID.
   */
  private Variant.TSHashMap m_presentationCache;
  /**
   * Memoised selectBy results, keyed by ViewMemberListManager.QueryCache.
   */
  private transient Variant.TSHashMap  m_evaluatedQueries;
  /**
   * Memoised folder subtrees, keyed by the root folder of each subtree.
   */
  private transient Variant.TSHashMap  m_flattenedFolderTree;
  
  String m_password;
  /**
   * Non-null while the connection is borrowed from the pool; close unlocks it instead of
   * disconnecting.
   */
  private JobRunner m_poolRunner;
  private Server m_server;
  /**
   * m_typeCache holds 'View' (view ID to View), 'Project' (project ID to Project) and, per
   * view-member type name, a map whose keys are the views with members of that type cached.
   * m_recycleBinTypeCache uses the same layout for recycle bins.
   */
  private Variant.TSHashMap m_typeCache, m_recycleBinTypeCache;
  /**
   * Access-rights cache shared with the listener; close sets it to null.
   */
  AccessRightsManager m_accessRightsCache;
  /**
   * Projects and views walked by refresh; entries are added by cacheProject and cacheView.
   */
  private Variant.TSArray m_cachedProjects, m_cachedViews;
  private boolean m_supportsAnonymousImpersonation;
  
  /**
   * Opens the cache on a dedicated or pooled connection. A dedicated connection is logged on with
   * the server info's credentials, checked by validateLoginUser and then preloaded: a first
   * refresh, registration with JobRunner, every project's views with their properties and rights,
   * and every type's properties. A pooled connection skips the preload and gets no server-level
   * listeners.
   */
  ArtifactCache(ServerInfo server, ArtifactCacheManager cacheManager, boolean isPooled, int pingInterval, Server pooledObject) {
    // This sets a static flag on ACE, so it applies process-wide, not just to this cache.
    ACE.gUseACENames = false;
    if(!isPooled) {
      Server cacheServer = new Server(server.getHost(), server.getPort());
      cacheServer.logOn(server.getUserName(), server.getPassword(), "", pingInterval);
      validateLoginUser( cacheServer );
      cacheServer.getServerCacheManager().enableMPXImpersonation(server.getMPXImpersonation());
      
      // MPX is enabled with the configured profile name when one is set, otherwise without a name;
      // any failure is printed and the cache opens without MPX.
      if (cacheServer.isMPXAvailable() && !cacheServer.isMPXEnabled()) {
        try {
          String profileName = server.getMPXProfileName();
          if (profileName.length() > 0) {
            cacheServer.enableMPX(profileName);
          } else {
            cacheServer.enableMPX();
          }
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
      // Keep-alive is switched on only when the server enforces an inactivity timeout.
      if( cacheServer.hasInactivityTimeout() ) {
        cacheServer.setKeepAlive(true);
      }
      
      m_server = cacheServer;
    }
    else {
      // The pooled connection supplies m_server; all later methods use it the same way as a
      // dedicated one.
      m_poolRunner = JobRunner.allocatePooledConnection(pooledObject);
      m_server = m_poolRunner.getServer();
    }
    m_cachedProjects = new Variant.TSArray();
    m_cachedViews = new Variant.TSArray();
    m_eventDelegate = new Variant.TSHashMap();
    m_presentationCache = new Variant.TSHashMap();
    m_typeCache = new Variant.TSHashMap();
    m_recycleBinTypeCache = new Variant.TSHashMap();
    m_deletedPrincipals = new Variant.TSHashMap();
    m_accessRightsCache = new AccessRightsManager( m_server );
    m_updater = new ArtifactListener(this);
    m_traceManager = new Variant.TSHashMap();
    m_treeItemManager = new Variant.TSHashMap();
    m_viewLastUsed = new Variant.TSHashMap();
    m_viewCPIDTracker = new Variant.TSHashMap();
    m_cacheManager = cacheManager;
    m_lastUsed = DateTime.now();
    m_cacheOpen = true;
    m_evaluatedQueries = new Variant.TSHashMap();
    m_flattenedFolderTree = new Variant.TSHashMap();
    m_password = server.getPassword();
    m_supportsAnonymousImpersonation = server.getAnonymousImpersonation();
    
    // refresh(null) runs the full path, and its per-view loop is empty here because no views are
    // cached yet.
    if(!isPooled) {
      refresh(null);
      JobRunner.register(this, server, pingInterval);
      
      // Views from every project are gathered so their properties and access rights load through
      // bulk calls rather than one call per view.
      Project[] projects = m_server.getProjects();
      Vector allViews = new Vector();
      for(int i=0; i < projects.length; i++) {
        // Ensure all views are loaded into the project object.
        projects[i].getViewCollection().refreshViews();
        
        View[] views = projects[i].getViews();
        for(int j=0; j < views.length; j++) {
          allViews.add(views[j]);
        }
      }
      
      // Ensure properties for the all the views are pre-loaded for efficiency
      View.loadViewPropertiesInBulk(m_server, (View[])allViews.toArray(new View[0]));
      
      // Rights for all projects, then for all collected views, are populated up front.
      m_accessRightsCache.populateAll( m_server.getProjects() );
      m_accessRightsCache.populateAll( (View[])allViews.toArray(new View[0]) );
      
      Type[] types = (Type[])m_server.getTypes().toArray(new Type[0]);
      for(int i=0; i < types.length; i++) {
        // We want to force pre-caching of properties for all types
        // known as soon as the cache is opened.
        types[i].ensureProperties();
      }
    }
    
    // Server-level project, user, group and type listeners are added only when no pooled runner is
    // in use.
    if(m_poolRunner == null) {
      m_server.addProjectListener(m_updater);
      m_server.addUserListener(m_updater);
      m_server.addGroupListener(m_updater);
      m_server.addTypeListener(m_updater);
    }
    // Settings are read for both connection kinds, after any preload.
    m_server.readSettings();
  }
  
  boolean supportsAnonymousImpersonation() {
    return m_supportsAnonymousImpersonation;
  }
  
  /**
   * Lets callers outside the listener report a changed folder or item. The same object serves as
   * old and new value, so the second phase of itemChanged finds the same parent ID and stops after
   * the first rebuild.
   */
  void fireItemChanged(ViewMember vmbr) {
    if(vmbr instanceof Folder) {
      Folder f = (Folder)vmbr;
      m_updater.folderChanged(new FolderUpdateEvent(f, f));
    } else {
      Item item = (Item) vmbr;
      m_updater.itemChanged(new ItemUpdateEvent(item, item));
    }
  }
  
  /**
   * Filter and query listeners sit in the per-type delegate map under the string keys FILTER and
   * QUERY; a second registration for the same type replaces the first.
   */
  void addFilterListener(Type type, WebCacheFilterListener filterListener) {
    Variant.TSHashMap typeDelegates = getDelegate(type);
    typeDelegates.put("FILTER", filterListener );
  }
  
  void addQueryListener(Type type, WebCacheQueryListener queryListener) {
    Variant.TSHashMap typeDelegates = getDelegate(type);
    typeDelegates.put("QUERY", queryListener );
  }
  
  /**
   * The listener is stored with the user whose read rights fireEvent later checks before each
   * delivery.
   */
  void addViewMemberListener(User loginUser,Type type, View view, WebCacheViewMemberListener listener) {
    Variant.TSHashMap typeDelegates = getDelegate(type);
    // Ensure that a delegate entry is available for the given view!
    typeDelegates.putIf(view, new Variant.TSHashMap());
    Variant.TSHashMap listenerList = (Variant.TSHashMap)typeDelegates.get(view);
    if(null != listenerList) {
      listenerList.put( listener, loginUser );
    }
  }
  
  /**
   * Removing the last listener leaves an empty map for the view, which hasViewMemberListener then
   * reports as false.
   */
  void removeViewMemberListener(Type type, View view, WebCacheViewMemberListener listener) {
    Variant.TSHashMap typeDelegates = getDelegate(type);
    Variant.TSHashMap listenerList = (Variant.TSHashMap)typeDelegates.get(view);
    if(listenerList != null) {
      listenerList.remove(listener);
    }
  }
  
  /**
   * Calling this also creates an empty delegate map for the type, through getDelegate, when none
   * exists.
   */
  boolean hasViewMemberListener(Type type, View view) {
    Variant.TSHashMap typeDelegates = getDelegate(type);
    Variant.TSHashMap listenerList = (Variant.TSHashMap)typeDelegates.get(view);
    if(listenerList == null) {
      return false;
    }
    
    return (listenerList.size() != 0);
  }
  
  /**
   * One label listener per view; a later registration for the same view replaces it.
   */
  void addLabelListener(View view, WebCacheLabelListener listener) {
    Variant.TSHashMap proxyList = getDelegate(m_server.getTypes().LABEL);
    proxyList.put(view, listener);
  }
  
  /**
   * Project, user and group listeners are stored directly under their Type, one each; a later call
   * replaces the earlier listener.
   */
  void addProjectListener(WebCacheProjectListener projectListener) {
    m_eventDelegate.put(m_server.getTypes().PROJECT, projectListener );
  }
  
  void addUserListener(WebCacheUserListener userListener) {
    m_eventDelegate.put(m_server.getTypes().USER, userListener );
  }
  
  void addGroupListener(WebCacheGroupListener groupListener) {
    m_eventDelegate.put(m_server.getTypes().GROUP, groupListener );
  }
  
  /**
   * typeAdded and typeChanged look the listener up under the same Server key.
   */
  void addTypeListener(WebCacheTypeListener typeListener) {
    m_eventDelegate.put(m_server, typeListener );
  }
  
  /**
   * One view listener per project, stored in the map held under the VIEW type.
   */
  void addViewListener(Project project, WebCacheViewListener viewListener) {
    Variant.TSHashMap viewMap = getDelegate(m_server.getTypes().VIEW);
    viewMap.put(project, viewListener );
  }
  
  /**
   * Returns the nested map stored under the type, creating and storing an empty one on first use.
   */
  private Variant.TSHashMap getDelegate(Type type) {
    Variant.TSHashMap delegates = (Variant.TSHashMap)m_eventDelegate.get(type);
    if(delegates == null) {
      delegates = new Variant.TSHashMap();
      m_eventDelegate.put(type, delegates);
    }
    return delegates;
  }
  
  /**
   * Only a baseline cache has a context: it carries the repository GUID in canonical form, the
   * rolled-back view's ID and that view's configuration value as the time; a live cache returns
   * null.
   */
  ArtifactCacheManager.Context getContext() {
    if(null == m_rolledBackView) return null;
    ViewConfiguration vc = m_rolledBackView.getConfiguration();
    ArtifactCacheManager.Context context = new ArtifactCacheManager.Context();
    context.guid = getServer().getRepositoryID().getCanonicalFormat();
    context.viewID = m_rolledBackView.getID();
    context.dateTime = vc.m_value;
    return context;
  }
  
  /**
   * Requires the logged-in account to hold both server replication rights and component
   * administration rights. When hasPermissions reports otherwise, the connection is dropped before
   * the exception is thrown, so a rejected login leaves no session open.
   */
  static void validateLoginUser(Server server) {
    ServerAdministration admin = server.getAdministration();
    PermissionCollection permissions = new PermissionCollection();
    permissions.add( Permission.SERVER_REPLICATION_RIGHTS, false );
    permissions.add( Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS, false );
    if( !admin.hasPermissions( permissions ) ) {
      server.disconnect();
      throw new ProtocolException.CommandExceptionEx().nwSDKRE("USER_DOES_NOT_HAVE_ACCESS_RIGHTS",
          Res.getString("USER_DOES_NOT_HAVE_ACCESS_RIGHTS"));
    }
  }
  
  /**
   * A second call returns at once. Logged-on users are captured while the cache is still open,
   * then registries are cleared, every cached view and recycle bin is closed with failures
   * ignored, users are logged off, and under the server lock the connection is unregistered and
   * disconnected or returned to the pool and every cache map cleared.
   */
  synchronized void close() {
    if(!m_cacheOpen) {
      return;
    }
    
    // Only a live cache, not a baseline one, gathers logged-on users and unregisters from
    // JobRunner.
    boolean owner =  m_rolledBackView == null;
    User.WebCacheUser[] o_users = null;
    if( owner ) {
      ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(m_cacheManager.getGUID(), m_server.getLoggedInUser().getID());
      // The user list is read before m_cacheOpen is cleared.
      o_users = ctx.getServer().getAllLoggedOnUsers();
    }
    
    m_cacheOpen = false;
    m_traceManager.clear();
    m_treeItemManager.clear();
    if(null != m_rolledBackView) {
      remove(m_rolledBackView);
    }
    m_rolledBackView = null;
    // Views are closed one by one; a failure on one view does not stop the rest.
    Variant.TSHashMap views = (Variant.TSHashMap)m_typeCache.get("View");
    if(views != null) {
      Object[] viewArray = views.values();
      for(int i=0; i < viewArray.length; i++) {
        try {
          ((View)viewArray[i]).close();
        } catch (Throwable t) {
          // Ignore
        }
      }
    }
    Variant.TSHashMap recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get("View");
    if(recycleBins != null) {
      Object[] recycleBinArray = recycleBins.values();
      for(int i=0; i < recycleBinArray.length; i++) {
        try {
          ((View)recycleBinArray[i]).close();
        } catch (Throwable t) {
          // Ignore
        }
      }
    }
    
    // Each gathered user is logged off through JobRunner with this cache's manager, ignoring
    // failures.
    if(owner && o_users != null) {
      for(int i=0; i < o_users.length; i++) {
        try {
          JobRunner.logoff((User)o_users[i].m_liveObject, m_cacheManager);
        } catch (Throwable t) {
          // Ignore
        }
      }
    }
    m_updater = null;
    // Teardown runs while holding the server's monitor. m_server is nulled even if disconnect or
    // unlock throws, so isOpen reports false afterwards.
    synchronized(m_server) {
      try {
        if(owner) JobRunner.unregister(m_server.getRepositoryID(), new Integer(m_server.getLoggedInUser().getTenant()));
        if(null == m_poolRunner) {
          m_server.disconnect();
          m_server.removeProjectListener(m_updater);
        }
        else {
          m_poolRunner.unlock();
          m_poolRunner = null;
        }
      } catch(Throwable t) {
        // Ignore
      }
      m_server = null;
      m_typeCache.clear();
      m_recycleBinTypeCache.clear();
      m_deletedPrincipals.clear();
      m_eventDelegate.clear();
      m_evaluatedQueries.clear();
      m_flattenedFolderTree.clear();
      m_presentationCache.clear();
      m_accessRightsCache = null;
    }
    
  }
  
  /**
   * Records the mapping from a member's presentation ID to its internal ID within a type-name
   * namespace, only when the two differ. For example presentation ID 12 with ID 345 under 'Task'
   * stores 12 -> 345, and getIDFromPresentationKey('Task', 12) then yields 345; equal IDs store
   * nothing.
   */
  void cachePresentationKey(String typeName, int presentationID, int id) {
    if(presentationID == id) return;
    m_presentationCache.putIf(typeName, new Variant.TSHashMap());
    Integer presentationKey = Variant.toInteger(presentationID);
    Integer idKey = Variant.toInteger(id);
    Variant.TSHashMap subCache = (Variant.TSHashMap) m_presentationCache.get(typeName);
    if(subCache !=null) {
      subCache.put(presentationKey, idKey);
    }
  }
  
  /**
   * Returns null when the namespace or the presentation ID has no entry, including members whose
   * presentation ID equals their ID.
   */
  Integer getIDFromPresentationKey( String typeName, int presentationID) {
    Integer presentationKey = Variant.toInteger(presentationID);
    Variant.TSHashMap subCache = (Variant.TSHashMap) m_presentationCache.get(typeName);
    if(subCache !=null) {
      return (Integer) subCache.get(presentationKey);
    }
    return null;
  }
  
  /**
   * Removing from a missing namespace or missing entry does nothing.
   */
  void removePresentationKey(String typeName, int presentationID) {
    Integer presentationKey = Variant.toInteger(presentationID);
    Variant.TSHashMap subCache = (Variant.TSHashMap) m_presentationCache.get(typeName);
    if(subCache !=null) {
      subCache.remove(presentationKey);
    }
  }
  
  public DateTime getLastUsedAt() {
    return m_lastUsed;
  }
  
  /**
   * Returns DateTime.VALUE_NOT_SET for a null view or one never looked up; findView, the
   * getViewMembers methods, findViewMember and getTraces record these times.
   */
  DateTime getLastUsedAt(View.WebCacheView view) {
    if(null == view) return  DateTime.VALUE_NOT_SET;
    DateTime ret = (DateTime)m_viewLastUsed.get(new Integer(view.getID()));
    if(null == ret) return  DateTime.VALUE_NOT_SET;
    return ret;
  }
  
  /**
   * Returns -1 for a null view or a view with no change package seen.
   */
  int getHighestChangePackageID( View.WebCacheView view) {
    if(null == view) return  -1;
    Integer ret = (Integer)m_viewCPIDTracker.get(new Integer(view.getID()));
    if(null == ret) return  -1;
    return  ret.intValue();
  }
  
  public boolean isBaseline() {
    return (m_rolledBackView != null);
  }
  
  public DateTime getBaselineTime() {
    if(isBaseline()) {
      return m_rolledBackView.getConfigurationTime();
    }
    
    return null;
  }
  
  /**
   * True only between construction and close; close nulls m_server, so both conditions are false
   * once it completes.
   */
  public boolean isOpen() {
    return m_cacheOpen && m_server != null;
  }
  
  /**
   * Reloads users and groups only when administration reports a refresh is needed or the server
   * reports its user or account list as stale. Users have their log-on name and groups fetched,
   * and picture bytes on release-twelve servers; groups have their description, subgroups and
   * users fetched and are linked into their parent group. Presentation keys are recorded under
   * 'User' and 'Group'.
   */
  private void cachePrincipals() {
    if( !isOpen() ) return;
    
    // Release-twelve servers report staleness through isRefreshAccountsRequired, older ones
    // through isRefreshUsersRequired; supportsUserRefresh is true when the list is current.
    boolean supportsUserRefresh = m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() ?
        !m_server.isRefreshAccountsRequired() : !m_server.isRefreshUsersRequired();
    if(m_server.getAdministration().isRefreshRequired() || !supportsUserRefresh) {
      m_server.getAdministration().refresh();			// Important! needed for subsequent processing
      
      m_server.refreshAccounts();
      User[] users = m_server.getAdministration().getUsers();
      Group[] groups = m_server.getAdministration().getGroups();
      if(m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
        m_server.getAdministration().populateGroupMembershipForAllUsers();
      }
      // The getter calls below are made for their loading effect; their results are discarded.
      for(int i =0; i < users.length; i++) {
        users[i].getLogOnName();
        users[i].getGroups();
        if(!m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
          users[i].getGroupIDs();
        }
        if(m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
          Content c = users[i].getPicture();
          if(c!= null) {
            c.setServer(m_server);
            c.toBytes();
          }
        }
        cachePresentationKey("User", users[i].getPresentationID(), users[i].getID());
        users[i].markClean();
      }
      
      // Member user IDs for all groups are fetched in one call before the per-group loop.
      Group.fetchAllMemberUserIDs(m_server, groups);
      for(int i =0; i < groups.length; i++) {
        groups[i].getDescription();
        groups[i].getSubGroups();
        groups[i].getUsers();
        Group parentGroup = groups[i].getParent();
        if(parentGroup != null) {
          parentGroup.addGroupAccount(groups[i]);
        }
        cachePresentationKey("Group", groups[i].getPresentationID(), groups[i].getID());
      }
    }
  }
  
  /**
   * Reloads a type's filters and queries, records their presentation keys under the type name plus
   * ':Filter' or ':Query', populates rights for all of them in one call, and subscribes the
   * listener to filter and query changes. A closed or baseline cache returns without doing
   * anything.
   */
  private void cacheType(ViewMember.Type type) {
    
    if( !isOpen() || null != m_rolledBackView ) {
      return;
    }
    
    if( null !=  type ) {
      type.refreshFiltersAndQueries();
    } else {
      Assert.nullArgument("Type");
    }
    
    Variant.TSHashMap filters = new Variant.TSHashMap();
    Variant.TSHashMap queries = new Variant.TSHashMap();
    
    Vector acl = new Vector();
    Filter[] afilters = type.getFilters();
    for(int i=0; i < afilters.length; i++) {
      acl.add(afilters[i]);
      filters.put(Variant.toInteger(afilters[i].getID()), afilters[i]);
      // For example a type named Task files filter keys under 'Task:Filter'.
      String key = type.getName() + ":" + "Filter";
      cachePresentationKey(key, afilters[i].getPresentationID(),afilters[i].getID());
    }
    Query[] aqueries = type.getQueries();
    for(int i=0; i < aqueries.length; i++) {
      acl.add(aqueries[i]);
      queries.put(Variant.toInteger(aqueries[i].getID()), aqueries[i]);
      String key = type.getName() + ":" + "Query";
      cachePresentationKey(key, aqueries[i].getPresentationID(),aqueries[i].getID());
    }
    // Filters and queries are collected in acl so their rights load through a single populateAll
    // call.
    m_accessRightsCache.populateAll((ISecurable[])acl.toArray(new ISecurable[acl.size()]));
    type.addFilterQueryListener(m_updater);
  }
  
  /**
   * Loads a project into the 'Project' map by ID: the project is refreshed, views reloaded in bulk
   * when required, each view refreshed with failures ignored, the listener subscribed to view
   * events, and rights for the project and its views populated. cacheView calls this for every
   * ordinary view it caches.
   */
  void cacheProject(Project project) {
    if( null == project ) {
      Assert.nullArgument("Project");
    }
    Variant.TSHashMap projects = (Variant.TSHashMap)m_typeCache.get("Project");
    if(projects != null && projects.containsKey("Project")) {
      return;
    }
    
    if(projects == null) {
      projects = new Variant.TSHashMap();
      m_typeCache.put("Project", projects);
    }
    
    projects = (Variant.TSHashMap)m_typeCache.get("Project");
    
    project.refresh();
    // Bulk view loading only runs when the project reports it is needed.
    if(project.isRefreshViewsRequired()) {
      // ensure that all local views are available locally.
      project.refreshAllViewsInBulk();
    }
    
    project.addViewListener(m_updater);
    View[] views = project.getViews();
    for(int i = 0; i < views.length; i++) {
      try {
        views[i].refresh();
      } catch (Throwable t) {
        // Ignore
      }
    }
    // Rights for the project and then all its views are populated before it is added to the
    // caches.
    m_accessRightsCache.populateAll(new ISecurable[]{  project });
    m_accessRightsCache.populateAll(views);
    m_cachedProjects.put( project );
    projects.put(Variant.toInteger(project.getID()), project);
    cachePresentationKey( project.getType().getName(), project.getPresentationID(), project.getID() );
  }
  
  Server getServer() {
    return m_server;
  }
  
  public ArtifactCacheManager getManager() {
    return m_cacheManager;
  }
  
  /**
   * Falls back to deleted users, so an ID belonging to a removed account can still resolve to a
   * User.
   */
  User findUser(int id) {
    if( !isOpen() ) return null;
    
    m_lastUsed = DateTime.now();
    User user = m_server.getAdministration().findUser(id);
    if(user != null) {
      return user;
    }
    
    return findDeletedUser(m_server, id);
  }
  
  User findUser(String sUserName) {
    if( !isOpen() ) return null;
    m_lastUsed = DateTime.now();
    return m_server.getAdministration().findUser(sUserName);
  }
  
  /**
   * An ID absent from the fetched list still returns null, and because no negative entry is
   * stored, the next lookup for it fetches the deleted-user list again.
   */
  private User findDeletedUser(Server server, int id) {
    String key = "User:" + id;
    // On a miss, every deleted user is fetched and added to m_deletedPrincipals. Deleted groups
    // share this map, with keys that name the principal kind and the ID.
    if(!m_deletedPrincipals.containsKey(key)) {
      User[] deletedUsers = JobRunner.getDeletedUsers(server);
      User u;
      for(int i=0; i < deletedUsers.length; i++) {
        u = deletedUsers[i];
        int userID = u.getID();
        m_deletedPrincipals.put("User:" + userID, u);
      }
    }
    return (User)m_deletedPrincipals.get(key);
  }
  
  /**
   * Same lazy fill as findDeletedUser, with keys 'Group:' followed by the ID.
   */
  private Group findDeletedGroup(Server server, int id) {
    String key = "Group:" + id;
    if(!m_deletedPrincipals.containsKey(key)) {
      Group[] deletedGroups = JobRunner.getDeletedGroups(server);
      Group g;
      for(int i=0; i < deletedGroups.length; i++) {
        g = deletedGroups[i];
        String gpID = "Group:" + g.getID();
        m_deletedPrincipals.put(gpID, g);
      }
    }
    return (Group)m_deletedPrincipals.get(key);
  }
  
  /**
   * Falls back to deleted groups, as findUser does for users.
   */
  Group findGroup(int id) {
    if( !isOpen() ) return null;
    
    m_lastUsed = DateTime.now();
    Group grp = m_server.getAdministration().findGroup(id);
    if(grp != null) {
      return grp;
    }
    return findDeletedGroup(m_server, id);
  }
  
  Group findGroup(String grpName) {
    if( !isOpen() ) return null;
    
    m_lastUsed = DateTime.now();
    return m_server.getAdministration().findGroup(grpName);
  }
  
  /**
   * Returns an empty array on a closed cache; otherwise the administration's user list without
   * rights filtering.
   */
  User[] getUsers() {
    if( !isOpen() ) return new User[0];
    
    m_lastUsed = DateTime.now();
    return m_server.getAdministration()._getUsers();
  }
  
  Group[] getGroups() {
    if( !isOpen() ) return new Group[0];
    
    m_lastUsed = DateTime.now();
    return m_server.getAdministration().getGroups();
  }
  
  /**
   * Lists the cached projects the user may read; only projects loaded by cacheProject appear,
   * however many the server has.
   */
  Project[] getProjects(User user) {
    if( null == user ) Assert.nullArgument("User");
    
    if( !isOpen() ) return new Project[0];
    
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    Project[] projects = new Project[0];
    
    Variant.TSHashMap pList = (Variant.TSHashMap)m_typeCache.get("Project");
    if(pList != null) {
      // With no 'Project' map yet, the empty array stays and the result is empty.
      projects = (Project[])pList.values(new Project[0]);
    }
    
    Vector results = new Vector();
    for(int i=0; i < projects.length; i++) {
      if(canAccessForReading(user, projects[i])) results.add( projects[i] );
    }
    
    return (Project[])results.toArray( new Project[results.size()] );
  }
  
  View[] getViews(User user, Project project) {
    return getViews(user, project, true);
  }
  
  /**
   * Filters the views visible to the user down to those whose project ID matches. With resolve
   * set, a Project from another Server object is swapped for this connection's copy first;
   * remove(Project) passes false with the logged-in user.
   */
  private View[] getViews(User user, Project project, boolean resolve) {
    if( null == project ) return new View[0];
    if(resolve) {
      // The comparison below is by project ID, so only the ID of the swapped project matters.
      if(project.getServer() != m_server) {
        project = m_server.findProject(project.getID());
      }
    }
    View[] vArray = getViews(user, false);
    Vector results = new Vector();
    for(int i=0; i < vArray.length; i++) {
      if(project.getID() == vArray[i].getProject().getID()) {
        results.add( vArray[i]);
      }
    }
    return (View[])results.toArray(new View[results.size()]);
  }
  
  View[] getViews(User user) {
    return getViews(user, true);
  }
  
  /**
   * A view is returned only if the user may read it and every folder on its container chain; both
   * checks run with resolve false, on the cached instances.
   */
  private View[] getViews(User user, boolean unused) {
    if(null == user) Assert.nullArgument("User");
    
    if( !isOpen() ) return new View[0];
    
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    View[] views = new View[0];
    
    Variant.TSHashMap vList = (Variant.TSHashMap)m_typeCache.get("View");
    if(vList != null) {
      views = (View[])vList.values(new View[0]);
    }
    
    Vector results = new Vector();
    for(int i=0; i < views.length; i++) {
      if(hasContainerRights(user, views[i], forRead, false) && hasRights(user, views[i], forRead, false) ) {
        results.add( views[i]);
      }
    }
    
    return (View[])results.toArray( new View[results.size()] );
  }
  
  /**
   * For a baseline cache only the rolled-back view counts as cached. A recycle bin is looked up
   * among cached recycle bins when that map exists; otherwise, and for ordinary views, the main
   * 'View' map decides.
   */
  public boolean isCached( View.WebCacheView view ) {
    if( null == view || !isOpen() ) return false;
    
    if(null != m_rolledBackView) {
      return m_rolledBackView.getID() == view.getID();
    }
    
    Variant.TSHashMap viewCache = null;
    if(view.getView() instanceof RecycleBin) {
      viewCache = (Variant.TSHashMap)m_recycleBinTypeCache.get("View");
      if(viewCache != null) {
        View bleedViewRef = (View)viewCache.get( new Integer(view.getID()) );
        if(null != bleedViewRef) return true;
        return false;
      }
    }
    
    viewCache = (Variant.TSHashMap)m_typeCache.get("View");
    if(viewCache != null) {
      View bleedViewRef = (View)viewCache.get( new Integer(view.getID()) );
      if(null != bleedViewRef) return true;
    }
    return false;
  }
  
  /**
   * The type counts as cached for the view when the type's map in the matching cache has the
   * view's live object as a key, which the caching methods add after loading.
   */
  public boolean isCached( View.WebCacheView view, ViewMember.Type.WebCacheViewMemberType type) {
    if( null == type || !isCached(view) ) return false;
    
    Variant.TSHashMap viewCache = null;
    if(view.getView() instanceof RecycleBin) {
      viewCache = (Variant.TSHashMap)m_recycleBinTypeCache.get(type.getName());
      if(viewCache != null && viewCache.containsKey(view.m_liveObject)) {
        return true;
      }
      return false;
    }
    
    viewCache = (Variant.TSHashMap)m_typeCache.get(type.getName());
    if(viewCache != null) {
      if(viewCache.containsKey(view.m_liveObject)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Records the view's last-used time even when the rights check that follows hides the view from
   * the caller.
   */
  View findView(User user, int id) {
    
    if( !isOpen() ) return null;
    
    if(null == user) Assert.nullArgument("User");
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    Variant.TSHashMap vList = (Variant.TSHashMap)m_typeCache.get("View");
    if(vList != null) {
      View view = (View)vList.get(new Integer(id));
      if(view != null) {
        m_viewLastUsed.put( Variant.toInteger(id), DateTime.now() );
      }
      if(view != null && hasContainerRights(user, view, forRead, false) && hasRights(user, view, forRead, false) ) {
        return view;
      }
    }
    
    return null;
  }
  
  /**
   * Returns a cached project by ID only when the user may read it; closed caches and uncached
   * projects give null.
   */
  Project findProject(User user, int id) {
    if( !isOpen() ) return null;
    
    if(null == user) Assert.nullArgument("User");
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    Variant.TSHashMap pList = (Variant.TSHashMap)m_typeCache.get("Project");
    if(pList != null) {
      Project p = (Project)pList.get(new Integer(id));
      if(p != null && canAccessForReading(user, p)) {
        return p;
      }
    }
    return null;
  }
  
  /**
   * Builds a read-only collection of the view-member types whose members are cached for the view.
   * A null view, or one the user cannot read or that is not cached, yields an empty read-only
   * collection.
   */
  TypeCollection getTypes(User user, View view) {
    View cacheView = null;
    if(view == null) {
      TypeCollection emptyCollection = new TypeCollection((Type) null);
      emptyCollection.setReadOnly( true );
      return emptyCollection;
    }
    cacheView = findView(user, view.getID());
    if(cacheView == null) {
      TypeCollection emptyCollection = new TypeCollection((Type) null);
      emptyCollection.setReadOnly( true );
      return emptyCollection;
    }
    
    Vector vps = new Vector();
    Type[] types = (Type[])m_server.getTypes().toArray(new Type[0]);
    for(int i=0; i < types.length; i++) {
      if(types[i] instanceof ViewMember.Type) {
        Variant.TSHashMap allViews = null;
        // Recycle bins are checked against the recycle-bin type maps, ordinary views against the
        // main type maps.
        if(view instanceof RecycleBin ) {
          allViews = (Variant.TSHashMap)m_recycleBinTypeCache.get(types[i].getName());
        }
        else {
          allViews = (Variant.TSHashMap)m_typeCache.get(types[i].getName());
        }
        if((allViews != null) && allViews.containsKey(cacheView)) {
          vps.add(types[i]);
        }
      }
    }
    
    ViewMember.Type[] vmTypes = (ViewMember.Type[])vps.toArray(new ViewMember.Type[0]);
    TypeCollection typeCollection = new TypeCollection(vmTypes);
    typeCollection.setReadOnly( true );
    return typeCollection;
  }
  
  /**
   * Turns this cache into a baseline cache for the given view; from then on cacheViewMembers and
   * isViewCached accept only that view's ID.
   */
  void cacheRolledBackView(View view) {
    m_rolledBackView = view;
    cacheView(m_rolledBackView);
  }
  
  /**
   * Returns the cached recycle bin stored under the view's ID, or null when none is cached.
   */
  RecycleBin getRecycleBin(View view) {
    if(null == view) return null;
    Variant.TSHashMap recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get("View");
    if(recycleBins != null && recycleBins.containsKey(new Integer(view.getID()))) {
      return (RecycleBin)recycleBins.get(new Integer(view.getID()));
    }
    return null;
  }
  
  /**
   * Adds a view to the 'View' map once. A recycle bin is only refreshed and stored by ID. An
   * ordinary view is entered in the map before cacheProject and the refresh calls run, so a later
   * call returns at the containsKey check even if that work threw.
   */
  private void cacheView(View view) {
    if(view instanceof RecycleBin) {
      Variant.TSHashMap recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get("View");
      if((recycleBins != null) && recycleBins.containsKey(Variant.toInteger(view.getID()))) {
        return;
      }
      if(recycleBins == null) {
        recycleBins = new Variant.TSHashMap();
        m_recycleBinTypeCache.put("View", recycleBins);
      }
      view.refresh();
      recycleBins.put(Variant.toInteger(view.getID()), view);
    }
    else {
      Variant.TSHashMap allViews = (Variant.TSHashMap)m_typeCache.get("View");
      if((allViews != null) && allViews.containsKey(Variant.toInteger(view.getID()))) {
        return;
      }
      
      if(allViews == null) {
        allViews = new Variant.TSHashMap();
        m_typeCache.put("View", allViews);
      }
      ((Variant.TSHashMap)m_typeCache.get("View")).put(Variant.toInteger(view.getID()), view);
      
      // After the project is cached, the view is refreshed, its labels and active labels loaded,
      // the label listener attached and rights for the view and its promotion states populated.
      cacheProject(view.getProject());
      view.refresh();
      view.refreshLabels();
      view.refreshActiveLabels();
      view.addLabelListener(m_updater);
      m_accessRightsCache.populate( view );
      m_accessRightsCache.populateAll( view.getPromotionModel().getPromotionStates() );
      m_cachedViews.put( view );
      cachePresentationKey(view.getType().getName(), view.getPresentationID(), view.getID());
    }
  }
  
  /**
   * Loads every folder of a view once, marking the view in the 'Folder' map. For ordinary views
   * the folder type is cached, the view cached, folder properties loaded, content servers set, the
   * folder listener attached, folder rights populated and traces from every trace-cached view
   * registered again. The view is recorded only at the end, so a failure part-way leaves it
   * unmarked.
   */
  private void cacheFolders(View view) {
    // Recycle bins load their folders and content properties and are marked before cacheView runs;
    // no listener is attached.
    if(view instanceof RecycleBin) {
      Variant.TSHashMap recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get("Folder");
      if((recycleBins != null) && recycleBins.containsKey(view)) {
        return;
      }
      
      if(recycleBins == null) {
        recycleBins = new Variant.TSHashMap();
        m_recycleBinTypeCache.put("Folder", recycleBins);
      }
      Folder.Type ftype = m_server.getTypes().FOLDER;
      view.getRootFolder().populate(ftype, ftype.getProperties(), -1);
      refreshContentProperties(view, ftype);
      recycleBins.put(view, view);
      cacheView(view);
    }
    else {
      Variant.TSHashMap allFolders = (Variant.TSHashMap)m_typeCache.get("Folder");
      if((allFolders != null) && allFolders.containsKey(view)) {
        return;
      }
      
      if(allFolders == null) {
        allFolders = new Variant.TSHashMap();
        m_typeCache.put("Folder", allFolders);
      }
      // cacheType runs first so folder filters and queries are loaded before any folder is read.
      Folder.Type ftype = m_server.getTypes().FOLDER;
      cacheType(ftype);
      cacheView(view);
      view.getRootFolder().populate(ftype, ftype.getProperties(), -1);
      refreshContentProperties(view, ftype);
      view.addFolderUpdateListener(m_updater);
      Object[] folders = view.getViewMembersEx(ftype);
      Folder[] cacheFolders = new Folder[folders.length];
      for(int i = 0; i < folders.length; i++) {
        cacheFolders[i] = (Folder)folders[i];
        cacheFolders[i].m_cache = this;
      }
      m_accessRightsCache.populateAll( cacheFolders );
      // Every trace of every view with traces cached is registered again against the current
      // registries.
      Variant.TSHashMap allTraceViews = (Variant.TSHashMap)m_typeCache.get("Trace");
      if(allTraceViews != null) {
        View[] traceViews = (View[])allTraceViews.keys(new View[0]);
        for(int i=0; i < traceViews.length; i++) {
          Trace.Type vmt = traceViews[i].getServer().getTypes().TRACE;
          Object[] traces = traceViews[i].getViewMembersEx(vmt);
          for(int j=0; j < traces.length; j++) {
            registerTrace((Trace)traces[j], false);
          }
        }
      }
      ((Variant.TSHashMap)m_typeCache.get("Folder")).put(view, view);
    }
  }
  
  /**
   * Caches items of one type for a view, caching the view's folders first since items are loaded
   * through the root folder. Folder types are handed to cacheFolders. For ordinary views the view
   * and type are remapped to this connection, rights at view and project level populated, items
   * loaded when the folder pass has recorded the view, tree items' parents registered, and traces
   * registered again.
   */
  void cacheItems(View view, Item.Type type) {
    if(type == null) return;
    if(type instanceof Folder.Type) {
      cacheFolders(view);
      return;
    }
    // Recycle bins cache their folders on demand, then load items through the root folder and mark
    // the bin in the type's recycle-bin map.
    if(view instanceof RecycleBin) {
      Variant.TSHashMap recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get("Folder");
      if((recycleBins == null || !recycleBins.containsKey(view))) {
        cacheFolders(view);
      }
      recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get(type.getName());
      if((recycleBins != null) && recycleBins.containsKey(view)) {
        return;
      }
      if(recycleBins == null) {
        recycleBins = new Variant.TSHashMap();
        m_recycleBinTypeCache.put(type.getName(), recycleBins);
      }
      view.getRootFolder().populate(type, type.getProperties(), -1);
      refreshContentProperties(view, type);
      recycleBins.put(view, view);
    } else {
      // Folders are cached first when not yet recorded for the view.
      Variant.TSHashMap allFolders = (Variant.TSHashMap)m_typeCache.get("Folder");
      if(allFolders == null || !allFolders.containsKey(view)) {
        cacheFolders(view);
      }
      Variant.TSHashMap allItems = (Variant.TSHashMap)m_typeCache.get(type.getName());
      if((allItems != null) && allItems.containsKey(view)) {
        return;
      }
      
      if(allItems == null) {
        allItems = new Variant.TSHashMap();
        m_typeCache.put(type.getName(), allItems);
      }
      // A view whose project belongs to another Server object is swapped for this connection's
      // copy after refreshing projects and that project's views, so later calls work on objects of
      // m_server.
      if(view.getProject().getServer() != m_server) {
        m_server.refreshProjects();
        m_server.findProject(view.getProject().getID()).refreshAllViewsInBulk();
        view = m_server.findView(view.getID());
      }
      // The type is likewise swapped for this connection's type with the same name.
      if(type.getServer() != m_server) {
        type = (Item.Type)m_server.getTypes().find(type.getName());
      }
      cacheType(type);
      cacheView(view);
      m_accessRightsCache.populate(view, type);
      m_accessRightsCache.populate(view.getProject(), type);
      
      // Items are only loaded when the folder pass has recorded this view in the 'Folder' map.
      if(((Variant.TSHashMap)m_typeCache.get("Folder")).containsKey(view)) {
        view.getRootFolder().populate(type, type.getProperties(), -1);
        refreshContentProperties(view, type);
        view.addItemUpdateListener(m_updater, type);
        
        Object[] members = view.getViewMembersEx(type);
        Item[] items = new Item[members.length];
        for(int i = 0; i < members.length; i++) {
          items[i] = (Item)members[i];
          items[i].m_cache = this;
        }
        m_accessRightsCache.populateAll( items );
        // Each tree item's parent gets a child snapshot; registerTreeItem ignores null parents and
        // parents already registered.
        if(type instanceof TreeItem.Type) {
          for(int i = 0; i < items.length; i++) {
            registerTreeItem(((TreeItem)items[i]).getParentEx());
          }
        }
      }
      // Traces from every trace-cached view are registered again once the new items are in place.
      Variant.TSHashMap allTraceViews = (Variant.TSHashMap)m_typeCache.get("Trace");
      if(allTraceViews != null) {
        View[] traceViews = (View[])allTraceViews.keys(new View[0]);
        for(int i=0; i < traceViews.length; i++) {
          Trace.Type vmt = traceViews[i].getServer().getTypes().TRACE;
          Object[] traces = traceViews[i].getViewMembersEx(vmt);
          for(int j=0; j < traces.length; j++) {
            registerTrace((Trace)traces[j], false);
          }
        }
      }
      ((Variant.TSHashMap)m_typeCache.get(type.getName())).put(view, view);
    }
  }
  
  /**
   * Entry point for web-cache proxies. On a baseline cache only the rolled-back view is accepted,
   * and any other view raises IllegalStateException; otherwise the proxy's view and live type are
   * unwrapped and cached.
   */
  public void cacheViewMembers(View.WebCacheView view, ViewMember.Type.WebCacheViewMemberType type) {
    if(null == view || null == type) return;
    if(null != m_rolledBackView) {
      if(m_rolledBackView.getID() != view.getID()) {
        throw new IllegalStateException(Res.getString("ERROR_HISTORICAL_CACHE"));
      }
      cacheViewMembers( new ViewMember.Type.WebCacheViewMemberType[] {
        type
      } );
      return;
    }
    cacheViewMembers(view.getView(), (ViewMember.Type)type.m_type);
  }
  
  
  /**
   * Multi-type proxy variant with the same baseline rule; the live types are unwrapped into a new
   * array before caching.
   */
  public void cacheViewMembers(View.WebCacheView view, ViewMember.Type.WebCacheViewMemberType[] types) {
    if(null == view || null == types) return;
    if(null != m_rolledBackView) {
      if(m_rolledBackView.getID() != view.getID()) {
        throw new IllegalStateException(Res.getString("ERROR_HISTORICAL_CACHE"));
      }
      cacheViewMembers( types );
      return;
    }
    
    ViewMember.Type[] newTypes = new ViewMember.Type[types.length];
    for(int i=0; i < types.length; i++) {
      newTypes[i] = (ViewMember.Type)types[i].m_type;
    }
    cacheViewMembers(view.getView(), newTypes);
  }
  
  /**
   * Unwraps proxy types and caches them for the rolled-back view.
   */
  private void cacheViewMembers(ViewMember.Type.WebCacheViewMemberType[] types) {
    if(null == types) return;
    ViewMember.Type[] cTypes = new ViewMember.Type[types.length];
    for(int i=0; i < types.length; i++) {
      cTypes[i] = (ViewMember.Type)types[i].m_type;
    }
    cacheViewMembers(cTypes);
  }
  
  /**
   * Central caching routine for one type in a view. Item types go through cacheItems. Others are
   * loaded through the view's member collection after the view's folders, type filters, type-level
   * rights and the view itself are cached. The view is entered in the type map last, after the
   * update listener is attached, members linked to this cache, rights and presentation keys
   * loaded, traces registered and the change-package maximum updated.
   */
  void cacheViewMembers(View view, ViewMember.Type type) {
    
    if( !isOpen() ) return;
    
    if(view == null || type == null) return;
    
    // A type from another connection is replaced by this connection's type with the same name.
    if(type.getServer() != m_server) {
      type = (ViewMember.Type)m_server.getTypes().find(type.getName());
    }
    
    if(type instanceof Item.Type) {
      cacheItems(view, (Item.Type)type);
      return;
    }
    // Recycle bins cache the view, load member properties and content servers, and are marked,
    // without listeners or rights.
    if(view instanceof RecycleBin) {
      Variant.TSHashMap recycleBins = (Variant.TSHashMap)m_recycleBinTypeCache.get(type.getName());
      if((recycleBins != null) && recycleBins.containsKey(view)) {
        return;
      }
      if(recycleBins == null) {
        recycleBins = new Variant.TSHashMap();
        m_recycleBinTypeCache.put(type.getName(), recycleBins);
      }
      cacheView(view);
      view.getViewMembers(type).getCache().populate(type.getProperties());
      refreshContentProperties(view, type);
      recycleBins.put(view, view);
    }
    else {
      // An existing entry for the view in this type's map means the type is already cached there.
      Variant.TSHashMap allViews = (Variant.TSHashMap)m_typeCache.get(type.getName());
      if((allViews != null) && allViews.containsKey(view)) {
        return;
      }
      
      if(allViews == null) {
        allViews = new Variant.TSHashMap();
        m_typeCache.put(type.getName(), allViews);
      }
      // As in cacheItems, a view from another Server object is swapped for this connection's copy
      // before anything is loaded.
      if(view.getProject().getServer() != m_server) {
        m_server.refreshProjects();
        m_server.findProject(view.getProject().getID()).refreshAllViewsInBulk();
        view = m_server.findView(view.getID());
      }
      cacheFolders(view);
      cacheType(type);
      m_accessRightsCache.populate(view, type);
      m_accessRightsCache.populate(view.getProject(), type);
      cacheView(view);
      view.getViewMembers(type).getCache().populate(type.getProperties());
      refreshContentProperties(view, type);
      view.addViewMemberUpdateListener(m_updater, type);
      
      Object[] members = view.getViewMembersEx(type);
      ViewMember[] cacheVms = new ViewMember[members.length];
      for(int i = 0; i < members.length; i++) {
        cacheVms[i] = (ViewMember)members[i];
        cacheVms[i].m_cache = this;
      }
      m_accessRightsCache.populateAll( cacheVms );
      for(int i=0; i < cacheVms.length; i++) {
        cachePresentationKey(type.getName(), cacheVms[i].getPresentationID(), cacheVms[i].getID());
      }
      // Trace members are registered under both link ends; other types skip trace registration.
      if(type instanceof Trace.Type) {
        for(int i = 0; i < cacheVms.length; i++) {
          registerTrace(cacheVms[i], false);
        }
      } else {
        // The loop keeps the largest ID: members 5, 9 and 7 leave 9 recorded, unless a larger
        // value was already stored.
        if(type instanceof ChangePackage.Type) {
          Integer viewID = Variant.toInteger(view.getID());
          for(int i=0; i < cacheVms.length; i++) {
            Integer cpID = (Integer)m_viewCPIDTracker.get(viewID);
            if(cpID == null || cacheVms[i].getID() > cpID.intValue()) {
              m_viewCPIDTracker.put(viewID, Variant.toInteger(cacheVms[i].getID()));
            }
          }
        }
      }
      ((Variant.TSHashMap)m_typeCache.get(type.getName())).put(view, view);
    }
  }
  
  /**
   * Caches several types for one view, deferring the trace type until all others are done so the
   * trace pass runs last. If several trace types appear, only the last is kept and cached.
   */
  void cacheViewMembers(View view, ViewMember.Type[] types) {
    if( !isOpen() ) return;
    if(view == null || types == null) return;
    
    Trace.Type traceType = null;
    for(int i = 0; i < types.length; i++) {
      ViewMember.Type type = types[i];
      
      if(type instanceof Trace.Type) {
        traceType = (Trace.Type)type;
        continue;
      } else {
        cacheViewMembers(view, types[i]);
      }
    }
    if(traceType != null) {
      cacheViewMembers(view, traceType);
    }
  }
  
  /**
   * Baseline-only variant: without a rolled-back view it raises IllegalStateException, otherwise
   * it caches the types for that view.
   */
  void cacheViewMembers(ViewMember.Type[] types) {
    if( !isOpen() ) return;
    
    if(types == null) return;
    
    if(null == m_rolledBackView) {
      throw new IllegalStateException( Res.getString("ERROR_NOT_HISTORICAL_CACHE") );
    }
    
    cacheViewMembers(m_rolledBackView, types);
  }
  
  /**
   * The securable and container queries below delegate directly to the access-rights cache.
   */
  boolean isCached(ISecurable scrbl) {
    return m_accessRightsCache.isCached( scrbl );
  }
  
  boolean isCached(ISecurableContainer scrblCntnr, Type type) {
    return m_accessRightsCache.isCached( scrblCntnr, type );
  }
  
  ACE[] getRights(ISecurable scrbl) {
    return m_accessRightsCache.getRights( scrbl );
  }
  
  ACE[] getRights(ISecurableContainer scrblCntnr, Type type) {
    return m_accessRightsCache.getRights( scrblCntnr, type );
  }
  
  /**
   * Object-level read check with resolve set, so securables from another connection are mapped to
   * this one first.
   */
  boolean canAccessForReading(Principal user, ISecurable scrbl) {
    return hasRights( user, scrbl, forRead, true );
  }
  
  /**
   * Returns false for a null securable and true for every caller on servers lacking
   * release-thirteen features; otherwise the link-read permission decides.
   */
  boolean canSeeLinks(Principal user, ISecurable scrbl) {
    if(null == scrbl) return false;
    if(!scrbl.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures()) {
      return true;
    }
    return hasRights( user, scrbl, forLinkRead, true );
  }
  
  /**
   * Container-level read check, covering the folder chain and the direct parent as
   * hasContainerRights describes.
   */
  boolean canAccessContainerForReading(Principal user, ISecurable scrbl) {
    return hasContainerRights( user, scrbl, forRead, true );
  }
  
  /* package */ boolean hasRights( Principal user, ISecurable securable, PermissionCollection rights, boolean resolve ) {
    // With resolve set, a securable from another Server object is swapped for this connection's
    // instance. A principal from another Server is found again by ID through the cache manager, as
    // a group or a user; a principal that cannot be found is reported through Assert.nullArgument.
    if( !isOpen() ) return false;
    
    if( null == user ) {
      Assert.nullArgument("Principal");
    }
    if( null == securable ) {
      Assert.nullArgument("ISecurable");
    }
    if( null == rights ) {
      Assert.nullArgument("PermissionCollection");
    }
    
    if(resolve) {
      if(securable.getServer() != m_server) {
        securable = m_server.findSecurable(securable);
      }
    }
    
    // The context passed to the cache manager names this repository and the logged-in user.
    if(user.getServer() != m_server) {
      ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(m_server.getRepositoryID().toString(), m_server.getLoggedInUser().getID());
      user = (user instanceof Group) ? (Principal)m_cacheManager.findGroup(user.getID(), ctx) :
          (Principal)m_cacheManager.findUser(user.getID(), ctx);
    }
    if( null == user ) {
      Assert.nullArgument("Principal");
    }
    return m_accessRightsCache.isAccessGranted( user, rights, securable );
  }
  
  /**
   * Checks one permission at container level for a type, after mapping the type and principal onto
   * this connection.
   */
  boolean hasContainerRights( Principal user, ISecurableContainer container, Type type, Permission right ) {
    if( !isOpen() ) return false;
    
    if(null == user) {
      Assert.nullArgument("Principal");
    }
    if(null == container) {
      Assert.nullArgument("ISecurableContainer");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    if(null == right) {
      Assert.nullArgument("PermissionCollection");
    }
    
    m_lastUsed = DateTime.now();
    if(type.getServer() != m_server) {
      type = m_server.getTypes().find(type.getName());
    }
    
    if(user.getServer() != m_server) {
      ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(m_server.getRepositoryID().toString(), m_server.getLoggedInUser().getID());
      user = (user instanceof Group) ? (Principal)m_cacheManager.findGroup(user.getID(), ctx) :
        (Principal)m_cacheManager.findUser(user.getID(), ctx);
    }
    if( null == user ) {
      Assert.nullArgument("Principal");
    }
    
    // The single permission is wrapped in a collection because the rights cache takes collections.
    PermissionCollection rights = new PermissionCollection(new Permission[] { right } );
    return m_accessRightsCache.isAccessGranted( user, rights, container, type );
    
  }
  
  /**
   * Read access to an object's container chain. An object without a parent container fails.
   * Otherwise every Folder on the parent chain must grant the rights, non-folder containers being
   * skipped in that walk, and finally the direct parent must grant them at type level for the
   * object's type. For a member in folder C under B under A, folders C, B and A are checked, then
   * C for the member's type.
   */
  boolean hasContainerRights( Principal user, ISecurable securable, PermissionCollection rights, boolean resolve ) {
    if( !isOpen() ) return false;
    
    if( null == user ) {
      Assert.nullArgument("Principal");
    }
    if( null == securable ) {
      Assert.nullArgument("ISecurable");
    }
    if( null == rights ) {
      Assert.nullArgument("PermissionCollection");
    }
    
    if(resolve) {
      if(securable.getServer() != m_server) {
        securable = m_server.findSecurable(securable);
      }
    }
    
    m_lastUsed = DateTime.now();
    if(user.getServer() != m_server) {
      ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(m_server.getRepositoryID().toString(), m_server.getLoggedInUser().getID());
      user = (user instanceof Group) ? (Principal)m_cacheManager.findGroup(user.getID(), ctx) :
        (Principal)m_cacheManager.findUser(user.getID(), ctx);
    }
    if( null == user ) {
      Assert.nullArgument("Principal");
    }
    
    // An object with no parent container fails here, before any rights are consulted.
    if(null == securable.getParentContainer() ) {
      return false;
    }
    
    // Check 1: does the user have rights for the parent folders!
    ISecurableContainer parent = securable.getParentContainer();
    while( null != parent ) {
      if(parent instanceof Folder) {
        if(!m_accessRightsCache.isAccessGranted( user, rights, (ISecurable)parent )) {
          return false;
        }
      }
      parent = parent.getParentContainer();
    }
    // Check 2: does the user have rights for its self!
    return m_accessRightsCache.isAccessGranted( user, rights, securable.getParentContainer(), securable.getType() );
  }
  
  /**
   * Filters are read from this connection's type with the same name and narrowed to those the user
   * can read at both container and object level.
   */
  Filter[] getFilters(User user, Type type) {
    if( !isOpen() ) return new Filter[0];
    
    if(null == user) {
      Assert.nullArgument("User");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    // Name lookup maps a type from another connection to this one.
    type = m_server.getTypes().find(type.getName());
    Filter[] filters = type._getFilters();
    Vector accessibles = new Vector();
    for(int i=0; i < filters.length; i++) {
      if( canAccessContainerForReading(user, filters[i]) && canAccessForReading(user, filters[i])  ) {
        accessibles.add( filters[i] );
      }
    }
    return (Filter[])accessibles.toArray(new Filter[accessibles.size() ]);
  }
  
  /**
   * Returns null both when the filter does not exist and when the user cannot read it.
   */
  Filter getFilter(User user, Type type, int filterID) {
    if( !isOpen() ) return null;
    
    if(null == user) {
      Assert.nullArgument("User");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    type = m_server.getTypes().find(type.getName());
    Filter filter = type._getFilter(filterID);
    if(filter == null) {
      return null;
    }
    if(canAccessContainerForReading(user, filter) && canAccessForReading(user, filter) ) {
      return filter;
    }
    
    return null;
  }
  
  /**
   * Name-based variant with the same null result for missing and unreadable filters.
   */
  Filter getFilter(User user, Type type, String name) {
    if( !isOpen() ) return null;
    
    if(null == user) {
      Assert.nullArgument("User");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    type = m_server.getTypes().find(type.getName());
    
    Filter filter = type._getFilter(name);
    if(filter == null) {
      return null;
    }
    if(canAccessContainerForReading(user, filter) && canAccessForReading(user, filter) ) {
      return filter;
    }
    
    return null;
  }
  
  /**
   * Queries are narrowed the same way as getFilters narrows filters.
   */
  Query[] getQueries(User user, Type type) {
    if( !isOpen() ) return new Query[0];
    
    if(null == user) {
      Assert.nullArgument("User");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    type = m_server.getTypes().find(type.getName());
    
    Query[] queries = type._getQueries();
    Vector accessibles = new Vector();
    for(int i=0; i < queries.length; i++) {
      if( canAccessContainerForReading(user, queries[i]) && canAccessForReading(user, queries[i])  ) {
        accessibles.add( queries[i] );
      }
    }
    return (Query[])accessibles.toArray(new Query[accessibles.size() ]);
  }
  
  /**
   * Returns null both for a missing and for an unreadable query.
   */
  Query getQuery(User user, Type type, int queryID) {
    if( !isOpen() ) return null;
    
    if(null == user) {
      Assert.nullArgument("User");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    type = m_server.getTypes().find(type.getName());
    
    Query query = type._getQuery(queryID);
    if(query == null) {
      return null;
    }
    if(canAccessContainerForReading(user, query) && canAccessForReading(user, query) ) {
      return query;
    }
    
    return null;
  }
  
  /**
   * Name-based variant with the same null rule.
   */
  Query getQuery(User user, Type type, String name) {
    if( !isOpen() ) return null;
    
    if(null == user) {
      Assert.nullArgument("User");
    }
    if(null == type) {
      Assert.nullArgument("Type");
    }
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    
    type = m_server.getTypes().find(type.getName());
    
    Query query = type._getQuery(name);
    if(query == null) {
      return null;
    }
    if(canAccessContainerForReading(user, query) && canAccessForReading(user, query) ) {
      return query;
    }
    
    return null;
  }
  
  /**
   * Returns members matched by a filter below a folder. A saved filter is re-read from this
   * connection's type and must be readable; an unsaved one is bound to this connection's type with
   * its query. Folder filters select subfolders directly, other types go through the memoised
   * selectBy. Candidates are then dropped if deleted or unreadable, and the filter's query is
   * evaluated again in the user's context.
   */
  ViewMember[] getViewMembers(User user, Filter filter, Folder folder, boolean includeSubFolders) {
    if( !isOpen() ) return new ViewMember[0];
    
    if(null == user)
      Assert.nullArgument("User" );
    if(null == filter)
      Assert.nullArgument("Filter" );
    if(null == folder)
      Assert.nullArgument("Folder" );
    
    // A folder from another connection is swapped for this connection's folder with the same
    // project, view and ID.
    if(folder.getProject().getServer() != m_server) {
      folder = m_server.findProject(folder.getProject().getID()).findView(folder.getView().getID()).findFolder( folder.getID() );
    }
    
    ViewMember.Type type = (ViewMember.Type)filter.getType();
    Variant.TSHashMap vmList = (Variant.TSHashMap)m_typeCache.get(type.getName());
    // Nothing is returned unless some view has members of the filter's type cached.
    if(vmList == null) {
      return new ViewMember[0];
    }
    
    m_lastUsed = DateTime.now();
    m_viewLastUsed.put( Variant.toInteger(folder.getView().getID()), DateTime.now() );
    m_cacheManager.setLastAccessTime(user.getID());
    Vector result = new Vector();
    View view = folder.getView();
    User cachedUser = findUser( user.getID() );
    ViewMember.Type cachedType = (ViewMember.Type)m_server.getTypes().find(type.getName());
    // For a saved filter, the user must be able to read it, otherwise the result is empty.
    if(!filter.isNew()) {
      filter = m_server.getTypes().find(cachedType.getClassID()).getFilter(filter.getID());
      if( !(canAccessContainerForReading(cachedUser, filter) && canAccessForReading(cachedUser, filter) )) {
        return new ViewMember[0];
      }
    } else {
      // An unsaved filter is rebound to this connection's type so its query evaluates against
      // cached members.
      filter.setType(cachedType);
      Query query = filter.getQuery();
      if(query != null) {
        query.setType(cachedType);
      }
    }
    
    // Only a view recorded in the type's map yields results; the folder is re-read from that view.
    Folder cachedFolder = view.findFolder(folder.getID());
    Object cacheView = vmList.get(view);
    Vector vList = new Vector();
    if(cacheView != null) {
      if(cachedType instanceof Folder.Type) {
        vList = selectBy((View)cacheView, filter.getQuery(), cachedUser, cachedFolder, includeSubFolders);
      } else {
        ViewMember[] evaluated = selectBy(view, cachedType, filter.getQuery(), cachedUser, filter.getGroupings(), cachedFolder, includeSubFolders);
        for(int j=0; j < evaluated.length; j++) {
          vList.add(evaluated[j]);
        }
      }
      
      // The query context uses the user found again through findUser, which also covers deleted
      // accounts.
      Query.Context qContext = null;
      if( cachedUser != null ) {
        qContext = new Query.Context(cachedUser);
      }
      Query cachedQuery = null;
      if(filter != null) {
        cachedQuery = filter.getQuery();
      }
      Object[] scrbls = vList.toArray();
      for(int j=0; j < scrbls.length; j++) {
        ISecurable scrbl = (ISecurable)scrbls[j];
        if(scrbl.isDeleted() ) continue;
        if( !canAccessContainerForReading(cachedUser, scrbl) ) continue;
        if(!canAccessForReading( cachedUser, scrbl ) ) continue;
        if(cachedQuery != null) {
          if( !cachedQuery.evaluate(qContext, (ViewMember)scrbls[j]) ) continue;
        }
        result.add( scrbls[j] );
      }
    }
    
    return (ViewMember[])result.toArray( new ViewMember[result.size()]);
  }
  
  /**
   * Returns folders below cachedFolder that pass the query, excluding cachedFolder itself. Without
   * includeSubFolders only direct children qualify; with it any descendant does, as isUnder
   * decides from each folder's parent.
   */
  private Vector selectBy(View cacheView, Query query, User user, Folder cachedFolder, boolean includeSubFolders) {
    Object[] folders = cacheView.getViewMembersEx(m_server.getTypes().FOLDER);
    // As in the other selectBy, the user is dropped unless the query is evaluated in user context.
    if((null == query) || (null != user && !query.isEvaluatedInUserContext(user.getType().getClassID()))) {
      user = null;
    }
    
    Query.Context qContext = null;
    if(null != user) {
      qContext = new Query.Context(user);
    }
    
    Vector vList = new Vector();
    for(int j=0; j < folders.length; j++) {
      ViewMember vmbr = (ViewMember)folders[j];
      if(query != null) {
        if( !query.evaluate(qContext, vmbr)) continue;
      }
      if((cachedFolder.getID() != vmbr.getID()) && isUnder(vmbr.getParentFolder(), cachedFolder, includeSubFolders))
        vList.add(vmbr);
    }
    
    return vList;
  }
  
  /**
   * Walks the parent chain looking for folder's ID. With chain root A, B, C and folder A, C's
   * parent B is not A, so without subfolders the result is false; with subfolders the walk moves
   * to A and returns true.
   */
  private static boolean isUnder(Folder parent, Folder folder, boolean includeSubFolders) {
    while(parent != null) {
      if(parent.getID() == folder.getID()) return true;
      if(!includeSubFolders) return false;
      parent = parent.getParentFolder();
    }
    return false;
  }
  
  /**
   * Lists all readable members of a type in a cached view. Folders are taken as they stand; other
   * types go through selectBy with the filter's query over the tree from the root folder, but
   * without groupings, since the final order comes from ViewMemberListManager.sort with the
   * filter.
   */
  ViewMember[] getViewMembers(User user, View view, ViewMember.Type type, Filter filter) {
    if( !isOpen() ) return new ViewMember[0];
    
    if(null == user)
      Assert.nullArgument("User" );
    if(null == view)
      Assert.nullArgument("View" );
    if(null == type)
      Assert.nullArgument("Type" );
    
    // A view from another connection is swapped for this connection's copy by project and view ID.
    if(view.getProject().getServer() != m_server) {
      view = m_server.findProject(view.getProject().getID()).findView(view.getID());
    }
    
    Variant.TSHashMap vmList = (Variant.TSHashMap)m_typeCache.get(type.getName());
    // Returns nothing until the type has been cached for this view.
    if( vmList == null || !isViewCached(view, type)  ) {
      return new ViewMember[0];
    }
    
    m_lastUsed = DateTime.now();
    m_viewLastUsed.put( Variant.toInteger(view.getID()), DateTime.now() );
    m_cacheManager.setLastAccessTime(user.getID());
    Vector result = new Vector();
    User cachedUser = findUser( user.getID() );
    ViewMember.Type cachedType = (ViewMember.Type)m_server.getTypes().find(type.getName());
    
    Object vms = vmList.get(view);
    Vector vList = new Vector();
    if(vms != null) {
      if(cachedType instanceof Folder.Type) {
        Object[] folders = view.getViewMembersEx(cachedType);
        for(int j=0; j < folders.length; j++) {
          vList.add( folders[j]);
        }
      } else {
        // Subfolders are included, so every item under the root folder is a candidate.
        ViewMember[] evaluated = selectBy(view, cachedType, filter != null ? filter.getQuery() : null, cachedUser, null, view.getRootFolder(), true);
        for(int j=0; j < evaluated.length; j++) {
          vList.add(evaluated[j]);
        }
      }
      
      Object[] scrbls = vList.toArray();
      for(int j=0; j < scrbls.length; j++) {
        ISecurable scrbl = (ISecurable)scrbls[j];
        if(scrbl.isDeleted() ) continue;
        if( !canAccessContainerForReading(cachedUser, scrbl) ) continue;
        if(!canAccessForReading( cachedUser, scrbl ) ) continue;
        result.add( scrbls[j] );
      }
    }
    
    Vector sortedList = ViewMemberListManager.sort(result, filter );
    return (ViewMember[])sortedList.toArray( new ViewMember[sortedList.size()]);
  }
  
  /**
   * A recycle bin's root folder is returned when the user may read it; an ordinary view's root
   * folder is resolved through findViewMember, which applies the same rights check on the cached
   * copy.
   */
  Folder getRootFolder(User user, View view) {
    if( !isOpen() ) return null;
    
    if(user == null || view == null) {
      return null;
    }
    if(view instanceof RecycleBin) {
      Folder rootFolder = view.getRootFolder();
      if((rootFolder != null) && canAccessContainerForReading(user, rootFolder) && canAccessForReading(user, rootFolder) ) {
        return rootFolder;
      }
      return null;
    }
    
    if(view.getProject().getServer() != m_server) {
      view = m_server.findProject(view.getProject().getID()).findView(view.getID());
    }
    return (Folder)findViewMember(user, view.getRootFolder());
  }
  
  /**
   * Collects the direct contents of a folder without rights checks: child folders for the folder
   * type, or otherwise the members selectBy returns with includeSubFolders false, which for item
   * types are those whose parent folder is exactly this folder. Callers apply the rights checks.
   */
  private Vector getCachedViewMembers(User user, Folder folder, ViewMember.Type type) {
    Vector all = new Vector();
    if( !isOpen() ) return all;
    
    if(user == null || folder == null || type == null) {
      return all;
    }
    if(folder.getProject().getServer() != m_server) {
      folder = m_server.findProject(folder.getProject().getID()).findView(folder.getView().getID()).findFolder( folder.getID() );
    }
    m_lastUsed = DateTime.now();
    m_viewLastUsed.put( Variant.toInteger(folder.getView().getID()), DateTime.now() );
    m_cacheManager.setLastAccessTime(user.getID());
    Variant.TSHashMap vmList = (Variant.TSHashMap)m_typeCache.get(type.getName());
    if( vmList == null || !isViewCached(folder.getView(), type)  ) {
      return all;
    }
    View view = folder.getView();
    Object vms = vmList.get(view);
    if(vms == null) {
      return all;
    }
    User cachedUser = findUser( user.getID() );
    ViewMember.Type cachedType = (ViewMember.Type)m_server.getTypes().find(type.getName());
    // Child folders are those whose parent folder equals this folder.
    if(cachedType instanceof Folder.Type) {
      Object[] folders = folder.getView().getViewMembersEx(cachedType);
      for(int j=0; j < folders.length; j++) {
        Folder vmbr = (Folder) folders[j];
        if(folder.equals(vmbr.getParentFolder()))
          all.add( vmbr);
      }
    } else {
      ViewMember[] evaluated = selectBy(folder.getView(), cachedType, null, cachedUser, null, folder, false);
      for(int j=0; j < evaluated.length; j++) {
        all.add(evaluated[j]);
      }
    }
    
    return all;
  }
  
  /**
   * Narrows getCachedViewMembers to non-deleted members the user can read that pass the filter's
   * query, then sorts with the filter.
   */
  ViewMember[] getViewMembers(User user, Folder folder, ViewMember.Type type, Filter filter) {
    if( !isViewCached(folder.getView(), type) ) {
      return new ViewMember[0];
    }
    Vector all = getCachedViewMembers(user, folder, type);
    Object[] scrbls = all.toArray();
    
    Vector result = new Vector();
    Query.Context qContext = null;
    if(user != null) {
      qContext = new Query.Context(user);
    }
    Query cachedQuery = null;
    if(filter != null) {
      cachedQuery = filter.getQuery();
    }
    
    for(int j=0; j < scrbls.length; j++) {
      ISecurable scrbl = (ISecurable)scrbls[j];
      if(scrbl.isDeleted() ) continue;
      if( !canAccessContainerForReading(user, scrbl) ) continue;
      if(!canAccessForReading( user, scrbl ) ) continue;
      if(cachedQuery != null) {
        if( !cachedQuery.evaluate(qContext, (ViewMember)scrbls[j]) ) continue;
      }
      result.add( scrbls[j] );
    }
    
    Vector sortedList = ViewMemberListManager.sort(result, filter );
    return (ViewMember[])sortedList.toArray( new ViewMember[sortedList.size()]);
    
  }
  
  /**
   * Root tree items are non-deleted members directly in the folder with parent ID -1, kept when
   * the user can read them and the filter's query passes, then sorted with the filter.
   */
  TreeItem[] getRootTreeItems(User user, Folder folder, TreeItem.Type type, Filter filter) {
    Vector all = getCachedViewMembers(user, folder, type);
    Vector roots = new Vector();
    for(int j=0; j < all.size(); j++) {
      TreeItem vmbr = (TreeItem) all.get(j);
      if(vmbr.isDeleted()) continue;
      if ( vmbr.getParentID() == -1  )
        roots.add( vmbr);
    }
    all = roots;
    
    roots = new Vector();
    Query.Context qContext = null;
    if(user != null) {
      qContext = new Query.Context(user);
    }
    Query cachedQuery = null;
    if(filter != null) {
      cachedQuery = filter.getQuery();
    }
    Object[] vms = all.toArray();
    for(int i=0; i < vms.length; i++) {
      ISecurable scrbl = (ISecurable)vms[i];
      if( !canAccessContainerForReading(user, scrbl) ) continue;
      if(!canAccessForReading( user, scrbl ) ) continue;
      if(cachedQuery != null) {
        if( !cachedQuery.evaluate(qContext, (ViewMember)vms[i]) ) continue;
      }
      roots.add( vms[i] );
    }
    Vector sortedList = ViewMemberListManager.sort(roots, filter );
    return (TreeItem[])sortedList.toArray( new TreeItem[sortedList.size()]);
  }
  
  /**
   * In a recycle bin, a parent different from the item itself is returned directly without a
   * rights check; otherwise it is found through the cached view's folder. For live views the item
   * must be visible to the user, its current instance is re-read from its view, and its parent is
   * returned only if it is also visible.
   */
  TreeItem getParent(User user, TreeItem treeItem) {
    if( !isOpen() ) return null;
    
    if(user == null || treeItem == null) return null;
    m_cacheManager.setLastAccessTime(user.getID());
    if(treeItem.getView() instanceof RecycleBin) {
      TreeItem parent = treeItem.getParentEx();
      if((parent != null) && (parent != treeItem)) {
        return parent;
      }
      RecycleBin view = (RecycleBin)treeItem.getView();
      if( !isViewCached(view, (ViewMember.Type)treeItem.getType()) ) {
        return null;
      }
      return TreeItem.getParentEx(findView(user,view.getID()).findFolder(treeItem.getParentFolder().getItemID()),
          (TreeItem.Type)treeItem.getType(), treeItem.getParentID());
    }
    
    ViewMember cacheItem = findViewMember(user, treeItem);
    if(cacheItem == null) {
      return null;
    }
    // A parent ID of -1 means a root item, so parent stays null and the result is null.
    TreeItem parent = null;
    TreeItem cache = (TreeItem)find(treeItem);
    if( (cache != null) && (cache.getParentID() != -1) ) {
      cache = (TreeItem)cache.getView().findViewMember((TreeItem.Type)cache.getType(), cache.getVMID());
      parent = (cache == null) ? null : cache.getParent();
    }
    return ( parent != null  ) ? (TreeItem)findViewMember(user, (ViewMember)parent) : null;
  }
  
  /**
   * The folder must be visible, its current instance is re-read from its view, and its parent
   * folder is returned only when the user can see it too.
   */
  Folder getParent(User user, Folder folder) {
    if( !isOpen() ) return null;
    
    if(user == null || folder == null) {
      return null;
    }
    m_cacheManager.setLastAccessTime(user.getID());
    ViewMember cacheItem = findViewMember(user, folder);
    if(cacheItem == null) {
      return null;
    }
    Folder parent = null;
    Folder cache = (Folder)find(folder);
    cache = (Folder)cache.getView().findViewMember((Folder.Type)cache.getType(), cache.getVMID());
    parent = (cache == null) ? null : cache.getParentFolder();
    return ( parent != null ) ? (Folder)findViewMember(user, (ViewMember)parent) : null;
  }
  
  /**
   * Child folders are the folder-type members directly in this folder, filtered and sorted by
   * getViewMembers.
   */
  Folder[] getChildren(User user, Folder folder, Filter filter) {
    if(folder == null) {
      Assert.nullArgument("Folder" );
    }
    ViewMember[] children = getViewMembers(user, folder, (Folder.Type)folder.getType(), filter);
    Folder[] cacheChildren = new Folder[children.length];
    for(int i=0; i < children.length; i++) {
      cacheChildren[i] = (Folder)children[i];
    }
    return cacheChildren;
  }
  
  /**
   * Children come from the m_treeItemManager snapshot, built on demand when missing. Each child is
   * resolved again through findViewMember so deleted or unreadable ones drop out, then filtered by
   * the query and sorted.
   */
  TreeItem[] getChildren(User user, TreeItem treeItem, Filter filter) {
    if( !isOpen() ) return new TreeItem[0];
    
    if(user == null)
      Assert.nullArgument("User" );
    if(treeItem == null)
      Assert.nullArgument("TreeItem" );
    
    ViewMember cacheItem = findViewMember(user, treeItem);
    if(cacheItem == null) {
      return new TreeItem[0];
    }
    Variant.TSHashMap children = null;
    TreeItem cache = (TreeItem)find(treeItem);
    if(null != cache) {
      cache = (TreeItem)cache.getView().findViewMember((TreeItem.Type)cache.getType(), cache.getVMID());
      if( cache != null ) {
        // A missing snapshot is built here, so the first call for an item fills the registry.
        children = (Variant.TSHashMap)m_treeItemManager.get( new Key(cache));
        if( children == null ) {
          registerTreeItem(cache);
          children = (Variant.TSHashMap)m_treeItemManager.get( new Key(cache));
        }
      }
    }
    
    Query.Context qContext = null;
    if( user != null) {
      qContext = new Query.Context(user);
    }
    
    Query cachedQuery = null;
    if(filter != null) {
      cachedQuery = filter.getQuery();
    }
    
    Vector childVms = new Vector();
    if(children != null) {
      Object[] keys = children.keys();
      for(int i=0; i < keys.length; i++) {
        ViewMember vm = (ViewMember)keys[i];
        vm = findViewMember(user, vm);
        if(vm == null) continue;
        if(cachedQuery != null) {
          if( !cachedQuery.evaluate(qContext, vm) ) continue;
        }
        childVms.add( vm );
      }
    }
    // Apply type-specific sort order
    Vector sortedList = ViewMemberListManager.sort(childVms, filter );
    return (TreeItem[])sortedList.toArray( new TreeItem[sortedList.size()]);
  }
  
  /**
   * True as soon as one registered child is visible to the user. Unlike getChildren, a missing
   * snapshot is not built and no filter applies.
   */
  boolean hasChildren(User user, TreeItem treeItem) {
    ViewMember cacheItem;
    if(treeItem == null) {
      return false;
    }
    cacheItem = findViewMember(user, treeItem);
    if(cacheItem == null) {
      return false;
    }
    Variant.TSHashMap children = null;
    TreeItem cache = (TreeItem)find(treeItem);
    if(null != cache) {
      cache = (TreeItem)cache.getView().findViewMember((TreeItem.Type)cache.getType(), cache.getVMID());
      if( cache != null ) {
        children = (Variant.TSHashMap)m_treeItemManager.get( new Key(cache));
      }
    }
    if(children != null) {
      Object[] keys = children.keys();
      for(int i=0; i < keys.length; i++) {
        ViewMember vm = (ViewMember)keys[i];
        vm = findViewMember(user, vm);
        if(vm != null) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * One flag per input item, all false on a closed cache.
   */
  boolean[] haveChildren(User user, TreeItem[] treeItems) {
    if(null == user) Assert.nullArgument("User");
    if(null == treeItems) Assert.nullArgument("TreeItem");
    
    boolean[] results = new boolean[treeItems.length];
    if( !isOpen() ) {
      return results;
    }
    
    for(int i=0; i < treeItems.length; i++) {
      if(null == findViewMember(user, treeItems[i])) {
        results[i] = false;
      }
      else {
        // The item's current instance is read again from its view before its children are checked.
        TreeItem ti = (TreeItem)find(treeItems[i]);
        ti = (TreeItem)ti.getView().findViewMember((TreeItem.Type)ti.getType(), ti.getVMID());
        results[i] = (ti != null && hasChildren(user, ti));
      }
    }
    return results;
  }
  
  /**
   * Resolves a member for a web-cache user and wraps it in a proxy for that user's context.
   */
  ViewMember.WebCacheViewMember findViewMember(User.WebCacheUser user,
      int viewID,
      String vmbrType,
      int vmbrID) {
    if(user == null)
      Assert.nullArgument("User" );
    ViewMember vm = findViewMember((User)user.m_liveObject, viewID, vmbrType, vmbrID );
    // Tasks first have their attributes queried through JobRunner for the user and this cache's
    // manager.
    if(vm instanceof Task) {
      JobRunner.queryTaskAttributes((User)user.m_liveObject, m_cacheManager, (Task)vm);
    }
    if(vm == null) {
      return null;
    }
    return (ViewMember.WebCacheViewMember)vm.getProxy(user.getContext());
  }
  
  /**
   * Convenience form using the member's view ID, type name and VM ID.
   */
  ViewMember findViewMember(User user, ViewMember vmbr) {
    return findViewMember(user, vmbr.getView().getID(), vmbr.getType().getName(), vmbr.getVMID());
  }
  
  /**
   * Cache lookup with no rights check, by the member's view, VM ID and type name.
   */
  private ViewMember find(ViewMember vmbr) {
    return find(vmbr.getView().getID(), vmbr.getVMID(), vmbr.getType().getName());
  }
  
  /**
   * A link counts as resolvable when it is internal and its member type is known; the member
   * itself need not be cached. registerTrace uses this to choose an ID key over a URL key.
   */
  private boolean found(LinkValue lv) {
    if(!lv.isInternalLink()) {
      return false;
    }
    return lv.getTypeEx() != null;
  }
  
  
  /**
   * Unlike found, this requires the member to be present and not deleted in a cached view.
   */
  private ViewMember find(LinkValue lv) {
    if(!lv.isInternalLink()) {
      return null;
    }
    ViewMember.Type type = lv.getTypeEx();
    if(null == type) return null;
    return find(lv.getViewID(), lv.getVMID(), type.getName());
  }
  
  /**
   * A view counts as cached for a type when the 'View' map contains its ID and the type's map has
   * the view as a key; a baseline cache rejects every other view ID. Without a 'View' map, only
   * the type map decides.
   */
  boolean isViewCached(View view, ViewMember.Type type) {
    if(null != m_rolledBackView) {
      if(m_rolledBackView.getID() != view.getID()) {
        return false;
      }
    }
    
    Variant.TSHashMap viewCache = (Variant.TSHashMap)m_typeCache.get("View");
    if(viewCache != null) {
      View castedView = (View)viewCache.get( new Integer(view.getID()) );
      if(null == castedView) return false;
    }
    
    Variant.TSHashMap vmList = (Variant.TSHashMap)m_typeCache.get(type.getName());
    return (vmList != null && vmList.containsKey(view));
  }
  
  /**
   * Looks up a non-deleted member in the cached copy of a view: the rolled-back view on a baseline
   * cache, otherwise the view stored under that ID in the 'View' map. The type is resolved by name
   * on this connection.
   */
  private ViewMember find(int viewID, int vmbrID, String vmbrType) {
    View cacheView = m_rolledBackView;
    if(cacheView == null) {
      Variant.TSHashMap viewCache = (Variant.TSHashMap)m_typeCache.get("View");
      if((viewCache == null) || !viewCache.containsKey(Variant.toInteger(viewID)) ) {
        return null;
      }
      cacheView = (View)viewCache.get(Variant.toInteger(viewID));
    }
    if(null == cacheView) {
      cacheView = m_server.findView(viewID);
    }
    if(cacheView == null) return null;
    ViewMember.Type cacheType = (ViewMember.Type)m_server.getTypes().find(vmbrType);
    if(cacheType == null) return null;
    
    ViewMember cacheVM = null;
    if(vmbrType != null) {
      cacheVM = cacheView.findViewMember(cacheType, vmbrID);
      if( cacheVM != null && !cacheVM.isDeleted() ) return cacheVM;
    }
    return null;
  }
  
  ViewMember findViewMember(User user, int viewID, String vmbrType, int vmbrID) {
    return findViewMember(user, viewID, vmbrType, vmbrID, false);
  }
  
  /**
   * Records usage times, finds the member in the cached view, reads its current instance again
   * from that view, and returns it when the user can read it and its container, or unconditionally
   * when suppressAccessRightsCheck is true.
   */
  ViewMember findViewMember(User user, int viewID, String vmbrType, int vmbrID, boolean suppressAccessRightsCheck) {
    
    if( !isOpen() ) return null;
    
    if(null == user)
      Assert.nullArgument("User" );
    
    m_lastUsed = DateTime.now();
    m_viewLastUsed.put( Variant.toInteger(viewID), DateTime.now() );
    m_cacheManager.setLastAccessTime(user.getID());
    
    // Members not in any cached view give null before any rights work.
    ViewMember vmbr = find(viewID, vmbrID, vmbrType);
    if(vmbr == null) {
      return null;
    }
    User cachedUser = findUser(user.getID());
    ViewMember cacheVM = vmbr;
    // The member is read again from its view so the rights check applies to the instance the view
    // currently holds.
    cacheVM = cacheVM.getView().findViewMember((ViewMember.Type)cacheVM.getType(), cacheVM.getVMID());
    if(cacheVM != null) {
      if( suppressAccessRightsCheck || ( canAccessContainerForReading(cachedUser, cacheVM) && canAccessForReading(cachedUser, cacheVM) ) ) {
        return cacheVM;
      }
    }
    return null;
  }
  
  /**
   * populate, removeScrbl and removeScrblCntnr pass straight through to the access-rights cache.
   */
  void populate(ISecurable target) {
    m_accessRightsCache.populate( target );
  }
  
  void removeScrbl(ISecurable target) {
    m_accessRightsCache.remove( target );
  }
  
  void removeScrblCntnr(ISecurableContainer target, Type type) {
    m_accessRightsCache.remove( target, type );
  }
  
  /**
   * Public full refresh, equivalent to refresh with a null delta.
   */
  public void refresh() {
    refresh ((ViewMemberCollection)null);
  }
  
  /**
   * Brings the cache up to date with the server. A null delta refreshes types, principals,
   * projects and then every cached view with its cached types. An empty delta runs the type,
   * principal and project pass but skips the per-view pass. A non-empty delta refreshes only the
   * views and types its members touch. In every case recycle bins are refreshed and memoised
   * queries and folder trees cleared; baseline and closed caches do nothing.
   */
  void refresh(ViewMemberCollection delta) {
    
    if( !isOpen() ) return;
    
    if(null != m_rolledBackView) {
      return;
    }
    
    Thread.yield();
    
    boolean checkARC = false;
    
    // On release-twelve servers, when the server has received rights events newer than the last
    // one processed, the rights cache is discarded and the counter advanced; checkARC then makes
    // later steps repopulate rights. Example: received 7, processed 5, so rights are discarded and
    // processed becomes 7; a next call with received still 7 discards nothing.
    if( m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() &&
        m_server.getServerCacheManager().m_acessRightsEventReceived > 
    m_accessRightsCache.
    m_lastAccessRightsEventProcessed ) {
      // Discard Access Rights!
      m_accessRightsCache.discard();
      m_accessRightsCache.m_lastAccessRightsEventProcessed =
          m_server.getServerCacheManager().m_acessRightsEventReceived;
      checkARC = true;
    }
    
    // Types, filters and queries, principals and projects are refreshed for both null and empty
    // deltas.
    if(null == delta || delta.isEmpty() ) {
      TypeCollection types = m_server.getTypes();
      if(types.isRefreshRequired()) types.refresh();
      ViewMember.Type[] vmTypes = types.getViewMemberTypes();
      for(int j=0; j < vmTypes.length; j++) {
        Type type = (Type)vmTypes[j];
        if(type.isRefreshFiltersAndQueriesRequired()) {
          cacheType( (ViewMember.Type)type );
        }
        if(checkARC) {
          m_accessRightsCache.populateAll( type.getFilters() );
          m_accessRightsCache.populateAll( type.getQueries() );
        }
      }
      cachePrincipals();
      if(m_server.isRefreshProjectsRequired()) {
        m_server.refreshProjects();
        m_server.getProjectCollection().getCache().readAllProjectSettings( m_server );
      }
      if(checkARC) {
        m_accessRightsCache.populateAll( (Project[])m_server.getAvailableProjects().toArray(new Project[0]) );
      }
      // Cached projects reload their views in bulk when required and then refresh each view;
      // failures are ignored so one bad project or view does not stop the others.
      Object[] vArray = m_cachedProjects.toArray();
      for(int j=0; j < vArray.length; j++) {
        Project p = (Project)vArray[j];
        try {
          if(p.isRefreshViewsRequired()) p.refreshAllViewsInBulk();
        } catch (Throwable t) {
          // Ignore
        }
        Object[] pArray = p.getViewsEx();
        for(int k=0; k < pArray.length; k++) {
          View v = (View)pArray[k];
          try {
            v.refresh();
          } catch (Throwable t) {
            // Ignore
          }
        }
        if(checkARC) {
          m_accessRightsCache.populateAll( p.getViews() );
        }
      }
    }
    
    // Only a null delta walks every cached view.
    if(null == delta) {
      Object[] vArray = m_cachedViews.toArray();
      for(int j=0; j < vArray.length; j++) {
        View v = (View)vArray[j];
        // Important -- do not re-refresh the deleted view.
        if(v.isDeleted()) {
          // remove(View) drops the view's cached members and takes it out of m_cachedViews.
          m_accessRightsCache.remove( v );
          remove( v );
          continue;
        }
        try {
          v.refresh();
          if(v.isRefreshLabelsRequired()) v.refreshLabels();
          if(v.isRefreshActiveLabelsRequired()) v.refreshActiveLabels();
        } catch (Throwable t) {
          // Ignore
        }
        if(checkARC) m_accessRightsCache.populateAll( v.getPromotionModel().getPromotionStates() );
        // Folders are refreshed before the other types, and their content values get this
        // connection's server.
        if(v.isRefreshRequired(m_server.getTypes().FOLDER)) {
          v.refreshFolders();
          refreshContentProperties(v, m_server.getTypes().FOLDER);
        }
        if(checkARC) m_accessRightsCache.populateAll( (ISecurable[])v.getViewMembers(m_server.getTypes().FOLDER).toArray( new ISecurable[0] ) );
        ViewMember.Type[] types = m_server.getTypes().getViewMemberTypes();
        for(int k=0; k < types.length; k++) {
          // Folders and traces are handled outside this loop, before and after it.
          if( types[k] instanceof Folder.Type  || types[k] instanceof Trace.Type)
            continue;
          Variant.TSHashMap viewCache = (Variant.TSHashMap)m_typeCache.get(types[k].getName());
          if(viewCache != null && viewCache.containsKey(v)) {
            if(v.isRefreshRequired(types[k])) {
              try {
                if(types[k] instanceof Item.Type ) {
                  v.getRootFolder().refreshItems((Item.Type)types[k], types[k].getProperties(), -1);
                } else {
                  v.getViewMembers(types[k]).getCache().refresh();
                }
                refreshContentProperties(v, types[k]);
              } catch (Throwable t) {
                // Ignore
              }
            }
            if(checkARC)
              m_accessRightsCache.populateAll( (ISecurable[])v.getViewMembers(types[k]).toArray(new ISecurable[0]) );
          }
        }
        // Traces are refreshed after all other types of the view.
        Variant.TSHashMap traces = (Variant.TSHashMap)m_typeCache.get("Trace");
        if(traces != null && traces.containsKey(v)) {
          if(v.isRefreshRequired(m_server.getTypes().TRACE)) {
            v.getViewMembers(m_server.getTypes().TRACE).getCache().refresh();
          }
          if(checkARC)
            m_accessRightsCache.populateAll( (ISecurable[])v.getViewMembers(m_server.getTypes().TRACE).toArray(new ISecurable[0]) );
        }
      }
    }
    
    else if( !delta.isEmpty() ) {
      // Collects the distinct views and types touched by the delta, each used as both key and
      // value.
      Variant.TSHashMap viewList = new Variant.TSHashMap();
      Variant.TSHashMap typeList = new Variant.TSHashMap();
      for(int j=0; j < delta.size(); j++) {
        ViewMember vmbr = delta.getAt( j );
        viewList.put(vmbr.getView(), delta.getAt(j).getView());
        typeList.put(vmbr.getType(), delta.getAt(j).getType());
        
        // Pending transactional-move markers on items and tree items in the delta are cleared.
        if((vmbr instanceof Item) && (((Item)vmbr).getFolderForTransactionalMove() != null)) {
          ((Item)vmbr).setFolderForTransactionalMove(null);
        }
        if((vmbr instanceof TreeItem) && (((TreeItem)vmbr).getTreeParentForTransactionalMove() != null)) {
          ((TreeItem)vmbr).setTreeParentForTransactionalMove( null );
        }
      }
      // Folders are refreshed first in each touched view whose folders are cached; failures are
      // ignored.
      Object typeEntry = m_typeCache.get("Folder");
      if(typeEntry != null) {
        Variant.TSHashMap viewCache = (Variant.TSHashMap)typeEntry;
        View[] views = (View[])viewList.keys(new View[0]);
        for(int i=0; i < views.length; i++) {
          if(viewCache.get(views[i]) != null) {
            try {
              views[i].refreshFolders();
            } catch (Throwable t) {
              // Ignore
            }
          }
        }
      }
      // Folder, trace and non-member types are skipped here; item types reload through the root
      // folder, others through their member collection.
      Type[] types = (Type[])typeList.keys(new Type[0]);
      for(int i=0; i < types.length; i++) {
        if( !(types[i] instanceof ViewMember.Type) ||  (types[i] instanceof Folder.Type )  || (types[i] instanceof Trace.Type )  )
          continue;
        typeEntry = m_typeCache.get(types[i].getName());
        if(typeEntry != null) {
          Variant.TSHashMap viewCache = (Variant.TSHashMap)typeEntry;
          View[] views = (View[])viewList.keys(new View[0]);
          for(int j=0; j < views.length; j++) {
            if(viewCache.get(views[j]) != null) {
              if(types[i] instanceof Item.Type) {
                views[j].getRootFolder().refreshItems((Item.Type)types[i], types[i].getProperties(), -1);
              } else {
                views[j].getViewMembers((ViewMember.Type)types[i]).getCache().refresh();
              }
            }
          }
        }
      }
      typeEntry = m_typeCache.get("Trace");
      if(typeEntry != null) {
        Variant.TSHashMap viewCache = (Variant.TSHashMap)typeEntry;
        View[] views = (View[])viewList.keys(new View[0]);
        for(int i=0; i < views.length; i++) {
          if(viewCache.get(views[i]) != null) {
            views[i].getViewMembers(m_server.getTypes().TRACE).getCache().refresh();
          }
        }
      }
      
      // The delta is rebuilt from the current instance of each member in its view, so the cache
      // refresh, rights refresh and content loading below act on the objects the refreshed views
      // hold.
      ViewMemberCollection deltaTmp = new ViewMemberCollection(true);
      for(int j=0; j < delta.size(); j++) {
        ViewMember vmbr = delta.getAt(j);
        deltaTmp.add(vmbr.getView().findViewMember((ViewMember.Type)vmbr.getType(), vmbr.getVMID()), false);
      }
      delta = deltaTmp;
      delta.getCache().refresh();
      // Rights are refreshed only for the delta's members, not for the whole cache.
      m_accessRightsCache.refresh( (ISecurable[])delta.toArray(new ISecurable[delta.size()]) );
      ViewMember[] changedViewMembers = (ViewMember[])delta.toArray(new ViewMember[delta.size()]);
      for(int j=0; j < changedViewMembers.length; j++) {
        // Content property values of changed members get this connection's server and have their
        // bytes loaded.
        ContentProperty[] cpList = changedViewMembers[j].getType().getContentProperties();
        if(cpList.length > 0 ) {
          for(int i=0; i < cpList.length; i++) {
            Object val = changedViewMembers[j].getValue(cpList[i]);
            if(val instanceof Content ) {
              ((Content)val).setServer(m_server);
              ((Content)val).toBytes();
            }
          }
        }
      }
      // Re-Register trees!
      for(int i=0; i < delta.size(); i++) {
        ViewMember vmbr = delta.getAt(i);
        // Tree items rebuild their parent's and their own child snapshots; traces are registered
        // again under both link ends.
        if(vmbr instanceof TreeItem) {
          TreeItem pTreeNode = ((TreeItem)vmbr).getParentEx();
          unregisterTreeItem(pTreeNode);
          registerTreeItem(pTreeNode);
          unregisterTreeItem((TreeItem)vmbr);
          registerTreeItem((TreeItem)vmbr);
        }else if (vmbr instanceof Trace){
          registerTrace(vmbr, false);
        }
      }
    }
    
    // Recycle-bin folders are refreshed only when a view reports a folder refresh is required.
    ViewMember.Type[] ta = m_server.getTypes().getViewMemberTypes();
    Variant.TSHashMap viewCache = (Variant.TSHashMap)m_recycleBinTypeCache.get("Folder");
    Object[] vArray = null;
    if(viewCache != null) {
      vArray = viewCache.keys(new View[0]);
      for(int j=0; j < vArray.length; j++) {
        View v = (View)vArray[j];
        if(v.isRefreshRequired(m_server.getTypes().FOLDER)) {
          v.refreshFolders();
          refreshContentProperties(v, m_server.getTypes().FOLDER);
        }
      }
    }
    // For each other type with recycle bins cached, every recorded bin reloads its members
    // unconditionally.
    for(int j=0; j < ta.length; j++) {
      viewCache = (Variant.TSHashMap)m_recycleBinTypeCache.get(ta[j].getName());
      if( ta[j] instanceof Folder.Type || viewCache == null) continue;
      vArray = viewCache.keys(new View[0]);
      for(int k=0; k < vArray.length; k++) {
        View v = (View)vArray[k];
        if(ta[j] instanceof Item.Type) {
          v.getRootFolder().refreshItems((Item.Type)ta[j], ta[j].getProperties(), -1);
        }
        else {
          v.getViewMembers(ta[j]).getCache().refresh();
        }
      }
    }
    
    // Memoised query results and folder trees are cleared after every refresh that runs, so later
    // selectBy calls evaluate against fresh data.
    m_evaluatedQueries.clear();
    m_flattenedFolderTree.clear();
    m_server.readSettings();
    
  }
  
  /**
   * Attaches this connection's server to every Content value found in the type's content
   * properties across all members of the type in the view, without loading bytes.
   */
  private void refreshContentProperties(View view, ViewMember.Type type) {
    ContentProperty[] cpList = type.getContentProperties();
    if(cpList.length > 0 ) {
      Object[] folders = view.getViewMembersEx(type);
      for(int i=0; i < cpList.length; i++) {
        for(int j=0; j < folders.length; j++) {
          Object val = ((ViewMember)folders[j]).getValue(cpList[i]);
          if(val instanceof Content ) {
            ((Content)val).setServer(m_server);
          }
        }
      }
    }
  }
  
  /**
   * Evicts the project and then clears memoised query results and folder trees.
   */
  public void remove(Project.WebCacheProject p) {
    if(null == p) return;
    remove( p.getProject() );
    m_evaluatedQueries.clear();
    m_flattenedFolderTree.clear();
  }
  
  /**
   * Evicts every view of the project visible to the logged-in user, then removes the project
   * entry, its URL-keyed trace registry and its presentation key; a ServerException while reading
   * the presentation ID is ignored.
   */
  void remove(Project p) {
    View[] views = getViews(m_server.getLoggedInUser(), p, false);
    for(int i=0; i < views.length; i++) {
      remove( views[i] );
    }
    Variant.TSHashMap pList = (Variant.TSHashMap)m_typeCache.get("Project");
    if(pList != null) {
      pList.remove( new Integer(p.getID()) );
    }
    if(m_server != null && m_traceManager != null) {
      m_traceManager.remove( m_server.getApplication().toCylaVanURL(p) );
    }
    try {
      removePresentationKey("Project", p.getPresentationID());
    } catch (ServerException se) {
      // Ignore
    }
  }
  
  /**
   * Only ordinary views are removed through this proxy form; recycle bins are ignored.
   */
  public void remove( View.WebCacheView v ) {
    if(null != v) {
      if(v.m_liveObject instanceof RecycleBin) return;
      remove( v.getView() );
    }
  }
  
  /**
   * Calls discard with the feed time on every cached view and recycle bin, ignoring failures; no
   * cache map entry is removed here.
   */
  public void remove( DateTime feedTime ) {
    if( null == feedTime ) return;
    Variant.TSHashMap viewCache = (Variant.TSHashMap)m_typeCache.get("View");
    if(viewCache != null) {
      Object[] vArray = viewCache.values();
      for(int i=0; i < vArray.length; i++) {
        try {
          ((View)vArray[i]).discard(feedTime);
        } catch (Throwable t) {
          // Ignore
        }
      }
    }
    viewCache = (Variant.TSHashMap)m_recycleBinTypeCache.get("View");
    if(viewCache != null) {
      Object[] vArray = viewCache.values();
      for(int i=0; i < vArray.length; i++) {
        try {
          ((View)vArray[i]).discard(feedTime);
        } catch (Throwable t) {
          // Ignore
        }
      }
    }
  }
  
  /**
   * Evicts a view and everything cached for it, doing nothing on a closed cache or for null.
   */
  void remove(View view) {
    if( !isOpen() ) return;
    if(null == view) return;
    // A recycle bin loses its 'View' entry and its entries in every per-type recycle-bin map, then
    // is closed.
    if(view instanceof RecycleBin) {
      Variant.TSHashMap viewsRecycleBin = (Variant.TSHashMap)m_recycleBinTypeCache.get("View");
      if((viewsRecycleBin != null) && viewsRecycleBin.containsKey(new Integer(view.getID()))) {
        viewsRecycleBin.remove(new Integer(view.getID()));
        ViewMember.Type[] updatedVT = m_server.getTypes().getViewMemberTypes();
        for(int i=0; i < updatedVT.length; i++) {
          viewsRecycleBin = (Variant.TSHashMap)m_recycleBinTypeCache.get(updatedVT[i].getName());
          if(viewsRecycleBin != null) viewsRecycleBin.remove(view);
        }
        view.close();
      }
    }
    else {
      Variant.TSHashMap viewsCache = (Variant.TSHashMap)m_typeCache.get("View");
      if((viewsCache != null) && viewsCache.containsKey(new Integer(view.getID()))) {
        // Folders of the view are collected only when its folders are cached; a failure while
        // reading them leaves the array empty.
        Folder[] folders = new Folder[0];
        Variant.TSHashMap vmbrCache = (Variant.TSHashMap)m_typeCache.get("Folder");
        if(vmbrCache != null) {
          if(vmbrCache.get(view) != null) {
            try{
              Object[] vArray = view.getViewMembersEx(m_server.getTypes().FOLDER);
              folders = new Folder[vArray.length];
              for(int i=0; i < vArray.length; i++) {
                folders[i] = (Folder)vArray[i];
              }
            }catch (Throwable t) {
              // Ignore
            }
          }
          if(folders != null) {
            for(int i=0; i < folders.length; i++) {
              m_traceManager.remove( new Key(folders[i] ));
              try {
                removePresentationKey("Folder", folders[i].getPresentationID());
              } catch (ServerException se) {
                // Ignore
              }
            }
          }
          
          // Rights are dropped for the folders, for the view at folder-type level, and for the
          // folders at folder-type level.
          m_accessRightsCache.remove( folders );
          m_accessRightsCache.remove( view, m_server.getTypes().FOLDER );
          m_accessRightsCache.remove( folders, m_server.getTypes().FOLDER );
          // The view's cached recycle bin, if any, is evicted with it; remove returns at once for
          // null.
          if( !(view instanceof RecycleBin) ) {
            remove( getRecycleBin( view ) );
          }
          m_evaluatedQueries.clear();
          m_flattenedFolderTree.clear();
        }
        // For each other member type cached for the view, every member loses its trace registry,
        // tree snapshot, presentation key and rights, and container rights for that type are
        // dropped.
        Type[] vmTypes = (Type[])m_server.getTypes().toArray(new Type[0]);
        for(int i=0; i < vmTypes.length; i++) {
          if(!(vmTypes[i] instanceof ViewMember.Type)) continue;
          if(vmTypes[i] instanceof Folder.Type) continue;
          String sType = vmTypes[i].getName();
          vmbrCache = (Variant.TSHashMap)m_typeCache.get(sType);
          if((vmbrCache != null) && (vmbrCache.get(view) != null)) {
            ViewMember[] vArray = new ViewMember[0];
            try {
              Object[] objs = view.getViewMembersEx((ViewMember.Type)vmTypes[i]);
              vArray = new ViewMember[objs.length];
              for(int j=0; j < objs.length; j++) {
                vArray[j] = (ViewMember)objs[j];
              }
            } catch (Throwable t) {
              // Ignore
            }
            for(int j=0; j < vArray.length; j++) {
              Key key = new Key(vArray[j] );
              m_traceManager.remove( key );
              m_treeItemManager.remove( key );
              try {
                removePresentationKey(sType, vArray[j].getPresentationID());
              } catch (ServerException se) {
                // Ignore
              }
            }
            m_accessRightsCache.remove( vArray );
            m_accessRightsCache.remove( view, vmTypes[i] );
            m_accessRightsCache.remove( folders, vmTypes[i] );
          }
        }
        // Traces whose own view is this one are removed from every registry, including those filed
        // under links into other views.
        Object[] traces = m_traceManager.values();
        int viewID = view.getID();
        for(int i=0; i < traces.length; i++) {
          Variant.TSHashMap traceList = (Variant.TSHashMap)traces[i];
          Trace[] keys = (Trace[])traceList.values(new Trace[0]);
          for(int j=0; j < keys.length; j++) {
            if(keys[j].getView().getID() == viewID) {
              traceList.remove(new Key(keys[j]));
            }
          }
        }
        // The view is then removed from every type map, the 'View' map and the cached-view list
        // before it is closed.
        Type[] types = (Type[])m_server.getTypes().toArray(new Type[0]);
        for(int i=0; i < types.length; i++) {
          if( !(types[i] instanceof ViewMember.Type) ) continue;
          vmbrCache = (Variant.TSHashMap)m_typeCache.get(types[i].getName());
          if(vmbrCache != null) {
            vmbrCache.remove(view);
          }
        }
        ((Variant.TSHashMap)m_typeCache.get("View")).remove(new Integer(view.getID()));
        m_cachedViews.remove( view);
        try {
          removePresentationKey(view.getType().getName(), view.getPresentationID());
        } catch (ServerException se) {
          // Ignore
        }
        view.close();
      }
    }
  }
  
  /**
   * Marks cached members whose parent folder is this folder as deleted and drops their trace and
   * rights entries, then the folder's own; members in deeper subfolders are not visited.
   */
  private void remove(Folder folder) {
    if(folder == null) return;
    View view = folder.getView();
    Type[] types = (Type[])m_server.getTypes().toArray(new Type[0]);
    for(int i=0; i < types.length; i++) {
      if( !(types[i] instanceof ViewMember.Type) || types[i] instanceof Folder.Type) continue;
      Variant.TSHashMap vmbrCache = (Variant.TSHashMap)m_typeCache.get(types[i].getName());
      if((vmbrCache != null) && vmbrCache.get(view) != null) {
        Object[] vArray = view.getViewMembersEx((ViewMember.Type)types[i]);
        for(int j=0; j < vArray.length; j++) {
          ViewMember vmbr = (ViewMember)vArray[j];
          // Membership is decided by parent folder ID only.
          if(vmbr.getParentFolder() != null && vmbr.getParentFolder().getID() == folder.getID()) {
            m_traceManager.remove( new Key(vmbr ));
            m_accessRightsCache.remove( (ISecurable)vmbr );
            vmbr.markDeleted(true, false);
          }
        }
      }
    }
    m_traceManager.remove( new Key(folder ));
    m_accessRightsCache.remove( (ISecurable)folder );
  }
  
  /**
   * True when the link's member is present and not deleted in a cached view.
   */
  private boolean cachesViewMember(LinkValue lv) {
    return null != find(lv);
  }
  
  /**
   * Returns the non-deleted, readable traces registered under the member's VM ID; the user must
   * first be allowed to see the member's links.
   */
  Trace[] getTraces(User user, ViewMember vmbr) {
    if( !isOpen() ) return new Trace[0];
    
    if(user == null || vmbr == null || !canSeeLinks(user, vmbr)) {
      return new Trace[0];
    }
    View view = vmbr.getView();
    // A member from another connection is found again on this one before the registry lookup.
    if(vmbr.getProject().getServer() != m_server) {
      vmbr = m_server.findProject(vmbr.getProject().getID()).findView(view.getID()).findViewMember((ViewMember.Type)vmbr.getType(), vmbr.getID());
    }
    
    // Members with no registry entry have no traces here.
    Variant.TSHashMap traceList = (Variant.TSHashMap)m_traceManager.get( new Key(vmbr ));
    Trace[] traces = new Trace[0];
    if(traceList == null)
      return new Trace[0];
    traces = (Trace[])traceList.values(traces);
    Vector rights = new Vector();
    for(int i=0; i < traces.length; i++) {
      ISecurable scrbl = traces[i];
      if(scrbl.isDeleted()) continue;
      if( !canAccessContainerForReading(user, scrbl) ) continue;
      if(!canAccessForReading( user, scrbl ) ) continue;
      rights.add( traces[i] );
    }
    m_lastUsed = DateTime.now();
    m_viewLastUsed.put( Variant.toInteger(vmbr.getView().getID()), DateTime.now() );
    m_cacheManager.setLastAccessTime(user.getID());
    return (Trace[])rights.toArray( new Trace[rights.size()] );
  }
  
  /**
   * Returns readable, non-deleted traces registered under the project's URL key.
   */
  Trace[] getTraces(User user, Project project) {
    if( !isOpen() ) return new Trace[0];
    
    if(user == null || project == null) {
      return new Trace[0];
    }
    if(project.getServer() != m_server) {
      project = m_server.findProject(project.getID());
    }
    
    // The URL key is derived from this connection's project, so the project is swapped first when
    // it came from another Server.
    Variant.TSHashMap traceList = (Variant.TSHashMap)m_traceManager.get(m_server.getApplication().toCylaVanURL(project));
    if(traceList == null)
      return new Trace[0];
    m_lastUsed = DateTime.now();
    m_cacheManager.setLastAccessTime(user.getID());
    Vector result = new Vector();
    Trace[] traces = (Trace[])traceList.values(new Trace[0]);
    for(int j=0; j < traces.length; j++) {
      ISecurable scrbl = traces[j];
      if(scrbl.isDeleted()) continue;
      if( !canAccessContainerForReading(user, scrbl) ) continue;
      if(!canAccessForReading( user, scrbl ) ) continue;
      result.add( traces[j] );
    }
    return (Trace[])result.toArray( new Trace[result.size()] );
  }
  
  /**
   * For each readable trace of the member, takes the other end: when the source's VM ID matches
   * the member, the target is the endpoint and the member is the source. The endpoint must be an
   * internal link with a known type, visible and not deleted, and may be filtered by type class ID
   * and by direction.
   */
  ViewMember[] getTraceEndPoints(User user, ViewMember vmbr, ViewMember.Type type, Boolean src) {
    Trace[] traces = getTraces(user, vmbr);
    Vector endPoints = new Vector();
    for(int i=0; i < traces.length; i++) {
      boolean isSource = false;
      
      LinkValue lv = traces[i].getSource();
      if(lv == null) continue;
      // Example: with src TRUE, only traces where this member is the source contribute, and their
      // targets are returned.
      if(lv.getVMID() == vmbr.getVMID()) {
        lv = traces[i].getTarget();
        isSource = true;
      }
      if(lv == null) continue;
      if( !lv.isInternalLink() ) continue;
      ViewMember.Type cType = lv.getTypeEx();
      if(null == cType) continue;
      ViewMember evmbr = findViewMember(user, lv.getViewID(), lv.getType().getName(), lv.getVMID() );
      if(evmbr == null) continue;
      if(evmbr.isDeleted()) continue;
      // A null type or null src leaves that filter off.
      if((type != null) && (type.getClassID() != lv.getClassID())) continue;
      if((src != null) && (isSource != src.booleanValue())) continue;
      endPoints.add( evmbr );
    }
    return (ViewMember[])endPoints.toArray(new ViewMember[endPoints.size()]);
  }
  
  /**
   * Resolves one end of a trace for the user. The link must pass isCylaVanLink with a known type,
   * the trace must be cached, and the trace must come from this repository. A cached, readable
   * endpoint is returned resolved from the link with the cached member's parent folder; otherwise
   * the view's cached recycle bin is searched and only a deleted member is returned.
   */
  ViewMember findViewMember(User user, Trace trace, boolean source) {
    if( !isOpen() ) return null;
    
    if(null == user)
      Assert.nullArgument("User" );
    if(null == trace)
      Assert.nullArgument("Trace" );
    // source selects the trace's source link, otherwise its target.
    LinkValue lv = (source) ? trace.getSource() : trace.getTarget();
    if(lv == null) {
      return null;
    }
    if( !lv.isCylaVanLink() ) {
      return null;
    }
    
    ViewMember.Type type = lv.getTypeEx();
    if(null == type) {
      return null;
    }
    // The trace itself must be a non-deleted member of a cached view.
    Trace cacheTrace = (Trace)find(trace);
    if(cacheTrace == null) {
      return null;
    }
    ViewMember vmbr = null;
    // Traces from another repository give null.
    if(!getServer().getRepositoryID().equals(trace.getProject().getServer().getRepositoryID()) ) {
      return null;
    }
    View view = findView(user, trace.getView().getID());
    if(view != null) {
      ViewMember cacheVMbr = null;
      // The endpoint is looked up with rights checks only when it is cached.
      if( cachesViewMember( lv )  ) {
        cacheVMbr = findViewMember(user, lv.getViewID(), type.getName(), lv.getVMID());
      }
      if(cacheVMbr != null) {
        vmbr = lv.resolveTo( cacheVMbr, false );
        if( !canSeeLinks(user, vmbr) ) return null;
        vmbr.setParentFolder( cacheVMbr.m_parentFolder );
      } else {
        // When the endpoint is not available, the cached recycle bin of the trace's view is
        // searched, if the endpoint's type has been cached for that bin.
        RecycleBin dRecycleBin = getRecycleBin( view );
        if(dRecycleBin != null) {
          Variant.TSHashMap bleedCache = (Variant.TSHashMap)m_recycleBinTypeCache.get(type.getName());
          if((bleedCache != null) && (bleedCache.containsKey(dRecycleBin))) {
            vmbr = dRecycleBin.findViewMember(type, lv.getVMID());
          }
          if( !canSeeLinks(user, vmbr) ) return null;
          if(vmbr.isDeleted()) {
            return vmbr;
          }
          return null;
        }
      }
    }
    return vmbr;
  }
  
  /**
   * Returns every cached view without any rights filtering.
   */
  View[] getViews() {
    if( !isOpen() ) return new View[0];
    
    View[] views = new View[0];
    Variant.TSHashMap vList = (Variant.TSHashMap)m_typeCache.get("View");
    if(vList != null) {
      views = (View[])vList.values(new View[0]);
    }
    Vector results = new Vector();
    for(int i=0; i < views.length; i++) {
      results.add( views[i]);
    }
    return (View[])results.toArray( new View[results.size()] );
  }
  
  /**
   * Same rule as the proxy form: DateTime.VALUE_NOT_SET for a null view or one never looked up.
   */
  DateTime getLastUsedAt( View view ) {
    if(null == view) return  DateTime.VALUE_NOT_SET;
    DateTime ret = (DateTime)m_viewLastUsed.get(new Integer(view.getID()));
    if(null == ret) return  DateTime.VALUE_NOT_SET;
    return ret;
  }
}
