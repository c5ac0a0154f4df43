/*
 * Sends one or more item ids together with a single flagged value, and reads nothing back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetBookmark extends CommandMacro {

  private int[] m_itemIDs;
  private boolean m_flagged = false;

  private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00100000, 1001, "PROJ_CMD_SET_BOOKMARK"); // $NON-NLS-1$

  /**
   * The single-id form wraps the id in a one-element array, so push handles both constructors the
   * same way.
   */
  public CmdSetBookmark(int itemID, boolean flagged) {

    m_itemIDs = new int[1];
    m_itemIDs[0] = itemID;
    m_flagged = flagged;
  }

  /**
   * The caller's array is stored as given, so its contents at the time of push are what gets sent.
   */
  public CmdSetBookmark(int[] itemIDs, boolean flagged) {

    m_itemIDs = itemIDs;
    m_flagged = flagged;
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {

    cmd.writeInt(m_itemIDs.length);
    for (int i = 0; i < m_itemIDs.length; ++i) {
      cmd.writeInt(m_itemIDs[i]);
    }
    cmd.writeBoolean(m_flagged);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
