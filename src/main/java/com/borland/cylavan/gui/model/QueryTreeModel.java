/*
 * Builds a display tree from a QueryNode hierarchy through a TreeBuilder: each node's query parts
 * are added as its children, then each child query node is built recursively and added after them.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.QueryNode;
import com.cylavan.QueryPart;

public class QueryTreeModel
{
    public Object buildTree(QueryNode qn, TreeBuilder builder)
    {
        Object node = builder.createNode(qn);

        com.cylavan.QueryNode[] children = qn.getQueryNodes();

        int index = 0;

        com.cylavan.QueryPart[] q = qn.getQueryParts();

        for (int i = 0; i < q.length; i++)
        {
            Object p = builder.createNode(q[i]);
            builder.addChild(node, p);
        }

        for (int j = 0; j < children.length; j++)
        {
            Object n = buildTree(children[j], builder);
            builder.addChild(node, n);
        }

        return node;
    }
}
