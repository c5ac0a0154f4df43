package com.caltalix.cylavan.gui.wizard;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a base class for a tree node of a file object.  If
 * a file object is not specifed, then the node should display "".
 * Otherwise, the getName() for the file should be caled when the tree
 * is displaying.  This is because some folder names save the physical
 * path for a folder name in some systems.  Using getName() is always
 * safest.  
 *
 */

public class ChildFoldersTreeNode extends DefaultMutableTreeNode
{
    private static final String EMPTY_STRING = "";

    public ChildFoldersTreeNode()
    {
	    // The no-arg node holds an empty string, so the hidden root renders with no text.
	    this(EMPTY_STRING);
    }

    public ChildFoldersTreeNode(Object userObject)
    {
	    this(userObject, true);
    }

    public ChildFoldersTreeNode(Object userObject, boolean allowsChildren)
    {
	    super(userObject, allowsChildren);
    }
    
    public String toString()
    {
	    Object obj = getUserObject();
	    
	    // Only the last path element is shown. addObjectAscent also uses this text as its sort
	    // key.
	    if (obj instanceof File)
		    return ((File)obj).getName();
	    
	    return super.toString();
    }
}
