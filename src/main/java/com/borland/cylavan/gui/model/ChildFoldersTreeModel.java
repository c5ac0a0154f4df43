/*
 * Rebuilds a NodeDescription tree through a TreeBuilder: the node for obj is created first, then
 * each child description is built recursively and attached in order.
 */
package com.borland.cylavan.gui.model;

public class ChildFoldersTreeModel
{
    public Object buildTree( Object obj, NodeDescription desc, TreeBuilder builder )
    {
        Object node = builder.createNode( obj );
        for (int i = 0; i < desc.getChildCount(); i++)
        {
            Object child = buildTree( desc.getChildAt( i ).getUserObject(), desc.getChildAt( i ), builder );
            builder.addChild( node, child );
        }
        return node;
    }
}
