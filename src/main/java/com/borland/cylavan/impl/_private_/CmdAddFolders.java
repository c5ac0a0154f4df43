package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Vector;

public class CmdAddFolders extends CommandMacro
{
	public CmdAddFolders(Folder parentFolder, boolean bRecursive)
	{
		// Folder to be added should be stored in parentFolder.
		m_folder = parentFolder;
		m_flattenedFolders = new Vector();
		// This must be assigned before flattenFolders runs, because flattening reads it.
		m_bRecursive = bRecursive;

		// The list is fixed at construction, so subfolders added later are not sent.
		flattenFolders(m_folder);
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public void push(Command command) throws IOException
	{
		// The folder must already have a parent folder, since its item ID is sent first.
		command.writeInt(m_folder.getParentFolder().getItemID());
		command.writeString(m_folder.getName());
		command.writeString(m_folder.getDefaultPathFragment());
		// A null description is sent as an empty string.
		command.writeString((m_folder.getDescription() != null) ? m_folder.getDescription() : "");
		command.writeInt(m_flattenedFolders.size());

		for (int i = 0; i < m_flattenedFolders.size(); i++)
		{
			command.writeString(((Folder) m_flattenedFolders.elementAt(i)).getName());
		}

		// Write out number of folders again, followed by the subfolder counts.
		command.writeInt(m_flattenedFolders.size());

		for (int i = 0; i < m_flattenedFolders.size(); i++)
		{
			// Counts follow the same pre-order as the names. For A containing B (with child C) and
			// D, the order is A, B, C, D. In non-recursive mode the list holds only the folder
			// itself, so a single 0 is sent.
			if (m_bRecursive)
			{
				// Send the number of subfolders...
				command.writeInt(((Folder) m_flattenedFolders.elementAt(i)).getSubFolderCount());
			}
			else
			{
				// Send 0 for non-recursive.
				command.writeInt(0);
			}
 		}
	}
	public void pop(Command command) throws IOException
	{
		// We're getting in id’s of new folders back.
		int count = command.readInt();

		if (count != m_flattenedFolders.size())
		{
			// Internal Error
			Assert.internalError(
				"CmdAddFolders.pop(), count=" + count
				+ ", m_flattenedFolders.size()=" + m_flattenedFolders.size() + "." );
		}

		for (int i = 0; i < count; i++)
		{
			// IDs are assigned by position, in the same flattened order that push used.
			int id = command.readInt();
			((Folder) m_flattenedFolders.elementAt(i)).setItemID(id);
		}
	}
	/**
	 * This method unwinds our recursion so we only send one
	 * command across the socket.
	 */
	private void flattenFolders(Folder start)
	{
		// Add ourselves.
		m_flattenedFolders.addElement(start);

		// In non-recursive mode only the starting folder is listed.
		if (m_bRecursive)
		{
			// Flatten all subfolders too.
			Folder[] subFolders = start.getSubFolders();

			for (int i = 0; i < subFolders.length; i++)
			{
				flattenFolders(subFolders[i]);
			}
		}
	}
    private Folder m_folder;
	private Vector m_flattenedFolders = null;
    private boolean m_bRecursive;

    private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10023,
		"PROJ_CMD_ADD_FOLDERS");
}
