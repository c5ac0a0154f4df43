/*
 * Asks the server to share a folder under a new parent folder within a view, and reads back the ID
 * of the shared folder. The constructor captures the view and configuration to address the folder
 * in. push writes that context, then the two folder IDs, then the ignore-contained-items flag for
 * peers that support it. pop stores the returned ID for getSharedID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdShareFolder extends CmdMacroProjectSpecificCommand
{
	public CmdShareFolder(Folder folder, Folder newParentFolder, boolean bIgnoreContainedItems)
	{
		// The server and view handed to the superclass come from the destination parent, while the
		// view and configuration written in push come from the folder being shared.
		super(newParentFolder.getServer(), newParentFolder.getView());

		m_server = newParentFolder.getServer();
		m_folder = folder;
		m_newParentFolder = newParentFolder;
		m_bIgnoreContainedItems = bIgnoreContainedItems;

		// Determine the view and its configuration.
		//
		m_view = m_folder.getView();
		m_config = m_view.getConfiguration();
		// A deleted folder is addressed through a configuration built from its modification time
		// instead of the view's current configuration.
		if (m_folder.isDeleted())
			m_config = ViewConfiguration.createFromTime(m_folder.getModifiedTime());
	}
	public CommandRoute getCommandRoute() { return m_route; }

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd)
		throws IOException
	{
		// Repository, view and configuration context of the command.
		cmd.writeGUID(m_server.getRepositoryID());
		cmd.writeInt(m_view.getViewID());
		m_config.writeGuts(cmd);

		cmd.writeInt(m_folder.getItemID());
		cmd.writeInt(m_newParentFolder.getItemID());

		// The flag is written only when the connection supports "1.42"; older peers get the
		// message without it.
		if (cmd.supports("1.42"))
		{
			cmd.writeBoolean(m_bIgnoreContainedItems);
		}
	}
	public int getSharedID() { return m_sharedID; }
	public void pop(Command cmd)
		throws IOException
	{
		// Until pop runs, m_sharedID keeps the int default of 0.
		m_sharedID = cmd.readInt();
	}
	private View m_view;
	private ViewConfiguration m_config;
	private Server m_server;
	private Folder m_folder;
	private Folder m_newParentFolder;
	private boolean m_bIgnoreContainedItems = false;
	private int m_sharedID;

	public static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10026, "PROJ_CMD_SHARE_FOLDER");
}
