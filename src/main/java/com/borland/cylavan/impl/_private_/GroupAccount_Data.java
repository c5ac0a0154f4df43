/*
 * Holds one group account: its ID, parent ID, permission bit flags, name, description, built-in
 * flag and active state. It also serializes these fields to and from a Command. read and write
 * share the order ID, parent ID, rights, name and description, and only read handles the built-in
 * flag. isEqualTo compares just those five serialized fields, so the built-in and active flags do
 * not affect equality.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class GroupAccount_Data extends Cacheable {
  /**
   * -1 marks an account the server has not yet given an ID; isNew checks for it.
   */
  private int     m_id          = -1;
  private int     m_rights      = 0;
  private String  m_name        = "";
  private String  m_description = "";
  private int     m_parentID    = -1;
  private boolean m_isBuiltIn   = false;
  /**
   * Stored as active; isDeleted and setDeleted use its inverse.
   */
  private boolean m_active      = true;

  public boolean isNew() {
    return(m_id == -1);
  }

  public boolean isDeleted()
  {
    return !m_active;
  }

  public void setDeleted(boolean isDeleted)
  {
    m_active = !isDeleted;
  }

  public int getID() {
    return(m_id);
  }

  public void setID(int id) {
    m_id = id;
  }

  public String getName() {
    return(m_name);
  }

  public void setName(String name) {
    m_name = name;
  }

  public String getDescription() {
    return(m_description);
  }

  public void setDescription(String description) {
    m_description = description;
  }

  public int getParentID()
  {
    return m_parentID;
  }

  public void setParentID(int id) {
    m_parentID = id;
  }

  public int getPermissionsFlags() {
    return(m_rights);
  }

  /**
   * True if any bit of right is set: rights 0b0101 with right 0b0110 share bit 0b0100, so the
   * result is true.
   */
  public boolean hasPermission(int right) {
    return((m_rights & right) != 0);
  }

  public void addPermission(int right) {
    m_rights |= right;
  }

  /**
   * Clears every bit of right and leaves the other bits unchanged.
   */
  public void removePermission(int right) {
    m_rights &= ~right;
  }

  public boolean isBuiltin()
  {
    return m_isBuiltIn;
  }

  // -------------------------------------------------------------------------
  //  Reading and writing
  // -------------------------------------------------------------------------

  public void read(Command c) throws IOException {
    m_id          = c.readInt();
    m_parentID    = c.readInt();
    m_rights      = c.readInt();
    m_name        = c.readString();
    m_description = c.readString();

    // Peers that support "1.41" send the flag explicitly; for older peers it is derived from the
    // ID with the high bit cleared, so 0x80000001 becomes 1 and counts as built-in, as do 0 and 2.
    if (c.supports("1.41")) {
      m_isBuiltIn = c.readBoolean();
    }
    else {
      // Fall back and use the id to determine if its built-in.
      int isBuiltInId = m_id & ~0x80000000; // clear the high bit
      m_isBuiltIn = (isBuiltInId == 0 || isBuiltInId == 1 || isBuiltInId == 2);
    }
  }

  public void write(Command c) throws IOException {
    c.writeInt(m_id);
    c.writeInt(m_parentID);
    c.writeInt(m_rights);
    c.writeString(m_name);
    c.writeString(m_description);
  }

  // -------------------------------------------------------------------------
  //  Equals comparison
  // -------------------------------------------------------------------------

  public boolean isEqualTo(Cacheable data) {
    // Both name and description are compared with equals, so neither may be null on this side.
    if ((data != null) && (data instanceof GroupAccount_Data)) {
      GroupAccount_Data that = (GroupAccount_Data)data;

      return(
        (this.getID() == that.getID()) &&
        (this.getParentID() == that.getParentID()) &&
        (this.getPermissionsFlags() == that.getPermissionsFlags()) &&
        (this.getName().equals(that.getName())) &&
        (this.getDescription().equals(that.getDescription()))
      );
    }

    return(false);
  }
}
