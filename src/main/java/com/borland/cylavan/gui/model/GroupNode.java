/*
 * Groups a flat, index-ordered list of items into a tree. Each leaf covers the items from m_first
 * up to m_first + m_length (end exclusive), and a non-leaf spans its children's ranges. The static
 * helpers translate between display rows and item indexes. Every node takes one header row, and an
 * expanded leaf adds one row per item. expandGroupNodeForIndex and getRowForIndex together reveal
 * and locate an item. Each node also caches, as its identifier, a String array of names from the
 * root to itself.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

import java.util.Vector;

public class GroupNode
{
    /**
     * Null marks a leaf; the three-argument constructor makes non-leaf nodes with an empty array.
     */
    private GroupNode[] m_children = null;

    private boolean m_expanded = false;
    private int m_first = 0;
    private int m_length = 0;
    private int m_descendentNodes = 0;
    private String m_name;

    private GroupNode m_parent = null;

    private Object m_sample = null;
    private Object m_identifier = null;

    private Property m_prop = null;

    /**
     * Makes a leaf covering len items starting at item index first.
     */
    public GroupNode(String n, int first, int len, Object sample, Property prop)
    {
        m_name = n;
        m_children = null;
        m_first = first;
        m_length = len;
        m_sample = sample;
        m_prop = prop;

        createObjectIdentifier();
    }

    /**
     * Makes a non-leaf; addChild needs the non-null children array set here.
     */
    public GroupNode(String n, Object sample, Property prop)
    {
        m_name = n;
        m_children = null;
        m_first = 0;
        m_length = 0;
        m_children = new GroupNode[0];
        m_sample = sample;
        m_prop = prop;

        createObjectIdentifier();
    }

    public Property getProperty()
    {
        return m_prop;
    }

    public Object getSampleValue()
    {
        return m_sample;
    }

    public boolean isLeaf()
    {
        return m_children == null;
    }

    public String getText()
    {
        return m_name;
    }

    /**
     * Widens a leaf's range by one item.
     */
    public void inc()
    {
        m_length++;
    }

    public int getLength()
    {
        return m_length;
    }

    /**
     * A non-leaf takes the start of its first child, so it expects at least one child.
     */
    public int firstIndex()
    {
        if (isLeaf())
        {
            return m_first;
        }
        else
        {
            return m_children[0].firstIndex();
        }
    }

    /**
     * Counts items, not leaf nodes: leaves with lengths 3 and 2 give 5.
     */
    public int numLeaves()
    {
        if (isLeaf())
        {
            return m_length;
        }

        int val = 0;

        for (int i = 0; i < m_children.length; i++)
        {
            val += m_children[i].numLeaves();
        }

        return val;
    }

    /**
     * The root is at depth 0 and each parent link adds 1.
     */
    public int depth()
    {
        if (m_parent == null)
        {
            return 0;
        }
        else
        {
            return 1 + m_parent.depth();
        }
    }

    public GroupNode getParent()
    {
        return m_parent;
    }

    private void setParent(GroupNode p)
    {
        m_parent = p;
        createObjectIdentifier();
    }

    public void addChild(GroupNode node)
    {
        int size = m_children.length;
        GroupNode[] newkids = new GroupNode[size + 1];
        System.arraycopy(m_children, 0, newkids, 0, size);

        newkids[size] = node;
        m_children = newkids;
        // Setting the parent rebuilds only this node's identifier; its existing descendants keep
        // the old path until cacheObjectIdentifiers runs.
        node.setParent(this);
    }

    public boolean isExpanded()
    {
        return m_expanded;
    }

    public void expand(boolean value)
    {
        m_expanded = value;
    }

    public GroupNode[] getChildren()
    {
        return m_children;
    }

    /**
     * Example: an expanded leaf with 3 items takes 4 rows, a collapsed node 1, and an expanded
     * non-leaf 1 plus its children's rows.
     */
    public int visibleRows()
    {
        if (isExpanded())
        {
            if (!isLeaf())
            {
                int cnt = 1;
                for (int i = 0; i < m_children.length; i++)
                {
                    cnt += m_children[i].visibleRows();
                }
                return cnt;
            }
            else
            {
                return m_length + 1;
            }
        }
        else
        {
            return 1;
        }
    }

    /**
     * Returns the item index shown at a display row, or -1 when that row is a node header or past
     * the end; for a header, groupOut[0] receives the node. With expanded leaf A covering items 0
     * to 2 followed by collapsed B, row 2 gives 0 + 2 - 1 = item 1, and row 4 is B's header.
     * groupOut needs at least one slot and is not written when an index is returned.
     */
    public static int mapRow(GroupNode[] nodeList, int index, GroupNode[] groupOut)
    {
        int left = index;

        for (int i = 0; i < nodeList.length; i++)
        {
            GroupNode nextNode = nodeList[i];
            int chunk = nextNode.visibleRows();

            if (left == 0)
            {
                groupOut[0] = nextNode;
                return -1;
            }
            else if (left - chunk < 0)
            {
                if (nextNode.isLeaf())
                {
                    return nextNode.m_first + left - 1;
                }
                else
                {
                    // Subtracting one skips this node's own header row before descending.
                    return mapRow(nextNode.getChildren(), left - 1, groupOut);
                }
            }
            else
            {
                left -= chunk;
            }
        }
        return -1;
    }

    /**
     * Gives 0 for a top-level header row, one more per level below that, and -1 past the end. With
     * the layout from mapRow, row 2 has depth 1.
     */
    public static int rowDepth(GroupNode[] nodeList, int index)
    {
        if (nodeList == null)
        {
            return 0;
        }

        int left = index;

        for (int i = 0; i < nodeList.length; i++)
        {
            GroupNode nextNode = nodeList[i];
            int chunk = nextNode.visibleRows();

            if (left == 0)
            {
                return 0;
            }
            else if (left - chunk < 0)
            {
                if (nextNode.isLeaf())
                {
                    return 1;
                }
                else
                {
                    return 1 + rowDepth(nextNode.getChildren(), left - 1);
                }
            }
            else
            {
                left -= chunk;
            }
        }
        return -1;
    }

    /**
     * Expands every node on the path down to the leaf whose range holds index, and returns true if
     * any of them was collapsed before.
     */
    public static boolean expandGroupNodeForIndex(GroupNode[] nodes, int index)
    {
        boolean changed = false;

        for (int i = 0; i < nodes.length; i++)
        {
            GroupNode node = nodes[i];

            if (index >= node.firstIndex() && index < lastIndex(node))
            {
                if (node.isExpanded() == false)
                {
                    node.expand(true);
                    changed = true;
                }

                //move one level further down the hierarchy in the search
                if (node.isLeaf() == false)
                {
                    changed |= expandGroupNodeForIndex(node.getChildren(), index);
                }
                break;
            }
        }

        return changed;
    }

    /**
     * Counts display rows up to the item at index, adding the full visible rows of any nodes
     * before it. Example: an expanded non-leaf R over an expanded leaf covering items 0 to 2 gives
     * 1 + 1 + 1 = 3 for item 1, matching mapRow. The count equals the item's row only when the
     * nodes along its path are expanded.
     */
    public static int getRowForIndex(GroupNode[] nodes, int index)
    {
        int count = 0;

        for (int i = 0; i < nodes.length; i++)
        {
            int first = nodes[i].firstIndex();
            int length = nodes[i].getLength();

            if (nodes[i].isExpanded())
            {
                if (nodes[i].isLeaf() == false)
                {
                    count++;//move count past child parent node
                    count += getRowForIndex(nodes[i].getChildren(), index);//get contribution in subtree
                }
                else
                {
                    if (index >= first && index < first + length)
                    {
                        count++;//move past leaf node row in tree

                        //add offset of index within this leaf node
                        count += (index - first);
                    }
                    else
                    {
                        count++;//move past leaf node row
                        count += length;//move to end of leaves contributed by this leaf node
                    }
                }
            }
            else
            {
                count++;//move past collapsed node row in tree
            }

            // Stops after the node containing index, so later siblings add nothing.
            if (index >= first && index < lastIndex(nodes[i]))
            {
                break;
            }
        }
        return count;
    }

    /**
     * Returns the exclusive end of the node's range, taken from its last leaf: a leaf starting at
     * 3 with 2 items gives 5.
     */
    public static int lastIndex(GroupNode node)
    {
        GroupNode temp = node;
        while (!temp.isLeaf())
        {
            GroupNode[] children = temp.getChildren();
            temp = children[children.length - 1];
        }
        return (temp.firstIndex() + temp.getLength());
    }

    public void setObjectIdentifier(Object obj)
    {
        m_identifier = obj;
    }

    public Object getObjectIdentifier()
    {
        return m_identifier;
    }

    /**
     * Builds the identifier from node names, root first, so a child "c" of root "r" gets ["r",
     * "c"].
     */
    private void createObjectIdentifier()
    {
        //build up a GroupNode vector

        Vector v = new Vector();
        v.addElement(getText());

        GroupNode n = this;

        while (n.getParent() != null)
        {
            n = n.getParent();
            v.insertElementAt(n.getText(), 0); //build up root -> leaf
        }

        String[] id = new String[v.size()];

        //now set id

        for (int i = v.size() - 1; i >= 0; i--)
        {
            id[i] = (String)v.elementAt(i);
        }

        setObjectIdentifier(id);
    }

    /**
     * Rebuilds identifiers top-down so each node reflects its final position, because addChild
     * refreshes only the node being attached.
     */
    public static void cacheObjectIdentifiers(GroupNode[] nodes)
    {
        if (nodes != null)
        {
            for (int i = 0; i < nodes.length; i++)
            {
                nodes[i].createObjectIdentifier();
                // Leaf children are null, which the null check at the start of the next call
                // handles.
                cacheObjectIdentifiers(nodes[i].getChildren());
            }
        }
    }

    public String toString()
    {
        return "GroupNode [" + m_name + "]";
    }
}
