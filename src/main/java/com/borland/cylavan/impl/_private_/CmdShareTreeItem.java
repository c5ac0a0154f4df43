/*
 * Asks the server to share an item into a folder and reads back a list of IDs. The constructor
 * picks the item's view and configuration. push writes the repository, view, configuration and the
 * two item IDs, and pop fills the array that getSharedIDs returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdShareTreeItem
	extends CommandMacro
{
	public CmdShareTreeItem(Folder folder, Item item)
	{
		super();

		m_item = item;
		m_folder = folder;
		
		m_view = m_item.getView();
		m_config = m_view.getConfiguration();
		// For a deleted item, the configuration is rebuilt from its modification time instead of
		// using the view's current one.
		if (m_item.isDeleted())
			m_config = ViewConfiguration.createFromTime(m_item.getModifiedTime());
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public int[] getSharedIDs()
	{
		// Returns null until pop has run, and returns the array itself rather than a copy.
		return m_IDs;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeGUID(m_item.getServer().getRepositoryID());
		cmd.writeInt(m_view.getViewID());
		m_config.writeGuts(cmd);

		cmd.writeInt(m_folder.getItemID());
		cmd.writeInt(m_item.getItemID());
	}

	public void pop(Command cmd) throws IOException
	{
		// The reply is a count followed by that many ints, e.g. 2, 17, 18 gives {17, 18}, and a
		// count of 0 gives an empty array.
		int count = cmd.readInt();
		m_IDs = new int[count];
		for (int i = 0; i < count; i++)
			m_IDs[i] = cmd.readInt();
	}

	private View m_view;
	private ViewConfiguration m_config;
	private Item m_item;
	private Folder m_folder;
    private int[] m_IDs;
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 589824, 2023, "PROJ_CMD_SHARE_TREE_ITEMS");
	public CommandRoute getCommandRoute() { return m_route; }	
}
