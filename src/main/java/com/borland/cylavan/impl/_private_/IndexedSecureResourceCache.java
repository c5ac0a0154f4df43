package com.borland.cylavan.impl._private_;

import java.util.Vector;

/**
 * Cache used for models which need indexed lists of item IDs for update purposes.
 */
public abstract class IndexedSecureResourceCache extends SecureResourceCache
{
    public IndexedSecureResourceCache(CacheManager owner, int capacity)
    {
        super(owner, capacity);
    }

    public IndexedSecureResourceCache(CacheManager owner)
    {
        super(owner);
    }


    /**
     * Unlike the global cache, this always refetches the ID list; the timestamp is ignored.
     */
    public void refreshAllImpl(Object context, Vector onList, long timestamp)
    {
        int[] ids = fetchAllIDs(context);

        resolveReferencesToIDs(onList, ids);

        updateInPlace(context, onList, get(context, ids));
    }


    /**
     * Allows the subclass to fetch the list of current IDs. The list is NOT NECESSARILY sorted.
     *
     * @return currently known IDs.
     */
    public abstract int[] fetchAllIDs(Object context);
}
