/*
 * Labels and types the nodes of a directory tree that mixes server folders with local entries. A
 * Folder shows its name and gets a visible or invisible key; a File shows its file name and a
 * String shows itself. Any other non-null object gets the new-folder key, null gets empty text and
 * a null type, and nothing is ever bold.
 */
package com.borland.cylavan.gui.view;

import com.cylavan.Folder;

import java.io.File;

/**
 * A TreeNodeView implementation for a directory tree of CylaVan folders and
 * local directories.
 */
public class NewFolderTreeView implements TreeNodeView {

    private static final String EMPTY_STRING = "";
    /**
     * Plain string literals used as node-type keys.
     */
    public static final Object FOLDER_VISIBLE = "visible";
    public static final Object FOLDER_INVISIBLE = "invisible";
    public static final Object FOLDER_NEW = "new";


    /**
     * @see TreeNodeView#getText(Object)
     */
    public String getText(Object o) {
        Folder f = getFolder(o);
        if (f != null) {
            return f.getName();
        }
        else if (o == null) {
            return EMPTY_STRING;
        }
        else if (o instanceof File) {
            return ((File)o).getName();
        }
        else if (o instanceof String) {
            return (String)o;
        }
        else {
            return o.toString();
        }
    }

    /**
     * @see TreeNodeView#isBold(Object)
     */
    public boolean isBold(Object o) {
        return false;
    }

    /**
     * @see TreeNodeView#getNodeType(Object)
     */
    public Object getNodeType(Object o) {
        Folder f = getFolder(o);
        if (f != null) {
            return f.getUserVisible() ? FOLDER_VISIBLE : FOLDER_INVISIBLE;
        }
        else if (o != null) {
            // Any non-null object that is not a Folder, such as a File or a name string, is typed
            // as a folder yet to be created.
            return FOLDER_NEW;
        }
        else {
            return null;
        }
    }

    private Folder getFolder(Object o) {
        Folder result = null;
        // Both null and non-Folder input give null, so callers must check o themselves to tell
        // those cases apart.
        if (o == null) {
            result = null;
        }
        else if (o instanceof Folder) {
            result = (Folder)o;
        }
        return result;
    }
}
