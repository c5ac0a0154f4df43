/*
 * Adds or edits a group account on the server within the current session. push writes a leading
 * int followed by the group, encoded by a GroupAccountMarshaller. pop reads back a group ID and
 * reports an internal error when it differs from the sent group's ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.GroupMarshaller;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdModifyGroup extends CmdMacroSecureServerCommand
{
   private GroupAccount m_group;
   private GroupMarshaller m_marshaller;

   private static final CommandRoute m_route =
      new CommandRoute(1073741824,0,
                       2022, "SRVR_CMD_ADD_EDIT_GROUP_INFO"
                      );

   public CmdModifyGroup( Server server, GroupAccount group )
   {
      // true makes the secure base send the current session ID.
      super( server, true );
      m_group = group;
      m_marshaller = new GroupAccountMarshaller(server);
   }

   public boolean isRetrySupported()
   {
      return true;
   }

   public void push(Command cmd) throws IOException
   {
      cmd.writeInt(2);
      m_marshaller.writeGroupAccount(cmd, m_group);
   }

   public void pop(Command cmd) throws IOException
   {
      int gid = cmd.readInt();
      // The reply is only checked, not applied: a mismatch calls Assert.internalError with both
      // IDs in the message, and nothing is stored.
      if( gid != m_group.getID() )
      {
         Assert.internalError("CmdModifyGroup.pop(), gid=" + gid +
                              ", m_group.getID()=" + m_group.getID() + ".");
      }
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }
}
