package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;

/**
 * Command for updating the properties and attachments of an item from
 * historical data, using the given item configuration.
 *
 *  A macro.
 */
public class CmdGetItemFromHistory extends CommandMacro
{
  private Item m_item;
  private String[] m_propertyNames = null;
  private ItemConfig m_config;
  /**
   * Each instance has its own marshaler.
   */
  private TypedResource_Marshaler m_marshaler = new TypedResource_Marshaler();
    
  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
    524288,                                  // source subtype  (macros never specify subtype)
    2003,                                    // pickling version
    "PROJ_CMD_GET_ITEM"                      // command name
  );

  public CmdGetItemFromHistory( Item item, String[] propertyNames, ItemConfig config )
  {
    m_item  = item;
    m_propertyNames = propertyNames;
    m_config  = config;
  }

  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported() { return true; }

  public void push( Command c ) throws java.io.IOException
  {
    // Same argument layout as CmdGetItemDataInAnyView: item ID, configuration, then the
    // deleted-items flag on "1.38" or later.
    c.writeInt( m_item.getItemID() );
    m_config.writeGuts( c );
    if( c.supports( "1.38" ) )
      c.writeBoolean( m_config.supportsDeletedItems() );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // Item properties and attachments come first, followed by the server time.
    m_marshaler.readItem( m_item, c );

    // The snapshot time is taken from the server's reported time rather than the local clock.
    com.borland.cylavan.impl.util.DateTime updateTime =
                        new com.borland.cylavan.impl.util.DateTime( c.readTime() );
                        //the server's current time, recorded & returned by GET_ITEM.
    m_item.setSnapshotTime( updateTime );
  }

  public CommandRoute getCommandRoute() { return m_route; }
}
