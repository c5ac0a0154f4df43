package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Property;
import com.caltalix.cylavan._PrivateMethods_;

/**
 * Unchecked, so callers of merge operations need not declare it.
 */
public class PropertyMergeException extends java.lang.RuntimeException
{
	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -5595878268955551938L;

   /**
    * The constructor calls the implicit no-argument super(), so getMessage() on this wrapper
    * returns null. The details are in the wrapped exception.
    */
   protected com.borland.cylavan.impl.viewcomparemerge.PropertyMergeException m_wrap = null;
   /**
    * Provides access to the underlying wrapped object.
    *
    * @return The wrapper object
    */
   public com.borland.cylavan.impl.viewcomparemerge.PropertyMergeException unwrap ()
   {
       return m_wrap;
   }
   protected PropertyMergeException( com.borland.cylavan.impl.viewcomparemerge.PropertyMergeException wrap )
   {
       m_wrap = wrap;
   }
   public static PropertyMergeException wrap( com.borland.cylavan.impl.viewcomparemerge.PropertyMergeException wrap )
   {
       try
       {
          return ((wrap == null) ? null : new PropertyMergeException( wrap));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
        
   }
       
	/**
	 * @return The <code>ItemDifference</code> that was being processed when the exception occurred
	 */
   public ItemDifference getItemDifference()
   {
      // Null if the impl exception carries no item difference.
      return ItemDifference.wrap(unwrap().getItemDifference());
   }

	/**
	 * @return The <code>Property</code> that was being processed when the exception occurred
	 */
   public com.caltalix.cylavan.Property getProperty()
   {
      // Null if the impl exception carries no property.
      return Property.wrap(unwrap().getProperty());
   }

}
