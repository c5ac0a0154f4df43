/*
 * Event handed to the post-operation hooks. It carries the source context, the operation, and
 * three view-member sets for items that succeeded, failed and were skipped. Any of the sets may be
 * null: ProcessItemClear passes null for the skipped set and for one of the other two.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.IViewMembers;

import java.util.EventObject;

public class PostItemsOpEvent extends EventObject
{

  private static final long serialVersionUID = 1L;
  private IViewMembers m_success = null;
  private IViewMembers m_failed = null;
  private IViewMembers m_skipped = null;
  private ItemsOperation m_operation;

  public PostItemsOpEvent(Object source, IViewMembers success, IViewMembers failed, IViewMembers skipped, ItemsOperation op)
  {
    super(source);
    this.m_success = success;
    this.m_failed = failed;
    this.m_skipped = skipped;
    this.m_operation = op;
  }

  public IViewMembers getSuccess()
  {
    return m_success;
  }

  public IViewMembers getFailed()
  {
    return m_failed;
  }

  public IViewMembers getSkipped()
  {
    return m_skipped;
  }

  public ItemsOperation getOperation()
  {
    return m_operation;
  }

}
