package com.caltalix.cylavan.gui.wizard;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements a tree node used only by the New Folder Wizard when creating a
 * new folder and its child folders.  The new folders do not actually exist on
 * the server at the time they're created.  This node uses the string to hold
 * the name of the new folder.
 */
public class NewFolderTreeNode extends DefaultMutableTreeNode
{
    //The default string used for new nodes. Once the user names the new node
    //they'll provide a new string.
    private static final String EMPTY_STRING = ""; 

    
    //Used by the tree wizard to be defined by the user when they're creating
    //a new folder.
    public NewFolderTreeNode()
    {
	// A new node starts with an empty name until the user names it.
	this(EMPTY_STRING);
    }

    public NewFolderTreeNode(Object userObject)
    {
	this(userObject, true);
    }

    /**
     * New folders allow children by default, so planned child folders can nest under them.
     */
    public NewFolderTreeNode(Object userObject, boolean allowsChildren)
    {
	super(userObject, allowsChildren);
    }

    public String getNewFolderName()
    {
	// This is the user object's string form. DefaultMutableTreeNode yields null when the user
	// object is null.
	return super.toString();
    }
}
