/*
 * Stores an item's changed properties on the server and refreshes the item from the reply. push
 * sends a force flag, the item ID, the parent folder ID, the unsaved properties, a reason and the
 * item's snapshot time. pop reads back an item ID and a new snapshot time, lets the marshaler
 * re-read the item, and marks it as not deleted.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdPutItemData
   extends CommandMacro
{
   private Item m_item;
   private Property[] m_unsavedProperties;
   private int m_newVMID;
   private String m_reason = "";
   private TypedResource_Marshaler m_marshaler;
   private boolean m_force = false;

   public boolean isRetrySupported()
   {
      return isRetrySupportedForEditCommand(); 
   }

   public CmdPutItemData(
      Item item, Property[] unsavedProperties, String reason,
      TypedResource_Marshaler marshaler,
      boolean force )
   {
      m_item = item;
      m_unsavedProperties = unsavedProperties;
      m_reason = reason;
      m_marshaler = marshaler;
      m_force = force;
   }

   public int getItemID()
   {
      return m_newVMID;
   }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_force ? 1 : 0 );
      cmd.writeInt( m_item.getItemID() );
      // A disembodied item has no parent folder to ask for, so -1 is sent in its place.
      if ( m_item.isDisembodied() )
         cmd.writeInt( -1 );
      else
         cmd.writeInt( m_item.getParentFolder().getItemID() );
      m_marshaler.writeItemProperties( m_item, m_unsavedProperties, cmd );
      cmd.writeString( m_reason );
      cmd.writeTime( m_item.getSnapshotTime().toOATime() );
      cmd.writeInt( 1 );
   }
   public void pop( Command cmd ) throws IOException
   {
      m_newVMID = cmd.readInt();
      // Only a new item adopts the ID from the reply; getItemID still returns that ID for existing
      // items.
      if ( m_item.isNew() )
         m_item.setItemID( m_newVMID );
      double oaDate = cmd.readTime();
      m_marshaler.readItem( m_item, cmd );
      // The time is read before the item data, as the stream orders it, but it is applied only
      // after readItem.
      m_item.setSnapshotTime( new DateTime( oaDate ) );
      _PrivateMethods_.markDeleted( m_item, false, false );
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }

   private static final CommandRoute m_route = new CommandRoute(
      (int)0x80000000L,
      0x00008 << 16,
      2004, // PROJ_CMD_UPDATE_ITEM
      "PROJ_CMD_UPDATE_ITEM" );
}
