package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeType;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for our special tree for custom vcm ordering
 */
public class CustomizeVCMMergeTreeNode extends DefaultMutableTreeNode
{
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    
    /**
     * Create a tree node that has specified user object as its user object; 
     * allow children.
     */
    public CustomizeVCMMergeTreeNode(Object userObject)
    {
        // Nodes created this way may always have children.
        this(userObject, true);
    }
    
    /**
     * Create a tree node that has specified user object as its user object.
     */
    public CustomizeVCMMergeTreeNode(Object userObject, boolean allowsChildren)
    {
        super(userObject, allowsChildren);
    }

    /**
     * Determine if the node is for a merge type
     */
    public boolean isMergeTypeNode()
    {
        // True for both library and custom merge types. Placeholder strings are not merge types.
        boolean result = false;
        
        Object obj = getUserObject();
        if (obj instanceof MergeType || obj instanceof CustomVCMMergeType)
        {
            result = true;
        }
        
        return result;
    }
    
    /** override for object node text */
    @Override
    public String toString()
    {
        // The tree uses this text as the node label. It matches getObjectText in
        // CustomizeVCMMergeTree, which sorts siblings by the same text, so change both together.
        String result;
        
        Object obj = getUserObject();
        if (obj instanceof Server)
        {
            result = Res.getString(Res.CUSTOMIZE_VCM_TREE_SERVER_NODE);
        }
        else if (obj instanceof Project)
        {
            result = ((Project)obj).getName();
        }
        else if (obj instanceof View)
        {
            result = ((View)obj).getName();
        }
        else if (obj instanceof MergeType)
        {
            result = ((MergeType)obj).getName();
        }
        else if (obj instanceof CustomVCMMergeType)
        {
            result = ((CustomVCMMergeType)obj).getName();
        }
        else
        {
            // Covers the placeholder strings.
            result = obj.toString();
        }

        return result;
    }
}
