/*
 * Deletes one tree item on the server and keeps the IDs the server reports as deleted. push sends
 * the item ID; pop reads a count followed by that many IDs, which getDeletedIDs then returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteTreeItem extends CommandMacro
{
  private int     m_itemid = -1;
  /**
   * Null until pop has run; after a reply it holds exactly as many IDs as the server's count,
   * possibly zero.
   */
  private int[]   m_deletedIDs;

  private static final CommandRoute m_route =
    new CommandRoute(Integer.MIN_VALUE, 589824, 2007, "PROJ_CMD_DELETE_TREE_ITEM");

  public CmdDeleteTreeItem(int itemid)
  {
    m_itemid = itemid;
  }

  public boolean isRetrySupported()
  {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException
  {
    cmd.writeInt(m_itemid);
  }

  public void pop(Command cmd) throws IOException
  {
    int count = cmd.readInt();
    m_deletedIDs = new int[count];
    for (int i=0; i<count; ++i)
      m_deletedIDs[i] = cmd.readInt();
  }

  public int[] getDeletedIDs() { return m_deletedIDs; }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
