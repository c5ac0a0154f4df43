/*
 * Wraps one repository item as a leaf of the diff tree. It caches the item's type display name, an
 * ID and, when the type's primary descriptor is an integer property, that integer. Nodes sort by
 * these cached values. A target-side node can be pointed at its matching source node, so that both
 * sides sort by the source's values.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;

import java.io.IOException;
import java.io.Reader;

import javax.swing.Icon;

public class VCMDiffTreeItemNode extends DiffTreeComponent
{
    private static final Icon FILE_ICON=Icons.loadIcon("file.gif");

    protected Item    _item;
    protected String  _type;
    protected Integer _ID;
    /**
     * Integer.MIN_VALUE means the primary descriptor is not an IntegerProperty, so ordering falls
     * back to names.
     */
    private int       _nameValue=Integer.MIN_VALUE;
    /**
     * Set by the node system to the source-side node with the same component ID; null when there
     * is no such node.
     */
    private VCMDiffTreeItemNode _compareNode;


    /**
     * The ID is the root object ID when the item's type defines a RootObjectID property, and the
     * object ID otherwise.
     */
    public VCMDiffTreeItemNode(Item item)
    {
        _item=item;
        int ID;
        if(item.getType().getProperties().find("RootObjectID")!=null)
           ID=item.getRootObjectID();
        else
           ID=item.getObjectID();
        _ID=new Integer(ID);
        Type type=item.getType();
        _type=type.getDisplayName();
        Property p=type.getPrimaryDescriptor();
        if(p instanceof IntegerProperty)
           _nameValue=((Integer)item.getValue(p)).intValue();
    }

    public DiffTreeComponent makeChildComponent(String componentId, boolean isLeaf)
    {
        return null;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public Item getItem()
    {
        return _item;
    }

    public boolean sameType(DiffTreeComponent otherComponent)
    {
        if(otherComponent instanceof VCMDiffTreeItemNode)
        {
            VCMDiffTreeItemNode other=(VCMDiffTreeItemNode)otherComponent;
            return _type.equals(other._type);
        }
        return false;
    }

    void setCompareNode(VCMDiffTreeItemNode node)
    {
    	_compareNode=node;
    }

    /**
     * Falls back to this node, so sorting still works when no source match was found.
     */
    VCMDiffTreeItemNode getCompareNode()
    {
    	return _compareNode!=null?_compareNode:this;
    }

    /**
     * Orders by type display name, then by the cached integer if there is one, else by visible
     * name ignoring case, then by full name. Each step uses the compare nodes, so a target node
     * sorts where its source does.
     */
    protected int compareTo(VCMDiffTreeItemNode o)
    {
		VCMDiffTreeItemNode node=getCompareNode();
		VCMDiffTreeItemNode other=o.getCompareNode();
		int val;
		if((val=node._type.compareTo(other._type))==0)
		{
			if(node._nameValue!=Integer.MIN_VALUE)
				val=node._nameValue-other._nameValue;
			else
			{
				val=node.getVisibleName().compareToIgnoreCase(other.getVisibleName());
				if(val==0)
				   val=getFullName().compareToIgnoreCase(o.getFullName());
			}
		}
		return val;
    }

    public int compareTo(Object o)
    {
        // Folder nodes sort before item nodes, because an item compared with a folder returns 1.
        return o instanceof VCMDiffTreeFolderNode?1:compareTo((VCMDiffTreeItemNode)o);
    }


    public boolean equals(Object other)
    {
    	return super.equals(other);
    }


    public String getVisibleName()
    {
        return getFullName();
    }

    public String getFullName()
    {
        return _item.getDisplayName();
    }


    /**
     * Type display name followed by the ID, for example "Change" and 42 give "Change42"; source
     * and target nodes are paired on this string.
     */
    public String getComponentId()
    {
    	return _type+String.valueOf(_ID);
    }

    public Icon getIcon(boolean expanded)
    {
        return FILE_ICON;
    }

    public Reader getContentReader() throws IOException
    {
        return null;
    }

    public String toString()
    {
        return getFullName();
    }
}
