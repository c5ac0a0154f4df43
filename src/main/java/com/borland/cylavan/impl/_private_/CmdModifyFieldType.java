/*
 * Asks the server to convert a field's type. push writes the new Property_Data together with the
 * old one in a single call, and no reply is read.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdModifyFieldType extends CmdMacroGlobalServiceCommand
{
   private final Property_Data m_new;
   private final Property_Data m_old;

   private static final CommandRoute m_route =
      new CommandRoute(16777216,327680,
                       1164, "PROJ_CMD_CONVERT_FIELD_TYPE"
   );

   public CmdModifyFieldType( Server server, int sessionType, Property_Data new_, Property_Data old )
   {
      // As in the field-modify command, sessionType becomes the base's component class ID.
      super( server, sessionType );
      m_new = new_;
      m_old = old;
   }

   /**
    * Retry delegates to the inherited edit-command check instead of always returning true as the
    * field-modify command does.
    */
   public boolean isRetrySupported() { return isRetrySupportedForEditCommand(); }

   public void push(Command cmd) throws IOException
   {
      m_new.writeGuts(cmd, m_old);
   }

   public void pop(Command cmd) throws IOException
   {
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }
}
