/*
 * Asks the server to delete a recorded merge point between two revisions of a class. push writes
 * the class ID, then the source and target revisions of the point, and pop reads nothing back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdMergeDelete extends CommandMacro
{
   private int m_classID;
   private MergePoint m_point;

   private static final CommandRoute m_route =
      new CommandRoute( 16777216, 786432,
         3,
         "SRVC_CMD_MERGE_DELETE"
      );

   public CmdMergeDelete( int classID, MergePoint point )
   {
      m_classID = classID;
      m_point = point;
   }

   /**
    * Retry depends on the inherited edit-command check rather than being fixed to true as in the
    * merge record command.
    */
   public boolean isRetrySupported() { return isRetrySupportedForEditCommand(); }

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
