/*
 * Fetches the access control list of one item. push writes the item ID as an int. pop reads a
 * boolean into m_exists, then the entries that ACEManager.readACL parses from the same stream.
 * Callers read the results from the public fields, which stay false and null until pop runs.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * Command for obtaining the acl of an Item.
 */
public class CmdGetItemACL extends CommandMacro
{
  private int                        m_itemID = -1;

  public boolean                     m_exists = false;
  public ACEManager[]                m_acl = null;
    
  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
    0,                                       // source subtype  (macros never specify subtype)
    10015,                                   // pickling version
    "PROJ_CMD_GET_OBJECT_ACL"                // command name
  );

  public CmdGetItemACL( int itemID )
  {
    m_itemID = itemID;
  }

  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported() { return true; }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_itemID );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    m_exists = c.readBoolean();
    // The boolean has to be read first because the reply carries it ahead of the ACL data.
    m_acl = ACEManager.readACL( c );
  }

  public CommandRoute getCommandRoute() { return m_route; }

}
