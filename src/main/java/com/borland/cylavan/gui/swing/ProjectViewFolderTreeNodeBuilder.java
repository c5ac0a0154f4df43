package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.TreeBuilder;
import com.borland.cylavan.gui.view.ProjectViewFolderTreeView;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.View;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeBuilder implementation for building project/view/folder nodes
 */
public class ProjectViewFolderTreeNodeBuilder implements TreeBuilder {

    private ProjectViewFolderTreeView m_view;
    
    public ProjectViewFolderTreeNodeBuilder(ProjectViewFolderTreeView view) {
        super();
        m_view = view;
    }
    
    /**
     * Creates a DefaultMutableTreeNode for the given userObject.
     * @param userObject the userObject that the node should hold.
     * @return the new node
     */
    public Object createNode(Object userObject) {
        // Only Project, View and Folder objects get a ProjectViewFolderTreeNode with the view
        // attached. Any other object becomes a plain DefaultMutableTreeNode, which the tree's
        // getSelected* methods return null for.
        DefaultMutableTreeNode nd;
        if ( userObject instanceof Project ||
             userObject instanceof View ||
             userObject instanceof Folder 
           ) {
            nd = new ProjectViewFolderTreeNode(userObject);
            ((ProjectViewFolderTreeNode)nd).setView(m_view);
        }
        else {
            nd = new DefaultMutableTreeNode(userObject);
        }
        return nd;
    }

    /**
     * Adds the child to the parent's list of children.
     * @param parent the parent node
     * @param child the child node.
     */
    public void addChild(Object parent, Object child) {
        // Arguments that are not DefaultMutableTreeNodes are ignored without error.
        // DefaultMutableTreeNode.add detaches the child from any previous parent, and throws if
        // the parent does not allow children.
        if ((parent instanceof DefaultMutableTreeNode) &&
            (child instanceof DefaultMutableTreeNode)) {
            DefaultMutableTreeNode p = (DefaultMutableTreeNode)parent;
            DefaultMutableTreeNode c = (DefaultMutableTreeNode)child;
            p.add(c);
        }        
    }

}
