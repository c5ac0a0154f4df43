/*
 * Sends a changed field definition to the server. push hands all encoding to the new
 * Property_Data, which writes itself together with the old one, and no reply is read.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdModifyField extends CmdMacroGlobalServiceCommand
{
   private Property_Data m_source = null;
   private Property_Data m_old = null;

   private static final CommandRoute m_route =
      new CommandRoute(16777216,327680,
                       1162, "PROJ_CMD_MODIFY_FIELD_CLASS_INFO"
                      );

   public CmdModifyField( Server server, int sessionType, Property_Data source, Property_Data old )
   {
      // sessionType is forwarded to the base as the component class ID that execute targets.
      super( server, sessionType );
      m_source = source;
      m_old = old;
   }

   public boolean isRetrySupported()
   {
      return true;
   }

   public void push(Command cmd) throws IOException
   {
      m_source.writeGuts(cmd, m_old);
   }

   public void pop(Command cmd) throws IOException
   {
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }
}
