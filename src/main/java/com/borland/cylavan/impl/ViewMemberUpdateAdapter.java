package com.borland.cylavan.impl;

/**
 * Adapter class for implementing ViewMemberUpdateListener.
 */
public abstract class ViewMemberUpdateAdapter implements ViewMemberUpdateListener
{
  /**
   * Invoked when a view member has been added to the view.
   */
  public void added(ViewMemberUpdateEvent event) {}

  /**
   * Invoked when a view member has been removed from the view.
   */
  public void removed(ViewMemberUpdateEvent event) {}

  /**
   * Invoked when a view member has been changed.
   */
  public void changed(ViewMemberUpdateEvent event) {}
}
