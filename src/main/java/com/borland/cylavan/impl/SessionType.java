package com.borland.cylavan.impl;

public class SessionType extends EnumeratedValue
{
   /**
    * The type is filled in by the underlying implementation.
    */
   public SessionType(EnumeratedValue type)
   {
      // All state comes from the given value, so type must not be null.
      type.copyInto(this);
   }
}
