package com.borland.cylavan.gui.view;

import com.cylavan.Folder;

import java.io.File;

/**
 * Implements <code>TreeNodeView</code> in order to view
 * a context node of type <code>Folder</code> inside a
 * Folders tree component.
 *
 */
public class FolderTreeView implements TreeNodeView
{
    private static final String EMPTY_STRING = "";

    /**
     * Various node types valid for <code>Folder</code>
     * objects inside the folder tree structure.
     */
    public static final Object FOLDER_VISIBLE = "visible";
    /**
     * These node types are the values getNodeType returns.
     */
    public static final Object FOLDER_INVISIBLE = "invisible";
    public static final Object FOLDER_MISSING = "missing";
    public static final Object FOLDER_NOT_IN_VIEW = "not-in-view";
    public static final Object FOLDER_PATH_OVERRIDDEN = "override";

    /**
     * Get the formatted text for the given user object.
     * If the given user object is a <code>Folder</code> object,
     * return the name of the folder as the text.
     *
     * @param userObject - user defined object.
     * @return <code>String</code> text view of the user object.
     */
    public String getText(Object userObject)
    {
        // Non-Folder objects are shown through toString, and null as an empty string.
        Folder folder = this.getFolder(userObject);

        if (folder != null)
        {
            return folder.getName();
        }
        else
        {
            if (userObject == null)
            {
                return EMPTY_STRING;
            }
            else
            {
                return userObject.toString();
            }

        }
    }

    /**
     * Get whether the text in this view should appear
     * with a bold style.
     *
     * @param userObject - user defined object.
     * @return always false.
     */
    public boolean isBold(Object userObject)
    {
        return false;
    }

    /**
     * Get the node type of the given folder object.
     *
     * @param userObject - user defined object.
     * @return object type, or null if the object is not a Folder.
     */
    public Object getNodeType(Object userObject)
    {
        // The checks run in priority order: new, hidden, missing on disk, path overridden,
        // visible. The first match wins.
        Folder folder = this.getFolder(userObject);
        if (folder != null)
        {
            //
            // Don't check for visibility if not in view.
            //
            if (folder.isNew())
            {
                // A new folder is not yet in the view, so visibility and disk checks are skipped.
                return FOLDER_NOT_IN_VIEW;
            }

            if (folder.getEffectiveUserVisible())
            {
                //
                // Check if the folder directory exists.
                //
                boolean exists;
                // Disk existence is tested only for visible folders, and on every call.
                exists = new File(folder.getPath()).exists();

                if (!exists)
                {
                    return FOLDER_MISSING;
                }

                // Test for overridden path only if different alternate exists.
                boolean override = false;

                // A path counts as overridden only when an alternate fragment exists and differs
                // from the default fragment.
                String alternatePath = folder.getAlternatePathFragment();
                String defaultPath   = folder.getDefaultPathFragment();

                if (alternatePath != null)
                {
                    // The comparison follows the folder's file-name case rule. "Src" versus "src"
                    // counts as overridden only when names are case sensitive.
                    boolean isCaseSensitive = folder.getCaseSensitiveFileNames();
                    if(isCaseSensitive)
                    {
                        override  = !defaultPath.equals(alternatePath);
                    }
                    else
                    {
                        override  = !defaultPath.equalsIgnoreCase(alternatePath);
                    }
                }
                if(override)
                    return FOLDER_PATH_OVERRIDDEN;

                return FOLDER_VISIBLE;
            }
            else
            {
                return FOLDER_INVISIBLE;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Get the <code>Folder</code> reference for this tree structure.
     *
     * @param userObject - user defined object.
     * @return Folder for this user object.
     */
    private Folder getFolder(Object userObject)
    {
        // Both null and non-Folder objects give null; callers treat them alike.
        if (userObject == null)
        {
            return null;
        }
        else if (userObject instanceof Folder)
        {
            return (Folder) userObject;
        }
        else
        {
            return null;
        }
    }
}
