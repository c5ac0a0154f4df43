/*
 * A JTree whose nodes carry a check state, shown by a check box in each row. A mouse press on the
 * check-box part of a row and the space key on the selected row both lead to flip, which hands the
 * change to the node itself. The tree starts with one SelectableTreeNode named "root" wrapped by
 * SelectableTreeModel.createModel, and CheckRenderer draws every row. selectAll and unselectAll
 * act only through the root, and getSelectedObjects walks the nodes to collect the user objects of
 * those in the selected state.
 */
package com.borland.dspspb.merger.util.ui.stree;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import java.awt.BorderLayout;

/**
 * Tree of {@link SelectableTreeNode}s, each drawn with a check box. A click on the check box or
 * the space key flips the node.
 */
public class SelectableTree extends JTree
{
    public SelectableTree()
    {
        super(SelectableTreeModel.createModel(new SelectableTreeNode("root")));
        setCellRenderer(new CheckRenderer());
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // getRowForLocation gives -1 when the press is below the last row or off any row,
                // so such presses are ignored.
                int row = getRowForLocation(e.getX(), e.getY());
                if (row < 0) return;
                java.awt.Rectangle bounds = getRowBounds(row);
                // Only presses within one check-box width of the row's left edge flip the node,
                // matching the box the renderer puts on the WEST side; with bounds.x = 20 and a
                // box 21 pixels wide, presses at x below 41 count.
                if (e.getX() < bounds.x + new JCheckBox().getPreferredSize().width)
                    flip(getPathForRow(row));
            }
        });
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // getSelectionPath is null when no row is selected, and flip then does nothing.
                if (e.getKeyCode() == KeyEvent.VK_SPACE)
                    flip(getSelectionPath());
            }
        });
    }

    private void flip(TreePath path)
    {
        // The last path element is cast only when it is a SelectableTreeNode; other nodes are left
        // alone.
        if (path != null && path.getLastPathComponent() instanceof SelectableTreeNode)
            ((SelectableTreeNode)path.getLastPathComponent()).flip();
    }

    public void expandAll()
    {
        // getRowCount is read again on every turn, so children that appear below an expanded row
        // become rows themselves and are expanded later in the same loop, which opens the whole
        // tree.
        for (int row = 0; row < getRowCount(); row++)
            expandRow(row);
    }

    public void selectAll()
    {
        setAll(true);
    }

    public void unselectAll()
    {
        setAll(false);
    }

    private void setAll(boolean selected)
    {
        Object root = getModel().getRoot();
        // Only the root's setSelected is called; when the root is of another type, nothing
        // changes.
        if (root instanceof SelectableTreeNode)
            ((SelectableTreeNode)root).setSelected(selected);
    }

    /**
     * The user objects of the selected nodes that are instances of the given class, in
     * depth-first order, as an array of that class.
     */
    public Object[] getSelectedObjects(Class type)
    {
        List result = new ArrayList();
        TreeModel model = getModel();
        if (model.getRoot() instanceof SelectableTreeNode)
        {
            // Preorder puts parents before their children, and the root is included.
            Enumeration e = ((SelectableTreeNode)model.getRoot()).preorderEnumeration();
            while (e.hasMoreElements())
            {
                Object node = e.nextElement();
                if (!(node instanceof SelectableTreeNode)) continue;
                SelectableTreeNode selectable = (SelectableTreeNode)node;
                Object value = selectable.getUserObject();
                // Only STATE_SELECTED counts, so partially selected nodes and values of other
                // classes are skipped.
                if (selectable.getState() == SelectableTreeNode.STATE_SELECTED && type.isInstance(value))
                    result.add(value);
            }
        }
        // Array.newInstance makes the array's runtime type the given class, so a caller can cast
        // the result to, say, String[]; with no matches it is empty, not null.
        return result.toArray((Object[])Array.newInstance(type, result.size()));
    }

    /**
     * One panel is reused for every row: the check box on the left and a DefaultTreeCellRenderer
     * as the label.
     */
    private static class CheckRenderer extends JPanel implements TreeCellRenderer
    {
        private JCheckBox myCheckBox = new JCheckBox();
        private DefaultTreeCellRenderer myLabel = new DefaultTreeCellRenderer();

        CheckRenderer()
        {
            super(new BorderLayout());
            setOpaque(false);
            myCheckBox.setOpaque(false);
            add(myCheckBox, BorderLayout.WEST);
            add(myLabel, BorderLayout.CENTER);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            myLabel.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // The label's icon is dropped, so the check box takes the place of the usual tree
            // icon.
            myLabel.setIcon(null);
            int state = value instanceof SelectableTreeNode ? ((SelectableTreeNode)value).getState()
                : SelectableTreeNode.STATE_UNSELECTED;
            // Both selected and partially selected nodes show a checked box; values that are not
            // SelectableTreeNodes render unchecked.
            myCheckBox.setSelected(state != SelectableTreeNode.STATE_UNSELECTED);
            // A partially selected node is told apart by a checked but disabled box.
            myCheckBox.setEnabled(state != SelectableTreeNode.STATE_PARTIALLY_SELECTED);
            return this;
        }
    }
}
