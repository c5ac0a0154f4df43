package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * The <code>CmdGetGroups</code> is a command designed to retrieve
 * a list of <code>GroupAccount_Data</code> pickle objects from
 * the corresponding command.
 */
public class CmdGetGroups extends CmdMacroSecureServerCommand
{
  private GroupAccount_Data[]                 m_groups = null;
  /**
   * -1 means no specific group. It is still sent in push, and pop then expects a leading count.
   */
  private int                                 m_groupID = -1;

  private static final CommandRoute m_route = new CommandRoute(
    1073741824,                              // destination type
                                             // macros never specify subtype
    0,                                       // source subtype
                                             // macros never specify subtype
    2021,                                    // pickling version
    "SRVR_CMD_GET_GROUP_INFO"                // master command name
  );

  //
  // PUBLIC API METHODS
  //
  public CmdGetGroups( Server server ) { super(server, true); }
  public CmdGetGroups( Server server, int groupID )
  {
    super(server, true);
    m_groupID = groupID;
  }

  /**
   * Null until pop has run.
   */
  public GroupAccount_Data[] getGroupAccounts() { return m_groups; }

  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported() { return true; }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_groupID );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // a single group is returned when a specific group was requested
    int count = 1;
    // The reply carries a count only when no group ID was given. For a specific group exactly one
    // record follows, so this test must match what push wrote.
    if( m_groupID == -1 )
    {
      count = c.readInt();
    }

    m_groups = new GroupAccount_Data[count];
    for( int i=0; i<count; ++i )
    {
      GroupAccount_Data group = new GroupAccount_Data();
      group.read( c );
      m_groups[i] = group;
    }
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }

}
