/*
 * Keeps the Item references of one type in one folder, along with state recording when their ID
 * list and their property values were last loaded from the server. Each instance method wraps the
 * collection in a one-element Vector and passes it to a static batch method. The batch methods
 * take the view, type and cache from the first element and use them for every collection in the
 * Vector. Populate and refresh always load the ID lists first, through one View.refeshItemLists
 * call for all stale collections, and then load the property values through Item_Cache. A zero
 * m_timestampIDs means the list was never loaded, and the repopulate flags force the next populate
 * to reload.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CacheAgent;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

public class Item_CacheRefCollection
{
    private Type          m_type   = null;
    private Folder        m_folder = null;
    /**
     * Type cache manager for this folder's view configuration and type; discard, the ID refresh
     * checks and all property loading go through it and its Item_Cache.
     */
    public ItemType_CacheManager m_mgr = null;
    private Vector        m_refs   = new Vector();

    /**
     * Server cache timestamp taken at the last ID list refresh; 0 means the list was never loaded
     * or was cleared, which keeps isPopulated false.
     */
    long    m_timestampIDs         = 0;
    private boolean m_bRepopulateIDs     = false;
    /**
     * Server timestamp of the last property refresh done while MPX was available;
     * refreshDirtyItems sets it back to 0 whenever a new ID list is loaded.
     */
    private long    m_timestampProperties = 0;
    private boolean m_bRepopulateProperties = false;
    /**
     * Union of the property bit sets fetched by refreshProperties for this collection, used by the
     * freshness test together with m_prevBits; null until the first MPX refresh and again after
     * clear.
     */
    private BitSet  m_prevBits = null;

    // Constructors and Initializers
    public Item_CacheRefCollection(Folder fld, Type type)
    {
        m_folder = fld;
        m_type = type;
        // Looked up once from the folder's view; every later cache access of this collection goes
        // through m_mgr.
        m_mgr = fld.getView().getViewConfigCacheManager().getItemTypeCacheManager(type);
    }

    // Populate Methods
    public boolean isPopulated()
    {
        // Also false while m_bRepopulateIDs is set, even if the IDs were loaded before.
        return (m_timestampIDs != 0 && !m_bRepopulateIDs);
    }
    public synchronized void populateItems()
    {
        // A set m_bRepopulateIDs already makes isPopulated false, so isRefreshItemsRequired then
        // returns true at once; the test comes down to timestamp 0 or flag set.
        if (m_timestampIDs == 0 || (m_bRepopulateIDs && isRefreshItemsRequired()))
        {
            Vector vec = new Vector();
            vec.addElement(this);

            refreshDirtyItems(vec, null);
        }
        // Cleared after the reload, so later calls do not refetch until setRepopulateRequired runs
        // again or the collection is cleared.
        m_bRepopulateIDs = false;
    }
    public static void populateItems(Vector vec, ItemUpdateListener listener)
    {
        Vector vecDirty = new Vector();
        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            // Same test as the instance version; only the collections that pass are sent, all in
            // one batch.
            if (collection.m_timestampIDs == 0 || (collection.m_bRepopulateIDs && collection.isRefreshItemsRequired()))
            {
                vecDirty.addElement(collection);
            }
            // The flag is cleared on every collection, including those not sent.
            collection.m_bRepopulateIDs = false;
        }
        refreshDirtyItems(vecDirty, listener);
    }
    public synchronized void populate(String[] propertyNames, ItemUpdateListener listener)
    {
        Vector vec = new Vector();
        vec.addElement(this);
        Item_CacheRefCollection.populate(vec, propertyNames, listener);
    }
    public static void populate(Vector vec, String[] propertyNames, ItemUpdateListener listener)
    {
        if (vec != null && vec.size() > 0)
        {
            // IDs come first because the property step walks each collection's refs and flags as
            // the ID step leaves them.
            populateItems(vec, listener);
            populateProperties(vec, propertyNames, listener);
        }
    }

    // Refresh Methods
    public synchronized boolean isRefreshRequired(String[] propertyNames)
    {
        return (isRefreshItemsRequired() || isRefreshPropertiesRequired(propertyNames));
    }
    /**
     * False for a null or empty Vector; otherwise true if any collection needs new IDs or any
     * needs new property values.
     */
    public static boolean isRefreshRequired(Vector vec, String[] propertyNames)
    {
        if (vec != null && vec.size() > 0)
        {
            return isRefreshItemsRequired(vec) || isRefreshPropertiesRequired(vec, propertyNames);
        }
        else
        {
            return false;
        }
    }
    public synchronized void refresh(String[] propertyNames, ItemUpdateListener listener)
    {
        Vector vec = new Vector();
        vec.addElement(this);
        Item_CacheRefCollection.refresh(vec, propertyNames, listener);
    }
    /**
     * Unlike populate, the ID step picks collections only by isRefreshItemsRequired, so loaded
     * collections are refetched when the type manager or the view reports a change.
     */
    public static void refresh(Vector vec, String[] propertyNames, ItemUpdateListener listener)
    {
        if (vec != null && vec.size() > 0)
        {
            refreshItems(vec, listener);
            // Passing listener != null, a boolean, selects the private overload, which fetches
            // values only for items whose cache is empty for the requested properties.
            populateProperties(vec, propertyNames, listener != null);
            // Then refetches the values that the freshness test finds stale.
            refreshProperties(vec, propertyNames, listener);
        }
    }

    // Data Population
    private static void populateProperties(Vector vecRefreshIDs, String[] propertyNames, boolean bSupportCallbacks)
    {
        // Server, project and type end up taken from the last item seen and are used for the whole
        // batch.
        Server server = null;
        Project project = null;
        Type type = null;
        Vector vecUnpopulated = new Vector();

        for (Enumeration enm = vecRefreshIDs.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            Vector vec = collection.getRefs();
            for (int index = 0; index < vec.size(); index++)
            {
                Item item = (Item)vec.get(index);
                server = item.getServer();
                project = item.getView().getProject();
                type = item.getType();
                if (item.hasEmptyCacheFor(item.getType().propertiesForNames(propertyNames)))
                {
                    vecUnpopulated.add(item);
                }
            }
        }
        if (vecUnpopulated.size() != 0)
        {
            CacheAgent agent = server.getCurrentCacheAgent();
            // Returns without fetching unless a cache agent exists and caches property content,
            // this project and this type.
            if (agent == null || !agent.cachesObjectPropertyContent() ||
                !agent.cachesProject(project) || !agent.cachesType(type))

            {
                return;
            }
            // Populate the unpopulated refs from the server.
            PopulateItems populate = new PopulateItems(server);
            populate.populateValues(vecUnpopulated, propertyNames, bSupportCallbacks);
        }
    }

    // Access Methods
    public synchronized Item[] toArray()
    {
        // Copies into a new array, so later changes to m_refs do not show in the result.
        Vector refs = getRefs();
        int size = refs.size();
        Item[] array = new Item[size];
        for (int index = 0; index < size; index++)
        {
            array[index] = (Item)refs.elementAt(index);
        }
        return array;
    }

    // Internal Maintenance Methods
    public synchronized void clear()
    {
        // Back to the never-loaded state: timestamp 0 makes the next populateItems reload the ID
        // list, and the property history is dropped.
        m_refs.removeAllElements();
        m_timestampIDs = 0;
        m_timestampProperties = 0;
        m_bRepopulateIDs = false;
        m_bRepopulateProperties = false;
        m_prevBits = null;
    }
    public static void clear(Vector vec)
    {
        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            collection.clear();
        }
    }
    public synchronized void discard()
    {
        // Signal the type cache to refresh this folder.
        m_mgr.setRefreshItemListRequired(getFolder());

        // Discard this collection in the type cache
        Item_Cache itemCache = m_mgr.getItemCache();
        // Each item's cached data is discarded by its cached object's ID before clear empties the
        // list this loop walks.
        for (Enumeration enm = getRefs().elements(); enm.hasMoreElements(); )
        {
            Item item = (Item)enm.nextElement();
            itemCache.discard(item.getCachedObject().getID());
        }
        clear();
    }
    public static void discard(Vector vec)
    {
        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            collection.discard();
        }
    }
    public void setRepopulateRequired()
    {
        // Re-populate of Items needs to occur before the ItemRefCollection is re-populated
        // with all the properties...
        m_bRepopulateIDs = true;
        // With the ID flag set, isPopulated stays false until populateItems runs.
        m_bRepopulateProperties = true;
    }
    public boolean isRepopulateRequired()
    {
        return m_bRepopulateIDs || m_bRepopulateProperties;
    }
    public static void setRepopulateRequired(Vector vec, boolean bRepopulate)
    {
        // Flags every collection in the Vector through setRepopulateRequired.
        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            collection.setRepopulateRequired();
        }
    }

    // Accessors
    public Type getType()
    {
        return m_type;
    }
    public Folder getFolder()
    {
        return m_folder;
    }
    public Vector getRefs()
    {
        return m_refs;
    }

    // CacheAgent support
    public boolean isRefreshItemsRequired()
    {
        // Checked in order: not loaded or flagged, then the type manager's record for this folder
        // since m_timestampIDs, then the view's own check against the same timestamp.
        if (!isPopulated())
        {
            return true;
        }
        if (m_mgr.isRefreshItemListRequired(m_folder, m_timestampIDs))
        {
            return true;
        }
        return m_folder.getView().isRefreshItemsRequired(m_timestampIDs);
    }
    public static boolean isRefreshItemsRequired(Vector vec)
    {
        // True as soon as one collection needs new IDs; false for an empty Vector.
        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            if (collection.isRefreshItemsRequired())
            {
                return true;
            }
        }
        return false;
    }
    public static void refreshItems(Vector vec, ItemUpdateListener listener)
    {
        Vector vecDirty = new Vector();
        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
        {
            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
            if (collection.isRefreshItemsRequired())
            {
                vecDirty.addElement(collection);
            }
            // The flag is cleared on all collections, dirty or not.
            collection.m_bRepopulateIDs = false;
        }
        refreshDirtyItems(vecDirty, listener);
    }
    private static void refreshDirtyItems(Vector vecDirty, ItemUpdateListener listener)
    {
        // Does nothing for an empty Vector; otherwise the first collection supplies the view and
        // type name for all of them.
        if (vecDirty.size() > 0)
        {
            Item_CacheRefCollection temp = (Item_CacheRefCollection)vecDirty.elementAt(0);
            View view = temp.getFolder().getView();
            String typeName = temp.getType().getName();

            // Refresh the Item IDs in a single command...
            view.refeshItemLists(typeName, vecDirty, listener);

            // Note the server's most recent time-stamp
            long nServerTimeStamp = temp.m_mgr.getServerCacheManager().getTimestamp();

            // Update the time-stamps
            for (Enumeration enm = vecDirty.elements(); enm.hasMoreElements(); )
            {
                Item_CacheRefCollection coll = (Item_CacheRefCollection)enm.nextElement();
                // Every refreshed collection gets the same server timestamp, read after the lists
                // were refetched.
                coll.m_timestampIDs = nServerTimeStamp;
                // Zeroing the property timestamp marks the values for the new list as not yet
                // refreshed.
                coll.m_timestampProperties = 0;
            }

            // Only clear the cached collection after the cacheRefs have been updated for the next steps...
            view.clearItemsForType(typeName);
        }
    }
    public Item addItem(int nViewMemberID)
    {
        // Item_Cmd_GetVMIDs.updateItems calls this for each ID beyond the resolved refs.
        Item item = newItem(nViewMemberID);
        m_refs.addElement(item);
        return item;
    }
    public Item newItem(int nViewMemberID)
    {
        // Created by the folder's server for this type and view, then bound to the ID and folder;
        // newItem alone does not add it to m_refs.
        Item item = m_folder.getServer().newItem(m_type, m_folder.getView());
        item.setItemID(nViewMemberID);
        item.setParentFolder(m_folder);
        return item;
    }
    public static void populateProperties(Vector vec, String[] propertyNames, ItemUpdateListener listener)
    {
        // Does nothing for an empty Vector.
        if (vec.size() > 0)
        {
            Item_CacheRefCollection temp = (Item_CacheRefCollection)vec.elementAt(0);
            View view = temp.getFolder().getView();
            Item_Cache cache = temp.m_mgr.getItemCache();

            Vector vecAllRefs = new Vector();
            Vector vecDirty   = new Vector();
            for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
            {
                Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
                // Unflagged collections have their refs pooled into one cache.populate call;
                // flagged ones go to refreshProperties instead.
                if (!collection.m_bRepopulateProperties)
                {
                    copyInto(collection.getRefs(), vecAllRefs);
                }
                else
                {
                    vecDirty.addElement(collection);
                }
                // The flag is cleared on all collections before any fetch runs.
                collection.m_bRepopulateProperties = false;
            }
            // Built once from the first collection's type and used for every collection.
            BitSet bits = cache.getBitsForPropertyNames(temp.getType(), propertyNames);
            cache.populate(view, vecAllRefs, bits, listener);
            refreshProperties(vecDirty, propertyNames, listener);
        }
    }
    public boolean isRefreshPropertiesRequired(String[] propertyNames)
    {
        Vector vec = new Vector();
        vec.addElement(this);
        // Delegates with a one-element Vector.
        return Item_CacheRefCollection.isRefreshPropertiesRequired(vec, propertyNames);

    }
    public static boolean isRefreshPropertiesRequired(Vector vec, String[] propertyNames)
    {
        if (vec.size() > 0)
        {
            Item_CacheRefCollection temp = (Item_CacheRefCollection)vec.elementAt(0);
            Item_Cache cache = temp.m_mgr.getItemCache();
            synchronized (cache)
            {
                // Without MPX available the answer is always true.
                if (!cache.isMPXAvailable())
                {
                    return true;
                }

                BitSet bits = cache.getBitsForPropertyNames(temp.getType(), propertyNames);
                long lastModified = cache.getLastModified();
                for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
                {
                    Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
                    // A collection is skipped only when its last property refresh is newer than
                    // the cache's last change and cache.isSubsetOf(bits, m_prevBits) holds; e.g.
                    // timestamp 0 after an ID refresh against lastModified 40 fails the first
                    // part, so the cache is asked.
                    if (!(collection.m_timestampProperties > lastModified && cache.isSubsetOf(bits, collection.m_prevBits)))
                    {
                        if (cache.isRefreshRequired(collection.getRefs(), bits))
                        {
                            // Returns on the first collection whose refs need refetching.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    public static void refreshProperties(Vector vec, String[] propertyNames, ItemUpdateListener listener)
    {
        if (vec.size() > 0)
        {
            Item_CacheRefCollection temp = (Item_CacheRefCollection)vec.elementAt(0);
            Item_Cache cache = temp.m_mgr.getItemCache();
            // The check, the fetch and the timestamp updates all run under the cache's monitor,
            // the same lock isRefreshPropertiesRequired takes.
            synchronized (cache)
            {
                boolean bMPX = cache.isMPXAvailable();
                Vector vecAllRefs = new Vector();
                BitSet bits = cache.getBitsForPropertyNames(temp.getType(), propertyNames);
                long lastModified = cache.getLastModified();
                for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
                {
                    Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
                    // Clears the flag on every collection, even those not refetched.
                    collection.m_bRepopulateProperties = false;
                    // Without MPX every collection is refetched; with it, the same freshness test
                    // as isRefreshPropertiesRequired skips fresh ones.
                    if (!bMPX || !(collection.m_timestampProperties > lastModified && cache.isSubsetOf(bits, collection.m_prevBits)))
                    {
                        copyInto(collection.getRefs(), vecAllRefs);
                    }
                }
                if (vecAllRefs.size() > 0)
                {
                    cache.refresh(temp.getFolder().getView(), vecAllRefs, bits, listener);
                    // Timestamps and bit history are kept only with MPX, and then on every
                    // collection in the Vector, skipped ones included.
                    if (bMPX)
                    {
                        long nServerTimeStamp = temp.m_mgr.getServerCacheManager().getTimestamp();
                        for (Enumeration enm = vec.elements(); enm.hasMoreElements(); )
                        {
                            Item_CacheRefCollection collection = (Item_CacheRefCollection)enm.nextElement();
                            if (collection.m_prevBits == null)
                            {
                                // Each collection keeps its own copy, so a later or() on
                                // m_prevBits changes only this collection's bits.
                                collection.m_prevBits = (BitSet)bits.clone();
                            }
                            else
                            {
                                // Adds the new bits to the history; e.g. {1} or {3} gives {1,3}.
                                collection.m_prevBits.or(bits);
                            }
                            collection.m_timestampProperties = nServerTimeStamp;
                        }
                    }
                }
            }
        }
    }
    /**
     * Appends without clearing toVec, so refs from several collections pile up in one Vector in
     * order.
     */
    static void copyInto(Vector fromVec, Vector toVec)
    {
        for (Enumeration enm = fromVec.elements(); enm.hasMoreElements(); )
        {
            toVec.addElement(enm.nextElement());
        }
    }
}
