/*
 * Adds or edits a specific user account. push writes a leading int and then the account through a
 * UserAccountMarshaller. pop reads back an ID and calls Assert.internalError when it does not
 * match the account's ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.UserAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.UserMarshaller;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdModifySpecificUser extends CmdMacroGlobalServiceCommand
{
   private UserAccount m_User;
   private UserMarshaller m_marshaller;

   private static final CommandRoute m_route =
      new CommandRoute(1073741824, 0,
                       2025, "SRVR_CMD_ADD_EDIT_USER_INFO"
                      );

   public CmdModifySpecificUser( Server server, UserAccount User )
   {
      // 0 is passed as the base's component class ID, so execute targets class 0 with no view.
      super( server, 0);
      m_User = User;
      m_marshaller = new UserAccountMarshaller(server);
   }

   public boolean isRetrySupported()
   {
      return true;
   }

   public void push(Command cmd) throws IOException
   {
      cmd.writeInt(2);
      m_marshaller.writeUserAccount(cmd, m_User);
   }

   public void pop(Command cmd) throws IOException
   {
      int id = cmd.readInt();
      // Only a check: on a match nothing changes, and the reply ID is never stored on the account.
      if( id != m_User.getID() )
      {
         Assert.internalError("CmdModifySpecificUser.pop(), id=" + id +
                              ", m_User.getID()=" + m_User.getID() + ".");
      }
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }
}
