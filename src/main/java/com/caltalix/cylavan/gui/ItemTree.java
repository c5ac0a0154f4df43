/*
 * Shows the items of one type from a folder, optionally with its subfolders, as a tree in which
 * each item sits under its parent item. setFolder gathers the items, has ItemTreeModel link and
 * order them into ItemTreeNodes, and turns those into DefaultMutableTreeNodes holding the Items.
 * It then expands again the items that were open before. Subclasses decide the text, icon, tree id
 * and required properties, and the renderer and every lookup read the Item held by each node.
 * Selection by item goes through findNode, and drops go through DragAndDropSupport, with transfer
 * listeners told after a drop succeeds.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.DragAndDropSupport;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemTransferListener;
import com.borland.cylavan.gui.model.ItemTreeModel;
import com.borland.cylavan.gui.model.ItemTreeNode;
import com.borland.cylavan.gui.model.ItemsManager;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.TreeBuilder;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the items of one hierarchical type (topics, tasks, requirements, custom trees) in a
 * folder: each item hangs under its parent item, as ItemTreeModel links them. Subclasses give the
 * text, icon and properties of an item.
 */
public abstract class ItemTree extends JTree implements StDrag, StDrop, com.borland.cylavan.gui.model.FocusContainer
{
    private static final long serialVersionUID = 1L;

    /**
     * The only type gather fetches from each folder.
     */
    private Type m_type;
    /**
     * Scope, query and groupings from the last full setFolder call, reused by the one-argument
     * setFolder.
     */
    private boolean m_recurse = false;
    private Query m_query = null;
    private Filter.Grouping[] m_gsinfo = null;
    /**
     * When true, setFolder remembers no expanded items, so the rebuilt tree shows only top-level
     * items.
     */
    private boolean m_shouldCollapse = false;
    /**
     * Set by a popup trigger and cleared by the next ordinary press, so callers can tell whether
     * the current selection came from opening the menu.
     */
    private boolean m_rightClickSelect = false;
    /**
     * Shown on a popup trigger when set; while null a right-click still selects but shows no menu.
     */
    private JPopupMenu m_popup = null;
    /**
     * Called after a successful move drop; null means nothing is called.
     */
    private ActionListener m_refreshListener = null;
    /**
     * Created on the first request, then reused.
     */
    private ItemTreeSelectionModel m_selectionModel = null;
    /**
     * completeDrop notifies a clone of this, so a listener may add or remove listeners during its
     * callback without disturbing the loop.
     */
    private Vector m_transferListeners = new Vector();

    public ItemTree(Type type)
    {
        // Empty placeholder model until setFolder builds the real one.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        m_type = type;
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                Item item = getItem(value);
                // Nodes without an Item keep the text and icon of the default renderer.
                if (item != null)
                {
                    setText(getItemDisplay(item));
                    // The icon also gets the node, so a subclass can vary it by what lies below,
                    // for example with isItemOrChildrenUnread.
                    setIcon(getItemIcon((DefaultMutableTreeNode) value, item));
                }
                return this;
            }
        });
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                handlePopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                handlePopup(e);
            }
        });
        // Drag and drop are attached at construction, with the copy-or-move actions from
        // Workarounds; the created objects are not kept.
        new StDropTarget(this);
        new StDragSource(this, Workarounds.getDNDCopyOrMove());
    }

    public abstract String getItemDisplay(Item item);

    public abstract Icon getItemIcon(DefaultMutableTreeNode node, Item item);

    /**
     * Names of the properties that getItemDisplay and getItemIcon read; they are fetched with
     * the items.
     */
    public abstract String[] getRequiredProperties(Type type);

    /**
     * The id by which children name this item as their parent.
     */
    public int getItemTreeID(Item item)
    {
        // setFolder keys remembered expansion by this value, so two items that return the same id
        // share expansion state.
        return item.getObjectID();
    }

    /**
     * Returns null for any node that is not a DefaultMutableTreeNode holding an Item, such as the
     * empty placeholder root.
     */
    private static Item getItem(Object node)
    {
        if (node instanceof DefaultMutableTreeNode)
        {
            Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
            if (userObject instanceof Item)
            {
                return (Item) userObject;
            }
        }
        return null;
    }

    private void handlePopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
        {
            // An ordinary press clears the right-click flag; a release leaves it, so the flag
            // lasts until the next press.
            if (e.getID() == MouseEvent.MOUSE_PRESSED)
            {
                m_rightClickSelect = false;
            }
            return;
        }
        TreePath path = getPathForLocation(e.getX(), e.getY());
        // Right-clicking an unselected row makes it the only selection; a row already selected
        // keeps the multiple selection.
        if (path != null && !isPathSelected(path))
        {
            setSelectionPath(path);
        }
        // Set even when the click hit no row, so the selection already there then counts as made
        // by right-click.
        m_rightClickSelect = true;
        if (m_popup != null)
        {
            m_popup.show(this, e.getX(), e.getY());
        }
    }

    /**
     * True while the selection was made by the click that opened the popup menu.
     */
    public boolean isRightClickSelect()
    {
        return m_rightClickSelect;
    }

    public void usePopup(JPopupMenu popup)
    {
        m_popup = popup;
    }

    public void setRefreshListener(ActionListener listener)
    {
        m_refreshListener = listener;
    }

    public void setShouldCollapse(boolean collapse)
    {
        m_shouldCollapse = collapse;
    }

    public ItemListSelectionModel getItemListSelectionModel()
    {
        if (m_selectionModel == null)
        {
            m_selectionModel = new ItemTreeSelectionModel(this);
        }
        return m_selectionModel;
    }

    // ------------------------------------------------------------------ content

    /**
     * Shows the items of the folder again, with the scope, query and grouping last used.
     */
    public void setFolder(Folder folder)
    {
        // Before the first full call these are false, null and null.
        setFolder(folder, m_recurse, m_query, m_gsinfo);
    }

    /**
     * Shows the items of the tree's type in folder (and its subfolders when recurse) that pass
     * query, each under its parent item, ordered by the groupings. Expanded items stay expanded
     * unless a collapse was asked for.
     */
    public void setFolder(Folder folder, boolean recurse, Query query, Filter.Grouping[] gsinfo)
    {
        // Stored first, so later one-argument calls repeat this scope, query and grouping.
        m_recurse = recurse;
        m_query = query;
        m_gsinfo = gsinfo;
        // Ids from getItemTreeID of the items open in the current tree, so the same items can be
        // opened again after the rebuild.
        Set expanded = new HashSet();
        if (!m_shouldCollapse)
        {
            // Only expanded paths below the old root are listed; the enumeration is null when the
            // root path is not expanded, hence the null check.
            Enumeration e = getExpandedDescendants(new TreePath(getModel().getRoot()));
            while (e != null && e.hasMoreElements())
            {
                Item item = getItem(((TreePath) e.nextElement()).getLastPathComponent());
                if (item != null)
                {
                    expanded.add(Integer.valueOf(getItemTreeID(item)));
                }
            }
        }
        ViewMemberList items = new ViewMemberList();
        // A null folder gives an empty list, which clears the tree.
        if (folder != null)
        {
            gather(folder, recurse, items);
        }
        ItemTreeModel treeModel = new ItemTreeModel();
        // Query and groupings are handed to the model here, not used by gather.
        ItemTreeNode root = treeModel.buildTreeNodes(items, gsinfo, query);
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) treeModel.buildTree(root, new TreeBuilder()
        {
            public Object createNode(Object userObj)
            {
                // Each node holds the Item of its ItemTreeNode, which is what getItem and the
                // renderer expect.
                return new DefaultMutableTreeNode(((ItemTreeNode) userObj).getItem());
            }

            public void addChild(Object parent, Object child)
            {
                ((DefaultMutableTreeNode) parent).add((DefaultMutableTreeNode) child);
            }
        });
        // Replacing the model discards the old expansion, hence the ids collected above.
        setModel(new DefaultTreeModel(top));
        // Every node whose id was remembered is expanded again, and expandPath also makes its
        // ancestors viewable; for example, if items 12 and 40 were open and only 12 is still in
        // the folder, 12 reopens and 40 is not found.
        for (Enumeration e = top.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Item item = getItem(node);
            if (item != null && expanded.contains(Integer.valueOf(getItemTreeID(item))))
            {
                expandPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * Depth first: a folder's own items come before those of its subfolders, and the recursive
     * call passes true, so every level below is included.
     */
    private void gather(Folder folder, boolean recurse, ViewMemberList result)
    {
        Item[] items = ItemsManager.getFolderItems(folder, m_type);
        for (int i = 0; i < items.length; i++)
        {
            result.add(items[i]);
        }
        if (recurse)
        {
            Folder[] subs = folder.getSubFolders();
            for (int i = 0; i < subs.length; i++)
            {
                gather(subs[i], true, result);
            }
        }
    }

    /**
     * Every node holding an Item, in breadth-first order and including nodes under collapsed
     * parents; the root and nodes without an Item are left out.
     */
    private List allNodes()
    {
        List nodes = new ArrayList();
        Object root = getModel().getRoot();
        if (root instanceof DefaultMutableTreeNode)
        {
            for (Enumeration e = ((DefaultMutableTreeNode) root).breadthFirstEnumeration(); e.hasMoreElements();)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (getItem(node) != null)
                {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /**
     * All items shown in the tree.
     */
    public IViewMembers getItemList()
    {
        // Read from the tree's nodes in breadth-first order, so parents come before their
        // children.
        ViewMemberList list = new ViewMemberList();
        List nodes = allNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            list.add(getItem(nodes.get(i)));
        }
        return list;
    }

    /**
     * In the order of getSelectionPaths; selected nodes without an Item are skipped.
     */
    public IViewMembers getSelectedItems()
    {
        ViewMemberList list = new ViewMemberList();
        TreePath[] paths = getSelectionPaths();
        if (paths != null)
        {
            for (int i = 0; i < paths.length; i++)
            {
                Item item = getItem(paths[i].getLastPathComponent());
                if (item != null)
                {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * True when the item of node or any item below it is unread.
     */
    public boolean isItemOrChildrenUnread(DefaultMutableTreeNode node)
    {
        // The enumeration includes node itself, and the loop stops at the first unread item.
        for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();)
        {
            Item item = getItem(e.nextElement());
            if (item != null && item.isUnread())
            {
                return true;
            }
        }
        return false;
    }

    public void expandAll()
    {
        for (int row = 0; row < getRowCount(); row++)
        {
            expandRow(row);
        }
    }

    public void collapseAll()
    {
        // Collapses from the bottom so the rows above keep their indexes while the rows below
        // vanish.
        for (int row = getRowCount() - 1; row >= 0; row--)
        {
            collapseRow(row);
        }
    }

    private DefaultMutableTreeNode findNode(ViewMember member)
    {
        List nodes = allNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.get(i);
            Item item = getItem(node);
            // Matches by equals first, then for an Item by object id plus type name, so an Item
            // instance fetched apart from the tree still finds its node; the first match in
            // breadth-first order wins.
            if (item.equals(member) || (member instanceof Item && item.getObjectID() == ((Item) member).getObjectID()
                && item.getType().getName().equals(member.getType().getName())))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Selects the items that are in the tree, expanding their parents; false when none is.
     */
    public boolean expandAndSelectItems(IViewMembers items, boolean scroll)
    {
        // Items not in the tree are skipped; for example, three items of which only one is shown
        // select that one and return true.
        if (items == null)
        {
            return false;
        }
        List paths = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            DefaultMutableTreeNode node = findNode(items.getAt(i));
            if (node != null)
            {
                paths.add(new TreePath(node.getPath()));
            }
        }
        if (paths.isEmpty())
        {
            return false;
        }
        // Each path is made visible before the selection is set, so nested items can be selected.
        TreePath[] all = (TreePath[]) paths.toArray(new TreePath[paths.size()]);
        for (int i = 0; i < all.length; i++)
        {
            makeVisible(all[i]);
        }
        // Replaces any earlier selection.
        setSelectionPaths(all);
        if (scroll)
        {
            // Only the first item found is scrolled to.
            scrollPathToVisible(all[0]);
        }
        return true;
    }

    public boolean expandAndSelectItem(ViewMember item, boolean scroll)
    {
        return expandAndSelectItems(new ViewMemberList(item), scroll);
    }

    /**
     * Selects the items whose ids (Integer) are in ids.
     */
    public void expandAndSelectByItemIDs(ObjectList ids)
    {
        ViewMemberList found = new ViewMemberList();
        List nodes = allNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            Item item = getItem(nodes.get(i));
            // Matches on getID, not on getObjectID or getItemTreeID, with each id boxed as Integer
            // for the lookup in ids.
            if (ids.contains(Integer.valueOf(item.getID())))
            {
                found.add(item);
            }
        }
        // Always scrolls; with no match nothing is selected anew and the old selection stays.
        expandAndSelectItems(found, true);
    }

    public void selectItems(IViewMembers items)
    {
        // When none of the items is in the tree the earlier selection stays; setSelectedItems
        // clears it first instead.
        expandAndSelectItems(items, true);
    }

    public void setSelectedItems(IViewMembers items)
    {
        clearSelection();
        expandAndSelectItems(items, true);
    }

    // ------------------------------------------------------------------ drag and drop

    public void addItemTransferListener(ItemTransferListener l)
    {
        // Adding a listener already present has no effect, so each listener is told once per drop.
        if (!m_transferListeners.contains(l))
        {
            m_transferListeners.addElement(l);
        }
    }

    public void removeItemTransferListener(ItemTransferListener l)
    {
        m_transferListeners.removeElement(l);
    }

    public TransferableObject getDragObject(int action)
    {
        // Drags the current selection whatever the action; DragAndDropSupport packages it.
        return DragAndDropSupport.getDragItems(getSelectedItems(), new ErrorHandlerImpl(this));
    }

    public void successfulDrop(int action)
    {
        // Only a move drop calls the refresh listener; copy and link drops do not.
        if (action == Workarounds.getDNDMove() && m_refreshListener != null)
        {
            m_refreshListener.actionPerformed(new ActionEvent(this, 0, "refresh"));
        }
    }

    public void failedDrop()
    {
    }

    private Item getItemAt(Point pt)
    {
        TreePath path = getPathForLocation(pt.x, pt.y);
        return path != null ? getItem(path.getLastPathComponent()) : null;
    }

    private static DragAndDropSupport.DnDAction toDnDAction(int action)
    {
        // Link and move map to their own actions; any other action, copy included, becomes a
        // share.
        if (action == Workarounds.getDNDLink())
        {
            return DragAndDropSupport.DND_LINK;
        }
        return action == Workarounds.getDNDMove() ? DragAndDropSupport.DND_MOVE : DragAndDropSupport.DND_SHARE;
    }

    public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action)
    {
        Item target = getItemAt(pt);
        // Drops land only on an item row and only when the transfer carries IViewMembers; whether
        // the drop is allowed is left to DragAndDropSupport.
        if (target == null || transfer == null || !(transfer.getSource() instanceof IViewMembers))
        {
            return false;
        }
        return DragAndDropSupport.checkCanDrop(target, (IViewMembers) transfer.getSource(), toDnDAction(action), null);
    }

    public boolean completeDrop(TransferableObject transfer, Point pt, int action)
    {
        Item target = getItemAt(pt);
        if (target == null || transfer == null || !(transfer.getSource() instanceof IViewMembers))
        {
            return false;
        }
        // Same target and action mapping as canAcceptDrop, but the drop is carried out, with
        // errors reported against this tree.
        boolean done = DragAndDropSupport.performDrop(target, (IViewMembers) transfer.getSource(),
            toDnDAction(action), new ErrorHandlerImpl(this));
        if (done)
        {
            // Listeners get a copy of the list, so one that removes itself in itemsTransferred
            // does not shift the loop.
            Vector copy = (Vector) m_transferListeners.clone();
            for (int i = 0; i < copy.size(); i++)
            {
                ((ItemTransferListener) copy.elementAt(i)).itemsTransferred(transfer);
            }
        }
        return done;
    }

    // ------------------------------------------------------------------ FocusContainer

    public boolean isFocusedContainer()
    {
        // Asks Swing directly whether the tree owns keyboard focus now.
        return isFocusOwner();
    }

    public com.borland.cylavan.gui.model.FocusContainer focusedContainer()
    {
        return isFocusedContainer() ? this : null;
    }

    public void resetFocus(boolean refreshOnly)
    {
        // refreshOnly true asks for focus even when the tree does not hold it; the request is made
        // at once, not deferred.
        if (refreshOnly || isFocusedContainer())
        {
            requestFocusInWindow();
        }
    }

    public boolean isFocusableContainer()
    {
        return true;
    }
}
