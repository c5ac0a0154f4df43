/*
 * Fetches the merge points recorded for one revision of an item. getMergeHistory builds the
 * revision from the item, runs the command and returns the points. push sends the class ID and
 * revision, and pop turns a counted list of source and target revision pairs into MergePoint
 * objects. readRevision is the shared decoder, also used by the merge resolve command.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl.RevisionID;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

public class CmdMergeHistory extends CmdMacroGlobalServiceCommand
{
   private int m_classID;
   private RevisionID m_revisionID;
   private MergePoint[] m_mergePoints = null;

   private static final CommandRoute m_route =
      new CommandRoute( 16777216, 786432,
         4,
         "SRVC_CMD_MERGE_HISTORY"
      );

   public static MergePoint[] getMergeHistory(Item item)
   {
      RevisionID r = new RevisionID( item.getObjectID(), item.getRevisionNumber() );
      // 65535 goes in as sessionType, which the constructor forwards to the base as the component
      // class ID.
      CmdMergeHistory cmd = new CmdMergeHistory(item.getServer(), 65535, item.getType().getClassID(), r);
      cmd.execute();
      return cmd.getMergePoints();
   }

   public CmdMergeHistory(Server s, int sessionType, int classID, RevisionID revisionID)
   {
      super(s, sessionType);
      m_classID = classID;
      m_revisionID = revisionID;
   }

   public boolean isRetrySupported() { return true; }

   /**
    * Null until pop has run; after a reply with count 0 it is an empty array.
    */
   public MergePoint[] getMergePoints() { return m_mergePoints; }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_classID );
      m_revisionID.writeGuts( cmd );
   }

   public void pop( Command cmd ) throws IOException
   {
      Vector points = new Vector();
      int count = cmd.readInt();
      for( int i = 0; i < count; i++ )
      {
         // Each entry is two revisions in a row, source first, each as object ID then revision
         // number, so four ints per merge point.
         RevisionID source = readRevision( cmd );
         RevisionID target = readRevision( cmd );
         points.addElement( source.newMergePoint(target) );
      }
      m_mergePoints = new MergePoint[points.size()];
      points.copyInto( m_mergePoints );
   }

   public CommandRoute getCommandRoute() { return m_route; }

   static RevisionID readRevision( Command cmd ) throws IOException
   {
      int objectID = cmd.readInt();
      int revision = cmd.readInt();
      return new RevisionID( objectID, revision );
   }
}
