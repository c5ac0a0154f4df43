/*
 * Wraps an implementation-layer exception in an unchecked public one: wrap builds wrappers, and
 * the message, property, equality and hash all come from the wrapped exception.
 */
package com.caltalix.cylavan;

public class PropertyNotWritableException extends RuntimeException
{
	private static final long serialVersionUID = -8845844749705280578L;

   public static PropertyNotWritableException wrap(
      com.borland.cylavan.impl.PropertyNotWritableException exception)
   {
      // A null input yields null, so the private constructor only ever receives a non-null
      // exception.
      return null == exception ? null : new PropertyNotWritableException(exception);
   }

   protected com.borland.cylavan.impl.PropertyNotWritableException m_wrap = null;

   private PropertyNotWritableException(
      com.borland.cylavan.impl.PropertyNotWritableException m_wrap)
   {
      this.m_wrap = m_wrap;
   }

   public com.borland.cylavan.impl.PropertyNotWritableException unwrap()
   {
      return m_wrap;
   }

   public boolean equals(Object o)
   {
      // Two wrappers are equal when their wrapped exceptions are equal, which keeps this
      // consistent with hashCode.
      if (o instanceof PropertyNotWritableException)
         return unwrap().equals(((PropertyNotWritableException) o).unwrap());
      return false;
   }

   public int hashCode()
   {
      return unwrap().hashCode();
   }

   public String getMessage()
   {
      return unwrap().getMessage();
   }

   public Property getProperty()
   {
      // The implementation property is converted to the public Property type.
      return Property.wrap(unwrap().getProperty());
   }

}
