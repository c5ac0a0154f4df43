/*
 * Shares an existing item into a folder and records the ID of the resulting link. The constructor
 * chooses the view configuration to send: normally the item's view configuration, but for a
 * deleted item one built from its modified time. push sends the repository, view, configuration,
 * target folder and a one-item list; pop requires exactly one result ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class CmdFolderToItemLink extends CommandMacro
{
  private View              m_view;
  private ViewConfiguration m_config;
  private Item              m_item;
  private Folder            m_folder;

  private int         m_newVMID;


  private static final CommandRoute m_route =
      new CommandRoute(Integer.MIN_VALUE, 524288, 2022, "PROJ_CMD_SHARE_ITEMS");

  public CmdFolderToItemLink(Folder folder, Item item)
  {
    m_item              = item;
    m_folder            = folder;
    m_view              = m_item.getView();
    m_config            = m_view.getConfiguration();
    if (m_item.isDeleted())
    {
      DateTime modifiedtime = item.getModifiedTime();
      m_config = ViewConfiguration.createFromTime(modifiedtime);
    }
  }

  public boolean isRetrySupported()
  {
    return isRetrySupportedForEditCommand();
  }

  public int getItemID()
  {
    return m_newVMID;
  }

  public void push(Command cmd) throws IOException
  {
    cmd.writeGUID(m_item.getServer().getRepositoryID());
    cmd.writeInt(m_view.getViewID());
    m_config.writeGuts(cmd);
    cmd.writeInt(m_folder.getItemID());
    // The request allows a list of items, but this command always sends a list of one, which is
    // why pop insists on exactly one result.
    cmd.writeInt(1); //count
    cmd.writeInt(m_item.getItemID());
    
    //this list can be longer, send only single items though
    if (cmd.supports("1.42"))
    {
      cmd.writeBoolean(true);
    }
  }

  public void pop(Command cmd) throws IOException
  {
    int resultItemCount = cmd.readInt();
    if (resultItemCount != 1)
      Assert.internalError("CmdFolderToItemLink.pop(), count=" + resultItemCount + ".");

    m_newVMID = cmd.readInt();
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
