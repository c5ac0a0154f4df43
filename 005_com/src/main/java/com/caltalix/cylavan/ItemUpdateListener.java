package com.caltalix.cylavan;

/**
 * One callback for each kind of item change. ItemUpdateAdapter gives empty versions of all four.
 */
public interface ItemUpdateListener extends java.util.EventListener
{
  public abstract void itemAdded(com.caltalix.cylavan.ItemUpdateEvent iEvent);

  public abstract void itemMoved(com.caltalix.cylavan.ItemUpdateEvent iEvent);

  public abstract void itemChanged(com.caltalix.cylavan.ItemUpdateEvent iEvent);

  public abstract void itemRemoved(com.caltalix.cylavan.ItemUpdateEvent iEvent);

}
