package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An implementation of a Cache which serves as a local memory cache for a set of objects
 * whose IDs need to be kept in a CacheList.
 * <p>
 * ReferenceFactoryCache adds to Cache additional functionality for handling CacheRefs
 * and refresh. In addition, the following assumptions are made:
 * <p>
 * 1.It is assumed that this instance will be used for creating and storing a single
 * class type of CacheRef.
 * 2.Storage and lifecycle of the CacheRef containers of cachable objects are maintained
 * by an owner object (usually a CacheList), not this object.
 * 3.Because this implementation keeps the list of references order-synched with
 * a list of item IDs, new references are appended to the end of the list, and
 * references are removed from the list in an order that cannot be predicted by the
 * caller. This means that the references in the list may not be ordered or sorted.
 * <p>
 * This class adds to the definition of a resolve operation by saying that the output of
 * resolveReferencesToIDs(), as well as updateInPlace(), leaves the reference list
 * synchronized with a permutation of the ID list, which will very often be the
 * original reference list unaltered.
 *
 * @see Cache
 */
public abstract class ReferenceFactoryCache extends Cache
{
	/**
	 * Determines whether or not calls to resolveReferencesToIDs() should discard
	 * the cached objects whose references are not present in the ID list.
	 */
	public boolean m_bDiscardUnreferencedObjects = true;


	/**
	 * Used when the availability is left to the base Cache.
	 */
	public ReferenceFactoryCache(CacheManager cacheManager)
	{
		super(cacheManager);
	}


	public ReferenceFactoryCache(CacheManager parent, int availability)
	{
		super(parent, availability);
	}

	/**
	 * Answers whether a full refresh is required.
	 * <p>
	 * A full refresh is required if:
	 * 	 1.refresh has not previously been called (timestamp is not positive)
	 * 	 2.MPX is not available
	 * 	 3.the cache was modified later than the given timestamp.
	 *
	 * @return true if a call to refresh should be made.
	 * @see Cache
	 */
	public synchronized boolean isRefreshAllRequired(Vector refs, long timestamp)
	{
		// Zero or a negative value means the caller has never refreshed.
		if (timestamp <= 0)
		{
			return true;
		}
		if (!isMPXAvailable())
		{
			return true;
		}
		// Only a strictly later modification forces a refresh; an equal timestamp does not.
		return (timestamp < this.getLastModified());
	}

    /**
     * Synchronizes the list of references with the list of IDs, and, if
     * m_bDiscardUnreferencedObjects is set, discards from this cache the objects
     * whose references were dropped from the list.
     *
     * @see #resolveReferencesToIDs(Vector, int[], Vector)
     */
    public boolean resolveReferencesToIDs(Vector references, int[] itemIDs)
    {
        // A null bin makes the resolver drop unreferenced references without collecting them, so
        // nothing is discarded below.
        Vector discards = m_bDiscardUnreferencedObjects? new Vector() : null;
        boolean bSucceed = resolveReferencesToIDs(references, itemIDs, discards);
        if (discards != null && discards.size() > 0)
        {
            Enumeration cursor = discards.elements();
            while (cursor.hasMoreElements())
            {
                // Discards by the ID of the cached object, after the reference list has already
                // been resolved.
                int itemID = ((CacheRef)cursor.nextElement()).getCachedObject().getID();
                discard(itemID);
            }
        }
        return bSucceed;
    }

	/**
	 * Attempts to ensure that the list of references is in sync with the list of IDs.
	 * <p>References whose IDs are not present in the ID list are removed from the
	 * list and, if a discard bin is given, added to it.
	 * <p>Note that this method alters the values contained in the ID array: afterwards,
	 * the front of the array holds the IDs of the remaining references, in the order
	 * of the reference list, and the end of the array holds the IDs for which no
	 * reference was found.
	 *
	 * @return false if the references already matched the leading IDs and the lists
	 * are of the same size, true otherwise.
	 */
	public static boolean resolveReferencesToIDs(Vector r, int[] ids, Vector discardBin)
	{
		// An empty reference list always reports a change and leaves the ID array untouched.
		if (r.size() == 0)
		{
			return true;
		}
		// The fast path applies only when the list could be a prefix of the IDs. Any mismatch
		// falls through to the full resolve below.
		if (r.size() <= ids.length)
		{
			int i = 0;
			boolean bSkip = false;
			Enumeration cursor = r.elements();
			while (cursor.hasMoreElements())
			{
				CacheRef ref = (CacheRef)cursor.nextElement();
				if (ref == null)
				{
					bSkip = true;
					break;
				}
				if (ref.getCachedObject().getID() != ids[i++])
				{
					bSkip = true;
					break;
				}
			}
			if (!bSkip)
			{
                int size = r.size();
                // Example: references with IDs [5,7] and ids [5,7,9] give true with the array
                // unchanged. With ids [5,7] the result is false.
                return size != ids.length;
			}
		}
		// Duplicate IDs collapse into one key.
		Hashtable verifiers = new Hashtable();
        for (int i = 0; i < ids.length; i++)
        {
            int itemID = ids[i];
            Integer x = new Integer(itemID);
            verifiers.put(x, x);
        }

        // Walks backwards so removeElementAt does not shift elements not yet visited. Each matched
        // ID is removed from the set, so a second reference with the same ID is treated as
        // unreferenced.
        for (int i = r.size() - 1; i >= 0; i--)
        {
            CacheRef removal = (CacheRef)r.elementAt(i);
            if (removal == null)
            {
                r.removeElementAt(i);
                continue;
            }
            int itemID = removal.getCachedObject().getID();
            Integer x = new Integer(itemID);
            if (verifiers.containsKey(x))
            {
                verifiers.remove(x);
            }
            else
            {
                r.removeElementAt(i);
                if (discardBin != null)
                {
                    discardBin.addElement(removal);
                }
            }
        }
        // Example: references [5,8] and ids [5,7,9]. 8 is removed, ids[0] becomes 5, and 7 and 9
        // fill ids[2] and ids[1].
        int i = ids.length;
        int j = 0;
        Enumeration cursor = r.elements();
        while (cursor.hasMoreElements())
        {
            CacheRef removal = (CacheRef)cursor.nextElement();
            int itemID = removal.getCachedObject().getID();
            ids[j++] = itemID;
        }
        // IDs without a reference are written from the end of the array
        cursor = verifiers.elements();
        while (cursor.hasMoreElements())
        {
            int itemID = ((Integer)cursor.nextElement()).intValue();
            // Trailing IDs follow Hashtable enumeration order, not their original order.
            ids[--i] = itemID;
        }
        verifiers.clear();
		return true;
	}

	/**
	 * Updates the references in place, then appends a new CacheRef to the reference
	 * list for each Cacheable beyond the current size of the list.
	 *
	 * @param owner The owner of the references.
	 * @param references The list of references.
	 * @param thing The Cacheables corresponding to the references; none of the
	 * elements beyond the current size of the reference list may be null.
	 * @see Cacheable
	 */
	public void updateInPlace(Object owner, Vector references, Cacheable[] thing)
	{
		// Existing references are handled by Cache first. The list size then marks where the new
		// references start.
		super.updateInPlace(owner, references, thing);
		int first = references.size();
		int last = thing.length;
		// If the list is already as long as thing, nothing is appended.
		for (int i = first; i < last; i++)
		{
			// A null Cacheable past the existing references is reported as an internal error.
			if (thing[i] == null)
			{
				Assert.internalError("ReferenceFactoryCache.updateInPlace");
			}
			references.addElement(newCacheRef(owner, thing[i]));
		}
	}

	/**
	 * Refreshes the cached objects in the reference list.
	 *
	 * @param owner The owner of the references.
	 * @param references The list of references.
	 * @param tryLast The last modified time known by the caller.
	 * @return The timestamp of the refresh.
	 * @see Cache
	 */
    public abstract long refreshAll(Object owner, Vector references, long tryLast);

	/**
	 * CacheRef factory for this instance.
	 *
	 * @param owner The owner of the new reference.
	 * @param thing The Cacheable to wrap in a CacheRef.
	 * @return The newly wrapped CacheRef.
	 */
    public abstract CacheRef newCacheRef(Object owner, Cacheable thing);
}
