package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * CmdGetItemOwner is a command designed to get the corresponding owner
 * for a given item.
 */
public class CmdGetItemOwner extends CmdMacroProjectSpecificCommand
{
  private int m_nItemID;
  /**
   * Holds 0 until pop has run.
   */
  private int m_nOwnerID;

  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
                                             // macros never specify subtype
    0,                                       // source subtype
                                             // macros never specify subtype
    10019,                                   // pickling version
    "PROJ_CMD_GET_OWNER"                     // master command name
  );

  //
  // PUBLIC API METHODS
  //
  public CmdGetItemOwner( Server server, View view, int itemID )
  {
    // The view goes to the superclass. Only the item ID is sent as an argument.
    super( server, view );
    m_nItemID = itemID;
  }
  
  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported()
  {
    return true;
  }
  
  public int getOwnerID()
  {
    return m_nOwnerID;
  }
 
  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_nItemID );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // The reply is a single int, the owner ID.
    m_nOwnerID = c.readInt();
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }

}
