/*
 * Adds a saved query for one class on the server. The constructor resolves the class ID to a type.
 * push sends the public flag and then the query body, marshaled with that type. pop writes the
 * server-assigned ID back into the same Query_Data object.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdQueryAdd
   extends CmdMacroComponentServiceCommand
{
   public boolean isRetrySupported()
   {
      return isRetrySupportedForEditCommand();
   }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeBoolean( m_infoData.isPublic() );
      m_infoData.writeGuts( cmd, m_type );
   }

   public void pop( Command cmd ) throws IOException
   {
      // The ID replaces whatever ID the Query_Data held before, so the caller's object identifies
      // the stored query afterward.
      int qid = cmd.readInt();
      m_infoData.setID( qid );
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }

   public CmdQueryAdd(
         Server srvr,
         int classID,
         Query_Data infoData )
   {
      super( srvr, null, classID );
      m_type = srvr.typeForClassID( classID );
      m_infoData = infoData;
   }


   //
   // Internal data
   //

   private Type m_type; // this is used ONLY to help marshal
   private Query_Data m_infoData;
   private static final CommandRoute m_route =
      new CommandRoute(
         (int)0x01000000L,
         0x00004 << 16,
         1035,
         "PROJ_CMD_QUERY_ADD" );
}
