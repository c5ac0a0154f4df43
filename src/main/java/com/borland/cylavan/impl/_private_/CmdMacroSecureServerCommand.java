/*
 * Base for server-level commands that need no view or component. Construction captures the
 * connection and, depending on the flag, the session ID, and execute sends both with 0 for view
 * session and component. Subclasses provide the payload, the reply parsing and the route.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

abstract public class CmdMacroSecureServerCommand extends CommandMacro
{
   private Connection m_connection = null;
   private GUID m_sessionID = null;

   // sessionType = true;   =>  the current session ID is sent
   // sessionType = false;  =>  no session ID is sent
   public CmdMacroSecureServerCommand(Server server, boolean sessionType)
   {
      m_connection = server.useConnection();
      m_sessionID = (sessionType) ? server.getSession().getID():null;
   }

   public void execute()
   {
      // Both trailing zeros are fixed here, so subclasses cannot target a view or component
      // through this base.
      execute( m_connection, m_sessionID, 0, 0);
   }

   abstract public void push( Command cmd ) throws IOException;
   abstract public void pop( Command cmd ) throws IOException;
   abstract public CommandRoute getCommandRoute();
   
}
