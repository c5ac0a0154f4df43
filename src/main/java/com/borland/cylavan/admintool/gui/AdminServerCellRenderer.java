package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.AdminServer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders <code>AdminServerTreeNode</code> instances within a
 * <code>JTree</code>.
 */
public class AdminServerCellRenderer extends DefaultTreeCellRenderer
{
    /** Absolute Java path to the default icon for the server tree cell. */
    private static final String SERVER_ICON_FILE =
        "/com/borland/cylavan/admintool/icons/servers16.gif";

    /** lazily populated */
    private Icon m_serverIcon = null;

    /**
     * Gets the default server icon. This is lazily loaded and cached.
     *
     * @return The default server icon.
     */
    private Icon getDefaultIcon()
    {
        if (m_serverIcon == null)
        {
            m_serverIcon = new ImageIcon(getClass().getResource(SERVER_ICON_FILE));
        }
        return m_serverIcon;
    }

    /**
     * Gets the component rendering the given tree cell. For an
     * <code>AdminServerTreeNode</code> the icon is the status icon of its
     * <code>AdminServer</code>, or the node's default icon otherwise.
     *
     * @param aTree       the tree containing the information to render
     * @param value       an object representing the tree cell value
     * @param isSel       indicates if the tree cell is currently
     *                    selected or not
     * @param isExp       indicates if the tree cell is currently
     *                    expanded or not
     * @param isLeaf      indicates if the tree cell is currently
     *                    a leaf node or not
     * @param iRow        the row number of the tree cell being rendered
     * @param bFocus      <code>true</code> if the cell has focus;
     *                    <code>false</code> otherwise.
     * @return the component rendering the tree cell.
     */
    public Component getTreeCellRendererComponent(JTree aTree, Object value,
            boolean isSel, boolean isExp, boolean isLeaf, int iRow, boolean bFocus)
    {
        // The superclass call sets the text, colours and default icon first. The icon is then
        // replaced below for server nodes.
        super.getTreeCellRendererComponent(aTree, value, isSel, isExp, isLeaf,
                iRow, bFocus);

        // Values that are not AdminServerTreeNode keep the icon chosen by DefaultTreeCellRenderer.
        if (value instanceof AdminServerTreeNode)
        {
            AdminServerTreeNode node = (AdminServerTreeNode)value;
            Object obj = node.getUserObject();
            // A node whose user object is not an AdminServer falls back to the node's own default
            // icon.
            if (obj instanceof AdminServer)
                setIcon(((AdminServer)obj).getStatusIcon());
            else
                setIcon(node.getDefaultIcon());
        }

        // The same renderer instance draws every cell, so the icon must be set on every call to
        // avoid carrying over from the previous cell.
        return this;
    }
}
