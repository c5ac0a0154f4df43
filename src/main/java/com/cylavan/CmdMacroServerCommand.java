/*
 * Base for server commands that run on the connection taken from the server at construction, with
 * the session chosen by the session type.
 */
package com.cylavan;






import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

abstract public class CmdMacroServerCommand extends CommandMacro
{
   private Connection m_connection = null;
   private GUID m_sessionID = null;
   public int m_commandRouteFlag = 1073741824;

   static final int SECURED_OR_NONSECURED_COMMAND = 0;
   static final int SECURED_COMMAND = 1;
   static final int NONSECURED_COMMAND = 2;

   // sessionType is one of the *_COMMAND constants above;
   // without a session the route flag is switched to the non-session value
   public CmdMacroServerCommand(Server server, int sessionType)
   {
      // Connection and session are fixed at construction, so execute uses them even if the
      // server's session changes later.
      m_connection = server.useConnection();
      // A value matching no case leaves the session ID null and the route flag at its default.
      switch (sessionType)
      {
         case SECURED_OR_NONSECURED_COMMAND:
            if(server.getSession() == null)
            {
               m_sessionID = null;
               m_commandRouteFlag = 268435456;
            }
            else
                m_sessionID = server.getSession().getID();
            break;
         case SECURED_COMMAND:
            // This case reads the session without a null check, so the server must already have a
            // session.
            m_sessionID = server.getSession().getID();
            break;
         case NONSECURED_COMMAND:
            m_sessionID = null;
            m_commandRouteFlag = 268435456;
            break;
      }
   }

   public void execute()
   {
      // Passes the stored connection and session ID, with zero for the two remaining arguments.
      execute( m_connection, m_sessionID, 0, 0);
   }

}
