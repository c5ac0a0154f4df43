/*
 * Holds a group record from a Command. readGuts fills the ID, parent ID, privileges, name and
 * description into public fields in that fixed order, and toString prints the three numbers in
 * hex.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class GroupInfo {
  public int m_id;
  public int m_parentID;
  public int m_privileges;
  public String m_name;
  public String m_description;

  public void readGuts(Command cmd) throws IOException {
    m_id          = cmd.readInt();
    m_parentID    = cmd.readInt();
    m_privileges  = cmd.readInt();
    m_name        = cmd.readString();
    m_description = cmd.readString();
  }
  
  public String toString() {
    String nl = System.getProperty("line.separator");
    StringBuffer sb = new StringBuffer(100);

    sb.append(super.toString() + nl);
    sb.append(" GroupID: 0x" + Integer.toHexString(m_id) + nl);
    sb.append(" ParentID: 0x" + Integer.toHexString(m_parentID) + nl);
    // Hex makes privilege bits readable: a value of 10 prints as 0xa.
    sb.append(" Privileges: 0x" + Integer.toHexString(m_privileges) + nl);
    sb.append(" Name: " + m_name + nl);
    sb.append(" Description: " + m_description + nl);
    
    return sb.toString();
  }
}
