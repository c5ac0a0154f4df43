/*
 * Streams one attachment, chosen by its ID, from the server into the caller's output stream. The
 * command writes and flushes that stream but never closes it.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.OutputStream;

public class CmdGetAttachment extends CommandMacro
{
  private OutputStream m_out = null;
  private int m_id;
  private boolean m_bCanRetry = true; //output stream has not been written yet

  private static final CommandRoute m_route =
    new CommandRoute(0x01000000, 0x00020000, 1016, "PROJ_CMD_LIST_GET_ATTACHMENT");

  public CmdGetAttachment(int attachmentID, OutputStream out)
  {
    m_id = attachmentID;
    m_out = out;
  }

  public boolean isRetrySupported()
  {
    return m_bCanRetry;
  }

  public void push(Command cmd) throws IOException
  {
    cmd.writeInt(m_id);
  }

  public void pop(Command cmd) throws IOException
  {
    // Retry is turned off before any data is read, so a failure partway through cannot trigger a
    // resend that writes the attachment into the stream twice.
    m_bCanRetry = false;
    cmd.readStream(m_out);
    m_out.flush();
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
