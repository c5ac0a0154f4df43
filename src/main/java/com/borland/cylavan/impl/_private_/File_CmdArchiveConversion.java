/*
 * Sends FILE_CMD_ARCHIVE_CONVERSION for one item with a mode value and reads nothing back; retry
 * follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdArchiveConversion extends CmdMacroComponentSpecificCommand
{

  public File_CmdArchiveConversion(Server server, View view, int componentID, int itemID, int mode)
  {
    super(server, view, componentID);
    m_itemID = itemID;
    m_mode = mode;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  public void push(Command cmd)
    throws IOException
  {
    // The item ID goes out wrapped in a one-element int array, followed by a literal 0 and then
    // the mode. All three are part of the layout that is read on the other end, so none may be
    // dropped or reordered.
    cmd.writeIntArray(new int[] { m_itemID } );
    cmd.writeInt(0);
    cmd.writeInt(m_mode);
  }

  public void pop(Command cmd)
    throws IOException
  {
  }            
  private int m_itemID;
  private int m_mode;

  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10123, "FILE_CMD_ARCHIVE_CONVERSION");    
}
