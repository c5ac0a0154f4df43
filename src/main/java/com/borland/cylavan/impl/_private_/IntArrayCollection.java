package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;

/**
 * Sorts by an int[] property, ordering first by length and then element by element.
 */
public class IntArrayCollection extends PropertySortCollection
{
  public IntArrayCollection(ItemList items, GroupSortInfo gsi, Property p)
  {
    super(items, gsi, p);
    m_bAscending = gsi.isAscending();

    int cItems = length();
    m_dest        = new int[cItems][];
    m_scratchpad  = new int[cItems][];

    for (int i = 0; i < cItems; ++i)
    {
      // Both arrays start holding the same int[] references; the sort moves references only and
      // never changes the arrays.
      int[] val = (int[])items.getAt(i).getValue(p);
      if (val == null)
        val = new int[0];
      m_dest[i] = val;
      m_scratchpad[i] = val;
    }
  }


  /**
   * Swaps only the destination; the scratchpad keeps whatever was last saved into it.
   */
  public void swap(int dest, int source)
  {
    int[] t = m_dest[dest];
    m_dest[dest] = m_dest[source];
    m_dest[source] = t;
  }


  /**
   * Copies the scratchpad range back into the same indices of the destination.
   */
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
    int[] val1 =  m_scratchpad[scratchIdx1];
    int[] val2 =  m_scratchpad[scratchIdx2];

    // Descending order is made by swapping the arguments, not by negating the result.
    if (m_bAscending == true)
      return comp(val1, val2);
    else
      return comp(val2, val1);
  }


  public int compare(int destIdx1, int destIdx2)
  {
    int[] val1 = m_dest[destIdx1];
    int[] val2 = m_dest[destIdx2];

    if (m_bAscending == true)
      return comp(val1, val2);
    else
      return comp(val2, val1);
  }


  private int comp(int[] x, int[] y)
  {
    // Very simply compares array lengths first.
    if (x.length > y.length)
      return 1;
    else if (x.length < y.length)
      return -1;
    else if (x.length == y.length)
    {
      // Arrays are of equal length so iterate over the array,
      // comparing each element. The first one that is not the same
      // in the two arrays tells us which array is "greater".
      for (int i = 0; i < x.length; i++)
      {
        if (x[i] > y[i])
          return 1;

        if (x[i] < y[i])
          return -1;
      }
      // The two arrays are equal.
      return 0;
    }

    // This shouldn't be possible.
    return 0;
  }


  private int[][]         m_dest;
  private int[][]         m_scratchpad;
}
