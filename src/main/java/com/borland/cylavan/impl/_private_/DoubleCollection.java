/*
 * Holds each item's numeric sort value in m_dest, with a parallel m_scratchpad, and offers index
 * operations (swap, copy, compare) for a sort routine to call. DateTime values are converted to OA
 * time, so dates and doubles order on one numeric scale. The group's ascending flag sets the
 * direction, and compare applies it by swapping its arguments.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.util.DateTime;

public class DoubleCollection
  extends PropertySortCollection
{
  private double[]              m_dest, m_scratchpad;
  
  public DoubleCollection(ItemList items, GroupSortInfo group, Property On)
  {
    super(items, group, On);
    
    m_bAscending = group.isAscending();
    int count = items.size();
    
    m_dest = new double[count];
    m_scratchpad = new double[count];
    
    Item        item;
    double      value;
    Object      obj;
    
    for (int i=0; i < count; i++)
    {
      item = items.getAt(i);
      // Every value must be a DateTime or a Double; anything else fails the cast.
      obj = item.getValue(On);

      if (obj instanceof DateTime)
        value = ((DateTime)obj).toOATime();
      else
        value = ((Double)obj).doubleValue();
      
      m_dest[i] = value;
      m_scratchpad[i] = value;
    }
  }
  
  public void swap(int x, int y)
  {
    double        save = m_dest[x];
    
    m_dest[x] = m_dest[y];
    m_dest[y] = save;
  }
  
  public void copySequence(int i, int count)
  {
    // Copies a run from the scratchpad back into the same positions of m_dest.
    System.arraycopy(m_scratchpad, i, m_dest, i, count);
  }
  
  public void setFromScratchpad(int src, int dest)
  {
    m_dest[dest] = m_scratchpad[src];
  }
  
  public void saveToScratchpad(int src, int dest)
  {
    m_scratchpad[dest] = m_dest[src];
  }
  
  public int compareScratchpad(int x, int y)
  {
    if (m_bAscending)
      return comp(m_scratchpad[x], m_scratchpad[y]);
    
    // Descending order reverses the arguments rather than negating the result.
    return comp(m_scratchpad[y], m_scratchpad[x]);
  }
  
  public int compare(int x, int y)
  {
    if (m_bAscending)
      return comp(m_dest[x], m_dest[y]);
    
    return comp(m_dest[y], m_dest[x]);
  }
  
  private int comp(double x, double y)
  {
    // NaN is neither greater nor less than any value, so it ranks equal to every value.
    if (x > y)
      return 1;
    
    if (x < y)
      return -1;
    
    return 0;
  }
}
