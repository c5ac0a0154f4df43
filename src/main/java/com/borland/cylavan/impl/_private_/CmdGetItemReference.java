package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ItemReference;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

/**
 * CmdGetItemReference is a command designed to get an ItemReference for
 * an item. The input of the command is a view configuration.
 */
public class CmdGetItemReference extends CommandMacro
{
  private int m_itemID;
  private ViewConfiguration m_config = null;
  private Type m_type = null;

  // output
  private ItemReference m_itemReference = null;

  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
                                             // macros never specify subtype
    0,                                       // source subtype
                                             // macros never specify subtype
    10063,                                   // pickling version
    "PROJ_CMD_GET_ITEM_REFERENCE"            // master command name
  );

  //
  // PUBLIC API METHODS
  //
  public CmdGetItemReference( Type type, int itemID, ViewConfiguration config )
  {
    m_itemID = itemID;
    m_config = config;
    // Used at pop time to reach the server and to type the new reference.
    m_type = type;
  }

  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported()
  {
    return true;
  }

  public ItemReference getItemReference()
  {
    return m_itemReference;
  }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_itemID );
    // The configuration follows the item ID. The server reads them in that order.
    m_config.writeGuts( c );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // Each pop builds a fresh reference, so reading a reply never adds to an earlier result.
    m_itemReference = m_type.getServer().newItemReference( m_type );
    // The reply is a count of (property ID, Variant) pairs. Only the Variant's data is stored on
    // the reference.
    int count = c.readInt();
    for( int i=0; i<count; ++i )
    {
      int propertyID = c.readInt();
      Variant v = Variant.read( c );
      m_itemReference.setByPropertyID( propertyID, v.getData() );
    }
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }

}
