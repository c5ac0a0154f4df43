/*
 * Fetches the whole folder tree of a view with one server command and rebuilds it as Folder
 * objects. The static execute first prepares the Folder type's properties. It then wraps the view
 * in a command whose FolderTreeReaderImpl can reuse folders from the caller's ID cache, runs it
 * and returns the root. The request carries no body of its own. pop parses the reply depth first,
 * brackets all reads with the reader's start and end calls, and stores the root that getRootFolder
 * returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads the whole folder hierarchy of a view (PROJ_CMD_GET_FOLDERS).
 */
public class View_Cmd_GetFolders extends CmdMacroProjectSpecificCommand
{
    /**
     * @param foldersCache folders already known by ID, reused by the reader; may be null
     * @return the root folder of the view
     */
    public static Folder execute(Server server, View view, Hashtable foldersCache)
    {
        // Done before the command is built, so the Folder type's property list is in place before
        // any folder in the reply is read.
        server.typeForName("Folder").ensureProperties();
        View_Cmd_GetFolders cmd = new View_Cmd_GetFolders(server, view,
            new FolderTreeReaderImpl(server, view, foldersCache));
        cmd.execute();
        return cmd.getRootFolder();
    }

    public View_Cmd_GetFolders(Server server, View view, FolderTreeReaderImpl reader)
    {
        super(server, view);
        m_reader = reader;
    }

    public Folder getRootFolder()
    {
        // Stays null until pop has parsed a reply.
        return m_rootFolder;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
    }

    /**
     * The leading int is not used. The rest is a preorder tree: each folder's data, then its
     * subfolder count, then each subtree.
     */
    public void pop(Command command) throws IOException
    {
        command.readInt();
        m_reader.start();
        m_rootFolder = readFolderTree(command);
        m_reader.end();
    }

    private Folder readFolderTree(Command command) throws IOException
    {
        Folder folder = m_reader.readFolder(command);
        // Every folder that appears in the reply is flagged as not deleted.
        folder.markDeleted(false, false);
        // The count follows the folder's own data. For a reply of root data, 2, A data, 0, B data,
        // 0, the root gets A and B as leaf subfolders, each read through this same method before
        // setChildren links them.
        Folder[] subFolders = new Folder[command.readInt()];
        for (int i = 0; i < subFolders.length; i++)
            subFolders[i] = readFolderTree(command);
        m_reader.setChildren(folder, subFolders);
        return folder;
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10021, "PROJ_CMD_GET_FOLDERS");

    private Folder m_rootFolder;
    private final FolderTreeReaderImpl m_reader;
}
