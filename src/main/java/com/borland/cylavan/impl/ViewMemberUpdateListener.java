package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * A specification for a class that is notified when
 * events occur in a live view.
 */
public interface ViewMemberUpdateListener extends EventListener
{
  /**
   * Invoked when a view member has been added.
   */
  public void added(ViewMemberUpdateEvent event);

  /**
   * Invoked when a view member has been removed.
   */
  public void removed(ViewMemberUpdateEvent event);

  /**
   * Invoked when a view member has been changed.
   */
  public void changed(ViewMemberUpdateEvent event);
}
