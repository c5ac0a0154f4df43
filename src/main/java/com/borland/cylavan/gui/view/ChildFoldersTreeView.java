package com.borland.cylavan.gui.view;

import java.io.File;

/**
 * Implements <code>TreeNodeView</code> in order to view
 * a context node of type <code>File</code> or <code>String</code>
 * inside a Folders tree component.
 *
 */
public class ChildFoldersTreeView implements TreeNodeView
{
    private static final String EMPTY_STRING = "";

    /**
     * Get the formatted text for the given user object.
     * If the given user object is a <code>File</code> object,
     * return the name of the file as the text. If the user
     * object is of type <code>String</code>, suitable for
     * top-level nodes, the string itself is returned.
     * Otherwise the user object's toString method is called.
     *
     * @param userObject - user defined object.
     * @return <code>String</code> text view of the user object.
     */
    public String getText(Object userObject)
    {
        //
        // Special case of top level nodes and generic text obj
        //
        if (userObject instanceof File)
        {
            // For a File only the last path element is shown, not the full path.
            return ((File)userObject).getName();
        }
        else if(userObject instanceof String)
        {
            // Strings, used for top-level nodes, are shown unchanged.
            return (String)userObject;
        }
        else
        {
            // Callers must not pass null. Unlike File and String, it reaches toString here.
            return userObject.toString();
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
     * Get the object type as defined for this view.
     *
     * @param userObject - user defined object.
     * @return always null.
     */
    public Object getNodeType(Object userObject)
    {
        // This view defines no node types, so callers get null for every object.
        return null;
    }
}
