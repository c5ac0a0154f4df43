package com.borland.cylavan.gui.model;

import com.cylavan.Item;
import com.cylavan.Share;

public class ReferenceTreeModel
{
    public Object buildTree(Item item, TreeBuilder builder)
    {
        // builds the share hierarchy of the item under a root node.
        Object root = builder.createNode(null);
        // A null or new item yields only the root node, created from null.
        if (item != null && !item.isNew())
        {
            Share[] references = item.getAllShares();
            int len = references.length;
            // Each pass consumes one top-level share and all its descendants, advancing by the
            // count buildNodes returns.
            for (int read = 0; read < len; read += buildNodes(builder, root, references, read))
            {
            }
        }
        return root;
    }

    private int buildNodes(TreeBuilder builder, Object parent, Share[] refs, int pos)
    {
        // refs are "in hierarchy" order:
        // parent, a, a, a, a, b, b, b, b, b.
        // when we come to a; record all the a's as children of a.
        // when we come to b; record all the b's as children of b.
        int read = 1;
        int count = refs[pos].getDerivedCount();
        Object newNode = builder.createNode(refs[pos]);
        for (int i = 0; i < count; ++i)
        {
            // pos + read points at the next unread share; read counts this node plus every
            // descendant consumed, e.g. two leaf children give 3.
            read += buildNodes(builder, newNode, refs, pos + read);
        }
        builder.addChild(parent, newNode);
        return read;
    }
}
