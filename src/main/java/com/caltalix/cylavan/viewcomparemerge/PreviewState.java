package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 * The state of a change in the Compare differences preview
 */
public final class PreviewState
{
   /**
    * The class is final and the field private, so the wrapped state is fixed once wrap builds the
    * instance.
    */
   private com.borland.cylavan.impl.viewcomparemerge.PreviewState m_wrap = null;
   /**
    * Provides access to the underlying wrapped object.
    *
    * @return The wrapper object
    */
   public com.borland.cylavan.impl.viewcomparemerge.PreviewState unwrap ()
   {
       return m_wrap;
   }
   protected PreviewState( com.borland.cylavan.impl.viewcomparemerge.PreviewState wrap )
   {
       m_wrap = wrap;
   }
   public static PreviewState wrap( com.borland.cylavan.impl.viewcomparemerge.PreviewState wrap )
   {
       try
       {
          // Each call creates a new wrapper, so two PreviewState objects for the same impl state
          // are distinct references. Compare them with equals, not ==. The public constants are
          // built once, at class initialisation.
          return ((wrap == null) ? null : new PreviewState( wrap));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
        
   }
       
   /**
    * A null array gives an empty array. The length is kept and null elements stay null.
    */
   static PreviewState[] wrap( com.borland.cylavan.impl.viewcomparemerge.PreviewState[] in )
   {
       if ( in == null )
          return new PreviewState[0];
       PreviewState[] wrappers = new PreviewState[in.length];
       for (int i = 0; i < in.length; ++i )
        wrappers[i] = wrap(in[i]);
       return wrappers;
   }
	/**
	 * View has conflicts
	 */
	public final static PreviewState HasConflicts = PreviewState.wrap( com.borland.cylavan.impl.viewcomparemerge.PreviewState.HasConflicts );

	/**
	 * View has changes, but no conflicts
	 */
	public final static PreviewState HasChanges = PreviewState.wrap( com.borland.cylavan.impl.viewcomparemerge.PreviewState.HasChanges );

	/**
	 * No changes to merge
	 */
	public final static PreviewState HasComparedItems = PreviewState.wrap( com.borland.cylavan.impl.viewcomparemerge.PreviewState.HasComparedItems );

	/**
	 * Could not perform VCM operation since there were no compared items
	 */
	public final static PreviewState HasNoComparedItems = PreviewState.wrap( com.borland.cylavan.impl.viewcomparemerge.PreviewState.HasNoComparedItems );

	/**
	 * Get the name of the Preview Difference state
	 * 
	 * @return The name of the state
	 */
   public String getName()
   {
      return unwrap().getName();
   }

	/**
	 * @return The name of the state
	 */
   public String toString()
   {
      return unwrap().toString();
   }

	/**
	 * @param o The object to compare
	 *
	 * @return True if the objects are equal; false otherwise
	 */
   public boolean equals( Object o )
   {
      // A PreviewState argument is unwrapped before comparison and any other object is passed as
      // is. The result therefore depends on the impl's equals, including for null.
      return unwrap().equals((o instanceof PreviewState ? ((PreviewState)o).unwrap() : o));
   }

	/**
	 * Returns an integer for this difference state
	 * 
	 * @return An integer for this state
	 * 
	 * @hidden
	 */
   public int intValue()
   {
      // The number comes from the impl's toInt.
      return unwrap().toInt();
   }

}
