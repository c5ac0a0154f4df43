package com.borland.cylavan.impl;

/**
 * Default adapter for type events. The default methods
 * do nothing so descendants only need to override the methods they are interested in.
 */
public abstract class TypeAdapter implements TypeListener
{
   /**
    * Ignores the event. Override this to react to type changes.
    */
   public void typeChanged(TypeEvent f_event)
   {
   }
}
