/*
 * Builds a merge-preview folder tree that mirrors a real folder (m_target) from the source or
 * target compare view and fills it lazily with preview copies of that folder's items. The
 * constructors copy the target's data, register the preview/target pair with the MergePreview view
 * through map, and recurse through addSubFolders to build the whole subfolder tree up front.
 * getItems, refreshItems and countItems first call findItem on both compare views for the type,
 * then pull in items that have no difference record through addChild and copy cached property
 * values from peer items into preview items. m_itemsMap links each real non-folder item to its
 * preview copy and is shared by addChild, find, removeItem, swap and discardItems. m_typeChanges
 * holds per-type PreviewState values that getPreviewState folds over the subtree.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.ForeignRefreshResult;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.RecycleBin;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.Item_CacheRefCollection;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.Assert;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

public final class VCMFolder extends Folder
{
    // This member is needed because we use the target folder with its
    // correct ID to perform getItems() to make sure we pick up all unchanged items
    // in a given folder.
    private Folder m_target = null;
    /**
     * Keys are real source or target items and values are their preview copies. Weak keys let an
     * entry drop out once the real item is no longer referenced elsewhere. addChild stores only
     * non-folder children here; folders are linked through MergePreview.map and the subfolder
     * array instead.
     */
    private WeakHashMap m_itemsMap = new WeakHashMap();
    /**
     * Maps a type name to the PreviewState recorded for this folder alone; getChangeState treats
     * null as having no recorded changes and then reads only the subfolders.
     */
    Hashtable m_typeChanges;


    /**
     * Creates the preview root. The view must be set before map and addSubFolders, because both
     * read it back through getView().
     */
    VCMFolder(Server server, Folder target, View vmView)
    {
        super(server);
        setView(vmView);
        m_target = target;
        // Takes a depth-1 copy of the target's data, so the preview starts with the target's
        // cached values without sharing its item instance.
        copyFrom((Folder)_PrivateMethods_.copyItem(m_target, 1), 1);
        setParentFolder(null);
        // The root always keeps the target's ID; only the child constructor may swap in a
        // generated preview ID.
        setItemID(m_target.getID());
        // Gives this folder its own collection table before any item is added; getItems later
        // reads it through getItemCollection.
        m_itemCollections = new Hashtable();
        ((MergePreview)vmView).map(this, target);
        setAlternatePathFragment(null);
        // Must run last: each child constructor reads this folder's view and the mapping already
        // made, and the call recurses until the target's whole folder subtree is mirrored.
        addSubFolders();
    }

    VCMFolder(VCMFolder parent, Folder target, View vmView, int itemId)
    {
        super(parent);
        setView(vmView);
        m_target = target;
        copyFrom((Folder)_PrivateMethods_.copyItem(m_target, 1), 1);
        setParentFolder(parent);
        m_itemCollections = new Hashtable();
        // A folder backed by the source compare view gets a fresh preview ID from the session, so
        // the preview does not reuse the source folder's ID; folders backed by the target view
        // keep the ID passed in.
        if (m_target.getView() == ((MergePreview)getView()).getSession().getSourceViewForCompare())
        {
            itemId = ((MergePreview)getView()).getSession().getNextVMIDForPreview();
        }
        setItemID(itemId);
        ((MergePreview)vmView).map(this, target);
        addSubFolders();
    }

    private VCMFolder(Folder parent, String path, String name)
    {
        super(parent, path, name);
    }

    protected String getFolderKey()
    {
        // The key joins the preview's view key and this folder's item ID; for example, view key
        // "P" and item ID 42 give "P-42".
        return new StringBuffer().append((((MergePreview)getView()).getViewKey())).append("-").append(getItemID()).toString();
    }

    public Item[] getItems(Type type)
    {
        /*
         * Load the type in both the source and target views.
         */
        ((MergePreview) getView()).getSession().getSourceViewForCompare().findItem(type, -1);
        ((MergePreview) getView()).getSession().getTargetViewForCompare().findItem(type, -1);

        ((MergePreview) getView()).addTypeToItemIDMap(type);

        String typeName = type.getName();

        // Folders are answered from the subfolder array built by the constructors, so
        // unchanged-item merging applies only to non-folder types.
        if (typeName.equals("Folder"))
        {
            return getSubFolders();
        }

        verifyNotDisembodied();

        // A new folder has no saved counterpart whose contents could be pulled in.
        if (!isNew())
        {
            // Runs on every call. Repeats are harmless, because addChild returns the existing
            // preview copy for a child already in m_itemsMap.
            addUnchangedItems(type);
        }

        Item_CacheRefCollection it = getItemCollection(typeName);
        // No collection exists until an item of this type has been added, so an untouched type
        // yields an empty array rather than null.
        if (it != null)
        {
            Vector v = it.getRefs();
            Item[] items = new Item[v.size()];
            v.toArray(items);
            return items;
        }
        else
        {
            return new Item[0];
        }
    }

    public boolean isPopulated(Type type)
    {
        // A folder that was never saved is always reported as unpopulated; otherwise the answer is
        // the target folder's own state.
        if (isNew())
        {
            return false;
        }

        return m_target.isPopulated(type);
    }

    public void populate(Type type, Property[] properties, int refreshDepth)
    {
        // Both populate overloads end up in refreshItems, which returns at once when every
        // requested property is already cached.
        refreshItems(type, properties, refreshDepth);
    }

    public void populate(Type type, int refreshDepth)
    {
        populate(type, null, refreshDepth);
    }

    public boolean isRefreshItemsRequired(Type type, Property[] properties, int refreshDepth)
    {
        /*
         * Load the type in both the source and target views.
         */
        ((MergePreview) getView()).getSession().getSourceViewForCompare().findItem(type, -1);
        ((MergePreview) getView()).getSession().getTargetViewForCompare().findItem(type, -1);

        // Null stands for every property of the type, the same default that refreshItems uses.
        if (properties == null)
        {
            properties = type.getProperties();
        }

        return isRefreshRequired(type, properties, refreshDepth);
    }

    /**
     * Collects the preview items in the requested depth and, in the same order, their peers. It
     * records which peers already had cached properties, populates the peers and copies their
     * values into the preview items. Finally it discards peers that had no cache before, so the
     * refresh leaves their caching state as it found it.
     */
    public void refreshItems(Type type, Property[] properties, int refreshDepth)
    {
        /*
         * Load the type in both the source and target views.
         */
        ((MergePreview) getView()).getSession().getSourceViewForCompare().findItem(type, -1);
        ((MergePreview) getView()).getSession().getTargetViewForCompare().findItem(type, -1);

        if (properties == null)
        {
            properties = type.getProperties();
        }

        boolean refreshNeeded = isRefreshRequired(type, properties, refreshDepth);
        if (!refreshNeeded)
        {
            return;
        }

        ItemList previewItems = new ItemList();

        // Only a folder type can equal this folder's own type, so the folder itself joins the list
        // only when folders are being refreshed.
        if (getType().equals(type))
        {
            previewItems.addItem(this);
        }

        traverseChildren(this, previewItems, type, refreshDepth, true);

        ItemList targetItems = new ItemList();

        if (getType().equals(type))
        {
            // The folder's own peer is known directly, so m_target is added here instead of going
            // through findPeer.
            targetItems.addItem(m_target);
        }
        // Walks the same preview subtree as above, but with false it collects each preview item's
        // peer instead of the item itself.
        traverseChildren(this, targetItems, type, refreshDepth, false);

        // Populate the itemlist of target items, to make sure we
        // cache all
        // properties properly.
        Item[] tis = _PrivateMethods_.getItems(getServer(), targetItems);
        // Snapshot of each peer's cache state, taken before populateNow so that it reflects the
        // state before this refresh.
        Hashtable tiCaches = new Hashtable();
        for (int j = 0; j < tis.length; j++)
        {
            tiCaches.put(tis[j], (tis[j].hasCachedProperties() ? Boolean.TRUE : Boolean.FALSE));
        }

        targetItems.populateNow(properties);

        // Now update the preview items.
        Item[] items = _PrivateMethods_.getItems(getServer(), previewItems);
        for (int j = 0; j < items.length; j++)
        {
            // updatePreviewItem returns without action when findPeer yields null, so preview items
            // without a peer are skipped.
            updatePreviewItem(items[j], ((MergePreview) getView()).findPeer(items[j]), properties);
        }

        for (int j = 0; j < tis.length; j++)
        {
            Boolean b = (Boolean) tiCaches.get(tis[j]);
            // Peers that had cached properties before keep the values populated here; the others
            // are discarded again.
            if (!b.booleanValue())
            {
                tis[j].discard();
            }
        }
    }

    /**
     * Returns true at the first preview item that lacks any requested property. For example, with
     * three items and two properties, if item two lacks the first property the result is true and
     * item three is never checked. No items or an empty property array gives false.
     */
    private boolean isRefreshRequired (Type type, Property[] properties, int refreshDepth)
    {
        ItemList previewItems = new ItemList();

        if (getType().equals(type))
        {
            previewItems.addItem(this);
        }

        traverseChildren(this, previewItems, type, refreshDepth, true);

        Item[] items = _PrivateMethods_.getItems(getServer(), previewItems);
        for (int j = 0; j < items.length; j++)
        {
            Item item = items[j];
            for (int i = 0; i < properties.length; i++)
            {
                if (!item.isCachedProperty(properties[i]))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth 0 reads only this folder's items, a positive n also reads n levels of subfolders, and
     * a negative depth is never decremented and so walks the whole tree. For example, depth 1
     * reads this folder, then each saved subfolder at depth 0.
     */
    private void traverseChildren(Folder folder, ItemList items, Type type,
            int refreshDepth, boolean previewItems)
    {
        // For a VCMFolder this is getItems above, which also adds unchanged target items before
        // returning.
        Item[] items1 = folder.getItems(type);
        if (!previewItems)
        {
            // We now have the items. Ask for their peers.
            for (int j = 0; j < items1.length; j++)
            {
                items.addItem(((MergePreview) getView())
                        .findPeer(items1[j]));
            }
        }
        else
        {
            items.addItems(items1);
        }
        if (refreshDepth != 0)
        {
            if (refreshDepth > 0)
            {
                --refreshDepth;
            }
            Folder[] folders = folder.getSubFolders();
            for (int j = 0; j < folders.length; j++)
            {
                // New subfolders are skipped, since they have nothing saved in the compare views.
                if (!folders[j].isNew())
                {
                    traverseChildren(folders[j], items, type, refreshDepth, previewItems);
                }
            }
        }
    }

    public void discardItems(Type type, int discardDepth)
    {
        // Items of a type included in the session are kept: the method returns before unmapping
        // anything or calling the superclass.
        if (((MergePreview) getView()).getSession().isIncluded(type))
        {
            return;
        }

        // Entries are removed through the iterator so the map can change during the loop without a
        // ConcurrentModificationException.
        Set keyset = m_itemsMap.keySet();
        Iterator it = keyset.iterator();
        while (it.hasNext())
        {
            Item item = (Item) it.next();
            // Types are matched by name rather than by Type instance.
            if (item.getType().getName().equals(type.getName()))
            {
                // Items are not discarded via their peer; the peer is only
                // unmapped from the preview, then the super class discards the preview.
                Object previewItem = m_itemsMap.get(item);
                // The entry is removed before the preview item is unmapped, and the preview item
                // is read first because removal drops the link.
                it.remove();
                ((MergePreview)getView()).unmap(previewItem);
            }
        }

        if (discardDepth != 0)
        {
            if (discardDepth > 0)
            {
                --discardDepth;
            }
            Folder[] subfolders = getSubFolders();
            for (int i = 0; i < subfolders.length; i++)
            {
                subfolders[i].discardItems(type, discardDepth);
            }
        }
        super.discardItems(type, discardDepth);
    }

    public long countItems(Type type, int countDepth)
    {
        long count;

        // The source compare view is kept in a local, because a RecycleBin source has its
        // deleted-folder setting turned off for the count and turned back on after it.
        View srcView = ((MergePreview) getView()).getSession().getSourceViewForCompare();

        /*
         * Don't count deleted folders.
         */
        if (srcView instanceof RecycleBin)
        {
            ((RecycleBin) srcView).setIncludeDeletedFolders(false);
        }

        /*
         * Load the type in both the source and target views.
         */
        srcView.findItem(type, -1);
        ((MergePreview) getView()).getSession().getTargetViewForCompare().findItem(type, -1);

        // In verbose preview, the count for an included type other than Audit also adds target
        // items that have no difference and no preview item yet.
        if (((MergePreview) getView()).getSession().isVerbosePreview()
                && !(type.getName().equals("Audit"))
                && ((MergePreview) getView()).getSession().isIncluded(type))
        {
            count = getCount(type, countDepth) + countUnchangedTargets(type, countDepth);

        }
        else
        {
            count = getCount(type, countDepth);
        }

        if (srcView instanceof RecycleBin)
        {
            ((RecycleBin) srcView).setIncludeDeletedFolders(true);
        }
        
        return count;
    }

    /**
     * Counts items of the backing folder that have no difference record on their side and whose ID
     * has no item of this type in the preview view, then adds the subfolder totals. The depth
     * follows the same rules as traverseChildren.
     */
    private long countUnchangedTargets(Type type, int countDepth)
    {
        long count = 0;

        ((MergePreview) getView()).addTypeToItemIDMap(type);

        Item[] targetItems = m_target.getItems(type);
        // The backing folder's view decides which side's difference lookup applies to its items.
        boolean isSource = m_target.getView().equals(
                ((MergePreview) getView()).getSession().getSourceViewForCompare());

        for (int i = 0; i < targetItems.length; i++)
        {
            if (isSource)
            {
                if (((MergePreview) getView()).getSession()
                                              .getDifferencesForSourceItem(targetItems[i])== null)
                {
                    // An item that already has a preview item with this ID is left out here.
                    if (getView().findItem(type, targetItems[i].getItemID()) == null)
                    {
                        ++count;
                    }
                }
            }
            else
            {
                if (((MergePreview) getView()).getSession()
                                              .getDifferencesForTargetItem(targetItems[i]) == null)
                {
                    if (getView().findItem(type, targetItems[i].getItemID()) == null)
                    {
                        ++count;
                    }
                }
            }
        }
        if (countDepth != 0)
        {
            if (countDepth > 0)
            {
                --countDepth;
            }
            Folder[] subfolders = this.getSubFolders();
            for (int i = 0; i < subfolders.length; i++)
            {
                // The cast relies on every subfolder being a VCMFolder, as addSubFolders and
                // addChild create them.
                count += ((VCMFolder) subfolders[i]).countUnchangedTargets(type,
                        countDepth);
            }
        }
        return count;
    }

    public ForeignRefreshResult refreshForeignFiles(int refreshDepth)
    {
        // Don't refresh files for unsaved folders.
        if (isNew())
        {
            // A new folder has no saved counterpart, so the caller gets null instead of a result.
            return null;
        }
        return m_target.refreshForeignFiles(refreshDepth);
    }

    private void addSubFolders()
    {
        // Creates one VCMFolder per subfolder of the target and then replaces the children in one
        // step with setChildren. Each child starts with the target subfolder's ID, which its
        // constructor may replace.
        Folder[] subfolders = new Folder[m_target.getSubFolders().length];
        for (int i = 0; i < m_target.getSubFolders().length; i++)
        {
            Folder subfolder = m_target.getSubFolders()[i];
            int itemId = subfolder.getID();
            subfolders[i] = new VCMFolder(this, subfolder, this.getView(), itemId);
        }
        setChildren(subfolders);
    }


    Item addChild(ItemDifference diff, Item copy)
    {
        // The target item is used when the difference has no source item or the session is already
        // committed; otherwise the source item is used.
        if (diff.getSourceItem() == null ||
            (diff.getSession().getSessionState().equals(SessionState.COMMITTED)))
        {
            return addChild(diff.getTargetItem(), copy);
        }
        else
        {
            return addChild(diff.getSourceItem(), copy);
        }
    }

    /**
     * Returns the preview item for a real child, creating and registering one if needed. When copy
     * is given it receives the child's cached values; otherwise a depth-1 copy of the child is
     * made. Folders become VCMFolders in the subfolder list, and other items replace any earlier
     * entry and are stored in m_itemsMap.
     */
    Item addChild(Item child, Item copy)
    {
        // Once the session is committed, a null child means there is nothing to add.
        if (((MergePreview) getView()).getSession().getSessionState().equals(
                SessionState.COMMITTED)
                && child == null)
        {
            return null;
        }

        // An already mapped child returns its existing preview copy, and the copy passed in is
        // ignored.
        if (m_itemsMap.containsKey(child))
        {
            return (Item) m_itemsMap.get(child);
        }
        else
        {
            // The root folder of a compare view maps onto this preview folder itself, which is
            // valid only when this is the preview root.
            if (child instanceof Folder
                    && child.getView().getRootFolder().equals(child))
            {
                /*
                 * Add the preview root.
                 */
                if (!getView().getRootFolder().equals(this))
                {
                    Assert.internalError("VCMFolder.addChild");
                }

                ((MergePreview) getView()).map(this, child);
                // The root's cached data is reset from the real root instead of creating a copy.
                resetMyCache(child);
                return this;
            }
            else
            {
                // By default the child's ID is kept. It is replaced with a fresh preview ID only
                // when both the type and the item are included in the session and the child comes
                // from the source view.
                int itemId = child.getID();

                if (((MergePreview) getView()).getSession().isIncluded(child.getType())
                        && ((MergePreview) getView()).getSession().isIncluded(child)
                        && child.getView() == ((MergePreview) getView())
                                .getSession().getSourceViewForCompare())
                {
                    itemId = ((MergePreview) getView()).getSession()
                            .getNextVMIDForPreview();
                }

                if (copy != null)
                {
                    /*
                     * Copy the child's cached values into the copy.
                     */
                    if (copy instanceof File
                            && ((File) copy).getLocalFileExists())
                    {
                        new java.io.File(((File) copy).getFullName())
                                .delete();
                    }
    
                    Property[] cps = child.getType().getProperties();
                    Item_Data copyCache = ((MergePreview) getView())
                            .getCachedObject(copy);
                    Item_Data childCache = ((MergePreview) getView())
                            .getCachedObject(child);
    
                    for (int i = 0; i < cps.length; i++)
                    {
                        // Client-calculated properties are skipped, and only non-null values are
                        // written, so values already in the copy's cache survive wherever the
                        // child has none.
                        if (!cps[i].isClientCalculated())
                        {
                            Object value = childCache.getByName(cps[i].getName());
                            // Never copy null values.
                            if (value != null)
                            {
                                copyCache.putByName(cps[i].getName(), value);
                            }
                        }
                    }
                    // Marks the copy clean after the writes, so the copied values do not look like
                    // edits.
                    _PrivateMethods_.markClean(copy);
                }
                else
                {
                    copy = _PrivateMethods_.copyItem(child, 1);
                }
    
                if (copy instanceof Folder)
                {
                    /*
                     * Add an entry for the folder.
                     */
                    if (copy instanceof VCMFolder)
                    {
                        addSubFolder((VCMFolder) copy);
                    }
                    else
                    {
                        // A plain Folder is turned into its VCMFolder: a new one is built, with
                        // its whole subtree, if none exists yet; otherwise the existing preview
                        // folder receives the copy's values and moves from its old parent to this
                        // folder.
                        VCMFolder folder = ((MergePreview) getView()).findPeerVCMFolder((Folder) copy);
                        if (folder == null)
                        {
                            folder = new VCMFolder(this, (Folder) copy, getView(), itemId);
                        }
                        else
                        {
                            _PrivateMethods_.copyInto(copy, folder, 1);
                            if (folder.getParentFolder() != null)
                            {
                                ((VCMFolder) folder.getParentFolder()).deleteSubFolder(folder);
                            }
                            addSubFolder(folder);
                        }
                        copy = folder;
                    }
                }
                else
                {
                    /*
                     * Discard the existing item.
                     */
                    removeItem(copy, copy.getParentFolder());
                    // makeMyChild receives the ID chosen above; addItem still skips it if the view
                    // already holds an item of that type and ID.
                    addItem(makeMyChild(copy, itemId));
                }
    
                if (!(child instanceof Folder))
                {
                    m_itemsMap.put(child, copy);
                }
    
                ((MergePreview) getView()).map(copy, child);
    
                return copy;
            }
        }
    }

    VCMFolder find(Folder folder)
    {
        // Null resolves to the preview root, this folder's own target to this folder, and any
        // other folder through the view's peer lookup.
        if (folder == null)
        {
            return ((VCMFolder) getView().getRootFolder());
        }
        else if (m_target.equals(folder))
        {
            return this;
        }
        else
        {
            return ((MergePreview) getView()).findPeerVCMFolder(folder);
        }
    }

    Item find (Item item)
    {
        if (item == null)
        {
            return null;
        }

        // Looks only at this folder's map, not at subfolders, so an item previewed in a subfolder
        // gives null here.
        if (!m_itemsMap.containsKey(item))
        {
            return null;
        }
        return (Item) m_itemsMap.get(item);
    }

    /**
     * folder is the item's real parent and is first resolved to its preview folder. For a folder
     * item, that preview folder's subfolders are rebuilt in their original order, leaving out the
     * one equal to the item's preview folder. For any other item, its map entry and its preview
     * item are removed.
     */
    void removeItem(Item item, Folder folder)
    {
        // An item with no parent, such as a fresh copy, has nothing to remove.
        if (folder == null)
        {
            return;
        }

        VCMFolder subfolder = find(folder);

        if (subfolder != null)
        {
            if (item instanceof Folder)
            {
                VCMFolder folderToRemove = null;

                if (item instanceof VCMFolder)
                {
                    folderToRemove = (VCMFolder) item;
                }
                else
                {
                    // find the folderToRemove.
                    folderToRemove = ((MergePreview) getView()).findPeerVCMFolder((Folder) item);
                }
                if (subfolder.getSubFolderCount() > 0)
                {
                    Folder[] subfolders = subfolder.getSubFolders();
                    Vector folders = new Vector();
                    for (int i = 0; i < subfolders.length; i++)
                    {
                        if (!subfolders[i].equals(folderToRemove))
                        {
                            folders.add(subfolders[i]);
                        }
                    }
                    Folder[] newSubfolders = new Folder[folders.size()];
                    for (int i = 0; i < newSubfolders.length; i++)
                    {
                        newSubfolders[i] = (Folder) folders.get(i);
                    }
                    subfolder.setChildren(newSubfolders);
                }
            }
            else
            {
                if (subfolder.m_itemsMap.containsKey(item))
                {
                    Object previewItem = subfolder.m_itemsMap.remove(item);
                    subfolder.removeItem((Item) previewItem);
                }
            }
        }
    }

    void swap (ItemDifference diff)
    {
        swap(diff, diff.getMergedItem());
    }

    /**
     * Puts the difference's original merged item back where the given merged item sits. Nothing
     * changes if either item is null.
     */
    void swap(ItemDifference diff, Item merged)
    {
        Item originalMerged = diff.getOriginalMergedItem();

        if (merged == null || originalMerged == null)
        {
            return;
        }

        Item source = diff.getSourceItem();
        Item target = diff.getTargetItem();

        if (merged instanceof VCMFolder)
        {
            // The folder is swapped directly in the subfolder array at its first match, without
            // calling setChildren.
            for (int i = 0; i < m_subFolders.length; i++)
            {
                if (m_subFolders[i].equals(merged))
                {
                    m_subFolders[i] = (Folder) originalMerged;
                    break;
                }
            }
        }
        else if (findItem(merged))
        {
            removeItem(merged);
            addItem(originalMerged);
        }

        /*
         * Unhook the source and target item from the merged item and hook
         * them to the 'original merged item'.
         */
        if (m_itemsMap.containsKey(source))
        {
            m_itemsMap.put(source, originalMerged);
        }
        if (m_itemsMap.containsKey(target))
        {
            m_itemsMap.put(target, originalMerged);
        }
    }

    /**
     * Each item of the backing folder is checked on the backing folder's own side. Only items with
     * no difference are added through addChild, which creates a depth-1 copy of each item the
     * first time.
     */
    private void addUnchangedItems(Type type)
    {
        Session session = ((MergePreview) getView()).getSession();
        View targetView = session.getTargetViewForCompare();

        Item[] targetItems = m_target.getItems(type);
        for (int i = 0; i < targetItems.length; i++)
        {
            ItemDifference diff;
            if (m_target.getView().equals(targetView))
            {
                diff = session.getDifferencesForTargetItem(targetItems[i]);
            }
            else
            {
                diff = session.getDifferencesForSourceItem(targetItems[i]);
            }
            if (diff == null)
            {
                addChild(targetItems[i], null);
            }
        }
    }

    /**
     * Fills properties missing from the preview item with values from the reference item. The
     * reference is populated only if some property is cached in neither item. For example, with
     * properties A and B, where the preview item has A and the reference has neither, B is missing
     * from both: the reference is populated, B is copied and A is left as it is.
     */
    void updatePreviewItem (Item previewItem, Item referenceItem, Property[] properties)
    {
        if (referenceItem == null || previewItem == null)
        {
            return;
        }

        if (properties == null)
        {
            properties = previewItem.getType().getProperties();
        }

        // Taken before populate, so a reference that had no cache before is discarded again at the
        // end.
        boolean hadReferenceItemCache = referenceItem.hasCachedProperties();
        boolean populateNeeded = false;
        for (int i = 0; i < properties.length; i++)
        {
            if (!previewItem.isCachedProperty(properties[i])
                    && !referenceItem.isCachedProperty(properties[i]))
            {
                populateNeeded = true;
                break;
            }
        }
        
        if (populateNeeded == true)
        {
            referenceItem.populate(properties);
        }

        Item_Data previewItemCache = ((MergePreview) getView()).getCachedObject(previewItem);

        for (int i = 0; i < properties.length; i++)
        {
            if (!previewItem.isCachedProperty(properties[i]) && referenceItem.isCachedProperty(properties[i]))
            {
                previewItemCache.putByName(properties[i].getName(), referenceItem.getValue(properties[i]));
            }
        }
        if (!hadReferenceItemCache)
        {
            referenceItem.discard();
        }
    }

    /**
     * Fills one missing, non-client-calculated property on a preview item from the item with the
     * same type and ID in the backing folder's view. Nothing happens if no such item exists.
     */
    void updatePreviewItem(Item item, Property property)
    {
        if (item == null)
        {
            return;
        }

        if (item.isCachedProperty(property) || property.isClientCalculated())
        {
            return;
        }

        Item target = null;

        if (!property.isClientCalculated())
        {
            target = m_target.getView().findItem(item.getType(), item.getItemID());
        }

        Property[] properties = new Property[1];
        properties[0] = property;

        if (target != null)
        {
            boolean hadTargetCache = target.hasCachedProperties();
            // After this populate, the nested call sees a cached reference, so it neither
            // populates nor discards it; the discard below relies on the snapshot taken here.
            target.populate(properties);
            updatePreviewItem(item, target, properties);
            if (!hadTargetCache)
            {
                target.discard();
            }
        }
    }


    public PreviewState getPreviewState(Type type)
    {
        if (isNew())
        {
            return PreviewState.HasNoComparedItems;
        }
        ((MergePreview) getView()).rescanForChangesIfNeeded();
        PreviewState state = getChangeState(type);

        // When the subtree records nothing, the session's scope decides. With no type, any
        // full-scope type gives HasComparedItems. With a type, the matching entry, found by name
        // and searched from the end, must be full scope. For example, types [File, Folder] and
        // type Folder that is not full scope give idx -1 and leave the state as it is.
        if (state == PreviewState.HasNoComparedItems)
        {
            Session s = ((MergePreview) getView()).getSession();
            Type[] types = s.getItemTypes();
            int idx = types.length -1;
            if (type == null)
            {
                while(idx >= 0)
                {
                    if (s.isFullScope(types[idx]))
                    {
                        break;
                    }
                    idx--;
                }
            }
            else
            {
                String typeName = type.getName();
                while(idx >= 0)
                {
                    if (typeName.equals(types[idx].getName()))
                    {
                        break;
                    }
                    idx--;
                }
                if (idx >= 0 && !s.isFullScope(types[idx]))
                {
                    idx = -1;
                }
            }
            if (idx >= 0)
            {
                state = PreviewState.HasComparedItems;
            }
        }
        return state;
    }
    
    /**
     * Merges this folder's recorded states with those of its subfolders, keeping the state with
     * the smallest toInt. With a null type, a single recorded entry is taken as it is, while
     * several entries are each compared against the HasNoComparedItems starting value. The walk
     * over subfolders stops once the state is HasConflicts.
     */
    private PreviewState getChangeState(Type type)
    {
        PreviewState state = PreviewState.HasNoComparedItems;
        if (m_typeChanges != null)
        {
            if (type == null)
            {
                Iterator it = m_typeChanges.values().iterator();
                if (m_typeChanges.size() == 1)
                {
                    state = (PreviewState)it.next();
                }
                else
                {
                    while(it.hasNext())
                    {
                        PreviewState changeState = (PreviewState)it.next();
                        if (state.toInt() > changeState.toInt())
                        {
                            state = changeState;
                        }
                    }
                }
            }
            else
            {
                // A type-specific lookup is by type name, the same key that discardItems compares.
                PreviewState s = (PreviewState) m_typeChanges.get(type.getName());
                if (s != null)
                {
                    state = s;
                }
            }
        }
        Folder[] subfolders = getSubFolders();
        for(int i = 0; i < subfolders.length; i++)
        {
            if (state == PreviewState.HasConflicts)
            {
                break;
            }
            // Only VCMFolder subfolders add their state to the result.
            if (subfolders[i] instanceof VCMFolder)
            {
                PreviewState s = ((VCMFolder) subfolders[i]).getChangeState(type);
                if (state.toInt() > s.toInt())
                {
                    state = s;
                }
            }
        }
        return state;
    }

    /**
     * An equal subfolder is kept, unless the new folder is new, in which case it replaces the old
     * one. A saved VCMFolder backed by the target view also replaces an existing source-backed
     * subfolder when ItemComparer matches its target to that subfolder's target. An ambiguous
     * match leaves item null, so nothing is replaced. Otherwise the folder is appended.
     */
    protected void addSubFolder(Folder newFolder)
    {
        for (int i = 0; i < m_subFolders.length; i++)
        {
            if (m_subFolders[i].equals(newFolder))
            {
                if (newFolder.isNew())
                {
                    deleteSubFolder(m_subFolders[i]);
                    // The recursive call runs after the old entry is deleted, so it normally
                    // reaches the append at the end.
                    addSubFolder(newFolder);
                }
                return;
            }
            else if (!newFolder.isNew() && newFolder instanceof VCMFolder)
            {
                /*
                 * see if we have an existing folder..
                 */
                Session session = ((MergePreview) getView()).getSession();
                View sourceView = session.getSourceViewForCompare();
                View targetView = session.getTargetViewForCompare();
                if (((VCMFolder) newFolder).m_target != null
                        && ((VCMFolder) newFolder).m_target.getView().equals(targetView)
                        && ((VCMFolder) m_subFolders[i]).m_target != null
                        && ((VCMFolder) m_subFolders[i]).m_target.getView().equals(
                                sourceView))
                {
                    ItemComparer ic = new ItemComparer(session);
                    Item item = null;
                    try
                    {
                        item = ic.find(sourceView, ((VCMFolder) newFolder).
                                                               m_target);
                    }
                    catch (AmbiguousMatchException ame)
                    {
                        //ignore this
                    }
                    if (((VCMFolder) m_subFolders[i]).m_target.equals(item))
                    {
                        deleteSubFolder(m_subFolders[i]);
                        addSubFolder(newFolder);
                        return;
                    }
                }
            }
        }
        super.addSubFolder(newFolder);
    }

    public void deleteSubFolder(Folder folder)
    {
        super.deleteSubFolder(folder);
    }

    Item getTargetItem(Item item)
    {
        // Looks up the item by type and ID in the backing folder's view; callers elsewhere here
        // treat null from findItem as not found.
        return m_target.getView().findItem(item.getType(), item.getItemID());
    }

    protected void addItem(Item item)
    {
        // Adding is skipped when the preview view already holds an item of the same type and ID,
        // so repeated adds leave a single entry.
        if (getView().findItem(item.getType(), item.getID()) == null)
        {
            super.addItem(item);
        }
    }

    Item copyItem(Item item)
    {
        Item copy = _PrivateMethods_.copyItem(item, 1);
        // The item added is the result of makeMyChild with the copy's own ID, but the method
        // returns the copy itself.
        addItem(makeMyChild(copy, copy.getID()));
        return copy;
    }
}
