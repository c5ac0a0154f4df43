/*
 * Shows a QueryNode structure as a Swing tree and edits it. Every change, whether add, remove,
 * replace or a drag-move, is first made on the QueryNode objects; rebuild then discards the Swing
 * model, builds a fresh one through QueryTreeModel, expands it and reselects the entry that
 * changed. Rows are found by identity of their user object, so the same QueryPart or QueryNode
 * instance finds its row after any rebuild. Selection is single, and the root row can be neither
 * dragged nor removed.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.QueryTreeModel;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.TreeBuilder;
import com.borland.cylavan.gui.view.QueryTreeView;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.cylavan.QueryNode;
import com.cylavan.QueryPart;
import com.cylavan.Type;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The condition tree of the query editor: AND/OR/NOT nodes holding conditions (query parts) and
 * further nodes. Every change is made on the QueryNode structure and the tree is rebuilt from it;
 * a condition or node can be dragged onto another node.
 */
public class QueryTree extends JTree implements StDrag, StDrop
{
    private static final long serialVersionUID = 1L;

    /**
     * The structure being edited; it is changed in place, so the QueryNode the caller passed in
     * holds the result.
     */
    private final QueryNode m_root;
    private final QueryTreeView m_view = new QueryTreeView();

    public QueryTree(Component parent, Type type, QueryNode root)
    {
        m_root = root;
        m_view.setType(type);
        // Single selection means getSelectedNode, add, remove and replace each work on one entry.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                // The cast assumes every row is a DefaultMutableTreeNode, which holds for the
                // models that rebuild installs.
                setText(m_view.getText(((DefaultMutableTreeNode) value).getUserObject()));
                return this;
            }
        });
        // The root is selected at the start, so new entries go into it until another row is
        // chosen.
        rebuild(root);
    }

    /**
     * select must be an object still in the structure, matched by identity; otherwise nothing ends
     * selected.
     */
    private void rebuild(Object select)
    {
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) new QueryTreeModel().buildTree(m_root, new TreeBuilder()
        {
            public Object createNode(Object userObj)
            {
                return new DefaultMutableTreeNode(userObj);
            }

            public void addChild(Object parent, Object child)
            {
                ((DefaultMutableTreeNode) parent).add((DefaultMutableTreeNode) child);
            }
        });
        // Setting a new model drops the old selection and expansion, hence the expand and reselect
        // that follow.
        setModel(new DefaultTreeModel(top));
        expandAll();
        if (select != null)
        {
            selectQueryNode(select);
        }
    }

    public void expandAll()
    {
        // getRowCount is read on each pass and grows as rows open, so nested nodes are opened too.
        for (int row = 0; row < getRowCount(); row++)
        {
            expandRow(row);
        }
    }

    public DefaultMutableTreeNode getRootNode()
    {
        return (DefaultMutableTreeNode) getModel().getRoot();
    }

    public DefaultMutableTreeNode getSelectedNode()
    {
        TreePath path = getSelectionPath();
        return path != null ? (DefaultMutableTreeNode) path.getLastPathComponent() : null;
    }

    /**
     * The selected QueryNode or QueryPart, or null.
     */
    public Object getSelectedObject()
    {
        DefaultMutableTreeNode node = getSelectedNode();
        return node != null ? node.getUserObject() : null;
    }

    private DefaultMutableTreeNode findNode(Object userObject)
    {
        for (Enumeration e = getRootNode().breadthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // Identity, not equals, so two equal conditions in different places stay distinct
            // rows.
            if (node.getUserObject() == userObject)
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Selects the node or condition and scrolls to it.
     */
    public void selectQueryNode(Object nodeOrPart)
    {
        DefaultMutableTreeNode node = findNode(nodeOrPart);
        if (node != null)
        {
            TreePath path = new TreePath(node.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    /**
     * The text of the selected node changed (its operator was toggled).
     */
    public void selectedNodeChanged()
    {
        // Only repaints the row; nothing but that node's text may have changed.
        DefaultMutableTreeNode node = getSelectedNode();
        if (node != null)
        {
            ((DefaultTreeModel) getModel()).nodeChanged(node);
        }
    }

    /**
     * The node that new entries go into: the selected node, or the node of the selected
     * condition, or the root.
     */
    private QueryNode getTargetNode()
    {
        DefaultMutableTreeNode node = getSelectedNode();
        // Walks up from a selected condition to the node that holds it; with nothing selected it
        // falls back to the root.
        while (node != null && !(node.getUserObject() instanceof QueryNode))
        {
            node = (DefaultMutableTreeNode) node.getParent();
        }
        return node != null ? (QueryNode) node.getUserObject() : m_root;
    }

    /**
     * Adds a QueryNode or QueryPart to the target node.
     */
    public void addNode(Object nodeOrPart)
    {
        // For example, with a condition under an OR node selected, a new QueryPart is appended to
        // that OR node and then selected.
        addTo(getTargetNode(), nodeOrPart);
        rebuild(nodeOrPart);
    }

    private static void addTo(QueryNode target, Object nodeOrPart)
    {
        // Objects that are neither QueryPart nor QueryNode are ignored.
        if (nodeOrPart instanceof QueryPart)
        {
            target.appendQueryPart((QueryPart) nodeOrPart);
        }
        else if (nodeOrPart instanceof QueryNode)
        {
            target.appendQueryNode((QueryNode) nodeOrPart);
        }
    }

    private static boolean removeFrom(QueryNode parent, Object child)
    {
        if (child instanceof QueryPart)
        {
            // Copies the parent's array into a list, removes the first entry equal to child and
            // writes the shorter array back; anything that is not a QueryPart is looked for among
            // the nodes. List.remove matches by equals, unlike findNode.
            List parts = new ArrayList(Arrays.asList(parent.getQueryParts()));
            boolean removed = parts.remove(child);
            parent.setQueryParts((QueryPart[]) parts.toArray(new QueryPart[parts.size()]));
            return removed;
        }
        List nodes = new ArrayList(Arrays.asList(parent.getQueryNodes()));
        boolean removed = nodes.remove(child);
        parent.setQueryNodes((QueryNode[]) nodes.toArray(new QueryNode[nodes.size()]));
        return removed;
    }

    /**
     * Removes the selected node or condition; the root stays.
     */
    public void removeSelectedNode()
    {
        DefaultMutableTreeNode node = getSelectedNode();
        // A row without a parent is the root, which is never removed.
        if (node == null || node.getParent() == null)
        {
            return;
        }
        QueryNode parent = (QueryNode) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
        removeFrom(parent, node.getUserObject());
        // The parent is selected after the removal, so the next add goes back into it.
        rebuild(parent);
    }

    /**
     * Puts qp in the place of the selected condition.
     */
    public void replaceQueryPart(QueryPart qp)
    {
        DefaultMutableTreeNode node = getSelectedNode();
        if (node == null || !(node.getUserObject() instanceof QueryPart))
        {
            return;
        }
        QueryNode parent = (QueryNode) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
        QueryPart[] parts = parent.getQueryParts();
        // Every slot holding that same instance is set to qp, and the array is then set back on
        // the parent.
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i] == node.getUserObject())
            {
                parts[i] = qp;
            }
        }
        parent.setQueryParts(parts);
        rebuild(qp);
    }

    // ------------------------------------------------------------------ drag and drop

    public TransferableObject getDragObject(int action)
    {
        DefaultMutableTreeNode node = getSelectedNode();
        // The root cannot be dragged; the transfer carries the Swing node itself, not the query
        // entry.
        return node != null && node.getParent() != null ? new TransferableObject(node) : null;
    }

    public void successfulDrop(int action)
    {
    }

    public void failedDrop()
    {
    }

    private DefaultMutableTreeNode getDropNode(Point pt, TransferableObject transfer)
    {
        TreePath path = getPathForLocation(pt.x, pt.y);
        if (path == null || transfer == null || !(transfer.getSource() instanceof DefaultMutableTreeNode))
        {
            return null;
        }
        // Conditions take no drops: only a row holding a QueryNode can be a target.
        DefaultMutableTreeNode target = (DefaultMutableTreeNode) path.getLastPathComponent();
        DefaultMutableTreeNode moved = (DefaultMutableTreeNode) transfer.getSource();
        // Only onto a node of this tree that is not the moved entry, its own parent or below it.
        if (!(target.getUserObject() instanceof QueryNode) || findNode(moved.getUserObject()) != moved
            || moved.isNodeDescendant(target) || moved.getParent() == target)
        {
            return null;
        }
        return target;
    }

    public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action)
    {
        // Uses the same getDropNode test as completeDrop.
        return getDropNode(pt, transfer) != null;
    }

    public boolean completeDrop(TransferableObject transfer, Point pt, int action)
    {
        DefaultMutableTreeNode target = getDropNode(pt, transfer);
        if (target == null)
        {
            return false;
        }
        DefaultMutableTreeNode moved = (DefaultMutableTreeNode) transfer.getSource();
        Object entry = moved.getUserObject();
        // The entry is removed from its old parent before it is appended to the target, so it ends
        // last among the target's entries of its kind; for example, a condition moved onto an OR
        // node with two conditions becomes the third.
        removeFrom((QueryNode) ((DefaultMutableTreeNode) moved.getParent()).getUserObject(), entry);
        addTo((QueryNode) target.getUserObject(), entry);
        // The moved entry is selected again in its new place after the rebuild.
        rebuild(entry);
        return true;
    }
}
