/*
 * Callback contract for item add, move, change and remove notifications, each receiving an
 * ItemUpdateEvent.
 */
package com.caltalix.cylavan;

public interface ItemUpdateListener extends java.util.EventListener
{
  public abstract void itemAdded(ItemUpdateEvent iEvent);

  public abstract void itemMoved(ItemUpdateEvent iEvent);

  public abstract void itemChanged(ItemUpdateEvent iEvent);

  public abstract void itemRemoved(ItemUpdateEvent iEvent);

}
