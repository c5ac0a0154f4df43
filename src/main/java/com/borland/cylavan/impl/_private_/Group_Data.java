/*
 * Holds one group's ID, name and active flag; isDeleted is the inverse of active. toString returns
 * the name, getDebugString adds the hex ID and a deleted marker, and isEqualTo compares all three
 * fields.
 */
package com.borland.cylavan.impl._private_;

public class Group_Data extends Cacheable {
  private int m_ID;
  private String m_name;
  private boolean m_active;

  public Group_Data(int id, String name, boolean active) {
    m_ID = id;
    m_name = name;
    m_active = active;
  }

  public int getID() {
    return(m_ID);
  }

  public String getName() {
    return(m_name);
  }

  public boolean isDeleted() {
    return !m_active;
  }

  public String toString() {
    return(getName());
  }

  public String getDebugString() {
    // For name "dev", ID 26 and inactive this gives "Group_Data: dev (id: 0x1a deleted)".
    String s = "Group_Data: " + m_name + " (" + "id" + ": 0x" + Integer.toHexString(m_ID) ;
    s += (m_active ? ")" : " deleted)");
    return (s);
  }


  // ----- [ equals methods ] ----------------------------------------------

  public boolean isEqualTo(Cacheable data) {
    if ((data != null) && (data instanceof Group_Data)) {
      Group_Data that = (Group_Data)data;
      return(
        (this.getID() == that.getID()) &&
        this.getName().equals(that.getName()) &&
        (this.isDeleted() == that.isDeleted())
      );
    }

    return(false);
  }

}
