/*
 * Extends default tree cell rendering so that server-selection nodes holding a ServerInfo show the
 * server icon, and those holding a Project show the project icon and the project's name.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.view.TreeIcons;
import com.cylavan.Project;
import com.cylavan.ServerInfo;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ServerSelectionCellRenderer extends DefaultTreeCellRenderer
{    
    /**
     * Both icons are fetched once, when the class loads, and every renderer instance shares them.
     */
    private static Icon m_server = IconCache.getIcon(TreeIcons.getServerIcon());
    private static Icon m_project = IconCache.getIcon(TreeIcons.getProjectIcon());
   
    /**
     * Sets the server icon for servers, and the project icon and name for
     * projects.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean isSel, boolean isExpanded,
                                                  boolean isLeaf, int row, boolean hasFocus)
    {
        // Let the base class do the work for us.
        super.getTreeCellRendererComponent(tree, value, isSel, isExpanded, 
        isLeaf, row, hasFocus);
        
        // The base call runs first and resets the icon and text on each call, so an earlier cell's
        // values cannot carry over; other node types and user objects keep what the base class
        // set.
        if (value instanceof ServerSelectionTreeNode)
        {
            ServerSelectionTreeNode node = (ServerSelectionTreeNode) value;
            Object userObject = node.getUserObject();
            if (userObject instanceof ServerInfo)
            {
                setIcon(m_server);
            }
            else if (userObject instanceof Project)
            {
                setIcon(m_project);
                // This replaces the text the base class built from the tree's conversion of the
                // node.
                setText(((Project) userObject).getName());
            }            
        }
        // The renderer returns itself as the component, as its base class does, so it is reused to
        // paint every cell.
        return this;
    }
}
