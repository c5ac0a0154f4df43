/*
 * Sends an item's properties to the server on the same update route as file updates, but with no
 * file content, and applies the reply to the item. push writes the item and parent folder IDs, the
 * properties, the reason and the snapshot time. pop stores the ID the server returns, refreshes
 * the snapshot time, clears the deleted mark and reads the item back through the supplied
 * marshaler.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class CmdFileUpdateProperty extends CommandMacro
{
  private Item         m_item = null;
  private Property[] m_unsavedProperties = null;
  /**
   * Set only by pop, so getItemID returns 0 before a reply has been read.
   */
  private int         m_newVMID;
  private String      m_reason = "";
  private SyncUpdateType m_syncUpdateType = null;
  private boolean m_caseSensitive = false;
  
  private TypedResource_Marshaler m_marshaler;

  private static final CommandRoute m_route =
      new CommandRoute(Integer.MIN_VALUE, 524288, 2004, "PROJ_CMD_UPDATE_ITEM");

  public CmdFileUpdateProperty(Item item,
    Property[] unsavedProperties, String reason,
    SyncUpdateType syncUpdateType, boolean caseSensitive, TypedResource_Marshaler marshaler)
  {
    m_marshaler = marshaler;
    m_item              = item;
    m_unsavedProperties = unsavedProperties;
    m_reason            = reason;
    m_caseSensitive = caseSensitive;
    m_syncUpdateType = syncUpdateType;
  }

  public int getItemID()
  {
    return m_newVMID;
  }

  public boolean isRetrySupported() 
  {
    return isRetrySupportedForEditCommand();
  }
  
  public void push(Command cmd) throws IOException
  {
    cmd.writeInt(0);
    cmd.writeInt(m_item.getItemID());
    // A disembodied item has no parent folder to ask, so -1 is sent in its place.
    cmd.writeInt(m_item.isDisembodied() ? -1 : m_item.getParentFolder().getItemID());
    m_marshaler.writeItemProperties(m_item, m_unsavedProperties, cmd);
    cmd.writeString(m_reason);
    cmd.writeTime(m_item.getSnapshotTime().toOATime());
    cmd.writeInt(1);
  }

  public void pop(Command cmd) throws IOException
  {
    m_newVMID = cmd.readInt();
    double oaTime = cmd.readTime();
    DateTime dt = new DateTime(oaTime);
    m_item.setSnapshotTime(dt);
    _PrivateMethods_.markDeleted(m_item, false, false);

    m_marshaler.readItem(m_item, cmd);
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
