/*
 * Implements the folder item type. populate, the refresh check, refresh and discard each act on a
 * folder plus its subfolders, flattened to the requested depth. They hand the work to the view's
 * Folder_Cache or to an ItemList. getNotifier forwards item-changed events to the view's folder
 * notifier.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.ItemUpdateAdapter;
import com.borland.cylavan.impl.ItemUpdateEvent;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;

import java.util.Vector;

public class Folder_Type extends Type
{
  Folder_Type(Server server, Type_Data typeData)
  {
    super(server, typeData);
  }

  protected Item[] getItems(Folder folder)
  {
    return folder.getSubFolders();
  }

  protected void populate(Folder folder, String[] propertyNames, int depth)
  {
    Vector folders = getFolders(folder, depth);
    Item[] items = new Item[folders.size()];
    for(int i = 0; i < items.length; ++i)
      items[i] = (Item)folders.get(i);

    ItemList list = new ItemList(items);
    list.populateNow(propertyNames);
  }

  public ItemUpdateListener getNotifier(View view)
  {
    ItemUpdateAdapter notifier = null;
    final FolderEventNotifier origNotifier = view.getFolderNotifier(false);
    // Without a folder notifier on the view, null is returned and no listener is made.
    if (origNotifier != null)
    {
      notifier = new ItemUpdateAdapter() {
        public void itemChanged(ItemUpdateEvent e)
        {
          Folder oldFolder = (Folder)e.getOldItem();
          Folder newFolder = (Folder)e.getNewItem();
          origNotifier.onFolderChanged(oldFolder, newFolder);
        }
      };
    }
    return notifier;
  }

  protected boolean isRefreshRequired(Folder folder, String[] propertyNames, int depth)
  {
    Vector folders = getFolders(folder, depth);
    Folder_Cache cache = getCache(folder);
    // The folder list check runs first; the property check runs only if the list is current.
    return cache.isRefreshFoldersRequired(folders) || cache.isRefreshRequired(folders, propertyNames);
  }

  protected void refresh(Folder folder, String[] propertyNames, int depth)
  {
    // refreshSubtree flattens the tree again with the same depth adjustment.
    if(isRefreshRequired(folder, propertyNames, depth))
      getCache(folder).refreshSubtree(folder, propertyNames, depth);
  }

  protected void discard(Folder folder, int depth)
  {
    if(depth != -1)
      ++depth;

    final Vector folders = new Vector();
    FolderTreeEvent_Marshaler.flattenFolderTree(folder, folders, depth);

    for(int i = 0; i < folders.size(); ++i)
      ((Folder)folders.elementAt(i)).discard();

    final View view = folder.getView();
    // After each folder is discarded, the view's stored items of this type are cleared as well.
    view.clearItemsForType(getName());
  }

  private Folder_Cache getCache(Folder folder)
  {
    // The cache comes from the view's config cache manager for this type and is cast to
    // Folder_Cache.
    return (Folder_Cache)folder.getView().getViewConfigCacheManager().getItemTypeCacheManager(this).getItemCache();
  }

  private Vector getFolders(Folder folder, int depth)
  {
    // A depth of -1 keeps the whole tree. Any other depth gets one more level, so the flatten
    // reaches the requested depth below the start folder.
    if(depth != -1)
      ++depth;

    final Vector folders = new Vector();
    FolderTreeEvent_Marshaler.flattenFolderTree(folder, folders, depth);

    return folders;
  }
}
