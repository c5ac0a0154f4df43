/*
 * Holds per-item state on top of the inherited typed-resource data: an integer ID that stays -1
 * until set, a deleted flag that stays null until setDeleted is called, and a snapshot time. copy
 * creates an instance with the same ID and type data, then calls copyInto, which copies the
 * inherited members, the flag and the snapshot time.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.DateTime;

public class Item_Data extends TypedResource_Data {
  private static Boolean isTrue = Boolean.TRUE;
  private static Boolean isFalse = Boolean.FALSE;

  protected Boolean m_bIsDeleted = null;  // True if this Item is flagged as deleted

  private static final DateTime ZERO_DATE = new DateTime(0.0);
  private static final String EMPTY = "";

  private int m_nItemID = -1;

  /**
   * Starts at the shared zero DateTime; copyInto passes the same reference to the copy.
   */
  private DateTime m_snapshotTime = ZERO_DATE;

  public Object copy() {
    Item_Data id = new Item_Data(m_nItemID, m_typeData);
    copyInto(id);
    return id;
  }

  public void copyInto(Item_Data id) {
    copyMembersTo(id);
    id.m_bIsDeleted = m_bIsDeleted;
    id.m_snapshotTime = m_snapshotTime;
  }

  public Item_Data(int itemID, Type_Data td) {
    super(td);
    m_nItemID = itemID;
  }

  public int getID() {
    return m_nItemID;
  }

  public void setItemID(int itemID) {
    m_nItemID = itemID;
  }

    /**
     * @return the m_snapshotTime
     */
    public DateTime getSnapshotTime() {
        return m_snapshotTime;
    }

    /**
     * @param key the m_snapshotTime to set
     */
    public void setSnapshotTime(DateTime key) {
        this.m_snapshotTime = key;
    }

  public void setDeleted(boolean deleted) {
    // Stores one of the two shared Boolean constants, so a null flag still means it was never set.
    m_bIsDeleted = deleted ? isTrue : isFalse;
  }

  public Boolean isDeleted() {
    return m_bIsDeleted;
  }
}
