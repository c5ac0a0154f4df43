/*
 * Shows a fully expanded tree of CheckboxNode entries in which a mouse press on a row, or the
 * space bar on the selected row, flips that entry's checked flag if the entry is enabled.
 * Construction wraps each entry, and recursively its children, in DefaultMutableTreeNode objects
 * under a hidden root. It then expands every row and only afterwards forbids expanding or
 * collapsing. A single renderer draws each row as a checkbox plus a label taken from the entry's
 * flags. Entries can be read and set by visible row index or by the toString of their wrapped
 * object.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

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

public class CheckboxTree extends JTree 
{
    private final static String EMPTY = "";

    /**
     * Hidden root whose entry wraps null, so name searches never match it.
     */
    private DefaultMutableTreeNode m_root = null;

    /**
     * One panel is reused to paint every row; each call sets its colours and contents before
     * returning it.
     */
    private class CheckboxCellRenderer extends JPanel implements TreeCellRenderer 
    {
        private JCheckBox m_checkbox;
        private JLabel    m_label;
        /**
         * Colours are read from the look and feel once, when the renderer is created.
         */
        private Color m_back    = UIManager.getDefaults().getColor("Tree.textBackground");
        private Color m_fore    = UIManager.getDefaults().getColor("Tree.textForeground");
        private Color m_selBack = UIManager.getDefaults().getColor("Tree.selectionBackground");
        private Color m_selFore = UIManager.getDefaults().getColor("Tree.selectionForeground");

        public CheckboxCellRenderer()
        {
            m_checkbox = new JCheckBox(EMPTY);
            m_label    = new JLabel(EMPTY);
            setLayout(new BorderLayout());
            add( m_checkbox, BorderLayout.WEST );
            add( m_label, BorderLayout.CENTER );
        }

        public Component getTreeCellRendererComponent( JTree tree, 
                                                       Object value, 
                                                       boolean sel, 
                                                       boolean expanded, 
                                                       boolean leaf, 
                                                       int row, 
                                                       boolean hasFocus )
        {
            // The selection colours go on the panel and on both children so that the whole row
            // highlights evenly.
            if ( sel ) {
                setBackground( m_selBack );
                setForeground( m_selFore );
                m_label.setBackground( m_selBack );
                m_label.setForeground( m_selFore );
                m_checkbox.setBackground( m_selBack );
                m_checkbox.setForeground( m_selFore );
            }
            else {
                setBackground( m_back );
                setForeground( m_fore );
                m_label.setBackground( m_back );
                m_label.setForeground( m_fore );
                m_checkbox.setBackground( m_back );
                m_checkbox.setForeground( m_fore );
            }

            // Rows holding anything other than a CheckboxNode show no text and an unchecked box.
            if ( value instanceof DefaultMutableTreeNode &&
                 ((DefaultMutableTreeNode) value).getUserObject() instanceof CheckboxNode ) 
            {
                CheckboxNode info = (CheckboxNode) 
                    ((DefaultMutableTreeNode) value).getUserObject();
                m_label.setText(info.toString());
                m_checkbox.setSelected(info.isSelected());
                m_checkbox.setEnabled(info.isEnabled());
                m_label.setEnabled(info.isEnabled());

            } 
            else {
                m_label.setText(EMPTY);
                m_checkbox.setSelected(false);
            }

            return this;
        }
    }

    /**
     * Copies the array into a Vector so that both constructors share init.
     */
    public CheckboxTree( CheckboxNode[] nodes ) 
    {
        Vector v = new Vector();
        for ( int i=0; i < nodes.length; i++ ) {
            v.addElement(nodes[i]);
        }
        
        init(v);
    }

    public CheckboxTree( Vector checkboxNodes )
    {
        init(checkboxNodes);
    }

    private void init( Vector checkboxNodes )
    {
        // The root is hidden and its row is not counted, so row 0 is the first top-level entry.
        m_root = new DefaultMutableTreeNode(
            new CheckboxNode( null, EMPTY, false), true );    
        this.setModel( new DefaultTreeModel(m_root) );

        this.putClientProperty("JTree.lineStyle", "Angled");
        this.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setRootVisible( false );
        this.setCellRenderer( new CheckboxCellRenderer() );
        this.setShowsRootHandles( false );
        // A press anywhere on a row, including the label, toggles that entry; presses outside any
        // row or on a disabled entry change nothing, and the event is consumed in every case.
        this.addMouseListener( new MouseAdapter() {
            
            public void mousePressed( MouseEvent ev ) {
                TreePath selPath = getPathForLocation( ev.getX(), ev.getY() );
                if ( selPath != null ) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                            selPath.getLastPathComponent();
                    CheckboxNode info = checkboxNode(node);
                    if ( info != null && info.isEnabled() ) {
                        info.setSelected(!info.isSelected());
                        repaint();
                    }
                }
                ev.consume();
            }
        });
    
        this.addKeyListener( new KeyAdapter() {
            
            public void keyPressed( KeyEvent e ) {
                if ( e.getKeyCode() == KeyEvent.VK_SPACE ) {
                    toggleSelection();
                    e.consume();
                }
            }
        });

    
        // A null Vector leaves the tree empty.
        if ( checkboxNodes != null ) {
            addCheckboxNodes( m_root, checkboxNodes );    
        }
        ((DefaultTreeModel) getModel()).reload();
        // This must run before the veto listener below is added; otherwise every expandRow call
        // would be refused.
        expandAll();

        // The tree stays fully expanded: veto any later expansion or collapse.
        this.addTreeWillExpandListener( new TreeWillExpandListener() {
            public void treeWillExpand( TreeExpansionEvent e ) throws ExpandVetoException {
                throw new ExpandVetoException( e );
            }
            public void treeWillCollapse( TreeExpansionEvent e ) throws ExpandVetoException {
                throw new ExpandVetoException( e );
            }
        });
    }

    /**
     * The node's CheckboxNode, or null when its row holds any other object; such a row ignores
     * clicks and reads as unchecked.
     */
    private static CheckboxNode checkboxNode( DefaultMutableTreeNode node ) {
        return node.getUserObject() instanceof CheckboxNode ? (CheckboxNode) node.getUserObject() : null;
    }

    /**
     * Acts on the tree's selected row, which is the row that the space bar, check and uncheck work
     * on.
     */
    protected void toggleSelection() {
        TreePath selPath = getSelectionPath();
        if ( selPath != null ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                    selPath.getLastPathComponent();
            CheckboxNode info = checkboxNode(node);
            if ( info != null && info.isEnabled() ) {
                info.setSelected(!info.isSelected());
                repaint();
            }
        }
    }

    /**
     * A disabled entry reads as unchecked here even when its flag is set.
     */
    private boolean isChecked() 
    {
        TreePath selPath = getSelectionPath();
        if ( selPath != null ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                    selPath.getLastPathComponent();
            CheckboxNode info = checkboxNode(node);
            if ( info != null && info.isEnabled() ) {
                return info.isSelected();
            }
        }

        return false;
    }

    /**
     * Rows count visible rows in depth-first order, starting with the first top-level entry; a row
     * out of range returns false.
     */
    public boolean isChecked( int row ) 
    {
        TreePath path = getPathForRow( row );
        if ( path != null ) {
            DefaultMutableTreeNode node = 
                (DefaultMutableTreeNode) path.getLastPathComponent();
            CheckboxNode info = checkboxNode(node);
            if ( info != null && info.isEnabled() ) {
                return info.isSelected();
            }
        }
        
        return false;
    }

    /**
     * Unlike isChecked(int), this reports the flag even when the entry is disabled.
     */
    public boolean isCheckedByName( String displayName ) 
    {
        CheckboxNode node = findNodeByName(getRoot(), displayName);
        if ( node != null ) {
            return node.isSelected();
        }
        return false;
    }

    /**
     * Sets the flag without checking that the entry is enabled, and through setSelected also
     * enables the entry's children.
     */
    public void checkByName( String displayName )
    {
        CheckboxNode node = findNodeByName(getRoot(), displayName);
        if ( node != null ) {
            node.setSelected(true);
            repaint();
        }
    }

    public void uncheckByName( String displayName )
    {
        CheckboxNode node = findNodeByName(getRoot(), displayName);
        if ( node != null ) {
            node.setSelected(false);
            repaint();
        }
    }

    /**
     * Depth-first pre-order search that matches on the toString of the wrapped object, not on the
     * entry label. The first match wins, so of two equal names the earlier in tree order is found;
     * a null name or root gives null.
     */
    private CheckboxNode findNodeByName( DefaultMutableTreeNode root, String displayName ) 
    {
        if ( displayName == null || root == null ) {
            return null;
        }

        Object userObject = root.getUserObject();
        if ( userObject != null && userObject instanceof CheckboxNode ) {
            Object nodeObj = ((CheckboxNode) userObject).getObject();
            if ( nodeObj != null && displayName.equals(nodeObj.toString()) ) {
                return (CheckboxNode) userObject;
            }
        }

        for ( int i=0; i < root.getChildCount(); i++ ) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
            CheckboxNode node = findNodeByName( child, displayName );
            if ( node != null ) {
                return node;
            }
        }

        return null;
    }
    
    /**
     * Moves the tree selection to this row as a side effect, then toggles only if the row does not
     * already read as checked; a disabled entry stays as it is because toggleSelection skips it.
     */
    public void check( int row ) 
    {
        setSelectionRow( row );
        if ( !isChecked()) {
            toggleSelection();
        }
    }

    /**
     * Also moves the tree selection to this row; a disabled entry reads as unchecked and so is
     * never toggled.
     */
    public void uncheck( int row ) 
    {
        setSelectionRow( row );
        if ( isChecked()) {
            toggleSelection();
        }
    }

    /**
     * getRowCount is read again on each pass, so rows revealed by expanding a parent are reached
     * later in the same loop. Example: with two top-level rows where the first has three children,
     * expanding row 0 raises the count from 2 to 5, and rows 1 to 4 are then visited.
     */
    public void expandAll() 
    {
        for ( int row=0; row < getRowCount(); row++ ) {
            expandRow( row );
        }
    }

    /**
     * Tree nodes are built only here, so children added to an entry afterwards never appear.
     * Elements that are not CheckboxNode objects still get a row but no subtree.
     */
    private void addCheckboxNodes( DefaultMutableTreeNode parent, 
                                   Vector nodes )
    {
        if ( parent == null || nodes == null )    return;
        
        for ( int i = 0 ; i < nodes.size() ; i++ ) {
            Object obj = nodes.elementAt(i);
            
            DefaultMutableTreeNode dmtn = 
                new DefaultMutableTreeNode( obj );

            parent.add( dmtn );
                
            if ( obj instanceof CheckboxNode ) {
                CheckboxNode cn = (CheckboxNode) obj;
                Vector children = cn.getChildren();
                if ( children.size() > 0 ) {
                    addCheckboxNodes( dmtn, children );
                }
            }
        }
    }

    /**
     * The hidden root that the name searches start from.
     */
    public DefaultMutableTreeNode getRoot() 
    {
        return m_root;
    }
}
