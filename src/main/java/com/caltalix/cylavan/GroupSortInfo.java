package com.caltalix.cylavan;

/**
 * The GroupSortInfo type provides the same functionality as
 * {@link com.borland.cylavan.impl.GroupSortInfo GroupSortInfo}, except that all
 * {@link com.borland.cylavan.impl.GroupSortInfo GroupSortInfo} references have
 * been replaced by {@link com.caltalix.cylavan.GroupSortInfo GroupSortInfo}
 * references.
 *
 */

public class GroupSortInfo {
  /**
   * Every method delegates to this object; unwrap() returns the field itself.
   */
  protected com.borland.cylavan.impl.GroupSortInfo m_wrap = null;
  public com.borland.cylavan.impl.GroupSortInfo unwrap() {
    return m_wrap;
  }
  private GroupSortInfo(com.borland.cylavan.impl.GroupSortInfo gsi) {
    m_wrap = gsi;
  }
  /**
   * A null array gives an empty array, never null. Null elements stay null.
   */
  static GroupSortInfo[] wrap(com.borland.cylavan.impl.GroupSortInfo[] gsiArr) {
    if ( gsiArr==null )
      return new GroupSortInfo[0];
    GroupSortInfo[] retval = new GroupSortInfo[gsiArr.length];
    for ( int i = 0; i < gsiArr.length; ++i ) {
      retval[i] = GroupSortInfo.wrap(gsiArr[i]);
    }
    return retval;
  }
  /**
   * Unlike wrap, this has no null guard. A null array or a null element throws
   * NullPointerException, and that exception is not passed through Server.wrap. Callers must pass
   * an array with no nulls.
   */
  static com.borland.cylavan.impl.GroupSortInfo[] unwrap(GroupSortInfo[] gsiArr) {
    com.borland.cylavan.impl.GroupSortInfo[] retval = new com.borland.cylavan.impl.GroupSortInfo[gsiArr.length];
    for ( int i = 0; i < gsiArr.length; ++i ) {
      retval[i] = gsiArr[i].unwrap();
    }
    return retval;
  }
  /**
   * A null argument gives null. Otherwise every call builds a new wrapper, even for the same impl
   * object.
   */
  public static GroupSortInfo wrap(com.borland.cylavan.impl.GroupSortInfo gsi) {
    try {
      return (gsi==null) ? null : new GroupSortInfo(gsi);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Constructor.
   *
   * @param isGroup <code>true</code> if you are grouping; <code>false</code> if
   * you are sorting.
   * @param propID the ID of the property to use for grouping or sorting.
   * @param isAsc <code>true</code> for ascending order; <code>false</code>
   * for descending order.
   */
  public GroupSortInfo(boolean isGroup, int propID, boolean isAsc) {
    try {
      // isGroup picks grouping over sorting; isAsc sets the direction for the property propID.
      m_wrap = new com.borland.cylavan.impl.GroupSortInfo(isGroup, propID, isAsc);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether to perform a sort.<p>
   *
   * @return <code>true</code> if sorting; <code>false</code> if grouping.
   */
  public boolean isSort() {
    try {
      return unwrap().isSort();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether to perform grouping.<p>
   *
   * @return <code>true</code> if grouping; <code>false</code> if sorting.
   */
  public boolean isGroup() {
    try {
      return unwrap().isGroup();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the ID of the property by which to sort or group.<p>
   *
   * @return the ID of the property by which to sort or group
   */
  public int getPropertyID() {
    try {
      return unwrap().getPropertyID();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets the ID of the property by which to sort or group.<p>
   *
   * @param propertyID the ID of the property by which to sort or group.
   */
  public void setPropertyID(int propertyID) {
    try {
      unwrap().setPropertyID(propertyID);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the sort order for the property is ascending.<p>
   *
   * @return <code>true</code> for ascending sort order.
   */
  public boolean isAscending() {
    try {
      return unwrap().isAscending();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets the sort order for the property.<p>
   *
   * @param isAsc <code>true</code> for ascending sort order;
   * <code>false</code> for descending order.
   */
  public void setAscending(boolean isAsc) {
    try {
      unwrap().setAscending(isAsc);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the grouping or sorting is case sensitive.<p>
   *
   * @return <code>true</code> if grouping or sorting is case sensitive;
   * <code>false</code> if grouping or sorting is not case sensitive.
   */
  public boolean isCaseSensitive() {
    try {
      return unwrap().isCaseSensitive();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets whether the grouping or sorting is case sensitive.<p>
   *
   * @param isCaseSensitive <code>true</code> to make the grouping or sorting case
   * sensitive.
   */
  public void setCaseSensitive(boolean isCaseSensitive) {
    try {
      unwrap().setCaseSensitive(isCaseSensitive);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the grouping or sorting is by the text value.<p>
   *
   * @return <code>true</code> if grouping or sorting by the text value.
   */
  public boolean isByTextValue() {
    try {
      return unwrap().isByTextValue();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets whether the grouping or sorting is by the text value.<p>
   *
   * @param isByTxtValue <code>true</code> to group or sort by the text value;
   * <code>false</code> otherwise.
   */
  public void setByTextValue(boolean isByTxtValue) {
    try {
      unwrap().setByTextValue(isByTxtValue);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the grouping or sorting is by the date only, excluding
   * the time of day.<p>
   *
   * @return <code>true</code> if grouping or sorting is by date only.
   */
  public boolean isByDateOnly() {
    try {
      return unwrap().isByDateOnly();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets whether the grouping or sorting is by date only.<p>
   *
   * @param isByDateOnly <code>true</code> to group or sort by date only;
   * <code>false</code> otherwise.
   */
  public void setByDateOnly(boolean isByDateOnly) {
    try {
      unwrap().setByDateOnly(isByDateOnly);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the string representation of the grouping or sorting.<p>
   *
   * @return the string representation of the grouping or sorting.
   */
  public String toString() {
    try {
      return unwrap().toString();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the debug string for the grouping or sorting.<p>
   *
   * @return the debug string for the grouping or sorting.
   */
  public String toDebugString() {
    try {
      // Maps to the impl getDebugString. Unlike GroupNode.toDebugString, this returns the text.
      return unwrap().getDebugString();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the specified object is equal to this object (overrides <code>equals</code> from
   * the <code>java.lang.Object</code> class.).<p>
   *
   * @param o the object to compare to this object.
   * @return <code>true</code> if the specified object is equal to this object;
   * <code>false</code> otherwise.
   */
  public boolean equals(Object o) {
    try {
      // Returns false for null and for any other type. Otherwise the wrapped objects decide,
      // matching hashCode.
      if ( !(o instanceof GroupSortInfo) )
        return false;
      return unwrap().equals(((GroupSortInfo)o).unwrap());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the hashcode for the grouping or sorting object (overrides <code>hashcode</code> from the
   * <code>java.lang.Object</code> class.).<p>
   *
   * @return the hashcode for the grouping or sorting.
   */
  public int hashCode() {
    try {
      return unwrap().hashCode();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }


}
