package com.borland.cylavan.admintool.gui;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * DefaultMutableTreeNode for the scc admininstration client
 */

public class AdminServerTreeNode extends DefaultMutableTreeNode {
private static final String EMPTY_STRING = "";
private Icon m_defaultIcon = null;

/** Creates a AdminServerTreeNode */
public AdminServerTreeNode() {
    // This creates a node with a null user object that allows children.
    this(null);
}

/** Creates a AdminServerTreeNode with a user object */
public AdminServerTreeNode(Object userObject) {
    this(userObject, true);
}

/** Creates a AdminServerTreeNode with a specified user object and display icon */
public AdminServerTreeNode(Object userObject, Icon icon) {
    // This node always allows children, and the icon is stored after the delegated constructor
    // runs.
    this(userObject, true);
    m_defaultIcon = icon;
}

/** Creates a AdminServerTreeNode with a user object */
public AdminServerTreeNode(Object userObject, boolean allowsChildren) {
    super(userObject, allowsChildren);
}

/**
 * Returns the tree node's label as a string.  Will just return the
 * empty string if this AdminServerTreeNode has a null user object.
 */
public String toString() {
    // The label is never null, and a null user object gives an empty string.
    Object obj = getUserObject();
    if (obj != null)
        return obj.toString();
    return EMPTY_STRING;
}

/**
 * Sets the user object's default icon
 */
public void setDefaultIcon(Icon icon) {
    m_defaultIcon = icon;

}

/**
 * Returns the default icon for this tree node
 */
public Icon getDefaultIcon() {
    return m_defaultIcon;
}


}
