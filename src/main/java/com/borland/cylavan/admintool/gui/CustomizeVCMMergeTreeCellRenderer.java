package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeType;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * One renderer component draws every cell, so the icon and font are set on each call. Otherwise
 * values from the previous cell would carry over.
 */
public class CustomizeVCMMergeTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final String SERVER_ICON_FILE = "/com/borland/cylavan/admintool/icons/servers16.gif"; //$NON-NLS-1$
    private static final String PROJECT_ICON_FILE = "/com/borland/cylavan/admintool/icons/project16.gif"; //$NON-NLS-1$
    private static final String VIEW_ICON_FILE = "/com/borland/cylavan/admintool/icons/view16.gif"; //$NON-NLS-1$

    private Icon m_server = null;
    private Icon m_project = null;
    private Icon m_view = null;
    
    private Font m_bold = null;
    
    private Font m_currentFont = null;

    public CustomizeVCMMergeTreeCellRenderer()
    {
        // The default font is kept so non-bold cells can be reset after a bold cell.
        m_currentFont = getFont();
    }
    
    private Icon getIcon(Icon icon, String key)
    {
        if (icon == null)
        {
            // Loaded once on first use and reused afterwards. The path is absolute, so it resolves
            // from the classpath root.
            icon = new ImageIcon(getClass().getResource(key));
        }
        
        return icon;
    }
    
    private Font getBoldFont(Font f)
    {
        if (f == null)
        {
            Font font = getFont();
            // Derived once from the current font and then cached.
            f = font.deriveFont (Font.BOLD);
        }
        
        return f;
    }
    
    /**
     * Initialize rendered component including icon and font.
     * @param tree    The tree that is being rendered
     * @param value    The value to be rendered
     * @param sel    True means the value is selected (highlighted)
     * @param expanded    True means the value node is expanded
     * @param leaf    True means the value is a leaf in the tree
     * @param row    The row of the value
     * @param hasFocus    True means the value has focus
     * @return the rendered component
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, 
                        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        m_server = getIcon(m_server, SERVER_ICON_FILE);
        m_project = getIcon(m_project, PROJECT_ICON_FILE);
        m_view = getIcon(m_view, VIEW_ICON_FILE);
        
        m_bold = getBoldFont(m_bold);
        
        if (value instanceof CustomizeVCMMergeTreeNode)
        {
            CustomizeVCMMergeTreeNode node = (CustomizeVCMMergeTreeNode)value;
            
            Object obj = node.getUserObject();
            if (obj instanceof Server)
            {
                setIcon(m_server);
            }
            else if (obj instanceof Project)
            {
                setIcon(m_project);
            }
            else if (obj instanceof View)
            {
                setIcon(m_view);
            }
            else
            {
                // Merge types and placeholders get no icon, so an icon from the previous cell is
                // cleared.
                setIcon(null);
            }

            // Merge types and placeholders are shown in bold, and server, project and view nodes
            // in the default font.
            if (obj instanceof String || obj instanceof MergeType || 
                obj instanceof CustomVCMMergeType)
            {
                setFont(m_bold);
            }
            else
            {
                setFont(m_currentFont);
            }
        }
         
        return this;
    }
}
