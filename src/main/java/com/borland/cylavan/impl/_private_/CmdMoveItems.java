/*
 * Builds the request that asks the repository to move a batch of items into one folder. The
 * constructor takes the item list and the target folder. push writes the repository, view and
 * configuration of the first item, then the target folder ID and a count-prefixed list of item
 * IDs. pop reads no reply, so the command gives the caller nothing back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Vector;

/**
 * Moves items into the given folder.
 * @exclude
 */
public class CmdMoveItems
   extends CommandMacro
{
   private Folder m_newParent;
   private Vector m_items;

   public CmdMoveItems( Vector items, Folder toFolder )
   {
      m_newParent = toFolder;
      m_items = items;

      // An empty list is rejected because push takes the repository, view and configuration from
      // element 0, and only that element's context is written for the whole batch.
      if ( m_items.size() <= 0 )
         Assert.internalError( "CmdMoveItems.CmdMoveItems()" );
   }

   public boolean isRetrySupported()
   {
      return isRetrySupportedForEditCommand();
   }

   public void push( Command cmd ) throws IOException
   {
      Item item0 = (Item)m_items.elementAt(0);

      cmd.writeGUID( item0.getServer().getRepositoryID() );
      cmd.writeInt( item0.getView().getViewID() );
      item0.getView().getConfiguration().writeGuts( cmd );
      cmd.writeInt( m_newParent.getItemID() );
      cmd.writeInt( m_items.size() );
      for (int i=0; i<m_items.size(); i++)
         cmd.writeInt( ((Item)(m_items.elementAt(i))).getItemID() );
   }

   public void pop( Command cmd ) throws IOException
   {
      // nop
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }


   //
   // Internal data
   //

   private static final CommandRoute m_route = new CommandRoute(
         (int)0x80000000L,
         0x00008<<16,
         2020,
         "PROJ_CMD_MOVE_ITEMS" );
}
