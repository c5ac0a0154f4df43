/*
 * Wraps a Folder as a tree node for the compare trees, shown with an open or closed folder icon
 * depending on whether it is expanded. Its leaf flag, optional name prefix and map of item nodes
 * keyed by string are only stored here, for other code to set and read. Against another folder
 * node it orders by plain folder name, ignoring case, when this node has a prefix, and by the
 * inherited comparison otherwise; any other object sorts after this node.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.cylavan.Folder;

import java.util.HashMap;

import javax.swing.Icon;

public class VCMDiffTreeFolderNode extends VCMDiffTreeItemNode
{
    private static final Icon DIRECTORY_OPEN_ICON   = Icons.loadIcon("directory_open.gif");
    private static final Icon DIRECTORY_CLOSED_ICON = Icons.loadIcon("directory_closed.gif");
    private Folder _folder;
    private boolean _leaf;
    private String _extra;

    private HashMap<String,VCMDiffTreeItemNode> _compareNodeMap;

    public VCMDiffTreeFolderNode(Folder folder)
    {
        super(folder);
        _folder = folder;
    }

    public Folder getFolder()
    {
        return _folder;
    }

    public void setLeaf(boolean leaf)
    {
        _leaf = leaf;
    }

    public boolean isLeaf()
    {
        return _leaf;
    }

    private String getFolderName()
    {
        return _folder.getName();
    }

    /**
     * The prefix, when set, goes directly before the folder name.
     */
    public String getVisibleName()
    {
        return _extra != null ? _extra + getFolderName() : getFolderName();
    }

    public void setVisibleNameExtra(String extra)
    {
        _extra = extra;
    }

    /**
     * Builds no children itself and returns null for any id.
     */
    public DiffTreeComponent makeChildComponent(String componentId, boolean isLeaf)
    {
        return null;
    }

    public HashMap<String,VCMDiffTreeItemNode> getCompareNodeMap()
    {
        return _compareNodeMap;
    }

    public void setCompareNodeMap(  HashMap<String,VCMDiffTreeItemNode> compareNodeMap )
    {
        _compareNodeMap  = compareNodeMap;
    }

    /**
     * Only this node's prefix picks the branch; with a prefix set, names "Src" and "src" compare
     * equal.
     */
    public int compareTo(Object o)
    {
        int val = -1;
        if(o instanceof VCMDiffTreeFolderNode)
        {
            VCMDiffTreeFolderNode other = (VCMDiffTreeFolderNode)o;
            if ( _extra != null )
            {
                val = getFolderName().compareToIgnoreCase(other.getFolderName());
            }
            else
            {
                val = super.compareTo( other );
            }
        }
        return val;
    }

    public Icon getIcon( boolean expanded )
    {
        return expanded ? DIRECTORY_OPEN_ICON : DIRECTORY_CLOSED_ICON;
    }
}
