/*
 * Rebuilds the chain of folders above an item. push sends the item ID. pop reads a count and that
 * many folder IDs, creates a Folder for each ID in the item's server and view, and links each
 * folder to the previous one as its parent. getFolder returns the last folder built, whose parent
 * chain leads up through the rest.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetParentFolders extends CommandMacro
{
    private Item m_item = null;
    private Folder m_parentFolder = null;

    private final static CommandRoute m_route = new CommandRoute(
        Integer.MIN_VALUE,              // destination
        0,                              // route
        10100,                      // message ID/macro ID
        "PROJ_CMD_GET_FOLDER_PATH");  // description

    public CmdGetParentFolders(Item item)
    {
        m_item = item;
    }

    public Folder getFolder()
    {
        return m_parentFolder;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_item.getItemID());
    }

    public void pop(Command cmd) throws IOException
    {
        Folder leaf = null;
        Folder parent = null;

        int count = cmd.readInt();
        int[] folderIDs = new int[count];
        // IDs are stored in reverse of arrival order, so an arrival order of A, B, C with count 3
        // gives an array of C, B, A.
        for (int i = count - 1; i >= 0; i--)
        {
            folderIDs[i] = cmd.readInt();
        }
        // Index 0 gets a null parent and each later folder takes the previous one as its parent.
        // With the array C, B, A the result is A, whose parent is B, whose parent is C.
        for (int i = 0; i < count; i++)
        {
            leaf = m_item.getServer().newFolder(m_item.getServer(), m_item.getView());
            leaf.setItemID(folderIDs[i]);
            leaf.setParentFolder(parent);
            parent = leaf;
        }

        // When the count is 0 no folder is built, so getFolder returns null.
        m_parentFolder = leaf;
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
