/*
 * Gives ItemUpdateListener empty handlers, so subclasses override only the item events they need.
 */
package com.caltalix.cylavan;

public abstract class ItemUpdateAdapter implements ItemUpdateListener
{
  public void itemAdded(final ItemUpdateEvent iEvent)
  {
  }

  public void itemMoved(final ItemUpdateEvent iEvent)
  {
  }

  public void itemChanged(final ItemUpdateEvent iEvent)
  {
  }

  public void itemRemoved(final ItemUpdateEvent iEvent)
  {
  }

}
