/*
 * Single no-argument notification, so a receiver fetches any revision details itself.
 */
package com.borland.cylavan.gui.model;

public interface ItemRevisionListener
{
   public void selectedRevisionChanged();
}
