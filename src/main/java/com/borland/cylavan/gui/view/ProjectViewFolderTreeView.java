package com.borland.cylavan.gui.view;

import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.View;

/**
 * This class implements TreeNodeView for nodes of CylaVan Project,
 * View, and Folder.
 */
public class ProjectViewFolderTreeView implements TreeNodeView {

    private static final String EMPTY_STRING = "";
    public static final String PROJECT_NODE = "project";
    public static final String VIEW_NODE = "view";
    public static final String BLOCKED_VIEW_NODE = "blocked view";
    public static final String FOLDER_NODE = "folder";


    /**
     * @see TreeNodeView#getText(Object)
     */
    public String getText(Object o) {
        // A null node shows as empty text rather than throwing.
        if (o == null) {
            return EMPTY_STRING;
        }
        else if (o instanceof Project) {
            return ((Project)o).getName();
        }
        else if (o instanceof View) {
            return ((View)o).getName();
        }
        else if (o instanceof Folder) {
            return ((Folder)o).getName();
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
        // Null and unrecognized objects have no node type.
        if (o == null) {
            return null;
        }
        else if (o instanceof Project) {
            return PROJECT_NODE;
        }
        else if (o instanceof View) {
            // A view whose ID is -1 gets the blocked type even if isAccessible would return true.
            View v = (View)o;
            // a view without an ID or without access is shown as blocked
            return (v.getID() != -1 && v.isAccessible()) ?
                    VIEW_NODE : BLOCKED_VIEW_NODE;
        }
        else if (o instanceof Folder) {
            return FOLDER_NODE;
        }
        return null; // no node type for other objects
    }
}
