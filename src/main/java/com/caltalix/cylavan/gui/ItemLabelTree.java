/*
 * Shows one item's revisions and their labels as a Swing tree, rebuilt whole whenever the item is
 * set or refreshed. setItem and refresh both go through structureChanged. It has
 * ItemLabelTreeModel build the nodes through a TreeBuilder that wraps each object in a
 * DefaultMutableTreeNode, then replaces the model and expands every row. The renderer, the
 * selection getters and the popup menu all read the user objects of those nodes, and the popup
 * opens only once an item is set. Focus is tracked by a listener instead of being asked of Swing.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ICollapsable;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemLabelTreeModel;
import com.borland.cylavan.gui.model.ItemViewer;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.TreeBuilder;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.borland.cylavan.gui.view.ItemLabelTreeView;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Label tab: the revisions of an item, each with the labels attached to it, as
 * ItemLabelTreeModel arranges them. Its popup menu holds the label operations.
 */
public class ItemLabelTree extends JTree implements ItemViewer, IItemLabels, ICollapsable, FocusContainer
{
    private static final long serialVersionUID = 1L;

    /**
     * The item whose labels are shown; while it is null no popup menu opens, and structureChanged
     * hands the model null.
     */
    private ViewMember m_item = null;
    /**
     * Kept by the focus listener below, so isFocusedContainer reports the last focus event seen.
     */
    private boolean m_hasFocus = false;
    /**
     * Gives the display text of every node's user object; the renderer delegates to it.
     */
    private final ItemLabelTreeView m_view = new ItemLabelTreeView();

    public ItemLabelTree()
    {
        // Starts with an empty placeholder root; structureChanged replaces the whole model.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        // The root only groups the revisions, so it is hidden and handles are drawn for the top
        // level instead.
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                // The cast assumes every node is a DefaultMutableTreeNode, which holds for the
                // models that structureChanged installs.
                setText(m_view.getText(((DefaultMutableTreeNode) value).getUserObject()));
                return this;
            }
        });
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                m_hasFocus = true;
            }

            public void focusLost(FocusEvent e)
            {
                m_hasFocus = false;
            }
        });
        // Both press and release are checked because the popup trigger arrives on press on some
        // platforms and on release on others.
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                maybeShowPopup(e);
            }
        });
    }

    private void maybeShowPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger() || m_item == null)
        {
            return;
        }
        TreePath path = getPathForLocation(e.getX(), e.getY());
        // A right-click on an unselected row makes it the selection, so the menu acts on what was
        // clicked; a row already selected keeps a multiple selection.
        if (path != null && !isPathSelected(path))
        {
            setSelectionPath(path);
        }
        // A fresh builder and menu are made on every trigger and filled with the label operations
        // for the item's type.
        JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
        CylaVanPopupMenu popup = builder.startPopupMenu(this);
        DefaultMenus.buildLabelsMenu(builder, m_item.getType());
        popup.show(this, e.getX(), e.getY());
    }

    public void setOwnerDialog(NestedDialog owner)
    {
    }

    // ------------------------------------------------------------------ ItemViewer

    public String getID()
    {
        return ViewFrame.LABEL;
    }

    public String getTabDisplayName()
    {
        return Res.getString(Res.DETAILS_TAB_LABEL);
    }

    public ToolItems getToolItems()
    {
        return null;
    }

    /**
     * Any new item, null included, triggers a full rebuild.
     */
    public void setItem(ViewMember item)
    {
        m_item = item;
        structureChanged();
    }

    public void setProperties(Property[] props)
    {
    }

    /**
     * The properties and refresh flag are ignored; the tree always rebuilds from the item alone.
     */
    public void setItem(ViewMember item, Property[] props, boolean propsRefreshed)
    {
        setItem(item);
    }

    public void refresh()
    {
        structureChanged();
    }

    // ------------------------------------------------------------------ IItemLabels

    public ViewMember getItem()
    {
        return m_item;
    }

    /**
     * Builds the tree again from the item's history and labels, all revisions expanded.
     */
    public void structureChanged()
    {
        // Any ViewMember that is not an Item reaches the model as null.
        Item item = m_item instanceof Item ? (Item) m_item : null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) new ItemLabelTreeModel().buildTree(item, new TreeBuilder()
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
        setModel(new DefaultTreeModel(root));
        // Expansion has to follow setModel, because the new model starts collapsed.
        expandAll();
    }

    public Object getSelectedObject()
    {
        TreePath path = getSelectionPath();
        // Only the first selection path is used; null when nothing is selected.
        return path != null ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() : null;
    }

    /**
     * Collects the user objects of all selected nodes that are instances of cls, in
     * getSelectionPaths order; the list is empty, never null, when nothing matches.
     */
    private List selectedObjects(Class cls)
    {
        List list = new ArrayList();
        TreePath[] paths = getSelectionPaths();
        if (paths != null)
        {
            for (int i = 0; i < paths.length; i++)
            {
                Object userObject = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
                if (cls.isInstance(userObject))
                {
                    list.add(userObject);
                }
            }
        }
        return list;
    }

    public IViewMembers getSelectedRevisions()
    {
        // Revision nodes hold Item objects, so selected label nodes are skipped here, and
        // revisions are skipped by getSelectedLabels.
        return new ViewMemberList((java.util.Collection) selectedObjects(Item.class));
    }

    public Label[] getSelectedLabels()
    {
        List labels = selectedObjects(Label.class);
        return (Label[]) labels.toArray(new Label[labels.size()]);
    }

    // ------------------------------------------------------------------ ICollapsable

    public void expandAll()
    {
        // getRowCount is read on each pass and grows as rows open, so children of children are
        // reached too; for example three revision rows that open into seven rows make the loop run
        // on to row 6.
        for (int row = 0; row < getRowCount(); row++)
        {
            expandRow(row);
        }
    }

    public void collapseAll()
    {
        // Collapses from the bottom, so the rows above keep their indexes while the rows below
        // vanish.
        for (int row = getRowCount() - 1; row >= 0; row--)
        {
            collapseRow(row);
        }
    }

    public boolean canExpandAll()
    {
        // Both actions are offered whenever any row is shown, without checking whether they would
        // change anything.
        return getRowCount() > 0;
    }

    public boolean canCollapseAll()
    {
        return getRowCount() > 0;
    }

    // ------------------------------------------------------------------ FocusContainer

    public boolean isFocusedContainer()
    {
        return m_hasFocus;
    }

    public FocusContainer focusedContainer()
    {
        return isFocusedContainer() ? this : null;
    }

    /**
     * With overrideFocusState true the tree takes focus even when it did not have it.
     */
    public void resetFocus(boolean overrideFocusState)
    {
        if (overrideFocusState || isFocusedContainer())
        {
            // Deferred to the event queue so the request runs after the event being handled.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    requestFocusInWindow();
                }
            });
        }
    }

    public boolean isFocusableContainer()
    {
        return true;
    }
}
