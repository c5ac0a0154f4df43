/*
 * Asks the server to record a merge point for a class. The wire format matches the merge delete
 * command: the class ID, then the source and target revisions, sent under its own route. No reply
 * data is read.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdMergeRecord extends CommandMacro
{
   private int m_classID;
   private MergePoint m_point;

   private static final CommandRoute m_route =
      new CommandRoute( 16777216, 786432,
         2,
         "SRVC_CMD_MERGE_RECORD"
      );

   public CmdMergeRecord( int classID, MergePoint point )
   {
      m_classID = classID;
      m_point = point;
   }

   /**
    * Unlike merge delete, retry is fixed to true regardless of the edit-command check.
    */
   public boolean isRetrySupported() { return true; }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_classID );
      m_point.getSource().writeGuts( cmd );
      m_point.getTarget().writeGuts( cmd );
   }

   public void pop( Command cmd ) throws IOException
   {}

   public CommandRoute getCommandRoute() { return m_route; }
}
