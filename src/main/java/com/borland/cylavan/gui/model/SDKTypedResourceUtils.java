/*
 * Gives callers up-to-date server data and deletes a member on the server, locally, or both. The
 * getters refresh a server's project list or a project's view list before reading it. They answer
 * an empty array or null when passed null. deleteItem branches first on the member's type (file,
 * folder, tree item, anything else) and then on the remote and local flags. A failed local file
 * delete is reported as a warning through the optional ErrorHandler and shows up as a false
 * return, not as an exception.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.FileUtils;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

import java.io.IOException;

public class SDKTypedResourceUtils
{
    /**
     * Get all projects on the server. The system project is excluded.
     */
    public static Project[] getRefreshedProjects(Server s)
    {
        // A null server yields an empty array, so callers can loop over the result without a null
        // check.
        if (s == null)
        {
            return new Project[0];
        }

        // The refresh must come before getProjects so the list reflects the server's current state
        // rather than what was loaded earlier.
        s.refreshProjects();
        boolean hasSystemProject = false;
        Project[] projects = s.getProjects();
        Project systemProject = null;
        // Only the first project that matches is excluded, because the loop stops at it.
        for (int i = 0; i<projects.length; i++)
        {
            Project p = projects[i];
            if (SDKTypeUtils.isSDKSystemProject(p))
            {
                systemProject = projects[i];
                break;
            }
        }
        if (systemProject != null)
        {
            // The result is exactly one shorter and keeps the original order; for example, five
            // projects including the system project give four. The comparison is by reference, so
            // only that one element is skipped.
            Project[] ret = new Project[projects.length - 1];
            int index = 0;
            for (int i = 0; i<projects.length; i++)
            {
                Project p = projects[i];
                if (p != systemProject)
                {
                    ret[index] = p;
                    index++;
                }
            }
            projects = ret;
        }
        return projects;
    }

    /**
     * Get the default view of a project
     */
    public static View getRefreshedDefaultView(Project p)
    {
        if (p == null)
        {
            return null;
        }
        // The views are refreshed before the default view is read, so a newly changed default is
        // picked up.
        p.refreshViews();
        return p.getDefaultView();
    }

    /**
     * Get all views of a project.
     */
    public static View[] getRefreshedViews(Project p)
    {
        if (p == null)
        {
            // As with projects, null input gives an empty array instead of null.
            return new View[0];
        }
        p.refreshViews();
        return p.getViews();
    }


    /**
     * Get all accessible views for a project.
     */
    public static View[] getRefreshedAccessibleViews(Project p)
    {
        if (p == null)
        {
            return new View[0];
        }
        // Same refresh-then-read order as getRefreshedViews, but the result comes from
        // getAccessibleViews.
        p.refreshViews();
        return p.getAccessibleViews();
    }

    /**
     * Delete one item. The item can be a file, a folder or an Item.
     * @param item The item to delete.
     * @param remote Delete the item from the server.
     * @param local Delete the local file or folder.
     * @param handler The error handler
     *
     * @throws IOException if an I/O error occurs while deleting
     */
    public static boolean deleteItem(ViewMember item, boolean remote, boolean local, ErrorHandler handler) throws IOException
    {
        // success stays false whenever nothing is actually deleted. Examples are a new file with
        // local false, an existing file with both flags false, and a non-file member that is new
        // or not removed remotely.
        boolean success = false;
        Type t = item.getType();
        if (SDKTypeUtils.isFile(t))
        {
            File f = (File) item;
            java.io.File jfile = new java.io.File(f.getFullName());
            // For a file that isNew the remote flag is never consulted. With local true the file
            // on disk is deleted; otherwise only its sync info is dropped.
            if (f.isNew())
            {
                if (local)
                {
                    success = f.deleteLocalFile(jfile);
                    if (!success && handler != null)
                    {
                        // A failed local delete does not throw. It is passed to the handler as a
                        // warning, or, with no handler, shows only in the false return.
                        String msg = Res.formatKey(Res.DELETE_FILE_FAILED_MSG, new Object[]{f.getFullName()});
                        handler.handleMessage(null, msg, null, 0, 0, ErrorHandler.WARNING);
                    }
                }
                else
                {
                    // The local file is kept and only its sync info is cleared, yet success
                    // remains false.
                    f.deleteSyncInfo(jfile);
                }
            }
            else
            {
                if (remote)
                {
                    if (local)
                    {
                        // The server copy is removed first. If remove throws, the local file is
                        // left untouched.
                        f.remove();
                        success = f.deleteLocalFile(jfile);
                        if (!success && handler != null)
                        {
                            String msg = Res.formatKey(Res.DELETE_FILE_FAILED_MSG, new Object[]{f.getFullName()});
                            handler.handleMessage(null, msg, null, 0, 0, ErrorHandler.WARNING);
                        }
                    }
                    else
                    {
                        f.remove();
                        // The local file stays on disk but loses its sync info. success is set
                        // true without any result being checked.
                        f.deleteSyncInfo(jfile);
                        success = true;
                    }
                }
                else
                {
                    if (local)
                    {
                        // This is a local-only delete, so the server copy is kept.
                        success = f.deleteLocalFile(new java.io.File(f.getFullName()));
                        if (!success && handler != null)
                        {
                            String msg = Res.formatKey(Res.DELETE_FILE_FAILED_MSG, new Object[]{f.getFullName()});
                            handler.handleMessage(null, msg, null, 0, 0, ErrorHandler.WARNING);
                        }
                    }
                }
            }
        }
        else
        {
            if (SDKTypeUtils.isFolder(t))
            {
                Folder folder = (Folder) item;
                // The folder's path doubles as the local directory deleted further down.
                String folderName = folder.getPath();
                // Delete the server folder
                if (remote && !folder.isNew())
                {
                    // Only a folder that already exists on the server is removed here; a new one
                    // is handled in the local branch.
                    folder.remove();
                    success = true;
                }

                // Delete the local folder
                if (local)
                {
                    // A new folder is removed from the server as well.
                    if (folder.isNew())
                    {
                        folder.remove();
                    }
                    // The whole local directory tree is deleted. success is set true without
                    // checking whether the deletion worked.
                    FileUtils.deleteDirectory(new java.io.File(folderName));
                    success = true;
                }

                // Clean up the sync info for all child files.
                Item.Type fileType = folder.getServer().getTypes().FILE;

                // Populate all child files in the folder
                folder.populate(fileType, -1);
                // This sync-info cleanup runs for every folder, even when both remote and local
                // are false. getItems reads the files loaded by the populate call just above.
                ViewMemberCollection memberies = folder.getItems(fileType);
                for (int i=0; i<memberies.size(); i++)
                {
                    // The cast relies on the collection having been filtered by the FILE type.
                    File file = (File)memberies.get(i);
                    file.deleteSyncInfo(new java.io.File(file.getFullName()));
                }
            }
            else
            {
                // Tree-type Items are deleted through SDKTreeItemUtils instead of a plain remove.
                // The local flag has no effect for these or for the other types below.
                if (item instanceof Item && SDKTypeUtils.isTreeType(t))
                {
                    if (remote && !item.isNew())
                    {
                        SDKTreeItemUtils.deleteTreeItem((Item)item);
                        success = true;
                    }
                }
                else
                {
                    if (remote && !item.isNew())
                    {
                        // Any other member is only ever removed on the server, and only if it is
                        // not new.
                        item.remove();
                        success = true;
                    }
                }
            }
        }
        return success;
    }
}
