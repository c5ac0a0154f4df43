/*
 * Shows a project's views as a tree in which each view's derived views are its children, under a
 * hidden root that holds a single node for the default view. updateViewList builds the whole tree
 * from a default view. refreshViewList later reconciles the tree with each view's current derived
 * list, removing nodes that no longer match and adding new ones without a rebuild. Both paths
 * insert through addObjectAscent, so siblings stay in case-insensitive name order. Lookups such as
 * selectView walk the nodes breadth-first to find a matching user object.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.View;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ViewTree extends JTree
{
        // LINE_STYLE_None, LINE_STYLE_HORIZONTAL, LINE_STYLE_ANGLED
        private static final String JTREE_LINESTYLE = "JTree.lineStyle";
        private static final String ANGLED = "Angled";

        /**
         * Cached model root; its user object is the empty string until updateViewList stores the
         * default view in it.
         */
        ViewTreeNode m_rootNode = null;

        public ViewTree()
        {
                super(new DefaultTreeModel(new ViewTreeNode()));
                m_rootNode = (ViewTreeNode)((DefaultTreeModel)getModel()).getRoot();
                // With the root hidden and handles shown, the default view's node looks like a
                // top-level entry. Single selection means getSelectionPath names at most one node.
                setRootVisible(false);
                setEditable(false);
                setShowsRootHandles(true);
                // Client property read by the Metal look and feel to draw angled connecting lines;
                // other look and feels may ignore it.
                putClientProperty(JTREE_LINESTYLE, ANGLED);
                setCellRenderer(new ViewCellRenderer());
                getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }

        public ViewTreeNode getRootNode()
        {
                return m_rootNode;
        }

        protected Object getSelectedObject()
        {
                TreePath sel = this.getSelectionPath();


                // Null when nothing is selected or the last path element is not a ViewTreeNode;
                // otherwise it is that node's user object, which is the empty string on a fresh
                // root.
                return (sel != null && sel.getLastPathComponent() instanceof ViewTreeNode) ? ((ViewTreeNode)sel.getLastPathComponent()).getUserObject() : null;
        }

        public View getSelectedView()
        {
                Object obj = getSelectedObject();
                return (obj instanceof View) ? (View)obj : null;
        }

        public void refreshViewList()
        {
                ViewTreeNode root = getRootNode();
                // Precondition: updateViewList has run, so the root's first child is the default
                // view's node; on a childless root getChildAt throws
                // ArrayIndexOutOfBoundsException.
                ViewTreeNode defaultViewNode = (ViewTreeNode)root.getChildAt(0);


                //Refresh Views.
                defaultViewNode.getView().getProject().refreshViews();
                // Reconciliation starts below the default view node, so that node itself is always
                // kept.
                refreshViewList(defaultViewNode);
        }

        /**
         * The set starts with every current derived view. A child is removed from the model when
         * set.remove reports its view absent. A matched child is reconciled recursively. Whatever
         * is left in the set has no node yet, so it gets a new sorted subtree.
         */
        private void refreshViewList(ViewTreeNode rootNode)
        {
                View parentView = rootNode.getView();
                View[] views = parentView.getDerivedViews();
                ObjectSet set = new ObjectSet();
                set.addAll(views);

                // Walks from the last index down, so removing child i only shifts children that
                // were already visited.
                for (int i = rootNode.getChildCount() - 1; i >= 0; i--)
                {
                    TreeNode node = rootNode.getChildAt(i);

                    if (node instanceof ViewTreeNode)
                    {
                        ViewTreeNode vtNode = (ViewTreeNode)node;
                        View v = vtNode.getView();

                        if (!set.remove(v))
                        {
                            getTreeModel().removeNodeFromParent(vtNode);
                        }
                        else
                        {
                            refreshViewList(vtNode);
                        }
                    }
                }

                ObjectIterator iter = set.keys();

                while (iter.hasNext())
                {
                    View v = (View) iter.next();
                    ViewTreeNode node = addObjectAscent(rootNode, v, false);
                    buildDerivedViews(v, node);
                }
        }

        /**
         * Builds the tree in a way such that the child nodes are sorted in ascending order alphabetically.
         * Nodes are inserted in sorted position as they are added, using addObjectAscent().
         *
         */

        public void updateViewList(View defaultView)
        {
                // The hidden root carries the default view as well; getViewTreeNode visits the
                // root first, so a lookup of that view matches the root.
                m_rootNode.setUserObject(defaultView);
                this.setSelectionPath(new TreePath(m_rootNode));

                //1st clear the existing tree node.
                clear();

                //Build the derived views for the defaultView.
                View[] views = defaultView.getDerivedViews();

                // The default view becomes the only child of the hidden root, and its derived
                // views and their descendants go below it.
                ViewTreeNode def = addObjectAscent(getRootNode(), defaultView, false);
                this.setSelectionPath(new TreePath(def));

                for (int i = 0; i < views.length; i++)
                {
                        ViewTreeNode node = addObjectAscent(def, views[i], false);
                        buildDerivedViews(views[i], node);
                }

                ((DefaultTreeModel)getModel()).reload();
                // reload fires a structure change for the whole tree, so selection and expansion
                // are set after it. With the root hidden, row 0 is the default view's node.
                setSelectionRow(0);
                expandRow(0);
        }

        /**
         * Depth-first: each derived view is inserted in sorted position, and its own derived views
         * are added under it before the next sibling. Recursion stops when getDerivedViews returns
         * an empty array.
         */
        void buildDerivedViews(View rootView, ViewTreeNode rootNode)
        {
                View [] viewList = rootView.getDerivedViews();

                for ( int i = 0; i < viewList.length; i++)
                {
                    ViewTreeNode node = addObjectAscent(rootNode, viewList[i], false);
                    buildDerivedViews(viewList[i], node);
                }
        }

        public void clear()
        {
                // removeAllChildren changes the nodes without firing model events, hence the
                // reload so the JTree drops the old rows.
                m_rootNode.removeAllChildren();
                ((DefaultTreeModel)getModel()).reload();
        }

        public ViewTreeNode addObject(ViewTreeNode parent, Object child)
        {
                return addObject(parent, child, false);
        }

        /**
         * Appends at the end without sorting; a null parent means the hidden root. With
         * shouldBeVisible, scrollPathToVisible expands the ancestors and scrolls the new row into
         * view.
         */
        public ViewTreeNode addObject(ViewTreeNode parent, Object child, boolean shouldBeVisible)
        {
                ViewTreeNode childNode = new ViewTreeNode(child);
                if (parent == null)
                        parent = m_rootNode;

                getTreeModel().insertNodeInto(childNode, parent, parent.getChildCount());

                // Make sure the user can see the lovely new view.
                if (shouldBeVisible)
                {
                        scrollPathToVisible(new TreePath(childNode.getPath()));
                }

                return childNode;
        }

        /*
         * Function to add the node in ascending order of names, the parent to which we are adding then becomes sorted automatically.
         */
        public ViewTreeNode addObjectAscent(ViewTreeNode parent, Object child, boolean shouldBeVisible)
        {
            // child must be a View because its name is read through a cast below; any other object
            // throws ClassCastException.
            ViewTreeNode childNode = new ViewTreeNode(child);

            if (parent == null)
                parent = m_rootNode;

            //Get the current rows name to compare with those of the ones already in the tree.
            String childName = ((View)child).getName();

            // Linear scan for the first sibling whose lowercased label sorts at or after the
            // lowercased new name; the node goes before it, or at the end if none does. Example:
            // siblings alpha and Gamma with new beta: alpha sorts before beta and gamma after it,
            // so i = 1. An equal name is placed before the existing one.
            int i =0;
            for(i=0;i<parent.getChildCount();i++)
            {
                if((parent.getChildAt(i).toString().toLowerCase().compareTo(childName.toLowerCase())) >= 0)
                    break;
            }

            getTreeModel().insertNodeInto(childNode,parent,i);

            // Make sure the user can see the lovely new view.
            if (shouldBeVisible)
            {
                    scrollPathToVisible(new TreePath(childNode.getPath()));
            }
            return childNode;
        }


        /**
         * Does nothing when no node holds the view.
         */
        public void selectView(View view)
        {
                TreePath path = getPathFor(view);
                if (path != null)
                        setSelectionPath(path);
        }

        /**
         * Breadth-first from the root, root included, returning the first node whose user object
         * equals obj, so the shallowest match wins; null if none. Every node must be a
         * ViewTreeNode for the cast.
         */
        public ViewTreeNode getViewTreeNode(Object obj)
        {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRootNode();
                Enumeration enums = root.breadthFirstEnumeration();

                while (enums.hasMoreElements())
                {
                    ViewTreeNode node = (ViewTreeNode)enums.nextElement();

                    if (node.getUserObject().equals(obj))
                    {
                        return node;
                    }
                }

                return null;
        }

        protected DefaultTreeModel getTreeModel()
        {
                return (DefaultTreeModel) getModel();
        }

        public TreePath getPathFor(Object obj)
        {
                ViewTreeNode node = getViewTreeNode(obj);

                // getPathToRoot lists the nodes from the root down to the node, so the path
                // includes the hidden root.
                return (node != null) ? new TreePath(getTreeModel().getPathToRoot(node)) : null;
        }
}
