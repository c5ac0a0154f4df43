package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.view.ProjectViewFolderTreeView;
import com.caltalix.cylavan.gui.utility.IconStrip;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <P>Cell renderer for the project/view/folder JTree.</P>
 */
public class ProjectViewFolderCellRenderer extends DefaultTreeCellRenderer {

    /**
     * The name of the resource file holding folder icons
     */
    private static final String FOLDER_ICONS_FILE = "/com/caltalix/cylavan/gui/images/FolderStatusImages.gif";
    /**
     * The name of the resource file holding project and view icons
     */
    private static final String SPV_ICONS_FILE = "/com/caltalix/cylavan/gui/images/ServerProjectView.gif";

    //---------------------------------------------------------
    // Private Fields
    //---------------------------------------------------------

    private Icon m_project = null;
    private Icon m_view = null;
    private Icon m_blockedView = null;
    private Icon m_folder = null;
    private ProjectViewFolderTreeView m_treeView;
    

   // --------------------------------------------------------------------------
    /**
     * Constructor (image icons)
     */
    public ProjectViewFolderCellRenderer(ProjectViewFolderTreeView view) {
        super();
        m_treeView  = view;

        // Both images are loaded from the class path when the renderer is constructed, so every
        // tree built with this renderer depends on these resources being present.
        ImageIcon folderImages = new ImageIcon(getClass().getResource(FOLDER_ICONS_FILE));
        ImageIcon serverImages = new ImageIcon(getClass().getResource(SPV_ICONS_FILE));
        
        // The project, view and blocked-view icons are all cut by IconStrip from the same server
        // image; the folder icon comes from the folder image.
        m_project = new IconStrip(serverImages, 2, 9);
        m_view = new IconStrip(serverImages, 5, 9);
        m_blockedView = new IconStrip(serverImages, 8, 9);
        m_folder = new IconStrip(folderImages, 0, 5);

    }

    /**
     * Implemented to do our special processing for the folder cell.
     * @param tree          JTree
     * @param value         the node value to display
     * @param isSel         true if node is selected
     * @param isExpanded    true if node is expanded
     * @param isLeaf        true if node is a leaf node
     * @param row           an integer specifying the display row,
     *                      where 0 is the first row in the display
     * @param hasFocus      true if node has the focus
     * @return              rendered cell component
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSel, boolean
            isExpanded, boolean isLeaf, int row, boolean hasFocus) {
        // The superclass sets the default text, icon and selection colours first. The code below
        // only overrides the icon and text, and only for ProjectViewFolderTreeNode values.
        super.getTreeCellRendererComponent(tree, value, isSel, isExpanded, isLeaf, row, hasFocus);
        
        if (value instanceof ProjectViewFolderTreeNode) {
            ProjectViewFolderTreeNode node = (ProjectViewFolderTreeNode)value;
            Object userObject = node.getUserObject();
            Object nodeType = m_treeView.getNodeType(userObject);
            // A null or unrecognised node type keeps the superclass icon, but the text below is
            // still replaced.
            if (nodeType != null) {
                if (nodeType.equals("project")) {
                    setIcon(m_project);
                }
                else if (nodeType.equals("view")) {
                    setIcon(m_view);
                }
                else if (nodeType.equals("blocked view")) {
                    setIcon(m_blockedView);
                }
                else if (nodeType.equals("folder")) {
                    setIcon(m_folder);
                }
            }
            // The text comes from the tree view rather than from the node's toString, so it
            // matches what ProjectViewFolderTreeNode.toString returns once a view is set.
            setText(m_treeView.getText(userObject));
        }
        // The same renderer instance is returned for every cell, so all state must be set on each
        // call.
        return this;
    }

}
