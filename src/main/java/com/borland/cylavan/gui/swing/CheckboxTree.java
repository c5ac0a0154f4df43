/*
 * Shows a fixed, fully expanded tree of checkbox rows built from CheckboxNode objects, and lets
 * the user flip them with a mouse press or the space bar. Construction hangs the given nodes under
 * a hidden placeholder root, copying child lists recursively, expands every row, and only then
 * installs a listener that vetoes every later expand or collapse, so the tree stays open. Check
 * state lives in the CheckboxNode objects themselves; each toggle flips that state and repaints so
 * the renderer draws the new value. Rows can be read or changed by row index, which goes through
 * the single selected path, or by the display text of the wrapped object, found by a depth-first
 * search.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.CheckboxNode;
import com.borland.cylavan.gui.util.ObjectList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 * <p>Tree presentation for Object model</p>
 */

public class CheckboxTree extends JTree
{
    /**
     * Construct CheckboxTree with nodes
     */
    public CheckboxTree(CheckboxNode[] nodes)
    {
        // Copies the array into an ObjectList so that both constructors share init; a null array
        // fails on nodes.length.
        ObjectList nodeList = new ObjectList();
        for( int i=0; i<nodes.length; i++ )
        {
            nodeList.add(nodes[i]);
        }
        init(nodeList);
    }

    /**
     * Construct CheckboxTree with nodes
     */
    public CheckboxTree(ObjectList checkboxNodes)
    {
        init(checkboxNodes);
    }

    private void init(ObjectList checkboxNodes)
    {
        // The root is a placeholder hidden by setRootVisible(false), and the supplied nodes become
        // its children.
        m_root = new DefaultMutableTreeNode(new CheckboxNode(null, EMPTY, false), true);
        setModel(new DefaultTreeModel(m_root));

        putClientProperty("JTree.lineStyle", "Angled");

        // Single selection means toggleSelection, check and uncheck always act on exactly one
        // path.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(false);
        setCellRenderer(new CheckboxCellRenderer());
        setShowsRootHandles(false);
        // A press anywhere on a row toggles it, not only a press on the box itself; rows that are
        // disabled or do not hold a CheckboxNode are ignored, and the event is consumed in every
        // case, including presses on empty space.
        addMouseListener(new MouseAdapter()
        {
                public void mousePressed(MouseEvent ev)
                {
                    TreePath selPath = getPathForLocation(ev.getX(), ev.getY());
                    if (selPath != null)
                    {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                                      selPath.getLastPathComponent();
                        CheckboxNode info = checkboxNode(node);
                        if (info != null && info.isEnabled())
                        {
                            info.setSelected( !info.isSelected() );
                            repaint();
                        }
                    }
                    ev.consume();
                }
        });

        // The space bar toggles the currently selected row, using the same enabled rule as the
        // mouse.
        this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    toggleSelection();
                    e.consume();
                }
            }
        });

        // A null list leaves only the hidden root, so the tree shows no rows.
        if(checkboxNodes != null)
        {
            addCheckboxNodes(m_root, checkboxNodes);
        }

        ((DefaultTreeModel)getModel()).reload();
        // The tree must be expanded before the veto listener below is added; otherwise each
        // expandRow call would be vetoed and the nested nodes would stay hidden.
        expandAll();

        // veto any expand or collapse attempts
        this.addTreeWillExpandListener(new TreeWillExpandListener()
        {
            public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
            {
                throw new ExpandVetoException(e);
            }

            public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
            {
                throw new ExpandVetoException(e);
            }

        });
    }

    /**
     * The node's CheckboxNode, or null when its row holds any other object; such a row ignores
     * clicks and reads as unchecked.
     */
    private static CheckboxNode checkboxNode(DefaultMutableTreeNode node)
    {
        return node.getUserObject() instanceof CheckboxNode ? (CheckboxNode)node.getUserObject() : null;
    }

    /**
     * Flips the selected node and repaints; does nothing when there is no selection, when the row
     * is disabled, or when the row does not hold a CheckboxNode.
     */
    protected void toggleSelection()
    {
        TreePath selPath = getSelectionPath();
        if (selPath != null)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                selPath.getLastPathComponent();
            CheckboxNode info = checkboxNode(node);
            if (info != null && info.isEnabled())
            {
                info.setSelected( !info.isSelected() );
                repaint();
            }
        }
    }

    /**
     * A disabled row reads as unchecked even when its node is selected; check and uncheck rely on
     * this test.
     */
    private boolean isChecked()
    {
        TreePath selPath = getSelectionPath();
        if (selPath != null)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                selPath.getLastPathComponent();
            CheckboxNode info = checkboxNode(node);
            if (info != null && info.isEnabled())
            {
                return info.isSelected();
            }
        }

        return false;
    }

    /**
     * The row counts visible rows, and all rows are visible after expandAll; an out-of-range row
     * has no path and reads false.
     */
    public boolean isChecked(int row)
    {
        TreePath path = getPathForRow(row);
        if(path != null)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                path.getLastPathComponent();
            CheckboxNode info = checkboxNode(node);
            if (info != null && info.isEnabled())
            {
                return info.isSelected();
            }
        }

        return false;
    }

    /**
     * Unlike the row-based queries, this reads the node's state without checking whether it is
     * enabled.
     */
    public boolean isCheckedByName(String displayName)
    {
        CheckboxNode node = findNodeByName(getRoot(), displayName);
        if(node != null)
        {
            return node.isSelected();
        }

        return false;
    }

    /**
     * Sets the state directly, so unlike toggleSelection it also changes disabled nodes.
     */
    public void checkByName(String displayName)
    {
        CheckboxNode node = findNodeByName(getRoot(), displayName);
        if(node != null)
        {
            node.setSelected(true);
            repaint();
        }
    }

    public void uncheckByName(String displayName)
    {
        CheckboxNode node = findNodeByName(getRoot(), displayName);
        if(node != null)
        {
            node.setSelected(false);
            repaint();
        }
    }

    /**
     * Preorder depth-first search that compares the wrapped object's toString exactly and
     * case-sensitively; the first match wins, so with two nodes named "A", the one nearer the top
     * is used.
     */
    private CheckboxNode findNodeByName(DefaultMutableTreeNode root, String displayName)
    {
        if(displayName == null || root == null)
        {
            return null;
        }

        Object userObject = root.getUserObject();
        // Check to see if the user object is a CheckboxNode that
        // wraps an object (the root node wraps none)
        if(userObject != null
           && userObject instanceof CheckboxNode)
        {
            // Get object for checkbox node
            Object nodeObj = ((CheckboxNode)userObject).getObject();
            if(nodeObj != null && displayName.equals(nodeObj.toString())) {
                return (CheckboxNode)userObject;
            }
        }

        // check children
        for(int i = 0; i < root.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)(root.getChildAt(i));
            CheckboxNode node = findNodeByName(child, displayName);
            if(node != null)
            {
                return node;
            }
        }

        return null;
    }

    /**
     * Moves the selection to the row as a side effect; on a disabled row isChecked reads false and
     * toggleSelection then does nothing, so the node keeps its state.
     */
    public void check(int row)
    {
        setSelectionRow(row);
        if (!isChecked())
        {
            toggleSelection();
        }
    }

    public void uncheck(int row)
    {
        setSelectionRow(row);
        if (isChecked())
        {
            toggleSelection();
        }
    }

    /**
     * getRowCount is read again on each pass, so rows revealed by expanding a row are visited
     * later. For example, with A holding child A1, expanding row 0 raises the count to 2 and row 1
     * (A1) is then expanded.
     */
    public void expandAll()
    { 
        int row = 0;
        while (row < getRowCount())
        {
            expandRow(row);
            ++row;
        }
    }

    /**
     * Every element becomes a tree node, whatever its type, but only CheckboxNode elements
     * contribute children, added depth first.
     */
    private void addCheckboxNodes(DefaultMutableTreeNode parent, ObjectList nodes)
    {
        if(parent == null || nodes == null)
        {
            return;
        }

        for(int i = 0; i < nodes.size(); i++)
        {
            Object element = nodes.get(i);
            DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(element);
            parent.add(dmtn);

            if(element instanceof CheckboxNode)
            {
                CheckboxNode cn = (CheckboxNode)element;
                ObjectList children = cn.getChildren();
                if(children.size() > 0)
                {
                    addCheckboxNodes(dmtn, children);
                }
            }
        }
    }

    public DefaultMutableTreeNode getRoot()
    {
        return m_root;
    }

    // member variables
    private DefaultMutableTreeNode m_root;
    private static final String EMPTY = "";

    // cell renderer showing a checkbox and a label
    private class CheckboxCellRenderer extends JPanel implements TreeCellRenderer
    {
        private JCheckBox m_checkbox = null;
        private JLabel m_label = null;
        /**
         * The colours are read from the look-and-feel defaults once, when this renderer is
         * created.
         */
        private Color m_back = UIManager.getDefaults().getColor("Tree.textBackground");
        private Color m_fore = UIManager.getDefaults().getColor("Tree.textForeground");
        private Color m_selBack = UIManager.getDefaults().getColor("Tree.selectionBackground");
        private Color m_selFore = UIManager.getDefaults().getColor("Tree.selectionForeground");

        public CheckboxCellRenderer()
        {
            m_checkbox = new JCheckBox(EMPTY);
            m_label = new JLabel(EMPTY);
            setLayout(new BorderLayout());
            add(m_checkbox, BorderLayout.WEST);
            add(m_label, BorderLayout.CENTER);
        }

        /**
         * One panel is reused for every row, so all colours are set again on each call to stop a
         * selected row's colours from carrying over to the next row.
         */
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
        {

            if (sel)
            {
                this.setBackground(m_selBack);
                this.setForeground(m_selFore);
                m_label.setBackground(m_selBack);
                m_label.setForeground(m_selFore);
                m_checkbox.setBackground(m_selBack);
                m_checkbox.setForeground(m_selFore);
            }
            else
            {
                this.setBackground(m_back);
                this.setForeground(m_fore);
                m_label.setBackground(m_back);
                m_label.setForeground(m_fore);
                m_checkbox.setBackground(m_back);
                m_checkbox.setForeground(m_fore);
            }

            if (value instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode)value).getUserObject() instanceof CheckboxNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                CheckboxNode info = (CheckboxNode)node.getUserObject();

                m_label.setText(info.toString());
                m_checkbox.setSelected(info.isSelected());
                m_checkbox.setEnabled(info.isEnabled());
                m_label.setEnabled(info.isEnabled());
            }
            else
            {
                // A row that does not hold a CheckboxNode draws with a blank label and an empty
                // box.
                m_label.setText(EMPTY);
                m_checkbox.setSelected(false);
            }

            return this;
        }
    }
}
