/*
 * Cache layer that adds one flag saying the whole cache must be reloaded from the server. Marking
 * any object dirty, or all of them, raises the flag. refreshAll uses it to choose between a full
 * query through the subclass's refreshAllImpl and an in-place update of the objects already
 * cached. The full-query branch is the only place here that clears the flag.
 */
package com.cylavan;

import java.util.Vector;

/**
 * A global cache that keeps a whole-cache dirty flag on top of the per-object dirty state.
 */
public abstract class GlobalCache extends ReferenceFactoryCache {

  /**
   * Starts dirty, so the first refreshAll queries the server for everything.
   */
  private boolean m_bCacheDirty = true;

  public GlobalCache(CacheManager parent, int objectTypeID) {
    super(parent, objectTypeID);
  }

  public GlobalCache(CacheManager parent) {
    super(parent);
  }

  public void setCacheDirty(boolean bDirty) {
    m_bCacheDirty = bDirty;
  }

  public boolean getCacheDirty() {
    return(m_bCacheDirty);
  }

  // ----- [ refresh methods ] ---------------------------------------

  public synchronized void setObjectDirty(int objectID) {
    // Example: setObjectDirty(5) after a clean refresh makes the next refreshAll take the full
    // server query, even when MPX is available.
    super.setObjectDirty(objectID);
    // Marking any object dirty also marks the whole cache, which forces a full refresh next time.
    setCacheDirty(true);
  }

  public synchronized void setAllDirty() {
    super.setAllDirty();
    setCacheDirty(true);
  }

  public synchronized boolean isRefreshAllRequired(Vector queryRefs, long timeStamp) {
    // A dirty cache always needs a full refresh; otherwise the base class decides.
    return(getCacheDirty() ? true : super.isRefreshAllRequired(queryRefs, timeStamp));
  }

  // ----- [ refresh/update methods] ---------------------------------------

  public synchronized long refreshAll(Object queryContainer, Vector queryRefs, long lastServerTimeStamp) {
    if (isRefreshAllRequired(queryRefs, lastServerTimeStamp)) {
      // A full server query runs when the cache is dirty or MPX is unavailable. Otherwise cached
      // objects are updated in place.
      if (getCacheDirty() || !isMPXAvailable()) {
        // query server for all objects requested by cache ref
        refreshAllImpl(queryContainer, queryRefs, lastServerTimeStamp);
        // mark cache as clean
        setCacheDirty(false);
      } else {
        // get objects not refreshed
        int[] ids = getCachedIDs();

        resolveReferencesToIDs(queryRefs, ids);

        // update objects in-place
        updateInPlace(queryContainer, queryRefs, getCached(ids));
      }
    }
    // The parent's timestamp is returned whether or not anything was refreshed.
    return(getParent().getTimestamp());
  }

  public abstract void refreshAllImpl(Object queryContainer, Vector queryRefs, long lastServerTimeStamp);

}
