/*
 * Sends an edited saved query to the server. Unlike the add command, push writes the query body
 * alone with no public flag ahead of it, marshaled with the type resolved from the class ID. pop
 * reads back an ID and stores it in the same Query_Data object.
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
public class CmdQueryModify
   extends CmdMacroComponentServiceCommand
{
   public boolean isRetrySupported()
   {
      return true;
   }

   public void push( Command cmd ) throws IOException
   {
      m_infoData.writeGuts( cmd, m_type );
   }

   public void pop( Command cmd ) throws IOException
   {
      // The returned ID overwrites the one the query held before.
      int qid = cmd.readInt();
      m_infoData.setID( qid );
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }

   public CmdQueryModify(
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
         1036,
         "PROJ_CMD_QUERY_MODIFY" );
}
