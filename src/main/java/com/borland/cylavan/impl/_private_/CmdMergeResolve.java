/*
 * Asks the server for the merge point between a source and a target revision of a class. push
 * sends the class ID and both revisions. pop decodes one source and target pair with the merge
 * history reader and builds the MergePoint that getMergePoint returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl.RevisionID;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdMergeResolve extends CommandMacro
{
   private RevisionID m_source;
   private RevisionID m_target;
   private int m_classID;
   private MergePoint m_result;

   private static final CommandRoute m_route =
      new CommandRoute( 16777216, 786432,
         1,
         "SRVC_CMD_MERGE_RESOLVE"
      );

   public CmdMergeResolve( int classID, RevisionID source, RevisionID target )
   {
      m_classID = classID;
      m_source = source;
      m_target = target;
   }

   public boolean isRetrySupported() { return true; }

   /**
    * Null until pop has run.
    */
   public MergePoint getMergePoint() { return m_result; }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_classID );
      m_source.writeGuts( cmd );
      m_target.writeGuts( cmd );
   }

   public void pop( Command cmd ) throws IOException
   {
      // Uses the same layout as one merge history entry, source first; the result is built from
      // the revisions the server returns, not from m_source and m_target.
      RevisionID source = CmdMergeHistory.readRevision( cmd );
      RevisionID target = CmdMergeHistory.readRevision( cmd );
      m_result = source.newMergePoint(target);
   }

   public CommandRoute getCommandRoute() { return m_route; }
}
