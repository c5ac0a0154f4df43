/*
 * Shows a project's views as a tree, with the chosen change packages and their replays placed
 * under the views that hold them, and starts a replay of one change package into another view.
 * updateViewList, setChangePackages and flushCache all end in rebuild, which replaces the whole
 * model from m_rootView and m_changePackages. A replay can start from the popup menu or from a
 * drag and drop, and both paths check getReplaySource and isReplayTarget before calling replayTo.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ReplayContext;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.TreeBuilder;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.ViewTreeModel;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.model.action.VCMOptions;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.cylavan.ChangePackage;
import com.cylavan.ChangePackageCollection;
import com.cylavan.View;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Replays tab of a change package: the views of the project as they derive from each other,
 * with the shown change packages, their replay sources and their replays under the views that
 * hold them. A committed change package is replayed into another view by dragging it onto that
 * view or with the Replay to View menu item, through the view compare/merge wizard.
 */
public class CPReplayTree extends JTree implements ReplayContext, StDrag, StDrop
{
    private static final long serialVersionUID = 1L;

    /**
     * Root of the view tree; null until updateViewList is called, and while it is null the tree
     * shows only an empty root.
     */
    private View m_rootView = null;
    /**
     * Never null, because setChangePackages turns null into an empty array, so loops and
     * getReplaySource need no null check.
     */
    private ChangePackage[] m_changePackages = new ChangePackage[0];

    public CPReplayTree()
    {
        // Starts with an empty placeholder model; rebuild builds the real one.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        // Single selection, because getSelected and the menu act on one node.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                // Every node here is a DefaultMutableTreeNode, since the placeholder and rebuild
                // create only those.
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                // Views and change packages are shown by name; other user objects keep the default
                // text.
                if (userObject instanceof View)
                {
                    setText(((View) userObject).getName());
                }
                else if (userObject instanceof ChangePackage)
                {
                    setText(((ChangePackage) userObject).getName());
                }
                return this;
            }
        });
        // Both press and release are checked because platforms differ on which of the two is the
        // popup trigger.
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
        if (!e.isPopupTrigger())
        {
            return;
        }
        // A right-click on a row selects that row first, so the menu acts on the row under the
        // mouse; a click on empty space keeps the current selection.
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null)
        {
            setSelectionPath(path);
        }
        // A new builder and popup are made on every trigger, with this tree passed in.
        JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
        CylaVanPopupMenu popup = builder.startPopupMenu(this);
        DefaultMenus.buildCPReplayTreeMenu(builder);
        popup.show(this, e.getX(), e.getY());
    }

    /**
     * Shows the views derived from root (the project's default view).
     */
    public void updateViewList(View root)
    {
        // Replaces the whole model, so the old expansion and selection are not kept.
        m_rootView = root;
        rebuild();
    }

    public void selectView(View view)
    {
        // Does nothing when the view is not in the current tree, for example before
        // updateViewList.
        DefaultMutableTreeNode node = findNode(view);
        if (node != null)
        {
            TreePath path = new TreePath(node.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    /**
     * Forgets what was read about replays, so they are read again.
     */
    public void flushCache()
    {
        // Rebuilding reads every change package's replay sources and targets again.
        rebuild();
    }

    public ChangePackage[] getChangePackages()
    {
        return m_changePackages;
    }

    public void setChangePackages(ChangePackage[] cps)
    {
        // Each setter rebuilds, so callers can set the root view and the change packages in either
        // order.
        m_changePackages = cps != null ? cps : new ChangePackage[0];
        rebuild();
    }

    private void rebuild()
    {
        // Without a root view, change packages that are set are not shown; they appear once
        // updateViewList gives a root.
        if (m_rootView == null)
        {
            setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
            return;
        }
        // ViewTreeModel builds the view hierarchy through this callback, so its nodes are
        // DefaultMutableTreeNodes that findNode, the renderer and getSelected can use.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) new ViewTreeModel().buildTree(m_rootView, new TreeBuilder()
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
        // Change packages already placed, compared by equals, so a package reached through several
        // lists appears only once.
        List shown = new ArrayList();
        for (int i = 0; i < m_changePackages.length; i++)
        {
            ChangePackage cp = m_changePackages[i];
            // Each chosen package is placed first, then its replay sources, then its replay
            // targets, each under its own view.
            addChangePackage(cp, shown);
            addAll(cp.getReplaySources(), shown);
            addAll(cp.getReplayTargets(), shown);
        }
        // getRowCount grows as rows open, so this loop also expands the rows that earlier
        // expansions reveal and leaves the whole tree open.
        for (int row = 0; row < getRowCount(); row++)
        {
            expandRow(row);
        }
    }

    private void addAll(ChangePackageCollection cps, List shown)
    {
        if (cps == null)
        {
            return;
        }
        for (int i = 0; i < cps.size(); i++)
        {
            addChangePackage((ChangePackage) cps.get(i), shown);
        }
    }

    // Each change package shows once, under its view.
    private void addChangePackage(ChangePackage cp, List shown)
    {
        // Null entries are skipped; a package whose view is not in the tree is still marked as
        // shown but gets no node.
        if (cp == null || shown.contains(cp))
        {
            return;
        }
        shown.add(cp);
        DefaultMutableTreeNode viewNode = findNode(cp.getView());
        if (viewNode != null)
        {
            viewNode.add(new DefaultMutableTreeNode(cp));
        }
    }

    private DefaultMutableTreeNode findNode(View view)
    {
        // Returns null for a null view.
        if (view == null || !(getModel().getRoot() instanceof DefaultMutableTreeNode))
        {
            return null;
        }
        // Searches every node breadth first and matches views by getID rather than by reference,
        // so a View object fetched separately still finds its node; the first match wins.
        for (Enumeration e = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject() instanceof View && ((View) node.getUserObject()).getID() == view.getID())
            {
                return node;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ ReplayContext

    public Object getSelected()
    {
        TreePath path = getSelectionPath();
        // The user object of the selected node, or null when nothing is selected.
        return path != null ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() : null;
    }

    /**
     * The change package that a replay takes: the only one shown, if it is committed.
     */
    private ChangePackage getReplaySource()
    {
        // A replay needs exactly one shown change package, and that package must be committed;
        // with two shown, or one that is not committed, nothing can be replayed or dragged.
        return m_changePackages.length == 1 && m_changePackages[0].isCommitted() ? m_changePackages[0] : null;
    }

    private boolean isReplayTarget(View view)
    {
        ChangePackage cp = getReplaySource();
        // Any view other than the source's own view qualifies, compared by ID; a null view, a
        // missing source or a source without a view never qualifies.
        return view != null && cp != null && cp.getView() != null && view.getID() != cp.getView().getID();
    }

    public boolean isSelectedViewReplayTarget()
    {
        Object o = getSelected();
        return o instanceof View && isReplayTarget((View) o);
    }

    public void replayToSelectedView()
    {
        // The selection is checked again here, so the action does nothing when the selected node
        // is not a target.
        if (isSelectedViewReplayTarget())
        {
            replayTo((View) getSelected());
        }
    }

    private void replayTo(View target)
    {
        ChangePackage cp = getReplaySource();
        ErrorHandlerImpl handler = new ErrorHandlerImpl(this);
        // The change package itself is cast to a ViewMember and wrapped as the only member list,
        // and the target is the only destination view.
        VCMOptions options = new VCMOptions(cp.getServer(), new IViewMembers[] { new ViewMemberList((com.cylavan.ViewMember) cp) },
            true, false, new View[] { target });
        // The desktop is looked up before the wizard opens; the new view is created only when the
        // wizard returns true and a desktop was found.
        CylaVanDesktop desktop = DialogUtils.getDesktop(this);
        if (DialogUtils.showVCMWizard(this, cp.getView(), options) && desktop != null)
        {
            DialogUtils.createVCMView(options, desktop, handler);
        }
    }

    // ------------------------------------------------------------------ drag and drop

    public TransferableObject getDragObject(int action)
    {
        Object o = getSelected();
        // Only the replay source can be dragged; any other node, or any other change package,
        // starts no transfer.
        return o instanceof ChangePackage && o == getReplaySource() ? new TransferableObject(o) : null;
    }

    public void successfulDrop(int action)
    {
    }

    public void failedDrop()
    {
    }

    private View getViewAt(Point pt)
    {
        TreePath path = getPathForLocation(pt.x, pt.y);
        Object o = path != null ? ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() : null;
        return o instanceof View ? (View) o : null;
    }

    public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action)
    {
        // The dragged object must be this tree's replay source itself, compared by reference, and
        // the point must be over a view that is a replay target.
        return transfer != null && transfer.getSource() == getReplaySource() && isReplayTarget(getViewAt(pt));
    }

    public boolean completeDrop(TransferableObject transfer, Point pt, int action)
    {
        // Checked again when the drop completes, because the drag can end over a different node
        // from the one last checked.
        if (!canAcceptDrop(pt, transfer, action))
        {
            return false;
        }
        replayTo(getViewAt(pt));
        return true;
    }
}
