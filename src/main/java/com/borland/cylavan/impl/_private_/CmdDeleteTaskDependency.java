/*
 * Asks the server to delete a task predecessor link. The request carries only the task ID given to
 * the constructor, and pop reads nothing back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteTaskDependency extends CommandMacro
{
  private int m_ID;

  private static final CommandRoute m_route =
    new CommandRoute(Integer.MIN_VALUE, 0, 10408, "TASK_CMD_DELETE_TASK_PREDECESSOR");

  public CmdDeleteTaskDependency(int taskID)
  {
    m_ID = taskID;
  }

  public boolean isRetrySupported()
  {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException
  {
    // The task ID is the whole request body, so the server gets nothing else to go on.
    cmd.writeInt(m_ID);
  }

  public void pop(Command cmd) throws IOException
  {
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
