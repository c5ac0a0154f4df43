/*
 * Event handed to the pre-operation hooks before an items operation runs. It carries the items the
 * operation will act on and the operation itself, and both accessors return exactly what the
 * constructor received.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.IViewMembers;

import java.util.EventObject;

public class PreItemsOpEvent extends EventObject
{
  private IViewMembers m_items = null;
  private ItemsOperation m_operation = null;

  public PreItemsOpEvent(Object source, IViewMembers items,ItemsOperation op)
  {
    super(source);
    this.m_items = items;
    this.m_operation = op;
  }

  public IViewMembers getItems()
  {
    return m_items;
  }

  public ItemsOperation getOperation()
  {
    return m_operation;
  }

}
