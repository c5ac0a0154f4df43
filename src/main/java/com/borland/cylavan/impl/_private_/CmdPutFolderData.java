/*
 * Saves a folder's properties on the server. The constructor captures the item, the properties not
 * yet saved and the marshaler. push writes the item ID and view ID, then lets the marshaler write
 * the item with those properties. pop reads no reply.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdPutFolderData
   extends CommandMacro
{
   public boolean isRetrySupported()
   {
      return isRetrySupportedForEditCommand();
   }

   public CmdPutFolderData(
      Item item,
      Property[] unsavedProperties,
      TypedResource_Marshaler marshaler )
   {
      m_marshaler = marshaler;
      m_item = item;
      m_unsavedProperties = unsavedProperties;
   }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_item.getItemID() );
      cmd.writeInt( m_item.getView().getViewID() );
      // The marshaler writes after the two IDs, so the server gets item and view before the
      // property data.
      m_marshaler.writeItem( cmd, m_item, m_unsavedProperties );
   }

   public void pop( Command cmd ) throws IOException
   {
      // nil
   }

   public CommandRoute getCommandRoute()
   {
      return m_route;
   }

   //
   // Internal data
   //

   private Item m_item;
   private Property[] m_unsavedProperties;
   private TypedResource_Marshaler m_marshaler;

   private static final CommandRoute m_route = new CommandRoute(
      (int)0x80000000L,
      0x00000<<16,
      10054, // PROJ_CMD_SET_FOLDER_PROPERTIES
      "PROJ_CMD_SET_FOLDER_PROPERTIES" );
}
