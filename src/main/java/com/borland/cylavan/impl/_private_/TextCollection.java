package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;

public class TextCollection extends PropertySortCollection
{
  //
  // Private instance members
  //
  private String[] m_dest;
  private String[] m_scratchpad;

  //
  // Constructor
  //
  public TextCollection(ItemList rawList, GroupSortInfo criteria, Property criteriaProperty)
  {
    // Remember base class members
    super(rawList, criteria, criteriaProperty);
    // m_bAscending is inherited; compare and compareScratchpad swap operands when it is false.
    m_bAscending = criteria.isAscending();

    // Make the arrays a length = to rawList size
    int cnt = rawList.size();
    m_dest = new String[cnt];
    m_scratchpad = new String[cnt];

    // Strategy: loop thru the list, extract the criteria value, and remember that in the string arrays
    for (int i=0; i<cnt; i++)
    {
      String val = rawList.getAt(i).getDisplayValue(criteriaProperty);
      // Case-insensitive sorting lowercases each value once here, using the default locale.
      if (!criteria.isCaseSensitive())
        val = val.toLowerCase();
      m_dest[i] = val;
      // Both arrays start identical; afterwards they change only through the sort callbacks below.
      m_scratchpad[i] = val;
    }
  }

  //
  // Implementation of abstract methods
  //
  public void swap(int left, int right)
  {
    // Swaps only m_dest; the scratchpad keeps its own order.
    String temp = m_dest[left];
    m_dest[left] = m_dest[right];
    m_dest[right] = temp;
  }
  
  public void copySequence(int index, int length)
  {
    System.arraycopy(m_scratchpad, index, m_dest, index, length);
  }
  
  public void setFromScratchpad(int src, int dest)
  {
    m_dest[dest] = m_scratchpad[src];
  }
  
  public void saveToScratchpad(int src, int dest)
  {
    m_scratchpad[dest] = m_dest[src];
  }
  
  public int compareScratchpad(int left, int right)
  {
    // A strcmp type routine
    if (m_bAscending)
      return m_scratchpad[left].compareTo(m_scratchpad[right]);
    else
      return m_scratchpad[right].compareTo(m_scratchpad[left]);
  }
  
  public int compare(int left, int right)
  {
    // A strcmp type routine
    if (m_bAscending)
      return m_dest[left].compareTo(m_dest[right]);
    else
      return m_dest[right].compareTo(m_dest[left]);
  }
}
