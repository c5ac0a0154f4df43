/*
 * Wraps an impl RevisionLabelScope as a Scope built from a Label, optionally narrowed by one Type
 * or by an array of Types. Each constructor unwraps its arguments, passes null on as null, and
 * routes RuntimeExceptions through _PrivateMethods_.wrap.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

public class RevisionLabelScope extends Scope
{
   protected com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope m_wrap = null;
   /**
    * Provides access to the underlying wrapped object.
    *
    * @return The wrapper object
    */
   public com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope unwrap ()
   {
       return m_wrap;
   }
   protected RevisionLabelScope( com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope wrap )
   {
       m_wrap = wrap;
   }
   public static RevisionLabelScope wrap( com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope wrap )
   {
       try
       {
          // A null impl scope gives null, not a wrapper holding null.
          return ((wrap == null) ? null : new RevisionLabelScope( wrap));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
        
   }
       
   /*Start Wrapper Code*/
    public RevisionLabelScope( final com.caltalix.cylavan.Label label)
    {
       try
       {
          // A null label reaches the impl constructor as a null impl Label.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope ( 
          ((label == null) ? null : label.unwrap()));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

    public RevisionLabelScope( final com.caltalix.cylavan.Label label, final com.caltalix.cylavan.Type typeToInclude)
    {
       try
       {
          // Even when typeToInclude is null, the conditional's static type is the impl Type, so
          // the single-Type impl constructor is still chosen over the array one.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope ( 
          ((label == null) ? null : label.unwrap()), 
          ((typeToInclude == null) ? null : typeToInclude.unwrap()));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

    public RevisionLabelScope( final com.caltalix.cylavan.Label label,  final com.caltalix.cylavan.Type[] typesToInclude)
    {
       try
       {
          // The wrapper array is converted by _PrivateMethods_.unwrap. A null array skips that
          // call and is passed on as null; null elements inside a non-null array are left to that
          // conversion.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope ( 
          ((label == null) ? null : label.unwrap()), 
          ((typesToInclude == null) ? null : com.caltalix.cylavan._PrivateMethods_.unwrap(typesToInclude)));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

    /*End Wrapper Code*/
}
