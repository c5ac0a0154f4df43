package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Label;

public class Label_CacheRefCollection
   extends NamedCacheRefCollection
{
   public Label_CacheRefCollection(Label_Cache cache, Label_Repository parent)
   {
      super(cache, parent);

   } // public Label_CacheRefCollection(Label_Cache cache, Label_Repository parent)

   Label_CacheRefCollection(Label_CacheRefCollection other)
   {
      super(other);

   } // Label_CacheRefCollection(Label_CacheRefCollection other)

   public void add(CacheRef cachedObj)
   {
      Label_Cache lc = (Label_Cache)m_cache;
      // The object goes to the cache even when its ID is already in the collection. Only the
      // collection itself skips duplicates.
      lc.set(cachedObj.getCachedObject());

      // only add labels not already in the collection
      if (getByID(((Label)cachedObj).getID()) == null)
         super.add(cachedObj);

   } // public void add(CacheRef cachedObj)

} // public class Label_CacheRefCollection extends NamedCacheRefCollection
