package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.ItemRevision;

/**
 * Command for obtaining the history of an Item.
 *
 *  A macro.
 */
public class CmdGetHistory extends CommandMacro
{
  private ItemRevision[]             m_History = null;
  private int                        m_ItemID = -1;
  /**
   * Sent as a time value after the item ID.
   */
  private double                     m_time = 0;
  private boolean                    m_bDeletedItemsOK = false;
    
  private static final CommandRoute m_route = new CommandRoute(
    Integer.MIN_VALUE,                       // destination type
    524288,                                  // source subtype  (macros never specify subtype)
    2010,                                    // pickling version
    "PROJ_CMD_GET_ITEM_HISTORY"              // command name
  );

  //
  // PUBLIC API METHODS
  //
  /**
   * Get history objects from this command.
   */
  public ItemRevision[] getHistory() { return m_History; }

  /**
   * Construct a new <code>CmdGetHistory</code>.
   */
  public CmdGetHistory( int itemID, double time, boolean deletedItemsOK )
  {
    m_ItemID = itemID;
    m_time   = time;
    m_bDeletedItemsOK = deletedItemsOK;
  }

  //
  // "IMPLEMENTATION" METHODS
  //
  public boolean isRetrySupported() { return true; }

  public void push( Command c ) throws java.io.IOException
  {
    c.writeInt( m_ItemID );
    c.writeTime( m_time );
    // The deleted-items flag is written only on connections that support "1.38". Older servers
    // read just the item ID and the time. The order is ID, time, flag.
    if( c.supports( "1.38" ) )
      c.writeBoolean( m_bDeletedItemsOK );
  }

  public void pop( Command c ) throws java.io.IOException
  {
    // The reply is a count followed by that many ItemRevision records, read in order. A zero count
    // gives an empty array.
    int count = c.readInt();
    m_History = new ItemRevision[count];

    for( int i=0; i<count; ++i )
    {
      m_History[i] = ItemRevision.read( c );
    }
  }

  public CommandRoute getCommandRoute() { return m_route; }
}
