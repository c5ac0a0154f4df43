/*
 * Holds one int sort key per item, read from a property, for a sorting routine that moves keys
 * between a working array and a scratchpad and compares them by index. Both arrays start as
 * identical copies in item order.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;

public class IntCollection extends PropertySortCollection
{
  public IntCollection(ItemList items, GroupSortInfo gsi, Property p)
  {
    super(items, gsi, p);
    m_bAscending = gsi.isAscending();

    int cItems = length();
    m_dest        = new int[cItems];
    m_scratchpad  = new int[cItems];
    boolean bEnum = p instanceof EnumeratedProperty;

    for (int i = 0; i < cItems; ++i)
    {
      int val = ((Integer)items.getAt(i).getValue(p)).intValue();
      // Enumerated values are replaced by their sort order, so enum items sort by that order
      // rather than by raw value.
      if (bEnum)
        val = ((EnumeratedProperty)p).toSortOrder(val);
      m_dest[i] = val;
      m_scratchpad[i] = val;
    }
  }


  /**
   * Swaps keys only in the working array and leaves the scratchpad untouched.
   */
  public void swap(int dest, int source)
  {
    int t = m_dest[dest];
    m_dest[dest] = m_dest[source];
    m_dest[source] = t;
  }


  public void copySequence(int index, int length)
  {
    System.arraycopy(m_scratchpad, index, m_dest, index, length);
  }


  public void setFromScratchpad(int scratchIdx, int destIdx)
  {
    m_dest[destIdx] = m_scratchpad[scratchIdx];
  }


  public void saveToScratchpad(int destIdx, int scratchIdx)
  {
    m_scratchpad[scratchIdx] = m_dest[destIdx];
  }


  public int compareScratchpad(int scratchIdx1, int scratchIdx2)
  {
    int val1 =  m_scratchpad[scratchIdx1];
    int val2 =  m_scratchpad[scratchIdx2];

    // Subtraction gives the sign: for 3 and 7, ascending yields -4, and descending swaps the
    // operands to yield 4.
    if (m_bAscending == true)
      return val1 - val2;
    else
      return val2 - val1;
  }


  public int compare(int destIdx1, int destIdx2)
  {
    int val1 = m_dest[destIdx1];
    int val2 = m_dest[destIdx2];

    if (m_bAscending == true)
      return val1 - val2;
    else
      return val2 - val1;
  }


  private int[]         m_dest;
  private int[]         m_scratchpad;
}
