package com.caltalix.cylavan.gui.wizard;

import com.caltalix.cylavan.gui.FolderTree;
import com.caltalix.cylavan.gui.FolderTreeNode;
import com.cylavan.Folder;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree used by the NewFolderWizard to present a list of folders under which
 * a new one can be added. Provides an addNewFolder() operation to add newly
 * created nodes to the tree. The popup menu used by the standard FolderTree
 * is disabled.
 * <p>
 * Uses a special renderer to display an icon that is different
 * depending on whether or not the node is a FolderTreeNode. This
 * allows a differentiation of new vs. existing folders.
 */
public class NewFolderTree extends FolderTree
{

    /**
     * Creates a new instance of NewFolderTree.
     */
    public NewFolderTree()
    {
        super();

        //Set an appropriate renderer that can paint a unique icon for
        //nodes representing folders not yet added to the server.
        setCellRenderer(new NewFolderCellRenderer());
        //Disables the folder popup menu
        setPopupEnabled(false);

    }

    /**
     * Adds a new folder to the tree under the specified parent folder.
     * 
     * @param newNode The new node to add.
     * @param parent The parent folder.
     */
    public void addNewFolder(DefaultMutableTreeNode newNode, Folder parent)
    {
        //Locate the node for the parent folder and add the new node to it
        DefaultMutableTreeNode parentNode = getNodeFor(parent);
        // If the parent folder is not found in the tree, the new node is silently not added.
        if (parentNode != null)
        {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            // Inserting through the model fires the insertion event so the view updates. Using the
            // child count as the index appends the node as the last child.
            model.insertNodeInto(newNode, parentNode, parentNode
                    .getChildCount());
            // Scrolling to the path also expands its ancestors, so the new node becomes visible.
            scrollPathToVisible(new TreePath(newNode.getPath()));
        }
    }

    /**
     * Breadth-first search that returns the shallowest node whose folder equals the argument, or
     * null if none does. New-folder nodes never match. Each call walks the whole tree in the worst
     * case.
     */
    public DefaultMutableTreeNode getNodeFor(Folder folder)
    {
        //Walk through the tree looking for a node matching the specified
        //folder.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) getModel()
                .getRoot();
        Enumeration enums = node.breadthFirstEnumeration();
        while (enums.hasMoreElements())
        {
            node = (DefaultMutableTreeNode) enums.nextElement();

            if (node instanceof FolderTreeNode
                    && ((FolderTreeNode) node).getFolder().equals(folder))
            {
                return node;
            }
        }
        return null;
    }
}
