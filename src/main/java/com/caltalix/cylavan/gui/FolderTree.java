/*
 * Shows the folder hierarchy under one root folder as a single-selection Swing tree, and serves
 * that selection to menus, drags and other item containers. setRootFolder and rebuild replace the
 * whole tree model with new FolderTreeNodes built over the shared NIVFolderModel.
 * refreshFolderHierarchy resets that model and rebuilds, then restores the expanded folders and
 * the selection by matching Folder objects, because the old nodes are discarded. It runs when
 * not-in-view display is toggled, after a successful drop or move, and when items are added or
 * removed. Tool tip, transfer and folder-change listeners are kept in vectors; the two notifying
 * loops walk a copy.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.DragAndDropSupport;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IFolderTree;
import com.borland.cylavan.gui.model.IFolderTreeModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemTransferListener;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.NIVFolderModel;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Folder;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The folder tree of a view: one FolderTreeNode per folder, children loaded on demand from an
 * NIVFolderModel (which can add the not-in-view folders found on disk). It is the item container
 * of its folder menu, a drag source and drop target for items, and tells listeners when items are
 * dropped on a folder and when folders change.
 */
public class FolderTree extends JTree
    implements IFolderTree, ItemContainer, FocusContainer, StDrag, StDrop
{
    private static final long serialVersionUID = 1L;

    /**
     * Supplies the tool tip shown for a folder.
     */
    public interface ToolTipProvider
    {
        public String getFolderToolTip(Folder folder);
    }

    /**
     * One model is handed to every root node that rebuild creates; refreshFolderHierarchy resets
     * it before rebuilding.
     */
    private NIVFolderModel m_model = new NIVFolderModel();
    /**
     * Null means no tree: rebuild shows an empty placeholder, no popup menu opens, and
     * isInitialized and getItemType report nothing.
     */
    private Folder m_root = null;
    private boolean m_showNIV = false;
    private boolean m_popupEnabled = true;
    /**
     * Written only by the focus listener set up in the constructor; isFocusedContainer and
     * resetFocus read it.
     */
    private boolean m_hasFocus = false;
    private FolderCellRenderer m_renderer;
    private LinkSupport m_linkSupport = null;
    /**
     * Each of the three vectors holds an entry once, because the add methods check contains()
     * first, and entries are consulted in the order they were added.
     */
    private Vector m_toolTipProviders = new Vector();
    private Vector m_transferListeners = new Vector();
    private Vector m_changeListeners = new Vector();

    public FolderTree()
    {
        // The placeholder root is a plain DefaultMutableTreeNode, so any code that reads nodes
        // checks for FolderTreeNode before casting.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        setRootVisible(true);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Kept in a field so setDisableRepaint can switch its painting on and off.
        m_renderer = new FolderCellRenderer(new HashSet());
        setCellRenderer(m_renderer);
        // Without this registration Swing never calls getToolTipText, so the providers would never
        // be asked.
        ToolTipManager.sharedInstance().registerComponent(this);
        addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent e)
            {
                m_hasFocus = true;
            }

            public void focusLost(java.awt.event.FocusEvent e)
            {
                m_hasFocus = false;
            }
        });
        // Both press and release go to maybeShowPopup because which of the two counts as the popup
        // trigger depends on the platform.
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
        if (!m_popupEnabled || !e.isPopupTrigger() || m_root == null)
        {
            return;
        }
        TreePath path = getPathForLocation(e.getX(), e.getY());
        // A popup click on empty space keeps the current selection, so the menu then acts on the
        // folder already selected.
        if (path != null)
        {
            setSelectionPath(path);
        }
        // The builder receives this tree as its container, and the folder menu takes its target
        // from getSelectedItems.
        JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
        CylaVanPopupMenu popup = builder.startPopupMenu(this);
        DefaultMenus.buildFolderTreeMenu(builder);
        popup.show(this, e.getX(), e.getY());
    }

    // ------------------------------------------------------------------ folders

    public Folder getRootFolder()
    {
        return m_root;
    }

    /**
     * Shows the folders under root; null empties the tree.
     */
    public void setRootFolder(Folder root)
    {
        // The model root is set before rebuild so the new root node reads from it. Unlike
        // refreshFolderHierarchy, no expansion or selection is restored here.
        m_root = root;
        m_model.setRootFolder(root);
        rebuild();
    }

    private void rebuild()
    {
        if (m_root == null)
        {
            setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
            return;
        }
        // m_showNIV is passed at construction, so a change to it only shows up after another
        // rebuild.
        setModel(new FolderTreeModel(new FolderTreeNode(m_root, m_model, m_showNIV)));
    }

    public IFolderTreeModel getFolderTreeModel()
    {
        return m_model;
    }

    public boolean getShowNIVFolders()
    {
        return m_showNIV;
    }

    public void setShowNIVFolders(boolean show)
    {
        boolean old = m_showNIV;
        // Setting the same value does nothing: no refresh and no property event.
        if (old == show)
        {
            return;
        }
        m_showNIV = show;
        // The tree is refreshed first, so listeners of the property event already see the new
        // folder set.
        refreshFolderHierarchy();
        firePropertyChange("ShowNIVFolders", old, show);
    }

    public Folder getSelectedFolder()
    {
        TreePath path = getSelectionPath();
        // Null while nothing is selected, or while only the placeholder root exists.
        if (path != null && path.getLastPathComponent() instanceof FolderTreeNode)
        {
            return ((FolderTreeNode) path.getLastPathComponent()).getFolder();
        }
        return null;
    }

    public void setSelectedFolder(Folder folder)
    {
        TreePath path = getPathFor(folder);
        if (path != null)
        {
            scrollPathToVisible(path);
            setSelectionPath(path);
        }
    }

    /**
     * The path of the node that shows the folder a FolderTreePath names: the saved folder of its
     * item ID, then its not-in-view folders by name; null when it is not under the root.
     */
    public TreePath getPathFor(com.borland.cylavan.gui.model.FolderTreePath fpath)
    {
        if (fpath == null || !(getModel().getRoot() instanceof FolderTreeNode))
        {
            return null;
        }
        // Step one finds the saved folder by item ID anywhere under the root. If it is not found,
        // node is null and the loop below is skipped.
        FolderTreeNode node = findNode((FolderTreeNode) getModel().getRoot(), fpath.getRootItemID());
        String[] names = fpath.getNIVPath();
        // Each name goes one level down. For example, ID 7 with names ["a","b"] reaches the node
        // for 7, then its child named a, then that child's child named b. A name that matches no
        // child ends the walk with null.
        for (int i = 0; node != null && i < names.length; i++)
        {
            FolderTreeNode next = null;
            for (Enumeration e = node.children(); next == null && e.hasMoreElements();)
            {
                FolderTreeNode child = (FolderTreeNode) e.nextElement();
                // Names are compared exactly, and the first child with that name wins.
                if (names[i].equals(child.getFolder().getName()))
                {
                    next = child;
                }
            }
            node = next;
        }
        return node != null ? new TreePath(node.getPath()) : null;
    }

    private static FolderTreeNode findNode(FolderTreeNode node, int itemID)
    {
        // New folders are skipped because their item ID is not compared. The search is
        // depth-first, so the first match found is returned.
        if (!node.getFolder().isNew() && node.getFolder().getItemID() == itemID)
        {
            return node;
        }
        for (Enumeration e = node.children(); e.hasMoreElements();)
        {
            FolderTreeNode found = findNode((FolderTreeNode) e.nextElement(), itemID);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * The path of the node that shows folder, loading the nodes on the way; null when the folder
     * is not under the root.
     */
    public TreePath getPathFor(Folder folder)
    {
        if (folder == null || m_root == null || !(getModel().getRoot() instanceof FolderTreeNode))
        {
            return null;
        }
        List chain = new ArrayList();
        // Builds the chain from the top down, for example [root, B, C] for a folder C whose parent
        // is B. It stops at m_root; for a folder outside the root it keeps climbing to the topmost
        // ancestor.
        for (Folder f = folder; f != null; f = f.getParentFolder())
        {
            chain.add(0, f);
            if (f.equals(m_root))
            {
                break;
            }
        }
        FolderTreeNode node = (FolderTreeNode) getModel().getRoot();
        // A chain that does not begin with the root node's folder means the folder is not under
        // this root.
        if (!node.getFolder().equals(chain.get(0)))
        {
            return null;
        }
        for (int i = 1; i < chain.size(); i++)
        {
            FolderTreeNode next = null;
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
                FolderTreeNode child = (FolderTreeNode) e.nextElement();
                if (child.getFolder().equals(chain.get(i)))
                {
                    next = child;
                    break;
                }
            }
            // A folder on the chain with no node, such as a hidden not-in-view folder, yields null
            // instead of a partial path.
            if (next == null)
            {
                return null;
            }
            node = next;
        }
        return new TreePath(node.getPath());
    }

    /**
     * Reads the folders again from the server and the disk, keeping the expanded folders and the
     * selection where they still exist.
     */
    public void refreshFolderHierarchy()
    {
        // Selection and expansion are saved as Folder objects because the nodes that hold them are
        // replaced by rebuild.
        Folder selected = getSelectedFolder();
        List expanded = new ArrayList();
        if (getModel().getRoot() instanceof FolderTreeNode)
        {
            Enumeration e = getExpandedDescendants(new TreePath(getModel().getRoot()));
            // getExpandedDescendants returns null when nothing under the root is expanded.
            while (e != null && e.hasMoreElements())
            {
                Object last = ((TreePath) e.nextElement()).getLastPathComponent();
                if (last instanceof FolderTreeNode)
                {
                    expanded.add(((FolderTreeNode) last).getFolder());
                }
            }
        }
        // The model is reset before rebuild so the new nodes start from the model's cleared state
        // and not from what it held before.
        m_model.reset();
        rebuild();
        // Folders that no longer exist under the root get a null path and are left out without
        // error.
        for (int i = 0; i < expanded.size(); i++)
        {
            TreePath p = getPathFor((Folder) expanded.get(i));
            if (p != null)
            {
                expandPath(p);
            }
        }
        // setSelectedFolder also scrolls the restored selection into view; if the folder is gone,
        // nothing is selected.
        if (selected != null)
        {
            setSelectedFolder(selected);
        }
    }

    public void refreshWithoutFocus()
    {
        refreshFolderHierarchy();
    }

    /**
     * Loads and expands every folder of the tree.
     */
    public void loadAllChildren()
    {
        // getRowCount is read again on each pass, so rows shown by an expansion are visited and
        // expanded too, down to the deepest level.
        for (int row = 0; row < getRowCount(); row++)
        {
            expandRow(row);
        }
    }

    public void setPopupEnabled(boolean enabled)
    {
        m_popupEnabled = enabled;
    }

    public void setSelectionChanged(boolean changed)
    {
    }

    public void setFocused()
    {
        requestFocusInWindow();
    }

    /**
     * While disabled the folders are drawn blank, so a long refresh does not repaint every step.
     */
    public void setDisableRepaint(boolean disable)
    {
        m_renderer.setPaintDisabled(disable);
        // The repaint happens only when painting is switched back on, which draws the final state
        // once.
        if (!disable)
        {
            repaint();
        }
    }

    public void setLinkSupport(LinkSupport linkSupport)
    {
        m_linkSupport = linkSupport;
    }

    public LinkSupport getLinkSupport()
    {
        return m_linkSupport;
    }

    // ------------------------------------------------------------------ listeners

    public void addToolTipProvider(ToolTipProvider provider)
    {
        if (!m_toolTipProviders.contains(provider))
        {
            m_toolTipProviders.addElement(provider);
        }
    }

    public void removeToolTipProvider(ToolTipProvider provider)
    {
        m_toolTipProviders.removeElement(provider);
    }

    public String getToolTipText(MouseEvent e)
    {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof FolderTreeNode))
        {
            return null;
        }
        Folder folder = ((FolderTreeNode) path.getLastPathComponent()).getFolder();
        for (int i = 0; i < m_toolTipProviders.size(); i++)
        {
            // Providers are asked in the order they were added; the first non-null tip wins, and
            // null means no tip.
            String tip = ((ToolTipProvider) m_toolTipProviders.elementAt(i)).getFolderToolTip(folder);
            if (tip != null)
            {
                return tip;
            }
        }
        return null;
    }

    public void addItemTransferListener(ItemTransferListener l)
    {
        if (!m_transferListeners.contains(l))
        {
            m_transferListeners.addElement(l);
        }
    }

    public void removeItemTransferListener(ItemTransferListener l)
    {
        m_transferListeners.removeElement(l);
    }

    public void addFolderPropertyChangeListener(FolderPropertyChangeListener l)
    {
        if (!m_changeListeners.contains(l))
        {
            m_changeListeners.addElement(l);
        }
    }

    public void removeFolderPropertyChangeListener(FolderPropertyChangeListener l)
    {
        m_changeListeners.removeElement(l);
    }

    /**
     * Tells the listeners that a folder of this tree was renamed, moved or changed visibility.
     */
    public void fireFolderChanged(FolderPropertyChangeEvent event)
    {
        // A listener can add or remove listeners during the callback without disturbing this loop.
        Vector copy = (Vector) m_changeListeners.clone();
        for (int i = 0; i < copy.size(); i++)
        {
            ((FolderPropertyChangeListener) copy.elementAt(i)).folderChanged(event);
        }
    }

    private void fireItemsTransferred(TransferableObject to)
    {
        Vector copy = (Vector) m_transferListeners.clone();
        for (int i = 0; i < copy.size(); i++)
        {
            ((ItemTransferListener) copy.elementAt(i)).itemsTransferred(to);
        }
    }

    // ------------------------------------------------------------------ drag and drop

    public TransferableObject getDragObject(int action)
    {
        return DragAndDropSupport.getDragItems(getSelectedItems(), new ErrorHandlerImpl(this));
    }

    public void successfulDrop(int action)
    {
        // After a move the dragged folder has left its old place, so the tree is read again. Other
        // actions leave it as it is.
        if (action == Workarounds.getDNDMove())
        {
            refreshFolderHierarchy();
        }
    }

    public void failedDrop()
    {
    }

    private Folder getFolderAt(Point pt)
    {
        TreePath path = getPathForLocation(pt.x, pt.y);
        if (path != null && path.getLastPathComponent() instanceof FolderTreeNode)
        {
            return ((FolderTreeNode) path.getLastPathComponent()).getFolder();
        }
        return null;
    }

    private static DragAndDropSupport.DnDAction toDnDAction(int action)
    {
        if (action == Workarounds.getDNDLink())
        {
            return DragAndDropSupport.DND_LINK;
        }
        // Any action that is neither link nor move, such as copy, is treated as share.
        return action == Workarounds.getDNDMove() ? DragAndDropSupport.DND_MOVE : DragAndDropSupport.DND_SHARE;
    }

    public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action)
    {
        Folder target = getFolderAt(pt);
        // A drop needs a folder under the pointer and a source that supplies view members;
        // anything else is refused.
        if (target == null || transfer == null || !(transfer.getSource() instanceof IViewMembers))
        {
            return false;
        }
        return DragAndDropSupport.checkCanDrop(target, (IViewMembers) transfer.getSource(), toDnDAction(action), null);
    }

    public boolean completeDrop(TransferableObject transfer, Point pt, int action)
    {
        Folder target = getFolderAt(pt);
        if (target == null || transfer == null || !(transfer.getSource() instanceof IViewMembers))
        {
            return false;
        }
        boolean done = DragAndDropSupport.performDrop(target, (IViewMembers) transfer.getSource(),
            toDnDAction(action), new ErrorHandlerImpl(this));
        if (done)
        {
            // The tree is refreshed before the listeners are told, so they see the dropped items
            // in place.
            refreshFolderHierarchy();
            fireItemsTransferred(transfer);
        }
        return done;
    }

    // ------------------------------------------------------------------ ItemContainer

    public void selectAll()
    {
    }

    public boolean getAllowsMultiSelect()
    {
        // Matches the single-selection mode set in the constructor, which is also why selectAll
        // does nothing.
        return false;
    }

    public IViewMembers getSelectedItems()
    {
        ViewMemberList list = new ViewMemberList();
        Folder folder = getSelectedFolder();
        if (folder != null)
        {
            list.add(folder);
        }
        return list;
    }

    public IViewMembers getAllItems()
    {
        // The only items this container offers are the selected folder, so zero or one entry.
        return getSelectedItems();
    }

    public void refreshProperties(IViewMembers items)
    {
        repaint();
    }

    public void itemsRemoved(IViewMembers items)
    {
        refreshFolderHierarchy();
    }

    public void itemsAdded(IViewMembers items)
    {
        refreshFolderHierarchy();
    }

    public void selectItems(IViewMembers items)
    {
        setSelectedItems(items);
    }

    public void setSelectedItems(IViewMembers items)
    {
        // Only the first item counts, and only when it is a Folder; other lists leave the
        // selection as it is.
        if (items != null && items.size() > 0 && items.getAt(0) instanceof Folder)
        {
            setSelectedFolder((Folder) items.getAt(0));
        }
    }

    public Type getItemType()
    {
        return m_root != null ? m_root.getType() : null;
    }

    public boolean isInitialized()
    {
        return m_root != null;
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

    public void resetFocus(boolean refreshOnly)
    {
        if (refreshOnly || isFocusedContainer())
        {
            // The focus request is queued to run after the current event, so code running now
            // cannot take focus away afterwards.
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
