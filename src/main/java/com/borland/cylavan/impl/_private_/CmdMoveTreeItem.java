/*
 * Builds the request that moves one tree item under a new parent, given either as a folder or as
 * another tree item. Each constructor turns the target into a folder ID and an item ID. push sends
 * those IDs after the item's repository, view and configuration, then the item's own ID. pop reads
 * back a count-prefixed list of IDs that getMovedIDs returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * Moves a tree item under a new parent folder or parent item.
 * @exclude
 */
public class CmdMoveTreeItem
   extends CommandMacro
{
   private TreeItem m_item;
   /**
    * -1 in either parent field means that level is not given; a folder target leaves the parent
    * item ID at -1.
    */
   private int      m_newParentFolderID = -1;
   private int      m_newParentItemID = -1;

   private int[] m_movedIDs;

   public CmdMoveTreeItem( TreeItem aTreeItem, Folder toFolder )
   {
      if ( aTreeItem == null )
         Assert.internalError( "CmdMoveTreeItem(), item=null" );
      if ( toFolder == null )
         Assert.internalError( "CmdMoveTreeItem(), folder=null" );

      m_item = aTreeItem;
      m_newParentFolderID = toFolder.getItemID();
      m_newParentItemID   = -1;
   }

   public CmdMoveTreeItem( TreeItem aTreeItem, TreeItem toFolder )
   {
      if ( aTreeItem == null )
         Assert.internalError( "CmdMoveTreeItem(), item=null" );
      if ( toFolder == null )
         Assert.internalError( "CmdMoveTreeItem(), parentItem=null" );
      if ( toFolder.getParentFolder() == null )
         Assert.internalError( "CmdMoveTreeItem(), parentFolder=null" );

      m_item = aTreeItem;
      // For a tree-item target, the folder sent is that item's own parent folder, and the target
      // item itself becomes the parent item ID.
      m_newParentFolderID = toFolder.getParentFolder().getItemID();
      m_newParentItemID = toFolder.getItemID();
   }

   public boolean isRetrySupported()
   {
      return isRetrySupportedForEditCommand();
   }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeGUID( m_item.getServer().getRepositoryID() );
      cmd.writeInt( m_item.getView().getViewID() );
      m_item.getView().getConfiguration().writeGuts( cmd );
      cmd.writeInt( m_newParentFolderID );
      cmd.writeInt( m_newParentItemID );
      cmd.writeInt( m_item.getItemID() );
   }

   public void pop( Command cmd ) throws IOException
   {
      int n = cmd.readInt();
      m_movedIDs = new int[n];

      for (int i=0; i<n; i++)
         m_movedIDs[i] = cmd.readInt();
   }

   /**
    * Returns null until pop has run.
    */
   public int[] getMovedIDs()
   {
      return m_movedIDs;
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
         0x00009<<16,
         2021,
         "PROJ_CMD_MOVE_TREE_ITEMS" );
}
