package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.view.ProjectViewFolderTreeView;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for use with the <i>CylaVan Navigator</i> project/view/folder tree.
 */
public class ProjectViewFolderTreeNode extends DefaultMutableTreeNode {
    /**
     * Initial value of the node
     */
    private final static String EMPTY_STRING = "";

    /**
     * This is null until setView is called; while it is null, toString falls back to the user
     * object's own toString.
     */
    private ProjectViewFolderTreeView m_view;

    // --------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------

    /**
     * Constructs an empty tree node with no parent or children.
     */
    public ProjectViewFolderTreeNode() {
        // Creates a node whose user object is EMPTY_STRING; the tree's placeholder root is built
        // this way.
        this(EMPTY_STRING);
    }

    /**
     * Constructs a tree node with the specified user object and no parent or children.
     * @param userObject the Object that composes this node.
     */
    public ProjectViewFolderTreeNode(Object userObject) {
        // Children are allowed by default, so these nodes can later hold a DUMMY placeholder or
        // real children.
        this(userObject, true);
    }

    /**
     * Creates a tree node with the specified user object and children allowed.
     * @param userObject the Object that composes this node.
     * @param allowsChildren if true, this node is allowed to have children.
     */
    public ProjectViewFolderTreeNode(Object userObject , boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    // --------------------------------------------------------------------------
    // Public
    // --------------------------------------------------------------------------

    public void setView(ProjectViewFolderTreeView view) {
        m_view = view;
    }

    /**
     * Override toString interface.
     * @return  the string representation of this tree node.
     */
    public String toString() {
        // When a view is set, the text comes from it, so it matches the text the cell renderer
        // shows.
        Object obj = getUserObject();
        if (m_view != null) {
            return m_view.getText(obj);
        }
        return super.toString();
    }
}
