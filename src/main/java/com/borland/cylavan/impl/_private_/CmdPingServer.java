/*
 * Pings the server: push and pop carry no data, so the request is only its route, and a completed
 * round trip is the whole result.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdPingServer
   extends CommandMacro
{
   public boolean isRetrySupported() { return true; }

   public void push( Command cmd ) throws IOException
   { }
   public void pop( Command cmd ) throws IOException
   { }

   public CommandRoute getCommandRoute()
   { return m_route; }


   //
   // Internal data
   //

   private static final CommandRoute m_route = new CommandRoute(
      (int)0x80000000L,
      0x00000 << 16,
      10001,
      "PROJ_CMD_PING");
}
