package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * A listener for type events.
 */
public interface TypeListener extends EventListener
{
   /**
    * A type has changed.
    */
   public void typeChanged(TypeEvent f_event);
}
