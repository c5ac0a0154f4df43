/*
 * Stores a connection and, when sessionType is true, the current session ID. The no-argument
 * execute sends them with view session and component both 0. When sessionType is false, execute
 * receives a null session ID, and the server is never asked for its session.
 */
package com.cylavan;






import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Base for server-level commands. The view session and component are always sent as 0.
 */
abstract public class CmdMacroSecureServerCommand extends CommandMacro
{
   private Connection m_connection = null;
   private GUID m_sessionID = null;

   // sessionType = true;   =>  the current session ID is sent
   // sessionType = false;  =>  no session ID is sent
   public CmdMacroSecureServerCommand(Server server, boolean sessionType)
   {
      m_connection = server.useConnection();
      // The session must exist when sessionType is true. Otherwise null is stored and no session
      // lookup happens.
      m_sessionID = (sessionType) ? server.getSession().getID():null;
   }

   public void execute()
   {
      execute( m_connection, m_sessionID, 0, 0);
   }

   
}
