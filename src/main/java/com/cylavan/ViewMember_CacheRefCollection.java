/*
 * Keeps the set of view-member references of one type within one view and decides when that set,
 * or the properties of its members, must be fetched again from the server. Two timestamps track
 * freshness: one for the member IDs, set after a list fetch, and one for properties, which is
 * zeroed whenever the IDs advance. Public populate and refresh wrap this collection in a
 * one-element Vector and hand it to static batch paths that filter stale collections and make one
 * server call for the whole batch, using the view, type and manager of the first entry. m_prevBits
 * records which property bits were already fetched, so a later property refresh can skip
 * collections that are newer than the cache's last change and already hold the requested bits.
 */
package com.cylavan;

import com.cylavan.events.ViewMemberUpdateListener;

import java.util.BitSet;
import java.util.Vector;

final class ViewMember_CacheRefCollection
{
    /**
     * Timestamps are reset first, so isPopulated stays false until a list fetch records an ID
     * timestamp; the manager may be null, which is why several methods test m_mgr before use.
     */
    public ViewMember_CacheRefCollection(View viewCacheLocator, Type type)
    {
        resetTimestamps();
        m_bRepopulateIDs = false;
        m_view = viewCacheLocator;
        m_type = type;
        m_mgr = m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type);
    }

    /**
     * Has no effect when no manager was found for this type.
     */
    void setRefreshListRequired()
    {
        if (m_mgr != null)
        {
            m_mgr.setRefreshListRequired();
        }
    }

    public boolean isPopulated()
    {
        // A new or cleared collection has an ID timestamp of 0 and so reports false until
        // refreshDirtyList stamps it.
        return !m_bRepopulateIDs && (getTimestampIDs() != 0);
    }

    /**
     * Null entries are skipped, and every non-null entry has its repopulate flag cleared whether
     * or not it is selected; the selected entries then go to one batched fetch.
     */
    static void populateList(Vector dirtyLists, ViewMemberUpdateListener l)
    {
        Vector vDirtyLists = new Vector(); //entries with no timestamp
        Object[] lists = dirtyLists.toArray();
        // Build a vector of non-populated lists
        for (int i = 0; i < lists.length; i++)
        {
            ViewMember_CacheRefCollection vmRefCollection = (ViewMember_CacheRefCollection) lists[i];
            //list may not be populated
            if (vmRefCollection == null)
                continue;
            
            // An entry never fetched (timestamp 0) is always selected; an already stamped entry is
            // selected only if it is flagged for repopulation and its list is also stale.
            if ((vmRefCollection.getTimestampIDs() == 0) || (vmRefCollection.m_bRepopulateIDs && vmRefCollection.isRefreshListRequired()) )
            {
                vDirtyLists.addElement(lists[i]);
            }
            vmRefCollection.m_bRepopulateIDs = false;
        }

        refreshDirtyList(vDirtyLists, l);
    }

    public void populate(String[] propertyNames, ViewMemberUpdateListener l)
    {
        Vector v = new Vector();
        v.addElement(this);

        populate(v, propertyNames, l);
    }

    /**
     * Returns false at once if the ID list itself is not populated; otherwise every member's cache
     * must hold the given properties, so an empty collection gives true.
     */
    public boolean isPopulated(Property[] props)
    {
        if (!isPopulated())
        {
            return false;
        }

        // isPopulated creates a temporary collection of properties and sets dontQueryNames
        // This is so the isPopulated check doesn't call isPopulated itself (since this routine should already be checking that)
        PropertyCollection pc = new PropertyCollection();
        pc.dontQueryNames();
        pc.addAll(props);

        // Each reference is cast to ViewMember, so every entry in m_refs must be one.
        Object[] viewMembers = m_refs;
        for (int j = 0; j < viewMembers.length; j++)
        {
            ViewMember cachedObject = (ViewMember) viewMembers[j];
            CacheService cache = cachedObject.getCache();
            if (!cache.isPopulated(pc))
            {
                //we found an object that isn't populated
                return false;
            }
        }
        return true;
    }

    /**
     * The list is fetched before properties so that newly added members exist when properties are
     * loaded; properties are then loaded for all references of every collection in the batch, not
     * only those whose list was fetched.
     */
    private static void populate(Vector vector, String[] props, ViewMemberUpdateListener l)
    {
        //load new objects with no timestamp
        if (vector != null && vector.size() > 0)
        {
            populateList(vector, l);
            populateProperties(vector, props, l);
        }
    }

    public boolean isRefreshRequired(String[] propertyNames)
    {
        // The list check runs first; the property check only runs when the list is current.
        return isRefreshListRequired() || isRefreshPropertiesRequired(propertyNames);
    }

    public void refresh(String[] allpropertyNames, ViewMemberUpdateListener l, boolean bRefreshList)
    {
        Vector v = new Vector();

        v.addElement(this);

        // bRefreshList gates only the property refresh; the list refresh in the batch path always
        // runs.
        refresh(v, allpropertyNames, l, bRefreshList);
    }

    private static void refresh(Vector dirtyViewMemverListCollections, String[] allpropertyNames, ViewMemberUpdateListener l, boolean bRefreshList)
    {
        if (dirtyViewMemverListCollections != null && dirtyViewMemverListCollections.size() > 0)
        {
            refreshList(dirtyViewMemverListCollections, l);
            // properties are only refreshed when requested
            if (bRefreshList)
                refreshProperties(dirtyViewMemverListCollections, allpropertyNames, l);
        }
    }

    private void clear()
    {
        // Restores the state the constructor leaves, so isPopulated becomes false and the next
        // property refresh finds no previously fetched bits.
        m_refs = new Object[0];
        resetTimestamps();
        m_bRepopulateIDs = false;
        m_prevBits = null;
    }

    public boolean isEmpty()
    {
        return m_refs.length == 0;
    }

    /**
     * Marks the manager's list as stale, discards each referenced object from the shared cache by
     * its ID, skipping null entries, and then empties this collection; without a manager only the
     * local list is emptied.
     */
    public void discard()
    {
        if (m_mgr != null)
        {
            m_mgr.setRefreshListRequired();

            ViewMember.ViewMember_Cache cache = m_mgr.getCache();
            //remove what's in the cache
            Object[] objs = getRefs();
            for (int i = 0; i < objs.length; i++)
            {
                if (objs[i] == null)
                    continue;

                cache.discard(((CacheRef) objs[i]).getCachedObject().getID());
            }
        }
        //clear my list
        clear();
    }

    public Type getType()
    {
        return m_type;
    }

    public View getView()
    {
        return m_view;
    }

    public Object[] getRefs()
    {
        return m_refs;
    }

    /**
     * Rebuilds the array through a hash map keyed by member, so duplicates collapse; removing
     * before putting makes vm replace any equal entry already present. The resulting order is
     * whatever the map's keys() returns.
     */
    public void addViewMember(ViewMember vm)
    {
        Variant.TSHashMap h = new Variant.TSHashMap();
        for (int i = 0; i < m_refs.length; i++)
        {
            h.put(m_refs[i], m_refs[i]);
        }
        h.remove(vm);
        h.put(vm, vm);
        m_refs = h.keys();
    }

    /**
     * Same rebuild as addViewMember, merging a whole array so members equal to existing ones do
     * not appear twice.
     */
    public void addViewMembers(Object[] vms)
    {
        Variant.TSHashMap h = new Variant.TSHashMap();
        for (int i = 0; i < m_refs.length; i++)
        {
            h.put(m_refs[i], m_refs[i]);
        }
        for (int i = 0; i < vms.length; i++)
        {
            h.put(vms[i], vms[i]);
        }
        m_refs = h.keys();
    }

    /**
     * Rebuilds the array without vm; if vm is absent the contents are unchanged, though the order
     * may follow the map.
     */
    public void removeViewMember(ViewMember vm)
    {
        Variant.TSHashMap h = new Variant.TSHashMap();
        for (int i = 0; i < m_refs.length; i++)
        {
            h.put(m_refs[i], m_refs[i]);
        }
        h.remove(vm);
        m_refs = h.keys();
    }

    /**
     * Members in vms that are not present are ignored.
     */
    public void removeViewMembers(Object[] vms)
    {
        Variant.TSHashMap h = new Variant.TSHashMap();
        for (int i = 0; i < m_refs.length; i++)
        {
            h.put(m_refs[i], m_refs[i]);
        }
        for (int i = 0; i < vms.length; i++)
        {
            h.remove(vms[i]);
        }
        m_refs = h.keys();
    }

    private synchronized long getTimestampIDs()
    {
        return m_timestampIDs;
    }

    private synchronized void resetTimestamps()
    {
        m_timestampIDs = 0;
        m_timestampProperties = 0;
    }

    /**
     * The ID timestamp only moves forward: with 80 stored, a call with 50 leaves 80. The property
     * timestamp is zeroed in either case, so the next property check sees these members as not
     * fresh whenever the cache's last-modified time is zero or later.
     */
    private synchronized void setTimestampIDs(long ts)
    {
        if (ts > m_timestampIDs)
        {
            m_timestampIDs = ts;
        }
        //clear other timestamp
        m_timestampProperties = 0;
    }

    /**
     * Moves only forward, like the ID timestamp, but leaves the ID timestamp alone.
     */
    private synchronized void setTimestampProperties(long ts)
    {
        if (ts > m_timestampProperties)
        {
            m_timestampProperties = ts;
        }
    }

    private synchronized long getTimestampProperties()
    {
        return m_timestampProperties;
    }

    /**
     * A collection not yet populated always needs its list; otherwise the manager decides whether
     * the list changed after the stored ID timestamp.
     */
    boolean isRefreshListRequired()
    {
        if (!isPopulated())
            return true;

        if (m_mgr.isRefreshListRequired(getTimestampIDs()))
            return true;

        return false;
    }

    ViewMember_CacheManager getManager()
    {
        return m_mgr;
    }

    /**
     * Unlike populateList, entries are selected only by isRefreshListRequired and are not
     * null-checked, so every entry must be non-null; the repopulate flag is cleared on each one.
     */
    private static void refreshList(Vector vector, ViewMemberUpdateListener l)
    {
        Vector vDirtyLists = new Vector();
        Object[] lists = vector.toArray();
        // Build a list of dirty lists
        for (int i = 0; i < lists.length; i++)
        {
            ViewMember_CacheRefCollection vmcrc = (ViewMember_CacheRefCollection) lists[i];
            if (vmcrc.isRefreshListRequired())
            {
                vDirtyLists.addElement(vmcrc);
            }
            vmcrc.m_bRepopulateIDs = false;
        }

        refreshDirtyList(vDirtyLists, l);
    }

    private static void refreshDirtyList(Vector dirtyViewMemberLists, ViewMemberUpdateListener l)
    {
        //(Retrieve IDs from server)

        Object[] dl = dirtyViewMemberLists.toArray();
        // An empty batch makes no server call and stamps nothing.
        if (dl.length <= 0)
            return;

        ViewMember_CacheRefCollection vmcrc = null;
        for (int i = 0; i < dl.length; i++)
        {
            vmcrc = (ViewMember_CacheRefCollection) dl[0];
            if (vmcrc != null)
                break;
        }
        //return if we have an invalid list.
        if (vmcrc == null || vmcrc.m_mgr == null)
            return;

        // The view, type and manager of the first entry serve the whole batch, so all entries are
        // expected to share them.
        View view = vmcrc.getView();
        Type type = vmcrc.getType();

        //
        //refresh the lists from the server
        //
        view.refeshViewMemberLists(type, dirtyViewMemberLists, l);

        //
        //set new timestamp for each member
        //
        long timestamp = vmcrc.m_mgr.getServerCacheManager().getTimestamp();
        // The timestamp is read from the server cache manager after the fetch and applied to each
        // non-null entry; setTimestampIDs keeps a newer stored value and zeroes each entry's
        // property timestamp.
        for (int i = 0; i < dl.length; i++)
        {
            vmcrc = (ViewMember_CacheRefCollection) dl[i];
            if (vmcrc == null)
                continue;

            vmcrc.setTimestampIDs(timestamp);
        }
    }

    /**
     * Gathers every reference from every non-null collection into one Vector, without removing
     * duplicates across collections, and asks the shared cache to load the bits matching the
     * property names; no timestamps or previous bits are updated here.
     */
    private static void populateProperties(Vector vector, String[] propertyNames, ViewMemberUpdateListener l)
    {
        Object[] lists = vector.toArray();
        if (lists.length <= 0)
            return;

        ViewMember_CacheRefCollection moCollection = null;
        for (int i = 0; i < lists.length; i++)
        {
            moCollection = (ViewMember_CacheRefCollection) lists[0];
            if (moCollection != null)
                break;
        }

        if (moCollection == null || moCollection.m_mgr == null)
            return;

        View view = moCollection.getView();
        ViewMember.ViewMember_Cache cache = moCollection.m_mgr.getCache();

        //
        // add all the objects from all the collection into a vector
        //
        Vector vToUpate = new Vector();
        for (int i = 0; i < lists.length; i++)
        {
            ViewMember_CacheRefCollection listCollection = (ViewMember_CacheRefCollection) lists[i];
            if (listCollection == null)
                continue;

            copyInto(listCollection.getRefs(), vToUpate);
        }

        cache.populate(view, vToUpate, cache.getBitsForPropertyNames(moCollection.getType(), propertyNames), l);
    }

    /**
     * Wraps this collection in a one-element Vector for the static check.
     */
    private boolean isRefreshPropertiesRequired(String[] propertyNames)
    {
        Vector vDirtyPropertyLists = new Vector();
        vDirtyPropertyLists.add(this);
        return isRefreshPropertiesRequired(vDirtyPropertyLists, propertyNames);
    }

    /**
     * Holding the cache lock keeps its last-modified time and bits consistent with
     * refreshProperties, which locks the same cache.
     */
    private static boolean isRefreshPropertiesRequired(Vector vector, String[] propertyNames)
    {
        Object[] lists = vector.toArray();
        if (lists.length <= 0)
            return false;

        ViewMember_CacheRefCollection vmcrc = null;
        for (int i = 0; i < lists.length; i++)
        {
            vmcrc = (ViewMember_CacheRefCollection) lists[0];
            if (vmcrc != null)
                break;
        }
        if (vmcrc == null)
            return false;

        // The manager is used without a null check, so it must exist here.
        ViewMember.ViewMember_Cache cache = vmcrc.m_mgr.getCache();
        synchronized (cache)
        {
            // When isMPXAvailable is false, no incremental test is possible and a refresh is
            // always reported.
            if (!cache.isMPXAvailable())
            {
                // if there's no cache then no point in update the cache since we will just
                // bring down everything
                return true;
            }
            // can handle legacy servers using incremental updates
            BitSet bitsToUpdate = cache.getBitsForPropertyNames(vmcrc.getType(), propertyNames);
            //
            // filter lists out each one has all the properties requested
            //
            long cumulativeRequestTimeStamp = cache.getLastModified();
            for (int i = 0; i < lists.length; i++)
            {
                vmcrc = (ViewMember_CacheRefCollection) lists[i];
                if (vmcrc == null)
                    continue;

                // Example: a property timestamp of 100 against a last-modified of 120 makes the
                // collection a candidate; with 130 and previous bits that cover the request it is
                // skipped. A candidate only returns true if the cache says its references need
                // refresh.
                if (vmcrc.getTimestampProperties() <= cumulativeRequestTimeStamp || !cache.isSubsetOf(bitsToUpdate, vmcrc.m_prevBits))
                {
                    if (cache.isRefreshRequired(vmcrc.getRefs(), bitsToUpdate))
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * Same test as the static check for this collection alone and a given BitSet, but with no
     * isMPXAvailable check.
     */
    boolean isRefreshPropertiesRequired(BitSet bits)
    {
        ViewMember.ViewMember_Cache cache = m_mgr.getCache();
        synchronized (cache)
        {
            long cumulativeRequestTimeStamp = cache.getLastModified();
            //does the object have all the bits?
            if (getTimestampProperties() > cumulativeRequestTimeStamp && cache.isSubsetOf(bits, m_prevBits))
            {
                return false;
            }
            // if new bits then test for modified
            if (cache.isRefreshRequired(getRefs(), bits))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Without isMPXAvailable every reference of every collection is refetched; otherwise only
     * collections whose property timestamp is not newer than the cache's last change, or whose
     * previous bits lack some requested bit.
     */
    private static void refreshProperties(Vector vector, String[] propertyNames, ViewMemberUpdateListener l)
    {
        Object[] lists = vector.toArray();
        if (lists.length <= 0)
            return;

        ViewMember_CacheRefCollection vmcrc = null;
        for (int i = 0; i < lists.length; i++)
        {
            vmcrc = (ViewMember_CacheRefCollection) lists[0];
            if (vmcrc != null)
                break;
        }
        if (vmcrc == null)
            return;

        ViewMember.ViewMember_Cache cache = vmcrc.m_mgr.getCache();
        synchronized (cache)
        {
            boolean bMGPAvailable = cache.isMPXAvailable();
            // can handle legacy servers using incremental updates
            Vector vToUpdate = new Vector();
            BitSet bits = cache.getBitsForPropertyNames(vmcrc.getType(), propertyNames);

            long cumulativeRequestTimeStamp = cache.getLastModified();
            //
            // add all the objects that need updating into a vector
            //
            for (int i = 0; i < lists.length; i++)
            {
                ViewMember_CacheRefCollection listCollection = (ViewMember_CacheRefCollection) lists[i];
                if (listCollection == null)
                    continue;

                // if using modified support, two beast to check:
                // bit check and current
                // 1) if a bit is set after a previous request that no longer reflects reality
                // 2) has the object been modified since the last server request
                if( !bMGPAvailable || listCollection.getTimestampProperties() <= cumulativeRequestTimeStamp || (
                    !cache.isSubsetOf(bits, listCollection.m_prevBits)))
                    copyInto(listCollection.getRefs(), vToUpdate);
            }

            if (vToUpdate.size() > 0)
            {
                View view = vmcrc.getView();
                cache.refresh(view, vToUpdate, bits, l);
                // After a fetch with isMPXAvailable, every non-null collection in the batch,
                // including ones skipped above, gets the requested bits merged in and the server
                // timestamp, and the cache is given that same timestamp via setModified.
                if (bMGPAvailable)
                {
                    long timestamp = vmcrc.m_mgr.getServerCacheManager().getTimestamp();
                    //update timestamps and prev bits for object not modified
                    for (int i = 0; i < lists.length; i++)
                    {
                        ViewMember_CacheRefCollection listCollection = (ViewMember_CacheRefCollection) lists[i];
                        if (listCollection == null)
                            continue;
                        // The first merge clones the bits so later or() calls do not change the
                        // BitSet shared by the batch; example: previous {1,3} merged with {2}
                        // gives {1,2,3}.
                        if (listCollection.m_prevBits == null)
                            listCollection.m_prevBits = (BitSet)bits.clone();
                        else
                            listCollection.m_prevBits.or(bits);
                        listCollection.setTimestampProperties(timestamp);
                    }
                    cache.setModified(timestamp);
                }
            }
        }
    }

    /**
     * Appends in array order and keeps duplicates and null entries.
     */
    static void copyInto(Object[] array, Vector vector)
    {
        for (int i = 0; i < array.length; i++)
        {
            vector.add(array[i]);
        }
    }

    /**
     * Creates a member through the type for this view and sets its ID; the new member is not added
     * to m_refs.
     */
    ViewMember newViewMember(int nID)
    {
        View view = getView();
        ViewMember vm = m_type.newViewMember(view);
        vm.setVMID(nID);
        return vm;
    }

//VARS:
//=====
    private View m_view;
    private Type m_type;
    private long m_timestampIDs;//timestamp for IDs
    private long m_timestampProperties;//timestamp for properties
    /**
     * May be null when the view has no cache manager for this type.
     */
    private ViewMember_CacheManager m_mgr;//used for timestamp and fetches
    /**
     * While true, isPopulated reports false; populateList and refreshList reset it for each entry
     * they inspect.
     */
    private boolean m_bRepopulateIDs;
    /**
     * Null until the first property refresh with isMPXAvailable; after that it only grows, by
     * OR-ing each request's bits.
     */
    private BitSet m_prevBits; // property bitmasks in previous request (if using modified since support)
    //
    //the actual reference list
    //
    private Object[] m_refs = new Object[0];
}
