/*
 * Holds the int values a combo-box property editor offers, their display strings and the initially
 * selected values, and converts between values and list positions. Subclasses supply every
 * possible value and the text for each. init or restrictValues must run before getValues,
 * getDisplayValues or any index lookup, because they fill the parallel arrays m_values and m_names
 * that every lookup reads.
 */
package com.borland.cylavan.admintool.model;

import java.util.Hashtable;
import java.util.Vector;

public abstract class ComboPropertyEditorModel {
  public abstract int[] getAllPossibleValues();

  protected abstract String getValueDisplay(int value);

  /**
   * Null after the no-argument constructor until a setter runs; getIndexesForInitialValue needs it
   * set.
   */
  private int[] m_initialValue;
  private int[] m_values;
  private String[] m_names;
  private boolean m_sort = false;

  public ComboPropertyEditorModel() {
  }

  public ComboPropertyEditorModel(int initValue, boolean sort) {
    m_initialValue = new int[] {
        initValue};
    m_sort = sort;
  }

  public ComboPropertyEditorModel(int[] initValues, boolean sort) {
    m_initialValue = initValues;
    m_sort = sort;
  }

  /**
   * Get the values in the combo box for the Property.
   */
  public int[] getValues() {
    return m_values;
  }

  public String[] getDisplayValues() {
    return m_names;
  }

  /**
   * Get the initial value for the Property.
   */
  public int[] getInitialValue() {
    return m_initialValue;
  }
  
  public void setInitialValue(int value) {
    m_initialValue = new int[] {
      value};
  }

  
  public void setInitialMultiValue(int[] value) {
    m_initialValue = value;
  }

  public void init() {
    m_values = getAllPossibleValues();
    m_names = new String[m_values.length];
    for (int i = 0; i < m_values.length; i++) {
      m_names[i] = getValueDisplay( m_values[i]);
    }
    if (m_sort)
      sortNames();
  }

  /**
   * The given array is stored without a copy, so with sorting on, the caller's array is reordered
   * in place.
   */
  public void restrictValues(int[] possibleValues) {
    m_values = possibleValues;
    m_names = new String[m_values.length];
    for (int i = 0; i < m_values.length; i++) {
      m_names[i] = getValueDisplay( m_values[i]);
    }
    if (m_sort)
      sortNames();
  }

  /**
   * Rebuilds m_values to follow the sorted names through a name-to-value map. If two values share
   * a display name, the map keeps the later one, so both sorted slots get that value.
   */
  private void sortNames() {
    Hashtable nameToID = new Hashtable();
    for (int i = 0; i < m_values.length; i++) {
      nameToID.put(m_names[i], new Integer(m_values[i]));
    }
    L10N.sort(m_names);
    for (int i = 0; i < m_names.length; i++) {
      m_values[i] = ( (Integer) nameToID.get(m_names[i])).intValue();
    }
  }

  public int[] getIndexesForInitialValue() {
    return getIndexesFor(m_initialValue);
  }

  /**
   * Linear search that returns the first position holding the value, or -1 when the value is
   * absent.
   */
  public int getIndexFor(int value) {
    for (int i = 0; i < m_values.length; i++) {
      if (m_values[i] == value) {
        return i;
      }
    }
    return -1;
  }

  /**
   * get values for the given indexes.
   */
  public int[] getValuesFor(int[] indexes) {
    int[] values = new int[indexes.length];
    for (int i = 0; i < indexes.length; i++) {
      values[i] = m_values[ indexes[i]];
    }
    return values;
  }

  /**
   * get indexes for the given values.
   */
  public int[] getIndexesFor(int[] values) {
    // Values not found are dropped, so the result can be shorter than the input: with m_values
    // {9,3} and values {5,9}, the result is {0}.
    Vector indexes = new Vector();
    for (int i = 0; i < values.length; i++) {
      int value = values[i];
      int index = getIndexFor(value);
      if (index != -1) {
        indexes.add(new Integer(index));
      }
    }
    int[] res = new int[indexes.size()];
    for (int i = 0; i < indexes.size(); i++) {
      res[i] = ( (Integer) indexes.get(i)).intValue();
    }
    return res;
  }

  /**
   * a utility function to make sure all the elements of initial value are included
   * in possible values. If some values are missing, they are added to the result.
   * @param values
   * @param initialValue
   * @return an array of ints containing possible values + missing initial values
   */
  protected int[] addIfNeeded(int[] values, int[] initialValue) {

    boolean hasit = false;
    Vector v = new Vector();
    for (int i = 0; i < values.length; i++) {
      v.add(new Integer(values[i]));
    }
    Vector missing = new Vector();
    for (int i = 0; i < initialValue.length; i++) {
      Integer iv = new Integer(initialValue[i]);
      if (!v.contains(iv)) {
        missing.add(iv);
      }
    }
    // Returns the same array when nothing is missing. Otherwise the missing values follow the
    // originals in their given order, duplicates included: values {1,2} and initialValue {2,4,4}
    // give {1,2,4,4}.
    if (missing.size() == 0)
      return values;
    int[] result = new int[values.length + missing.size()];
    System.arraycopy(values, 0, result, 0, values.length);
    int index = values.length;
    for (int j = 0; j < missing.size(); j++) {
      result[index] = ( (Integer) missing.get(j)).intValue();
      index++;
    }

    return result;
  }
}
