/*
 * Reads the behavior settings of one item into an ItemBehavior. The constructor gets that object
 * from the server up front, and push sends the item ID as an int. pop then fills the same object
 * in place through readGuts. Before the command runs, getItemBehavior returns the object from the
 * constructor, still unfilled.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * Command for obtaining the ItemBehavior of an Item.
 */
public class CmdGetItemBehavior extends CommandMacro
{
  private final int m_itemID;
  private ItemBehavior m_ItemBehavior = null;

  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
    0,                                       // source subtype  (macros never specify subtype)
    10060,                                   // pickling version
    "PROJ_CMD_GET_ITEM_PROPERTIES"           // command name
  );

  public CmdGetItemBehavior( Server server, int ItemID )
  {
    m_itemID = ItemID;
    m_ItemBehavior = server.newItemBehavior();
  }

    //
    // "IMPLEMENTATION" METHODS
    //
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push( Command c ) throws java.io.IOException
    {
        c.writeInt( m_itemID );
    }

    public void pop( Command c ) throws java.io.IOException
    {
        // This overwrites the contents of the constructor's object instead of replacing the field.
        // A reference taken from getItemBehavior earlier therefore sees the result.
        m_ItemBehavior.readGuts( c );
    }

    public ItemBehavior getItemBehavior()
    {
        return m_ItemBehavior;
    }

  public CommandRoute getCommandRoute() { return m_route; }
}
