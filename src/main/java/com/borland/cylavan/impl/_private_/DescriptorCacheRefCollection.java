/*
 * Keeps a server's collection of cache references to descriptor data, fills it from a
 * DescriptorCache on demand and indexes it by object ID. populate runs refreshAll once. refreshIDs
 * refreshes the references it already holds and fetches the IDs it lacks, appending the new
 * references to m_refs. Every lookup by ID first calls refreshHashtable, which rebuilds the ID
 * table only when the list is non-empty and the table is older than both the collection timestamp
 * and the cache's last-modified time. The generic refresh and isRefreshRequired entry points
 * report an internal error instead of doing work.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DescriptorCacheRefCollection
  extends CacheRefCollection
{
  /**
   * Set by refreshAll, so populate does the full refresh at most once; calling refreshAll directly
   * still refreshes again.
   */
  private boolean       m_bPopulated = false;
  
  public DescriptorCacheRefCollection(DescriptorCache cache, Server server)
  {
    super(cache, server);
  }
  
  public void populate()
  {
    if (!m_bPopulated)
      refreshAll();
  }
  
  public void refreshIDs(int[] ids)
  {
    // Returns early when every ID is already held and the cache reports the held references
    // current.
    if (!isRefreshIDsRequired(ids))
      return;
    
    int                   i;
    int                   count = 0;
    int                   idValue;
    Vector                oldRefs = new Vector();
    Vector                ids2Fetch = new Vector();
    CacheRef              ref;
    
    // Splits the request into references already held, which are refreshed in place, and IDs not
    // yet held, which are fetched.
    for (i=0; i < ids.length; i++)
    {
      idValue = ids[i];
      ref = getByID(idValue);
      if (ref == null)
        ids2Fetch.addElement(new Integer(idValue));
      else
        oldRefs.addElement(ref);
    }

    m_cache.refresh(m_repository, oldRefs);

    // ids is reused for the missing IDs only; for example a request of {5, 7, 9} where only 7 is
    // held fetches {5, 9}.
    ids = new int[ids2Fetch.size()];
    for (i=0; i < ids.length; i++)
      ids[i] = ((Integer)ids2Fetch.elementAt(i)).intValue();

    Cacheable[]         newData = m_cache.get(m_repository, ids);
    
    // Null entries from the cache are skipped, so an ID the cache cannot supply adds no reference.
    for (i=0; i < newData.length; i++)
      if (newData[i] != null)
        m_refs.addElement(m_cache.newCacheRef(m_repository, newData[i]));
    
    m_timestamp = m_cache.getParent().getTimestamp();
  }
  
  public void refreshAll()
  {
    m_timestamp =
      m_cache.refreshAll(m_repository, m_refs, m_timestamp);
    m_bPopulated = true;
  }
  
  public boolean isRefreshAllRequired()
  {
    return m_cache.isRefreshAllRequired(m_refs, m_timestamp);
  }
  
  public CacheRef getByID(int id)
  {
    refreshHashtable();
    return (ObjectDescriptors)m_idHashedRefs.get(new Integer(id));
  }

  public void refresh()
  {
    Assert.internalError("DescriptorCacheRefCollection.refresh()");
  }

  public boolean isRefreshRequired()
  {
    Assert.internalError("DescriptorCacheRefCollection.isRefreshRequired()");
    return false;
  }

  public boolean isRefreshIDsRequired(int[] ids)
  {
    Vector          refs = new Vector();
    CacheRef        ref;

    for (int i=0; i < ids.length; i++)
    {
      // One unknown ID is enough to require a refresh, and the cache is not consulted in that
      // case.
      ref = getByID(ids[i]);
      if (ref == null)
        return true;
      refs.addElement(ref);
    }
    return m_cache.isRefreshRequired(refs);
  }
  
  public Hashtable getCachedIDs()
  {
    refreshHashtable();
    return m_idHashedRefs;
  }

  public int[] getPropertyIDs()
  {
    return ((DescriptorCache)m_cache).getPropertyIDs(m_repository);
  }

  private long getLastModified()
  {
    return Math.max(m_timestamp, m_cache.getLastModified());
  }
  
  private void refreshHashtable()
  {
    Enumeration           e;
    // Skips the rebuild when the list is empty or the table is at least as new as the latest
    // change; an empty list keeps whatever table was built before.
    if ((m_refs.size() <= 0) || (m_idHashtableTimestamp >= getLastModified()))
      return;
    
    CacheRef              ref;
    int                   id;

    m_idHashedRefs = new Hashtable(m_refs.size());
    for (e = m_refs.elements(); e.hasMoreElements(); )
    {
      ref = (CacheRef)e.nextElement();
      id = ref.getCachedObject().getID();
      m_idHashedRefs.put(new Integer(id), ref);
    }
    m_idHashtableTimestamp = getLastModified();
  }
}
