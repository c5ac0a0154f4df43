package com.borland.cylavan.gui.model;

/**
 * Interface for class that wants to trace the active view, type, and item.
 */
public interface DesktopOperationListener {

   /**
    * The active view has changed. Get the new active view and update
    * accordingly.
    */
   public void activeViewChanged();

   /**
    * The active type has changed. Get the new active type and update
    * accordingly.
    */
   public void activeTypeChanged();

   /**
    * The active item has changed. Get the new active item and update
    * accordingly.
    */
   public void activeItemChanged();
   
}
