/*
 * Sends a lock request for one file and records who holds locks on it afterwards. push writes the
 * file ID and the lock status, and pop reads one exclusive holder ID and a counted list of
 * non-exclusive holder IDs. The getters return the initial -1 and empty array until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdLockItem extends CommandMacro
{
   private int m_FileID = -1;
   private int m_LockStatus = 0;
   private boolean m_break = false;

   private int m_exclusiveID = -1;
   private int[] m_nonEx = new int[0];

   private static final CommandRoute m_route =
      new CommandRoute(Integer.MIN_VALUE, 524288,
         2006, "PROJ_CMD_SET_ITEM_LOCK");

   public CmdLockItem( int fileID, int lockStatus, boolean breakStatus )
   {
      m_FileID = fileID;
      m_LockStatus = lockStatus;
      m_break = breakStatus;
   }

   public boolean isRetrySupported() { return true; }

   public int getExclusiveID() { return m_exclusiveID; }
   public int[] getNonExclusiveIDs() { return m_nonEx; }

   public void push( Command cmd ) throws IOException
   {
      cmd.writeInt( m_FileID );
      // Works on a copy so m_LockStatus keeps the caller's value across repeated pushes; for
      // example, status 1 with break set is sent as 0x11, which is 17.
      int lockStatus = m_LockStatus;
      // flag bit that asks the server to break an existing lock
      if ( m_break ) lockStatus |= 0x10;
      cmd.writeInt( lockStatus );
   }

   public void pop( Command cmd ) throws IOException
   {
      m_exclusiveID = cmd.readInt();
      // The reply is the exclusive ID, then a count, then exactly that many IDs; a count of zero
      // leaves an empty array.
      int nonExCount = cmd.readInt();
      m_nonEx = new int[nonExCount];
      for( int i = 0; i < nonExCount; i++ )
         m_nonEx[i] = cmd.readInt();
   }

   public CommandRoute getCommandRoute() { return m_route; }
}
