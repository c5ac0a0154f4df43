package com.borland.cylavan.impl._private_;

import java.util.Vector;

/**
 * Cache used for models which need indexed lists of item IDs for update purposes.
 * <p>
 * In addition to whether or not the IDs dirty flag is set, the timestamp of the last time
 * the ID list was marked dirty is tracked.
 */
public abstract class IndexedGlobalCache extends GlobalCache
{
    public IndexedGlobalCache(CacheManager owner, int capacity)
    {
        super(owner, capacity);
    }


  /**
   * Sets the dirty flag.
   */
    public synchronized void setIDsDirty()
    {
        setIDsDirty(true);
    }


  /**
   * Sets an all data dirty flag.
   */
    public synchronized void setAllDirty()
    {
        super.setAllDirty();
        setIDsDirty(true);
    }


    public void refreshAllImpl(Object context, Vector onList, long timestamp)
    {
        Cacheable[] current = null;

		  // These policies influence whether the snapshot update optimization is used or not.
        boolean bFast = isMPXAvailable();
        boolean bSingleUpdateUsed = (bFast && (timestamp > 0) && (timestamp >= getIDsLastModified()));

        //
        // Avoid this test for performance reasons in the fast update case.
        // If the cache is not dirty there must be nothing to add.
        //
        if (bSingleUpdateUsed)
            internalRefresh(context, onList);
        else
        {
            int[] ids = null;
            // Cached IDs are reused only while MPX is available and nothing has marked them dirty;
            // otherwise the subclass fetches a fresh list.
            if (bFast && !getIDsDirty())
            {
                ids = getCachedIDs();
            }
            else
            {
                ids = fetchAllIDs(context, onList);
            }

            resolveReferencesToIDs(onList, ids);

            current =  get(context, ids);
            // The flag is cleared only after the items for the new ID list are fetched, just
            // before the in-place update.
            setIDsDirty(false);
            updateInPlace(context, onList, current);
        }
    }


    /**
     * Allows the subclass to fetch the list of IDs.
     */
    public abstract int[] fetchAllIDs(Object context, Vector references);


  /**
   * Sets whether the list of IDs of items in the cache needs to be refreshed.
   * Setting this flag on also records the modification time and sets the
   * cache-dirty flag.
   *
   * @param dirty true to force a refresh on the next call to a get method.
   */
  private void setIDsDirty(boolean dirty)
  {
    m_bIDsDirty = dirty;

    if (dirty)
    {
        // Only marking dirty stamps the time and dirties the cache; clearing the flag leaves both
        // untouched.
        m_IDsLastModified = setModified();

      setCacheDirty(true);
    }
  }


  /**
   * The ID list dirty flag.
   */
  private boolean getIDsDirty()
  {
    return m_bIDsDirty;
  }


    /**
     * Returns the timestamp of the last time the list of IDs was marked dirty.
     *
     */
    private long getIDsLastModified()
    {
        return m_IDsLastModified;
    }


    /**
     * Starts dirty, so the first full refresh fetches IDs rather than reading an empty cached
     * list.
     */
    private boolean m_bIDsDirty = true;

    // This is the timestamp of the last modification to the list IDs.
    // It is used as a limiter on the fast update case.
    private long    m_IDsLastModified = 0;
}
