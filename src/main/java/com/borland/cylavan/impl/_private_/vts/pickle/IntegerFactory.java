/*
 * Hands out Integer objects, reusing a prebuilt table for a contiguous range and allocating new
 * ones outside it.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

/**
 * Factory that caches the integers for faster retrieval
 */

public class IntegerFactory {
  public static final int DEFAULT_SIZE = 256;
  public static final int DEFAULT_START = 0;

  private int m_nMin = 0;
  private int m_nMax = 0;

  private Integer[] m_table = null;

  public IntegerFactory() {
    this(DEFAULT_SIZE);
  }

  public IntegerFactory(int size) {
    this(size, DEFAULT_START);
  }

  public IntegerFactory(int size, int start) {
    m_nMin = start;
    // The range is inclusive, so size 256 from start 0 covers 0 to 255, and start -128 covers -128
    // to 127.
    m_nMax = start + size - 1;
    m_table = new Integer[size];

    for (int ii = 0; ii < size; ii++) {
      m_table[ii] = new Integer(ii + m_nMin);
    }
  }

  public Integer get(int n) {
    if (n >= m_nMin && n <= m_nMax) {
      // Subtracting m_nMin maps the range onto table slots, so with start -128, get(-128) returns
      // slot 0.
      return m_table[n - m_nMin];
    } else {
      return new Integer(n);
    }
  }

  private void validate() {
    int ii = m_nMin - 1;
    for (; ii < m_nMax + 1; ii++) {
      Integer value = get(ii);

      if (value.intValue() != ii) {
        break;
      }
    }
  }
}
