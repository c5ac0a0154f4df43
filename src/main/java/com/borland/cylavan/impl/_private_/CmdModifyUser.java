/*
 * Sends the personal details held in a MyUserAccount. The caller supplies the marshaller, which
 * writes the whole payload, and nothing is read from the reply.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MyUserAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.UserMarshaller;

import java.io.IOException;

/**
 * Unlike the base classes above, it captures no connection or session of its own.
 */
public class CmdModifyUser extends CommandMacro
{
   private UserMarshaller m_marshaller;
   private MyUserAccount m_user;

   private static final CommandRoute m_route =
      new CommandRoute(
            1073741824,
            0,
            2012,
            "SRVR_CMD_SET_USER_PERSONAL_INFO"
      );

   public CmdModifyUser( UserMarshaller marshaller, MyUserAccount user )
   {
      m_marshaller = marshaller;
      m_user = user;
   }

   public boolean isRetrySupported() { return true; }

   public void push(Command cmd) throws IOException
   {
      m_marshaller.writeMyUserAccount( cmd, m_user );
   }

   public void pop(Command cmd) throws IOException
   {
   }

   public CommandRoute getCommandRoute() { return m_route; }
}
