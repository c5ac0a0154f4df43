/*
 * Sends an ACEManager list for the component identified by a GUID and reads nothing back. push
 * writes the GUID, then the bSaveEmptyACL flag, then the list through ACEManager.writeACL.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdSetComponentACL extends CmdMacroGlobalServiceCommand {

  private GUID m_componentGUID;
  public boolean m_bSaveEmptyACL = false;
  public ACEManager[] m_acl = null;

  private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x000D0000, 2, "SRVC_CMD_SET_COMPONENT_ACL"); // $NON-NLS-1$

  public CmdSetComponentACL(Server server, GUID componentGUID, boolean bSaveEmptyACL, ACEManager[] acl) {

    // The server and 0xFFFF are handed to the global-service base class; this class does not read
    // them again.
    super(server, 0xFFFF);
    m_componentGUID = componentGUID;
    m_bSaveEmptyACL = bSaveEmptyACL;
    m_acl = acl;
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {

    cmd.writeGUID(m_componentGUID);
    cmd.writeBoolean(m_bSaveEmptyACL);
    ACEManager.writeACL(m_acl, cmd);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
