/*
 * Deletes a saved query on the server by ID. push sends only the ID held in the given Query_Data,
 * so that object must already carry the server-assigned ID, such as one set by an earlier add. pop
 * reads no reply.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdQueryDelete
   extends CmdMacroComponentServiceCommand
{
   public boolean isRetrySupported()
   {
      return isRetrySupportedForEditCommand();
   }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_infoData.getID() );
   }

   public void pop( Command cmd ) throws IOException
   {
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }

   public CmdQueryDelete(
         Server srvr,
         int classID,
         Query_Data infoData )
   {
      // The class ID reaches only the base class; the request body itself holds no class
      // information.
      super( srvr, null, classID );
      m_infoData = infoData;
   }


   //
   // Internal data
   //

   private Query_Data m_infoData;
   private static final CommandRoute m_route =
      new CommandRoute(
         (int)0x01000000L,
         0x00004 << 16,
         1039,
         "PROJ_CMD_QUERY_DELETE" );
}
