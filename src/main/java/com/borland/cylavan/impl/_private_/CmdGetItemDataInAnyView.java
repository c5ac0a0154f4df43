package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;

/**
 * Command for updating data for an item in a view which its type is
 * not included in the current ViewConfig. This is using a special version
 * of the GET_ITEM command, which is passed a ViewConfig to use, instead
 * of using the view's configuration.
 *
 */
public class CmdGetItemDataInAnyView extends CommandMacro
{
  private Item m_item;
  private java.util.Hashtable m_PIDsToProperties;
  private ItemConfig m_config;
  private TypedResource_Marshaler m_marshaler;

  // server time returned by the last call to GET_ITEM.
  private com.borland.cylavan.impl.util.DateTime m_updateTime = null;

  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
    524288,                                  // source subtype  (macros never specify subtype)
    2003,                                    // pickling version
    "PROJ_CMD_GET_ITEM"                      // command name
  );

  /**
   * The caller supplies the marshaler. CmdGetItemFromHistory creates its own instead.
   */
  public CmdGetItemDataInAnyView( Item item,
                                  java.util.Hashtable PIDsToProperties,
                                  ItemConfig config,
                                  TypedResource_Marshaler marshaler )
  {
    m_marshaler = marshaler;
    m_item  = item;
    m_PIDsToProperties = PIDsToProperties;
    m_config  = config;
  }
  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported() { return true; }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_item.getItemID() );
    // The supplied configuration is sent in place of the view's own. This lets items of types
    // outside the current view configuration be read.
    m_config.writeGuts( c );
    // The deleted-items flag from the configuration is sent only to servers that support "1.38".
    if( c.supports( "1.38" ) )
      c.writeBoolean( m_config.supportsDeletedItems() );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // The item data must be consumed before the trailing server time, which is the last value in
    // the reply.
    m_marshaler.readItem( m_item, c );

    // The server's clock, not the local one, becomes the item's snapshot time.
    m_updateTime = new com.borland.cylavan.impl.util.DateTime( c.readTime() );
                        //the server's current time, recorded & returned by GET_ITEM.
    m_item.setSnapshotTime( m_updateTime ); // record when update was done
  }

  public CommandRoute getCommandRoute() { return m_route; }
}
