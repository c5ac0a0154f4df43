/*
 * Sends an ACEManager list for one object of a class within a component identified by a GUID, and
 * reads nothing back. Retry is always allowed.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdSetComponentObjectACL extends CmdMacroGlobalServiceCommand {

  private GUID m_componentGUID;
  private int m_classID = -1;
  private int m_objectID = -1;
  private boolean m_bSaveEmptyACL = false;
  private ACEManager[] m_acl = null;

  private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x000D0000, 6, "SRVC_CMD_SET_COMPONENT_OBJECT_ACL"); // $NON-NLS-1$

  public CmdSetComponentObjectACL(Server server, GUID componentGUID, int classID, int objectID, boolean bSaveEmptyACL, ACEManager[] acl) {

    // The server and 0xFFFF go to the global-service base class, as in the other component ACL
    // commands.
    super(server, 0xFFFF);
    m_componentGUID = componentGUID;
    m_classID = classID;
    m_objectID = objectID;
    m_bSaveEmptyACL = bSaveEmptyACL;
    m_acl = acl;
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {

    cmd.writeGUID(m_componentGUID);
    // The object id is written before the class id, the reverse of the constructor's parameter
    // order, so these two writes must not be swapped.
    cmd.writeInt(m_objectID);
    cmd.writeInt(m_classID);
    cmd.writeBoolean(m_bSaveEmptyACL);
    ACEManager.writeACL(m_acl, cmd);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
