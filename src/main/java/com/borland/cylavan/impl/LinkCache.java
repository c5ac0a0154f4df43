package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdBulkGetLinks;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A cache of links between items.
 *
 * Links are cached per item, keyed by the item's ID, its view ID, the view
 * configuration and the repository of the server. When a link is added,
 * changed or removed through the notification methods, both the link and
 * its inverse are updated, so that the cached links of both endpoints stay
 * consistent.
 *
 * <p>
 * Registered LinkUpdateListeners are notified whenever a cached link is
 * added, changed or removed.
 *
 * @see Link
 * @see LinkUpdateListener
 * @see LinkUpdateEvent
 */
public class LinkCache
{
    //Hashtable<LinkCache.Key, Link[]>
    private Hashtable m_cache = new Hashtable();

    //Vector<LinkUpdateListener>
    private Vector m_listeners = new Vector();

    /**
     * Populates the cache with all links for all items of a specified
     * type in a specified view.
     *
     * @param view the specified view
     * @param type the specified type
     */
    public void populate(View view, Type type)
    {
        if (view == null)
            Assert.nullArgument("View");
        // A level count of -1 searches every subfolder depth below the root folder.
        populate(view.getRootFolder(), type, -1);
    }

    /**
     * Populates the cache with all links for all items of a specified
     * type in a specified folder hierarchy. If levels is 0, only the
     * specified folder is searched. If levels=1, the specified folder and
     * all subfolders is searched; if levels=2, the specified folder, and
     * all subfolders and their subfolders are searched; and so on. If
     * levels < 0, all levels are searched.
     *
     * @param folder the specified folder
     * @param type the specified type
     * @param levels the specified depth in which to cache
     */
    public void populate(Folder folder, Type type, int levels)
    {
        if (folder == null)
            Assert.nullArgument("Folder");
        if (type == null)
            Assert.nullArgument("Type");
        ItemList itlist = new ItemList();
        gather(itlist, folder, type, levels);
        // forcedb is false, so items that already have a cache entry are not fetched again.
        cache(folder.getView(), itlist, false);
    }

    /**
     * Populates the cache with all links for the specified Items.
     * Items that are already cached are skipped.
     *
     * @param items the items for which to cache value
     */
    public void populate(Items items)
    {
        if (items == null)
            Assert.nullArgument("Items");
        cache(items, false);
    }

    /**
     * Indicates if a specified item is already populated.
     *
     * @param item the specified item
     *
     * @return a boolean that indicates whether the specified item is
     *         already populated
     */
    public boolean isPopulated(Item item)
    {
        if (item == null)
            Assert.nullArgument("Item");
        // An item whose fetch returned no links is stored with an empty array, so it still counts
        // as populated.
        return m_cache.get(new Key(item)) != null;
    }

    /**
     * Refreshes the cache with all links for all items of a specified
     * type in a specified view.
     *
     * @param view the specified view
     * @param type the specified type
     */
    public void refresh(View view, Type type)
    {
        if (view == null)
            Assert.nullArgument("View");
        refresh(view.getRootFolder(), type, -1);
    }

    /**
     * Refreshes the cache with all links for items of a specified type
     * in a specified folder hierarchy. If levels is 0, only the specified
     * folder is searched. If levels=1, the specified folder and all subfolders
     * is searched; if levels=2, the specified folder, and all subfolders
     * and their subfolders are searched; and so on. If levels < 0,
     * all levels are searched.
     *
     * @param folder the specified folder
     * @param type the specified type
     * @param levels the specified depth in which to cache
     *
     * @see #refresh(View, Type)
     */
    public void refresh(Folder folder, Type type, int levels)
    {
        if (folder == null)
            Assert.nullArgument("Folder");
        if (type == null)
            Assert.nullArgument("Type");
        ItemList itlist = new ItemList();
        gather(itlist, folder, type, levels);
        cache(folder.getView(), itlist, true);
    }

    /**
     * Refreshes the cache with all links for the specified items.
     *
     * Items from different views are grouped per view; disembodied
     * items are fetched one by one.
     *
     * @param items the items for which to cache value
     *
     * @see #refresh(View, Type)
     * @see #refresh(Folder, Type, int)
     * @see #refresh(Item)
     */
    public void refresh(Items items)
    {
        if (items == null)
            Assert.nullArgument("Items");
        cache(items, true);
    }

    /**
     * Refreshes the cache with all links for the specified item.
     *
     * @param item the items for which to cache value
     */
    public void refresh(Item item)
    {
        if (item == null)
            Assert.nullArgument("Item");
        ItemList itlist = new ItemList();
        itlist.addItem(item);
        cache(itlist, true);
    }

    /**
     * Retrieves all links between the specified item and all other
     * items that reference it. If the links are not found in the cache,
     * this method performs a remote call and caches the result.
     *
     * @param item the specified item
     *
     * @return an array of Link instances that specify existing relationships
     */
    public Link[] getLinks(Item item)
    {
        Key key = new Key(item);
        Link[] links = (Link[]) m_cache.get(key);
        if (links == null) {
            // The fetched array goes through the merge in cache(Key, Link[]). This fires an added
            // event for each link, and the array itself becomes the cached entry.
            links = item.getServer().findLinks(item);
            cache(key, links);
        }
        return links;
    }

    /**
     * Retrieves the LinkFactory that should be used to add, update or remove
     * links for items in the cache.
     *
     * @return a LinkFactory instance that may be used to manipulate links in
     * the cache
     *
     * @see LinkFactory
     */
    public LinkFactory getLinkFactory()
    {
        // Each call returns a new factory bound to this cache.
        return new LinkFactory(this);
    }

    /**
     * Registers a LinkUpdateListener used to receive notification
     * of link events such as linkAdded, linkChanged, and linkRemoved.
     *
     * @param listener the specified LinkUpdateListener
     */
    public void addLinkUpdateListener(LinkUpdateListener listener)
    {
        synchronized (m_listeners) //------------
        {
            m_listeners.addElement(listener);
        } //------------
    }

    /**
     * Removes a LinkUpdateListener used to receive notification
     * of link events such as linkAdded, linkChanged, and linkRemoved.
     *
     * @param listener the specified LinkUpdateListener
     */
    public void removeLinkUpdateListener(LinkUpdateListener listener)
    {
        synchronized (m_listeners) //------------
        {
            m_listeners.removeElement(listener);
        } //------------
    }

    private void gather(ItemList itlist, Folder fld, Type type, int levels)
    {
        itlist.addItems(fld.getItems(type));
        // Zero stops the recursion. A positive count is decremented per level. A negative count is
        // never decremented, so it never reaches zero and the whole tree is walked. For example,
        // with levels=1 the folder and its direct subfolders are gathered, and those subfolders
        // recurse with 0.
        if (levels == 0)
            return;
        if (levels > 0)
            --levels;
        Folder[] subFlds = fld.getSubFolders();
        for (int i = 0; i < subFlds.length; ++i) {
            gather(itlist, subFlds[i], type, levels);
        }
    }

    private void cache(Items itlist, boolean forcedb)
    {
        int sz = itlist.size();
        if (sz > 0) {
            // Are all views the same?
            View view = itlist.getAt(0).getView();
            for (int i = 0; i < sz; ++i) {
                Item item = itlist.getAt(i);
                // Views are compared by reference. Distinct View objects for the same view take
                // the grouping path, where Key groups them by ID, configuration and repository
                // instead.
                if (item.isDisembodied() || view != item.getView()) {
                    view = null;
                    break;
                }
            }
            if (view != null) {
                cache(view, itlist, forcedb);
            } else {
                // Not all views the same - run through and sort them out

                Hashtable views = new Hashtable();
                ItemList disembodiedItems = new ItemList();
                for (int i = 0; i < sz; ++i) {
                    Item item = itlist.getAt(i);
                    if (item.isDisembodied()) {
                        disembodiedItems.addItem(item);
                    } else {
                        // A view key uses item ID -1, so all items of one view, configuration and
                        // repository share one group.
                        Key key = new Key(item.getView());
                        ItemList curlist = (ItemList) views.get(key);
                        if (curlist == null) {
                            curlist = new ItemList();
                            views.put(key, curlist);
                        }
                        curlist.addItem(item);
                    }
                }

                // Process each now homogeneous list

                for (Enumeration e = views.keys(); e.hasMoreElements(); ) {
                    Key key = (Key) e.nextElement();
                    ItemList curlist = (ItemList) views.get(key);
                    if (curlist.size() > 0) {
                        // The first item's view stands for the whole group when choosing bulk or
                        // single fetching.
                        view = curlist.getAt(0).getView();
                        cache(view, curlist, forcedb);
                    }
                }

                // Now process the disembodied items

                individualCache(disembodiedItems);
            }
        }
    }

    private void cache(View view, Items itlist, boolean forcedb)
    {
        // Without forcedb only items with no cache entry are fetched. With forcedb every item is
        // refetched and merged.
        if (!forcedb)
            itlist = getUncachedItems(itlist);

        // Don't make a server call to refresh an empty cache

        int sz = itlist.size();
        if (sz > 0) {
            // Parent folders without a cached ID property get it loaded in one batch before links
            // are fetched.
            populateParentFolders(itlist);
            // Bulk fetching is used only when the server reports support for it. Otherwise each
            // item is fetched with its own call.
            if (view.getServer().getSupportedFeatures().hasBulkFetchLinks()) {
                bulkCache(view, itlist);
            } else {
                individualCache(itlist);
            }
        }
    }

    private Items getUncachedItems(Items items)
    {
        ItemList results = new ItemList();
        int sz = items.size();
        for (int i = 0; i < sz; ++i) {
            Item item = items.getAt(i);
            if (!isPopulated(item))
                results.addItem(item);
        }
        return results;
    }

    private void populateParentFolders(Items itlist)
    {
        int sz = itlist.size();
        Property prop_ID = null;
        Item item;
        Folder parent_folder;

        Hashtable parents = new Hashtable();
        for (int i = 0; i < sz; ++i) {
            item = itlist.getAt(i);
            if (item.isDisembodied()) {
                continue;
            }

            parent_folder = item.getParentFolder();
            if (parent_folder == null) {
                continue;
            }

            if (prop_ID == null) {
                // The ID property is looked up once, from the first parent folder's type, and
                // reused for every other folder.
                prop_ID = parent_folder.getType().propertyForName("ID");
            }
            if (parent_folder.isCachedProperty(prop_ID)) {
                continue;
            }

            // Keyed by object identity: the same Folder object is listed once, but distinct Folder
            // objects for one folder are each populated.
            parents.put(new IdentityKey(parent_folder), parent_folder);
        }

        if (!parents.isEmpty()) {
            ItemList foldersToPopulate = new ItemList();
            for (Enumeration en = parents.keys(); en.hasMoreElements();) {
                foldersToPopulate.addItem((Folder) parents.get(en.nextElement()));
            }
            // prop_ID is set here, because a folder can only be added after it has been looked up.
            foldersToPopulate.populateNow(new Property[] {prop_ID});
        }
    }

    /**
     * Compares folders by reference and hashes them by identity, ignoring any equals or hashCode
     * that Folder defines.
     */
    private class IdentityKey
    {
        public final Folder m_folder;

        public IdentityKey(Folder fld) {
            m_folder = fld;
        }

        public boolean equals(Object other) {
            if (other instanceof IdentityKey) {
                return m_folder == ((IdentityKey)other).m_folder;
            } else {
                return false;
            }
        }

        public int hashCode() {
            return System.identityHashCode(m_folder);
        }
    }

    private void bulkCache(View view, Items itlist)
    {
        Server server = view.getServer();
        CmdBulkGetLinks cmd = new CmdBulkGetLinks(itlist);
        cmd.execute(server.useConnection(),
                     server.getSession().getID(),
                     server.getViewSession(view).getID(),
                     server.getComponentID(ServerComponentInfo.PROJECT));

        int sz = itlist.size();
        for (int i = 0; i < sz; ++i) {
            Item curItem = itlist.getAt(i);
            Link[] curLinks = cmd.getLinks(curItem);
            // Every item sent in the bulk command must come back with an array, even an empty one.
            // A missing array is an internal error.
            if (curLinks == null) {
                Assert.internalError("LinkCache.bulkCache(), ItemID=" +
                                     curItem.getItemID());
            }
            cache(curItem, curLinks);
        }
    }

    private void individualCache(Items itlist)
    {
        int sz = itlist.size();
        for (int i = 0; i < sz; ++i) {
            Item curItem = itlist.getAt(i);
            Link[] curLinks = curItem.getServer().findLinks(curItem);
            cache(curItem, curLinks);
        }
    }

    private void cache(Item item, Link[] links)
    {
        cache(new Key(item), links);
    }

    /**
     * Merges fetched links into the item's entry by link ID. Take old {1,2} and fetched {2,3}: 3
     * fires added, 2 fires changed if its contents differ, 1 fires removed, and the stored array
     * is {cached 2, 3}. The passed array is modified and kept as the entry.
     */
    private void cache(Key key, Link[] links)
    {
        Link curLink;
        Integer curLinkID;

        // Save off the old links for this item key

        Hashtable oldLinks = new Hashtable();
        Link[] curLinks;
        curLinks = (Link[]) m_cache.get(key);
        if (curLinks != null) {
            for (int i = 0; i < curLinks.length; ++i) {
                curLink = curLinks[i];
                oldLinks.put(new Integer(curLink.getID()), curLink);
            }
        }

        // Merge all the fetched links into the cache

        for (int i = 0; i < links.length; ++i) {
            curLink = links[i];
            curLinkID = new Integer(curLink.getID());
            Link cachedLink = (Link) oldLinks.get(curLinkID);
            if (cachedLink == null) {
                curLink.setCache(this);
                triggerAddedEvent(curLink);
            } else {
                // The cached instance replaces the fetched one, so references handed out earlier
                // stay current.
                links[i] = cachedLink;
                if (!curLink.isEqualTo(cachedLink)) {
                    // The copy is taken before copyInto overwrites the cached link, so the event
                    // carries the prior state.
                    Link cached = cachedLink.copy();
                    curLink.copyInto(cachedLink);
                    triggerChangedEvent(cached, cachedLink);
                }
                // After the loop, oldLinks holds only links that were absent from the fetch.
                oldLinks.remove(curLinkID); // This will cause cached link to persist in this call
            }
        }

        // Any old links that were retained in this collection are no longer cached

        for (Enumeration e = oldLinks.keys(); e.hasMoreElements(); ) {
            curLink = (Link) oldLinks.get(e.nextElement());
            // Removed links are detached from this cache before listeners hear of them.
            curLink.setCache(null);
            triggerRemovedEvent(curLink);
        }

        // Finally add (or re-add) the fetched links

        m_cache.put(key, links);
    }

    private void triggerAddedEvent(Link addedLink)
    {
        // Listeners run while m_listeners is locked, so other threads adding or removing listeners
        // wait until every listener has been called. An Exception from one listener is reported
        // and does not stop the rest. Errors are not caught.
        synchronized (m_listeners) { //------------
            //If at least one listener is registered
            int lstnSize = m_listeners.size();
            if (lstnSize > 0) {
                // An added event has no previous link.
                LinkUpdateEvent ev = new LinkUpdateEvent((Link)null,addedLink);
                for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
                    LinkUpdateListener l = (LinkUpdateListener)e.nextElement();
                    try {
                        l.linkAdded(ev);
                    } catch(Exception exc) {
                        onException(ev, exc);
                    }
                }
            }
        } //------------
    }

    private void triggerChangedEvent(Link oldLink, Link newLink)
    {
        synchronized (m_listeners) { //------------
            //If at least one listener is registered
            int lstnSize = m_listeners.size();
            if (lstnSize > 0) {
                LinkUpdateEvent ev = new LinkUpdateEvent(oldLink,newLink);
                for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
                    LinkUpdateListener l = (LinkUpdateListener)e.nextElement();
                    try {
                        l.linkChanged(ev);
                    } catch(Exception exc) {
                        onException(ev, exc);
                    }
                }
            }
        } //------------
    }

    private void triggerRemovedEvent(Link removedLink)
    {
        synchronized (m_listeners) { //------------
            //If at least one listener is registered
            int lstnSize = m_listeners.size();
            if (lstnSize > 0) {
                // A removed event has no new link.
                LinkUpdateEvent ev = new LinkUpdateEvent(removedLink,(Link)null);
                for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); ) {
                    LinkUpdateListener l = (LinkUpdateListener)e.nextElement();
                    try {
                        l.linkRemoved(ev);
                    } catch(Exception exc) {
                        onException(ev, exc);
                    }
                }
            }
        } //------------
    }

    private void onException(LinkUpdateEvent ev, Exception exc)
    {
        // The message and the exception text go to standard output, and the stack trace goes to
        // standard error.
        System.out.println(Res.getString(ResIDs.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
        System.out.println(exc.getMessage());
        exc.printStackTrace();
    }


    ////////////////////////////////////////////////////////////////////////
    //
    // The next set of methods notify the LinkCache of link changes in
    // order to keep the cache synchronized.
    //


    /**
     * Notification that links were added.
     */
    void notifyLinksAdded(Link[] addedLinks)
    {
        for (int i = 0; i < addedLinks.length; ++i) {
            notifyLinkAdded(addedLinks[i]);
        }
    }

    /**
     * Notification that a link has been added; the link and its inverse
     * are added to the cache.
     */
    void notifyLinkAdded(Link addedLink)
    {
        // The inverse is applied too, so the entry of the other endpoint's item stays consistent.
        linkAddedImpl(addedLink);
        Link invertedLink = addedLink.inverse();
        linkAddedImpl(invertedLink);
    }

    private void linkAddedImpl(Link addedLink)
    {
        // Only links with a server-assigned ID can be cached.
        if (addedLink.getID() == -1) {
            Assert.internalError("LinkCache.linkAddedImpl(), ID=-1");
        }

        // See if this link is being cached at all

        Key key = getKeyForLink(addedLink);
        Link[] links = (Link[]) m_cache.get(key);
        // An item with no cache entry is not populated here. The link is ignored until the item is
        // fetched.
        if (links == null) {
            return;
        }

        // Ensure the ID of the link being added has not already been added

        for (int i = 0; i < links.length; ++i) {
            // Adding a link whose ID is already cached is an internal error.
            if (addedLink.getID() == links[i].getID()) {
                Assert.internalError("LinkCache.linkAddedImpl(), ID=" +
                                     addedLink.getID());
            }
        }

        // Get here and the added link is not already cached; add it

        addedLink.setCache(this);
        // A new, longer array is stored, so arrays already returned by getLinks are left
        // unchanged.
        Link[] newLinks = new Link[links.length + 1];
        System.arraycopy(links, 0, newLinks, 0, links.length);
        newLinks[newLinks.length-1] = addedLink;

        m_cache.put(key, newLinks);

        triggerAddedEvent(addedLink);
    }


    /**
     * Notification that a link has been changed; the link and its inverse
     * are updated in the cache.
     */
    void notifyLinkChanged(Link prevLink, Link changedLink)
    {
        if (prevLink == null) {
            Assert.internalError("LinkCache.notifyLinkChanged(), oldlink=null");
        }

        if (changedLink == null) {
            Assert.internalError("LinkCache.notifyLinkChanged(), newlink=null");
        }

        // When nothing differs, the cache is not touched and no events fire.
        if (!changedLink.isEqualTo(prevLink)) {
            linkChangedImpl(prevLink, changedLink);
            Link invertedPrevious = prevLink.inverse();
            Link invertedPatch = changedLink.inverse();
            linkChangedImpl(invertedPrevious, invertedPatch);
        }
    }

    private void linkChangedImpl(Link prevLink, Link changedLink)
    {
        // Ensure the two links are for the same relationship

        if (prevLink.getID() != changedLink.getID()) {
            Assert.internalError("LinkCache.linkChangedImpl(), oldID=" +
                                 prevLink.getID() +
                                 "; newID=" +
                                 changedLink.getID());
        }

        // Ensure the ID of the link being changed has a real ID

        if (changedLink.getID() == -1) {
            Assert.internalError("LinkCache.linkRemovedImpl(), ID=-1");
        }

        // See if this link is being cached at all

        Key key = getKeyForLink(prevLink);
        Link[] links = (Link[]) m_cache.get(key);
        if (links == null) {
            return;
        }

        for (int i = 0; i < links.length; ++i) {
            if (prevLink.getID() == links[i].getID()) {
                // The cached instance is updated in place, keeping its identity. The event pairs
                // the caller's prevLink with that cached instance.
                changedLink.copyInto(links[i]);
                triggerChangedEvent(prevLink, links[i]);
                // Only the first link with a matching ID is updated.
                return;
            }
        }
    }


    /**
     * Notification that a link has been removed; the link and its inverse
     * are removed from the cache.
     */
    void notifyLinkRemoved(Link removedLink)
    {
        linkRemovedImpl(removedLink);
        Link invertedLink = removedLink.inverse();
        linkRemovedImpl(invertedLink);
    }

    private void linkRemovedImpl(Link removedLink)
    {
        // Ensure the ID of the link being removed has a real ID

        if (removedLink.getID() == -1) {
            Assert.internalError("LinkCache.linkRemovedImpl(), ID=-1");
        }

        // See if this link is being cached at all

        Key key = getKeyForLink(removedLink);
        Link[] links = (Link[]) m_cache.get(key);
        if (links == null) {
            return;
        }

        for (int i = 0; i < links.length; ++i) {
            if (removedLink.getID() == links[i].getID()) {
                // For example, removing index 1 from three links copies element 0, then element 2
                // into position 1.
                Link[] newLinks = new Link[links.length - 1];
                System.arraycopy(links, 0, newLinks, 0, i);
                System.arraycopy(links, i + 1, newLinks, i, newLinks.length - i);

                m_cache.put(key, newLinks);

                // The event carries the caller's link object, not the cached instance that was
                // dropped.
                triggerRemovedEvent(removedLink);
                return;
            }
        }
    }


    /**
     * The parent item's key is preferred. Without a parent item, the key is built from the link's
     * parent endpoint.
     */
    private Key getKeyForLink(Link link)
    {
        Item it = link.getParentItem();
        if (it != null) {
            return new Key(it);
        } else {
            return new Key(link);
        }
    }


    //
    // Private helper class
    //

    private class Key
    {
        /**
         * Two keys are equal only when item ID, view ID, configuration and repository ID all
         * match.
         */
        private final int m_viewID;
        private final ViewConfiguration m_cfg;
        private final int m_itemID;
        private final GUID m_serverGUID;

        public Key(Item item)
        {
            this(item.getView(), item.getItemID());
        }

        private Key(View view)
        {
            // Item ID -1 makes this a per-view grouping key rather than an item key.
            this(view, -1);
        }

        private Key(View view, int itemID)
        {
            m_viewID = view.getID();
            m_cfg = view.getConfiguration();
            m_itemID = itemID;
            m_serverGUID = view.getServer().getRepositoryID();
        }

        // This form is used by LinkCache.getKeyForLink() and only cares if
        // links are across views or not. If they are, the tip config
        // is used, not this views config
        private Key(Link link)
        {
            View linkView = link.getView();
            LinkEndpoint linkpoint = link.getParentEndpoint();
            // When the endpoint lies in another view, the tip configuration is used instead of the
            // link view's configuration.
            m_viewID = linkpoint.getViewID();
            if (m_viewID == linkView.getID())
                m_cfg = linkView.getConfiguration();
            else
                m_cfg = ViewConfiguration.createTip();
            m_itemID = linkpoint.getItemID();
            m_serverGUID = linkView.getServer().getRepositoryID();
        }

        public boolean equals(Object obj)
        {
            if (obj == null || !(obj instanceof Key))
                return false;
            Key other = (Key) obj;
            return m_itemID == other.m_itemID &&
                   m_viewID == other.m_viewID &&
                   isEqualTo(this.m_cfg, other.m_cfg) &&
                   m_serverGUID.equals(other.m_serverGUID);
        }

        public int hashCode()
        {
            // Multiply-and-add with 37, wrapping on overflow. For item 5, view 2 and a tip
            // configuration: 5*37+2=187, 187*37+1=6920, then 6920*37 plus the repository hash.
            int hash = m_itemID;
            hash = hash * 37 + m_viewID;
            hash = hash * 37 + getHashCode(this.m_cfg);
            hash = hash * 37 + m_serverGUID.hashCode();
            return hash;
        }

        /**
         * Returns <code>true</code> if the ViewConfigurations are equal
         * NOTE: comparison is symmetric
         */
        private boolean isEqualTo(ViewConfiguration prev, ViewConfiguration other)
        {
            if (prev != null) {
                return prev.isEqualTo(other);
            } else {
                if (other != null) {
                    return other.isEqualTo(prev);
                } else {
                    return true;
                }
            }
        }

        private int getHashCode(ViewConfiguration vc)
        {
            // Each configuration kind gets its own offset, so equal configurations hash equally
            // and different kinds seldom collide. Kinds not listed all hash to -1.
            if (vc == null) {
                return 0;
            } else {
                if (vc.isTip()) {
                    return 1;
                } else {
                    if (vc.isTimeBased()) {
                        return 74 + vc.getTime().hashCode();
                    } else {
                        if (vc.isLabelBased()) {
                            return 111 + vc.getLabelID();
                        } else {
                            if (vc.isPromotionStateBased()) {
                                return 148 + vc.getPromotionStateID();
                            } else {
                                return -1;
                            }
                        }
                    }
                }
            }
        }
    }
}
