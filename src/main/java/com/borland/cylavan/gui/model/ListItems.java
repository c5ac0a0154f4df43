/*
 * Adapts an ArrayList to the Items interface, adding set, clear and three add overloads that
 * append a single item, another Items or an array, keeping the source order.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Items;

import java.util.ArrayList;

/**
 * An Items implementation backed by an ArrayList.
 */
public class ListItems implements Items
{
  //--------------------------------------------------------------------------

  private ArrayList m_impl = new ArrayList();

  //--------------------------------------------------------------------------

  public int size()
  {
    return m_impl.size();
  }

  public Item getAt(int i)
  {
    // The cast holds for elements stored through this class, since every add and set method takes
    // an Item.
    return (Item)m_impl.get(i);
  }

  //--------------------------------------------------------------------------

  public void set(int index, Item item)
  {
    // Replaces an existing element only; an index at or past size() throws
    // IndexOutOfBoundsException.
    m_impl.set(index, item);
  }

  public void clear()
  {
    m_impl.clear();
  }

  public void add(Item item)
  {
    m_impl.add(item);
  }

  public void add(Items items)
  {
    // A null source adds nothing, here and in the array overload.
    if (items != null)
    {
      int len = items.size();
      for (int i = 0; i < len; ++i)
        add(items.getAt(i));
    }
  }

  public void add(Item[] items)
  {
    if (items != null)
    {
      int len = items.length;
      for (int i = 0; i < len; ++i)
        add(items[i]);
    }
  }

  //--------------------------------------------------------------------------

}
