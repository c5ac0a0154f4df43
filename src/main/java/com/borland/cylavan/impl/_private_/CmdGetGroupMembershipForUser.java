/*
 * Asks the server which groups one user belongs to. The constructor stores the user ID, push
 * writes it as a single int, and pop reads a count followed by that many int group IDs into a new
 * array. getGroupIDs returns null until pop has run. Callers can use the static isSupported check
 * before building the command; it compares the server's revision levels.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers;

/**
 * CmdGetGroupMembershipForUser is a command used to get the corresponding
 * group memberships for a given user.
 */
public class CmdGetGroupMembershipForUser extends CmdMacroSecureServerCommand
{
  private final int    m_userID;
  private int[]        m_groupIDs = null;

  private static final CommandRoute m_route = new CommandRoute(
    1073741824,                              // destination type
                                             // macros never specify subtype
    0,                                       // source subtype
                                             // macros never specify subtype
    2014,                                    // pickling version
    "SRVR_CMD_GET_GROUP_MEMBERSHIP"          // master command name
  );

  //
  // PUBLIC API METHODS
  //
  public static boolean isSupported(Server server)
  {
    if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(),
                                             (short) 100, "1.25.1.0"))
    {
      return true;
    }
    else
    {
      return SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(),
                                                  (short) 100, "1.55" );
    }
  }

  public CmdGetGroupMembershipForUser( Server server, int userID )
  {
    super( server, true );
    m_userID        = userID;
  }

  public int[] getGroupIDs()
  {
    return m_groupIDs;
  }

  //
  // "IMPLEMENTATION" METHODS
  //
  protected boolean isRetrySupported()
  {
    return true;
  }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_userID );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    int count = c.readInt();
    m_groupIDs = new int[count];
    for( int i=0; i<count; ++i )
    {
      m_groupIDs[i] = c.readInt();
    }
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
