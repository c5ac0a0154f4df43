/*
 * Holds one process-wide CacheManagerCollection for Server objects, keyed by each server's
 * repository key, whose factory hook builds Server_CacheManager instances. The static methods give
 * typed access: get casts the stored manager, and the rest pass straight to
 * CacheManagerCollection's static methods.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;

public class Server_CacheManagerCollection
{
   private static CacheManagerCollection SERVER_CACHE_MANAGERS =
         new CacheManagerCollection()
         {
            public String getKey(Server server)
            {
               return CacheManagerCollection.getRepositoryKey(server);
            }

            public CacheManager newCacheManager(Server server)
            {
               return new Server_CacheManager(server);
            }
         };

   public static Server_CacheManager get(Server server)
   {
      // The cast holds because the factory hook above only creates Server_CacheManager objects.
      return (Server_CacheManager)SERVER_CACHE_MANAGERS.get(server);
   }

   public static void addRef(Server_CacheManager scm)
   {
      CacheManagerCollection.addRef(scm);
   }

   public static void touch(Server_CacheManager scm)
   {
      CacheManagerCollection.touch(scm);
   }

   public static void release(Server_CacheManager scm)
   {
      CacheManagerCollection.release(scm);
   }

   /**
    * Goes through the static CacheManagerCollection method, not through SERVER_CACHE_MANAGERS.
    */
   public static int getMaxCaches()
   {
      return CacheManagerCollection.getMaxCaches();
   }

   public static void setMaxCaches(int max)
   {
      CacheManagerCollection.setMaxCaches(max);
   }
}
