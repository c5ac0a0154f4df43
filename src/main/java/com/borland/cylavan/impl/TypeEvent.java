package com.borland.cylavan.impl;

import java.util.EventObject;

/**
 * This event object describes a change to a type.
 */
public final class TypeEvent extends EventObject
{
   /**
    * Package-private, so only this package creates type events.
    */
   TypeEvent(Type f_type)
   {
      super(f_type);
   }

   /**
    * Get the type associated with this event.
    */
   public Type getType()
   {
      // the source is always the Type passed to the constructor
      return (Type)getSource();
   }

   /**
    * Get a string description of this event.
    */
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      // Produces, for example, TypeEvent("Defect") for a display name Defect.
      buf.append("TypeEvent(\"");
      buf.append(getType().getDisplayName());
      buf.append("\")");
      return buf.toString();
   }
}
