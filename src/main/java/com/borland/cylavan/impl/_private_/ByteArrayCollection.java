/*
 * Sorts a list's items by a byte-array property. Each item's value is held in m_dest, and a second
 * array, m_scratchpad, serves as working space for the sort callbacks. compare and
 * compareScratchpad both order values through comp and swap its arguments when the grouping is
 * descending. swap and the scratchpad copy methods move array references only and never touch the
 * byte contents.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;

public class ByteArrayCollection
    extends PropertySortCollection {

  private byte[][] m_dest;
  private byte[][] m_scratchpad;
  private boolean m_bAscending = true;

  public ByteArrayCollection(ItemList items, GroupSortInfo gsi,
                             Property prop) {

    super(items, gsi, prop);

    m_bAscending = gsi.isAscending();
    int size = length();
    m_dest = new byte[size][];
    m_scratchpad = new byte[size][];
    for (int i = 0; i < size; i++) {
      // Both arrays start out referring to the same values, so the scratchpad begins as a mirror
      // of m_dest.
      m_dest[i] = (byte[])items.getAt(i).getValue(prop);
      m_scratchpad[i] = m_dest[i];
    }

  }

  public void swap(int i, int j) {
    byte[] tmp = m_dest[i];
    m_dest[i] = m_dest[j];
    m_dest[j] = tmp;
  }

  public int compare(int i, int j) {
    return m_bAscending
        ? comp(m_dest[i], m_dest[j])
        : comp(m_dest[j], m_dest[i]);
  }

  public void copySequence(int src, int length) {
    // Source and target indices are the same, so this restores m_dest positions src to
    // src+length-1 from the scratchpad.
    System.arraycopy(m_scratchpad, src, m_dest, src, length);
  }

  public void setFromScratchpad(int spidx, int destidx) {
    m_dest[destidx] = m_scratchpad[spidx];
  }

  public void saveToScratchpad(int destidx, int spidx) {
    m_scratchpad[spidx] = m_dest[destidx];
  }

  public int compareScratchpad(int i, int j) {
    return m_bAscending
        ? comp(m_scratchpad[i], m_scratchpad[j])
        : comp(m_scratchpad[j], m_scratchpad[i]);
  }

  // Shorter arrays sort first; equal lengths compare byte by byte
  private int comp(byte[] b1, byte[] b2) {
    if (b1.length > b2.length)
      return 1;
    if (b1.length < b2.length)
      return -1;
    for (int counter = 0; counter < b1.length; counter++) {
      // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
      if (b1[counter] > b2[counter])
        return 1;
      if (b1[counter] < b2[counter])
        return -1;
    }

    return 0;
  }
}
