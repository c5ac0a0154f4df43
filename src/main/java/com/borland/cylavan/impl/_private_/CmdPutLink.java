/*
 * Creates a link between two endpoints on the server. push and pop check that a link was supplied
 * and then hand off to the static pushImpl and popImpl, which take the link as a parameter. These
 * are protected, so subclasses built with the no-argument constructor can reuse the same wire
 * layout. The reply carries the new link's ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdPutLink
   extends CommandMacro
{
   public boolean isRetrySupported()
   { return isRetrySupportedForEditCommand(); }

   public CmdPutLink( Link link )
   {
      m_link = link;
   }

   public void push( Command cmd ) throws IOException
   {
      if ( m_link == null )
         Assert.internalError( "CmdPutLink.push(), link=null" );
      pushImpl( cmd, m_link );
   }

   protected static void pushImpl( Command cmd, Link link_ ) throws IOException
   {
      cmd.writeGUID( link_.getServer().getRepositoryID() );
      cmd.writeInt( link_.getView().getViewID() );
      link_.getView().getConfiguration().writeGuts( cmd );

      // Parent endpoint
      cmd.writeInt( link_.getParentEndpoint().getItemID() );

      // Each endpoint is written as its item ID, an object ID, the first revision, the current
      // object ID, the revision number and a pin flag. When the first revision is -1, the leading
      // object ID is -1 too, so both revision-related slots carry -1.
      cmd.writeInt( (link_.getFirstParentRevision() == -1) ?
         -1 : link_.getParentEndpoint().getObjectID() );
      cmd.writeInt( link_.getFirstParentRevision() );
      cmd.writeInt( link_.getParentEndpoint().getObjectID() );
      cmd.writeInt( link_.getParentEndpoint().getRevisionNumber() );
      cmd.writeInt( link_.getUpdateParentPin() ? 1 : 0 );

      // Child endpoint
      cmd.writeInt( link_.getChildEndpoint().getItemID() );

      cmd.writeInt( (link_.getFirstChildRevision() == -1) ?
         -1 : link_.getChildEndpoint().getObjectID() );
      cmd.writeInt( link_.getFirstChildRevision() );
      cmd.writeInt( link_.getChildEndpoint().getObjectID() );
      cmd.writeInt( link_.getChildEndpoint().getRevisionNumber() );
      cmd.writeInt( link_.getUpdateChildPin() ? 1 : 0 );

      cmd.writeString( link_.getComment() );
      cmd.writeInt( link_.getUpdateExistingLink() ? 1 : 0 );
   }

   public void pop( Command cmd ) throws IOException
   {
      if ( m_link == null )
         Assert.internalError( "CmdPutLink.pop(), link=null" );

      popImpl( cmd, m_link );
   }

   protected static void popImpl( Command cmd, Link link_ ) throws IOException
   {
      // Once the server has returned the ID, the pending update flags for both pins and for the
      // comment are cleared.
      link_.setID( cmd.readInt() );
      link_.setUpdateParentPin( false );
      link_.setUpdateChildPin( false );
      link_.setUpdateComment( false );
   }

   protected CmdPutLink() {}

   public CommandRoute getCommandRoute()
   { return m_route; }

   private Link m_link = null;

   private static final CommandRoute m_route = new CommandRoute(
      (int)0x80000000L,
      0x00000 << 16,
      10301,
      "PROJ_CMD_LINK_CREATE" );
}
