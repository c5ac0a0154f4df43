/*
 * Sends an access control list for one class id on a folder item under a repository type, and
 * reads nothing back. push writes the type, the folder id and the class id, then a presence flag
 * and the list.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdSetContainerLevelACL extends CommandMacro {

  private int m_folderItemID = -1;
  private int m_type = -1;
  private int m_classID = -1;
  private ACEManager[] m_acl = null;

  private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10014, "PROJ_CMD_SET_CONTAINER_LEVEL_ACL"); // $NON-NLS-1$

  public CmdSetContainerLevelACL(int irmRepositoryType, int folderItemID, int classID, ACEManager[] acl) {

    m_folderItemID = folderItemID;
    m_type = irmRepositoryType;
    m_classID = classID;
    m_acl = acl;

    // Only types 0, 1 and 2 pass. A type such as 5 goes to Assert.internalError with the bad value
    // in the message.
    if (m_type != 0 && m_type != 1 && m_type != 2)
      Assert.internalError("CmdSetContainerLevelACL.CmdSetContainerLevelACL(), m_type =" + m_type); // $NON-NLS-1$
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {

    cmd.writeInt(m_type);
    cmd.writeInt(m_folderItemID);
    cmd.writeInt(m_classID);

    // A null list is sent as false followed by an empty list. The list field is therefore always
    // present, and the flag alone marks that no list was given.
    if (m_acl == null) {
      cmd.writeBoolean(false);
      ACEManager.writeACL(new ACEManager[0], cmd);
    }
    else {
      cmd.writeBoolean(true);
      ACEManager.writeACL(m_acl, cmd);
    }
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
