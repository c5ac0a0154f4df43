package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.TreeIcons;
import com.caltalix.cylavan.gui.FolderTreeNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders folders that exist differently from folders that are only planned. The same renderer
 * component is returned for every cell, so each call must set the icon again.
 */
public class NewFolderCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * The icons are loaded once and shared by all renderer instances.
     */
    private static Icon m_folder = IconCache.getIcon(TreeIcons.getFolderIcon());

    private static Icon m_newFolder = IconCache.getIcon(TreeIcons
            .getNewFolderIcon());

    /**
     * Creates a new instance of NewFolderCellRenderer
     */
    public NewFolderCellRenderer()
    {
    }

    /**
     * Returns the existing folder icon or the new folder icon depending on the
     * class of the tree node.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean isSel, boolean isExpanded, boolean isLeaf, int row,
            boolean hasFocus)
    {
        // The superclass sets the text, colours and a default icon first. The setIcon call below
        // must come after it to override that icon.
        super.getTreeCellRendererComponent(tree, value, isSel, isExpanded,
                isLeaf, row, hasFocus);

        //Determine which icon to use based on the node type
        setIcon(value instanceof FolderTreeNode ? m_folder : m_newFolder);

        return this;
    }
}
