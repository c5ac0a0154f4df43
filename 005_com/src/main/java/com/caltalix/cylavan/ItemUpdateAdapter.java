package com.caltalix.cylavan;

/**
 * Every listener method has an empty body, so a subclass overrides only the events it cares about.
 */
public abstract class ItemUpdateAdapter implements ItemUpdateListener
{
  public void itemAdded(final com.caltalix.cylavan.ItemUpdateEvent iEvent)
  {
  }

  public void itemMoved(final com.caltalix.cylavan.ItemUpdateEvent iEvent)
  {
  }

  public void itemChanged(final com.caltalix.cylavan.ItemUpdateEvent iEvent)
  {
  }

  public void itemRemoved(final com.caltalix.cylavan.ItemUpdateEvent iEvent)
  {
  }

}
