/*
 * Wraps an impl ProcessItemScope as a Scope. Each public constructor builds a new impl scope from
 * an Item, optionally with a matchByItemId flag, and stores it in its own m_wrap field.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

public class ProcessItemScope extends Scope
{
   /**
    * This field belongs to this class alone, since Scope declares no fields; unwrap() returns this
    * impl type directly.
    */
   protected com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope m_wrap = null;
   /**
    * Provides access to the underlying wrapped object.
    *
    * @return The wrapper object
    */
   public com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope unwrap ()
   {
       return m_wrap;
   }
   protected ProcessItemScope( com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope wrap )
   {
       m_wrap = wrap;
   }
   public static ProcessItemScope wrap( com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope wrap )
   {
       try
       {
          // A null impl scope gives null, not a wrapper holding null.
          return ((wrap == null) ? null : new ProcessItemScope( wrap));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
        
   }
       
    public ProcessItemScope( final com.caltalix.cylavan.Item item)
    {
       try
       {
          // Item.unwrap() is cast to the impl Item. A ClassCastException from that cast is a
          // RuntimeException, so it is routed through _PrivateMethods_.wrap just like a failure of
          // the impl constructor; a null item is passed on as null.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope ( 
          ((item == null) ? null : (com.borland.cylavan.impl.Item)item.unwrap()));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

    public ProcessItemScope( final com.caltalix.cylavan.Item item,  final boolean matchByItemId)
    {
       try
       {
          // Same cast and null handling as the one-argument constructor, with matchByItemId passed
          // through unchanged.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope ( 
          ((item == null) ? null : (com.borland.cylavan.impl.Item)item.unwrap()), matchByItemId);
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

}
