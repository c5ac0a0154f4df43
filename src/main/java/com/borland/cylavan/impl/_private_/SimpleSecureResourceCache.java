package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.Assert;

import java.util.Vector;

/**
 * A utility implementation for simple SecureResourceCaches. This class adds the
 * additional implementation-imposed restriction that there is a concept
 * of "fetching all objects". It is used to implement a simpler version
 * of "refresh" which amounts to refetching the entire cache of objects,
 * updating any existing objects, and then updating the CacheRef table of
 * references to reflect the changes.
 */
public abstract class SimpleSecureResourceCache extends SecureResourceCache
{
   public SimpleSecureResourceCache(CacheManager cm, int nCacheID)
   {
      super(cm, nCacheID);
   }

   /**
    * Implementation method to refresh all objects in the cache, and
    * update any existing CacheRefs.
    * This implementation assumes that all items in the cache can be
    * fetched. This implies that it is probably only useful for "simple"
    * SecureResourceCaches.
    */
   public void refreshAllImpl(Object fetchInfo, Vector refs, long flags)
   {
      // Every object is put in the cache before references are resolved, so resolution can find
      // the fresh copies.
      Cacheable[] objects = fetchAll(fetchInfo);
      int count = objects.length;

      // Populate the Cache with the new values
      //
      for (int tmp=0; tmp < count; tmp++)
         set(objects[tmp]);

      // Resolve all CacheRefs with the newly cached objects
      //
      int[] objIDs = new int[count];
      for (int tmp=0; tmp < objIDs.length; tmp++)
         objIDs[tmp] = objects[tmp].getID();
      // A true result means objIDs may now differ from the fetch order. Re-reading objects by ID
      // keeps them aligned with objIDs, which updateInPlace relies on.
      if (resolveReferencesToIDs(refs, objIDs)) {
         for (int tmp=0; tmp < objIDs.length; tmp++)
            objects[tmp] = getCached(objIDs[tmp]);
      }
      // This call assumes that the objects are in the order
      // of the objIDs list.
      updateInPlace(fetchInfo, refs, objects);
   }

   /**
    * Derived class retrieval method to support refreshing the cache
    * @param context Context info needed to perform the retrieval
    * @see #refreshAllImpl(Object, Vector, long)
    *
    */
   abstract public Cacheable[] fetchAll(Object context);


   /**
    * Implementation of the form of refresh() that does not support
    * fetching of partial data. An implementation of an Simple cache
    * can only handle complete fetches at a time (all or nothing.)
    * @param context Informational member passed to the fetchAll() method to
    * assist in the retrieval process, if necessary.
    * @param refs The vector of CacheRefs to reset the cache for, and to
    * reference in the refreshed cache.
    */
   public void refresh(Object context, Vector refs)
   {
      // A partial refresh is not possible, so any refresh refetches everything with flags 0 and
      // re-resolves the given refs.
      refreshAllImpl(context, refs, 0);
   }


   /**
    * This form of fetch() should never be called for Simple SecureResourceCaches
    */
   public Cacheable[] fetch(Object context, int[] objectIDs)
   {
      // Only whole-cache fetching is supported. Fetching by ID always raises an internal error.
      Assert.internalError("SimpleSecureResourceCache.fetch()");
      return null;
   }
}
