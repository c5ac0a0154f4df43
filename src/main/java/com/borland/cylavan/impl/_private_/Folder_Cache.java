/*
 * Keeps a view's folder items up to date with the server. refreshItems re-fetches the whole folder
 * tree and rebuilds the caller's vector from it. refreshProperties reloads property values for
 * folders whose cached data is dirty or lacks requested values. refresh runs the tree step, then
 * fills empty caches through the cache agent, then the property step, so folders the server newly
 * reports also get their properties. m_foldersByID is filled by fetchAllIDs, read by newCacheRef
 * and refreshItems, and emptied by cleanupTempFolders, so lookups in it only succeed between a
 * fetch and that cleanup.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CacheAgent;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Folder_Cache extends Item_Cache
{
  /**
   * Maps Integer item ID to Folder for the most recent fetch. It stays null until the first
   * fetchAllIDs and is cleared at the end of each refreshItems.
   */
  Hashtable m_foldersByID = null;

  public Folder_Cache(ItemType_CacheManager mgr, Type_Data developerData)
  {
    super(mgr, developerData);
  }

  public synchronized boolean isRefreshFoldersRequired(Vector items)
  {
    // When isMPXAvailable is false no change check is made, so a refresh is always reported as
    // needed.
    if (!isMPXAvailable())
      return true;
    for (int i = 0; i < items.size(); i++)
    {
      Folder folder = (Folder)items.elementAt(i);
      if (folder.isNew())
        continue;
      // Compares against the ID timestamp that refreshItems stores on each folder.
      if (m_mgr.isRefreshItemListRequired(folder, folder.getTimestampIDs()))
        return true;
      if (folder.getCachedObject().isDirty())
        return true;
    }
    return false;
  }

  public synchronized boolean isRefreshPropertiesRequired(Vector items, BitSet props)
  {
    if (!isMPXAvailable())
      return true;
    return checkRefresh(items, props, null);
  }

  public boolean isRefreshRequired(Vector items, String[] propertyNames)
  {
    // Property bits come from the first folder's type, so every folder in the vector is treated as
    // that type. An empty vector needs no refresh.
    if (items.size() > 0)
      return isRefreshPropertiesRequired(items, getBitsForPropertyNames(((Folder)items.elementAt(0)).getType(), propertyNames));
    else
      return false;
  }

  public synchronized void refreshSubtree(Folder start, String[] propertyNames, int depth)
  {
    View view = start.getView();
    // A depth of -1 means the whole tree and is passed on unchanged.
    if (depth != -1)
      ++depth;        // adjust for flatten due to DEPTH_ALL case in flatten happening before testing if at proper depth (if start at 0, have to go down to depth + 1 to get 1 level below)
    Vector folders = new Vector();
    FolderTreeEvent_Marshaler.flattenFolderTree(start, folders, depth);
    refresh(view, folders, propertyNames);
  }

  public synchronized void refreshProperties(View view, Vector items, BitSet props)
  {
    Repository repos = getRepository(view);
    if (isRefreshPropertiesRequired(items, props))
    {
      int i;

      int[] ids = new int[items.size()];
      for (i = 0; i < ids.length; i++)
        ids[i] = ((Folder)items.elementAt(i)).getItemID();
      // get loads data for the IDs and updateInPlace writes it into the folders. Clearing dirty
      // afterwards lets the next check skip them once their values are present.
      Cacheable[] cached_data = get(repos, ids);
      updateInPlace(repos, items, cached_data);
      long now = m_mgr.getServerCacheManager().getTimestamp();
      for (i = 0; i < items.size(); i++)
      {
        Folder folder = (Folder)items.elementAt(i);
        folder.getCachedObject().setDirty(false);
        folder.setTimestampProperties(now);
      }
    }
  }

  public void refreshProperties(View view, Vector items, String[] propertyNames)
  {
    if (items.size() > 0)
      refreshProperties(view, items, getBitsForPropertyNames(((Folder)items.elementAt(0)).getType(), propertyNames));
  }

  public synchronized long refreshItems(View view, Vector items)
  {
    // An empty vector always triggers a fetch; otherwise a fetch happens only when a folder's list
    // is stale.
    if (items.size() == 0 || isRefreshFoldersRequired(items))
    {
      int i;

      int[] ids = null;
      Folder info = null;
      // The existing folders, keyed by ID, are handed to the server command as the items to
      // update.
      Hashtable itemMap = new Hashtable();
      for (i = 0; i < items.size(); i++)
      {
        info = (Folder)items.elementAt(i);
        itemMap.put(new Integer(info.getItemID()), info);
      }
      ids = fetchAllIDs(view, itemMap);
      resolveReferencesToIDs(items, ids);
      long now = m_mgr.getServerCacheManager().getTimestamp();
      // The caller's vector is rebuilt in flatten order from the whole fetched tree, so afterwards
      // it holds every folder in the view, not only the ones passed in.
      items.removeAllElements();
      for (i = 0; i < ids.length; i++)
      {
        info = (Folder)m_foldersByID.get(new Integer(ids[i]));
        info.setCachedObject(set(info.getCacheData()));
        items.addElement(info);
        info.setTimestampIDs(now);
        info.setTimestampProperties(now);
      }
    }
    // This runs on both paths, so m_foldersByID is empty whenever this method returns.
    cleanupTempFolders();
    return getIDsLastModified();
  }

  public void refresh(View view, Vector items, String[] propertyNames)
  {
    /*
     * Must refresh sub-folders before properties.
     * Otherwise, Vector 'items' does not contain the sub-folders, so they are not refreshed.
     */
    refreshItems(view, items);
    populateProperties(items, propertyNames);  // to make raw data available in refreshProperties()
    if (items.size() > 0)
      refreshProperties(view, items, getBitsForPropertyNames(((Folder)items.elementAt(0)).getType(), propertyNames));
  }

  private void populateProperties(Vector items, String[] propertyNames)
  {
    Server server = null;
    Project project = null;
    Type type = null;
    Item item;
    Vector toPopulate = new Vector();
    for(Enumeration e=items.elements(); e.hasMoreElements();)
    {
      item = (Item)e.nextElement();
      server = item.getServer();
      project = item.getView().getProject();
      type = item.getType();
      // Only items with an empty cache for the requested properties are queued for population.
      if(item.hasEmptyCacheFor(item.getType().propertiesForNames(propertyNames)))
        toPopulate.add(item);
    }
    if(toPopulate.size() != 0)
    {
      // server, project and type are those of the last item visited, so all items are checked
      // against that item's server and agent.
      CacheAgent agent = server.getCurrentCacheAgent();
      if(agent != null && agent.cachesObjectPropertyContent() &&
         agent.cachesProject(project) && agent.cachesType(type))
      {
        PopulateItems populater = new PopulateItems(server);
        populater.populateValues(toPopulate, propertyNames, false);
      }
    }
  }

  /**
   * An item needs refresh when its data is dirty or lacks any requested value; new items are
   * skipped. With a null updateList the method returns at the first such item. Otherwise it
   * collects every such item and returns whether any were found.
   */
  public boolean checkRefresh(Vector items, BitSet itemProps, Vector updateList)
  {
    for (Enumeration e=items.elements(); e.hasMoreElements();)
    {
      Item item = (Item)e.nextElement();
      if (item.isNew())
        continue;
      Item_Data itemData = (Item_Data)item.getCachedObject();
      if (!itemData.isDirty() && itemData.hasValues(itemProps))
        continue;
      if (updateList == null)
        return true; // only check is needed
      updateList.addElement(item);
    }
    if (updateList != null && updateList.size() > 0)
      return true;
    else
      return false;
  }

  public int[] fetchAllIDs(Object refresher)
  {
    return fetchAllIDs(refresher, null);
  }

  public CacheRef newCacheRef(Object refresher, Cacheable data)
  {
    Item_Data d = (Item_Data)data;
    // Only works after fetchAllIDs has filled m_foldersByID and before it is cleared.
    Folder i = (Folder)m_foldersByID.get(new Integer(d.getID()));
    i.setCachedObject(d);
    return i;
  }

  private int[] fetchAllIDs(Object refresher, Hashtable itemsToUpdate)
  {
    int i;

    Repository rp = getRepository(refresher);
    View view = rp.getView();
    Folder root = View_Cmd_GetFolders.execute(view.getServer(), view, itemsToUpdate);
    Vector folders = new Vector();
    FolderTreeEvent_Marshaler.flattenFolderTree(root, folders, -1); // whole tree
    // The previous map is emptied before a fresh one replaces it.
    cleanupTempFolders();

    // Build temporary collection used by newCacheRef():
    m_foldersByID = new Hashtable();
    int ids[] = new int[folders.size()];
    for (i = 0; i < ids.length; i++) {
      root = (Folder)folders.elementAt(i);
      int id = root.getItemID();
      ids[i] = id;
      m_foldersByID.put(new Integer(id), root);
    }
    // Marks the ID list as changed; refreshItems returns that mark through getIDsLastModified.
    setIDsModified();
    return ids;
  }

  private Item_Cache.Repository getRepository(Object ref)
  {
    Item_Cache.Repository rp = null;

    // A Repository is used as is. A View gets a new Repository built with the server's Folder type
    // and null property names. Anything else raises an internal error.
    if (ref instanceof Item_Cache.Repository) {
      rp = (Item_Cache.Repository)ref;
    }
    else if (ref instanceof com.borland.cylavan.impl.View) {
      View view = (com.borland.cylavan.impl.View)ref;
      Type folderType = view.getServer().typeForName("Folder");
      rp = new Item_Cache.Repository(
        view, getBitsForPropertyNames(folderType, null), true, null);
    }
    else {
      Assert.internalError("Folder_Cache.getRepository()");
      rp = (Item_Cache.Repository)ref;
    }
    return rp;
  }

  private void cleanupTempFolders()
  {
    if (m_foldersByID != null)
      m_foldersByID.clear();
  }
}
