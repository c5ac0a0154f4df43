/*
 * Fetches the list of saved queries for one class from the server. push sends the public flag. pop
 * reads a count followed by that many queries, each decoded by Query_Data.read with the type
 * resolved from the class ID in the constructor.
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
public class CmdQueryGetList
   extends CmdMacroComponentServiceCommand
{
   public boolean isRetrySupported()
   {
      return true;
   }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeBoolean( m_public );
   }

   public void pop( Command cmd ) throws IOException
   {
      int n = cmd.readInt();
      // A count of zero yields an empty array; getResult returns null only before pop has run.
      m_result = new Query_Data[n];
      for (int i=0; i<n; i++)
         m_result[ i ] = Query_Data.read( cmd, m_type );
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }

   public Query_Data[] getResult()
   {
      return m_result;
   }

   public CmdQueryGetList(
         Server srvr,
         int classID,
         boolean bPublic )
   {
      super( srvr, null, classID );
      m_type = srvr.typeForClassID( classID );
      m_public = bPublic;
   }


   //
   // Internal data
   //

   private Type m_type;
   private boolean m_public;
   private Query_Data[] m_result = null;
   private static final CommandRoute m_route =
      new CommandRoute(
         (int)0x01000000L,
         0x00004 << 16,
         1038,
         "PROJ_CMD_QUERY_GET_LIST" );
}
