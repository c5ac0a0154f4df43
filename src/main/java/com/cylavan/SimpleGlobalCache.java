/*
 * Gives GlobalCache subclasses a refresh that refetches every object through fetchAll instead of
 * fetching by ID. refreshAllImpl stores each fetched object with set and lets
 * resolveReferencesToIDs update the passed references. It then hands refs and the matching object
 * array to updateInPlace. Fetching by a list of IDs is blocked with an internal error.
 */
package com.cylavan;

import com.cylavan.util.Assert;

import java.util.Vector;

/**
 * A utility implementation for simple Global_Caches. This class adds the
 * additional implementation-imposed restriction that there is a concept
 * of "fetching all objects". It is used to implement a simpler version
 * of "refresh" which amounts to refetching the entire cache of objects,
 * updating any existing objects, and then updating the CacheRef table of
 * references to reflect the changes.
 */
public abstract class SimpleGlobalCache extends GlobalCache
{
   public SimpleGlobalCache(CacheManager cm, int nCacheID)
   {
      // The cache manager and cache ID go to GlobalCache unchanged.
      super(cm, nCacheID);
   }

   public SimpleGlobalCache(CacheManager cm)
   {
      super(cm);
   }

   /**
    * Implementation method to refresh all objects in the cache, and
    * update any existing CacheRefs.
    * This implementation assumes that all items in the cache can be
    * fetched. This implies that it is probably only useful for "simple" Global_Caches.
    */
   public void refreshAllImpl(Object fetchInfo, Vector refs, long flags)
   {
      // fetchAll must return the complete set. An empty array still runs resolution with no IDs.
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
      // When resolveReferencesToIDs returns true, objects is re-read from the cache by objIDs, so
      // both arrays line up for updateInPlace.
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
    * This form of fetch() should never be called for simple Global_Caches
    */
   protected Cacheable[] fetch(Object context, int[] objectIDs)
   {
      // Only whole-cache fetching is supported. Fetching by ID always raises an internal error.
      Assert.internalError("SimpleGlobalCache.fetch()");
      // This null return is reached only if Assert.internalError returns normally.
      return null;
   }
}
