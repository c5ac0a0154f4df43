/*
 * Sends an ACEManager list for one class id within a component identified by a GUID, and reads
 * nothing back. push writes the GUID, the class id, the bSaveEmptyACL flag and the list, in that
 * order, with the list encoded by ACEManager.writeACL. The same stored values are written on every
 * retry.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdSetComponentLevelACL extends CmdMacroGlobalServiceCommand {

  private GUID m_componentGUID;
  private int m_classID = -1;
  private boolean m_bSaveEmptyACL = false;
  private ACEManager[] m_acl = null;

  private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x000D0000, 4, "SRVC_CMD_SET_COMPONENT_LEVEL_ACL"); // $NON-NLS-1$

  public CmdSetComponentLevelACL(Server server, GUID componentGUID, int classID, boolean bSaveEmptyACL, ACEManager[] acl) {

    // The server and 0xFFFF are handed to the global-service base class.
    super(server, 0xFFFF);
    m_componentGUID = componentGUID;
    m_classID = classID;
    m_bSaveEmptyACL = bSaveEmptyACL;
    m_acl = acl;
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {

    cmd.writeGUID(m_componentGUID);
    cmd.writeInt(m_classID);
    cmd.writeBoolean(m_bSaveEmptyACL);
    ACEManager.writeACL(m_acl, cmd);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
