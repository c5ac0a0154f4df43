package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Cache class provides an implementation for a shared cache of objects, keyed by their IDs.
 */

public abstract class Cache {
  public CacheManager m_parent = null; // CacheManager that owns this cache
  public Hashtable m_contents = null; // Contents of the cache
  private long m_lastModified = 0; // Timestamp of the last update

  public Cache(CacheManager parent) {
    m_parent = parent;
    m_contents = new Hashtable();
  }

  public Cache(CacheManager parent, int initialCapacity) {
    m_parent = parent;
    m_contents = new Hashtable(initialCapacity);
  }

  /**
   * Returns null when the object is neither cached nor returned by the fetch.
   */
  public Cacheable get(Object client, int id) {
    int ids[] = new int[1];
    ids[0] = id;
    Cacheable result[] = get(client, ids);
    if (result != null && result.length == 1)
      return result[0];
    return null;
  }

  /**
   * Returns an array of Cacheable objects, given their IDs. If a given object is not already in the cache, or must be
   * fetched again, it will be fetched and placed in the cache.
   *
   * @return Cacheable[]
   */
  public synchronized Cacheable[] get(Object client, int[] ids) {
    // First, get all those that are cached.
    Cacheable[] results = getCached(ids);
    // Without MPX, count stays at ids.length and every ID is fetched again.
    int count = ids.length;
    int[] fetchIDs = ids;

    // If MPX, fetch only the objects which are missing or need refetching.
    // Without MPX, we will fetch all objects every time.
    if (isMPXAvailable()) {
      // Build an array containing only those IDs which must be fetched
      count = 0;
      // Sized for the worst case; it is trimmed below when only some IDs need fetching.
      fetchIDs = new int[ids.length];

      for (int i = 0; i < ids.length; i++) {
        // If the object is missing or needs refetching, then we fetch it
        Cacheable obj = results[i];
        if (obj == null || isFetchRequired(obj, client))
          fetchIDs[count++] = ids[i];
      }

      // if some are missing, create a subset array containing the missing elements.
      // If NONE are missing (count == 0), then just use what was obtained;
      // If ALL were missing (count == ids.length), just fetch in one shot as is
      if (count > 0 && count < ids.length) {
        // Some, but not all, were missing. Create subset array.
        int[] newFetchIDs = new int[count];
        for (int i = 0; i < count; i++)
          newFetchIDs[i] = fetchIDs[i];
        fetchIDs = newFetchIDs;
      }
    }

    // Reached only under MPX, when every requested object is cached and clean.
    if (count == 0)
      return results;

    // If some are missing from the cache, then fetch them and place
    // then in both the returned array and the cache.
    // count == number which are missing
    // fetchIDs == single array or subset array
    Cacheable[] fetchedResults = fetch(client, fetchIDs);
    // fetch() must return exactly one object per requested ID, in request order, because the merge
    // loop below relies on it.
    if (fetchedResults.length != count)
      com.borland.cylavan.impl.util.Assert.internalError(
          "Cache.get(), fetch() returned "
          + fetchedResults.length
          + " objects; should have returned "
          + count + ".");

    // fetchIDs is an ordered subsequence of ids, so walking both together puts each fetched object
    // back at its original index. For example, ids {5,7,9} with fetchIDs {7} puts the fetched
    // object at index 1.
    for (int pos = 0, fetchPos = 0; pos < count; fetchPos++) {
      if (ids[fetchPos] != fetchIDs[pos])
        continue;
      Cacheable mergedObj = fetchedResults[pos];
      // set() may return the instance already cached rather than the fetched one.
      results[fetchPos] = set(mergedObj);
      pos++;
    }

    return results;
  }

  public synchronized Cacheable getCached(int id) {
    return (Cacheable)m_contents.get(new Integer(id));
  }

  /**
   * Gets all the cached values in a given array
   *
   * @return Cacheable[]
   */
  public synchronized Cacheable[] getCached(int ids[]) {
    int count = ids.length;
    Cacheable[] all = new Cacheable[count];
    for (int i = 0; i < count; i++)
      all[i] = getCached(ids[i]);
    return all;
  }

  /**
   * Returns true if a fetch of the given cached object is required; by default, when it is dirty.
   *
   * @return boolean
   */
  public boolean isFetchRequired(Cacheable existingObj, Object client) {
    return (existingObj.isDirty());
  }

  /**
   * Places the given object in the cache, unless an equal object is already cached, and returns the cached object.
   *
   * @return Cacheable
   */
  public synchronized Cacheable set(Cacheable updatedObj) {
    Cacheable returnedObj = null;
    if (updatedObj != null) {
      Integer key = new Integer(updatedObj.getID());
      Cacheable existingObj = (Cacheable)m_contents.get(key);

      // If this object replaces an existing object, then...
      boolean isUnchanged = false;
      // isUnchanged stays false for a new ID, so new objects are always stored.
      if (existingObj != null)
        isUnchanged = updatedObj.isEqualTo(existingObj);

      if (isUnchanged) {
        // Mark the cached object as clean, don't do anything else
        if (existingObj != null) {
          // the original object is used as the return value
          // so that the identity of the objects in the cache does not change.
          returnedObj = existingObj;
          existingObj.setDirty(false);
        }
      } else {

        // Changed or added
        //
        if (existingObj != null)
          existingObj.setDirty(true);

        m_contents.put(key, updatedObj);
        // Only additions and replacements update the timestamp; an unchanged object leaves it
        // alone.
        setModified();
        // The newly stored object always starts clean.
        updatedObj.setDirty(false);
        returnedObj = updatedObj;
      }
    }

    return returnedObj;
  }

  /**
   * Marks a specific entry as dirty
   */
  public synchronized void setObjectDirty(int id) {
    Cacheable obj = getCached(id);
    if (obj != null) {
      obj.setDirty(true);
      // The timestamp changes only when the ID was actually cached.
      setModified();
    }
  }

  /**
   * Marks all entries as dirty.
   */
  public synchronized void setAllDirty() {
    Enumeration em = m_contents.elements();
    while (em.hasMoreElements()) {
      Cacheable obj = (Cacheable)em.nextElement();
      obj.setDirty(true);
    }
    setModified();
  }

  /**
   * Removes the given object from the cache. The object is flagged as dirty so that anyone else holding a reference
   * to it can tell it is no longer current.
   */
  public synchronized void discard(int id) {
    Integer key = new Integer(id);
    Cacheable obj = (Cacheable)m_contents.get(key);
    if (obj != null) {
      obj.setDirty(true);
      m_contents.remove(new Integer(id));
    }
  }

  public synchronized void discardAll() {
    // Unlike discard(), this neither marks entries dirty nor updates the timestamp.
    m_contents.clear();
  }

  /**
   * Takes a vector of references to cache entries and updates the references, if a refresh is required.
   */
  public synchronized void refresh(Object client, Vector refs) {
    // Skips the fetch entirely when no refresh is required.
    if (!isRefreshRequired(refs))
      return;

    internalRefresh(client, refs);

  }

  /**
   * Each ref must hold a non-null cached object. IDs are collected in Vector order so the results
   * line up with refs.
   */
  public void internalRefresh(Object client, Vector refs) {
    int[] ids = new int[refs.size()];
    int ix = 0;
    Enumeration em = refs.elements();
    while (em.hasMoreElements()) {
      CacheRef ref = (CacheRef)em.nextElement();
      Cacheable obj = ref.getCachedObject();
      ids[ix++] = obj.getID();
    }

    Cacheable[] objs = get(client, ids);
    updateInPlace(client, refs, objs);
  }

  /**
   * utility method that updates the references.
   */
  public void updateInPlace(
      Object client, Vector refs, Cacheable[] objs) {
    int ix = 0;
    Enumeration em = refs.elements();
    while (em.hasMoreElements()) {
      CacheRef ref = (CacheRef)em.nextElement();
      Cacheable isObj = ref.getCachedObject();
      // objs must be in the same order as refs, as internalRefresh() builds it.
      Cacheable objPrime = objs[ix++];
      if (objPrime == null)
        com.borland.cylavan.impl.util.Assert.internalError(
            "Cache.updateInPlace");
      // This is an identity comparison. set() keeps the cached instance when nothing changed, so
      // only replaced objects trigger an update.
      if (isObj != objPrime) // Object has been replaced by a newer version?
        updateCachedObject(client, ref, objPrime);
    }
  }

  /**
   * Points the given reference at the new object; subclasses may override this to keep other objects consistent.
   */
  public void updateCachedObject(
      Object client, CacheRef ref, Cacheable objPrime) {
    ref.setCachedObject(objPrime);
  }

  /**
   * Returns true if MPX is being used
   *
   * @return boolean
   */
  public boolean isMPXAvailable() {
    CacheManager p = getParent();
    // The parent is asked per cache, so MPX use can differ from one cache to another.
    return (p.useMPX(this));
  }

  /**
   * Returns true if a refresh is required. If there are no references, it returns false. Otherwise:
   * <li> If MPX is active, then it returns true only if one of the referenced objects is dirty
   * <li> If MPX is NOT available, then it returns true
   *
   * @return boolean
   */
  public synchronized boolean isRefreshRequired(CacheRef ref) {
    Vector refs = new Vector(1);
    refs.addElement(ref);
    return isRefreshRequired(refs);
  }

  public synchronized boolean isRefreshRequired(Vector refs) {
    if (refs.size() == 0)
      return false;

    boolean isRequired = true; // Default case
    if (isMPXAvailable()) {
      // Fetch IS required in any case if one of the referenced objects is dirty
      // otherwise, it is not required
      isRequired = false;
      Enumeration em = refs.elements();

      while (em.hasMoreElements()) {
        CacheRef ref = (CacheRef)em.nextElement();
        Cacheable obj = ref.getCachedObject();
        if (obj.isDirty()) {
          // Object is flagged as dirty
          // -- refresh required
          isRequired = true;
          break;
        }
      }
    }
    return isRequired;
  }

  protected abstract Cacheable[] fetch(Object context, int[] ids);

  public synchronized int[] getCachedIDs() {
    int count = m_contents.size();
    int[] ids = new int[count];
    // Fills from the end in reverse enumeration order, so the result is not sorted.
    int pos = count;
    Enumeration em = m_contents.keys();
    while (em.hasMoreElements()) {
      Integer key = (Integer)em.nextElement();
      ids[--pos] = key.intValue();
    }
    return ids;
  }

  public CacheManager getParent() {
    return m_parent;
  }

  /**
   * Returns the timestamp of the last update of the cache
   *
   * @return long
   */
  public long getLastModified() {
    return m_lastModified;
  }

  /**
   * Updates the last-modified timestamp from the parent's timestamp
   */
  public long setModified() {
    // The timestamp comes from the parent, so all caches of one manager share a time base.
    m_lastModified = getParent().getTimestamp();
    return m_lastModified;
  }

  /**
   * Sets the last-modified timestamp to a time the caller took from the server
   */
  public void setModified(long timestamp) {
    m_lastModified = timestamp;
  }

  /**
   * Dumps out the contents of the cache to the Console
   */
  public void dump() {
    int[] ids = new int[m_contents.size()];
    int ix = 0;
    Enumeration em = m_contents.keys();
    while (em.hasMoreElements()) {
      Integer key = (Integer)em.nextElement();
      ids[ix++] = key.intValue();
    }

    // Sorted only to make the output readable.
    QuickSort.sortInts(ids);

    for (int i = 0; i < ids.length; i++) {
      int id = ids[i];
      Cacheable obj = (Cacheable)m_contents.get(new Integer(id));
      System.out.println("    [" + id + "]: " + debugInfo(obj));
    }
  }

  public static String debugInfo(Cacheable obj) {
    String ret = "null";
    if (obj != null)
      ret =
      "#" + Integer.toHexString(System.identityHashCode(obj))
          + (obj.isDirty() ? " (*)" : "");
    return ret;
  }
}
