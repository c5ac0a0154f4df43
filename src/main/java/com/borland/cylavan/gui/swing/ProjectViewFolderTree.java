package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ProjectViewFolderTreeModel;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.view.ProjectViewFolderTreeView;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <P> Simple tree view of <I>CylaVan</I> projects, views and folders.</P>
 */
public class ProjectViewFolderTree extends JTree 
{
    /**
     * Private property identifying the node separator style.
     */
    private static final String JTREE_LINESTYLE = "JTree.lineStyle";
    /**
     * Private property specifying the style of node separator.
     */
    private static final String ANGLED = "Angled";

   //---------------------------------------------------------
   // Private Fields
   //---------------------------------------------------------

    /**
     * Tree model
     */
    private ProjectViewFolderTreeModel m_model = null;
    /**
     * Tree view
     */
    private ProjectViewFolderTreeView m_view = null;
    /**
     * Tree node builder
     */
    private ProjectViewFolderTreeNodeBuilder m_treeBuilder = null;

   // --------------------------------------------------------------------------
   // Constructors
   // --------------------------------------------------------------------------

    /**
     * Constructor
     */
    public ProjectViewFolderTree()
    {
        // This root is only a placeholder; updateServer replaces it, and clear empties it.
        super(new DefaultTreeModel(new ProjectViewFolderTreeNode()));
        
        m_model = new ProjectViewFolderTreeModel();
        m_view = new ProjectViewFolderTreeView();
        m_treeBuilder = new ProjectViewFolderTreeNodeBuilder(m_view);

        // The root stays hidden while handles are shown, so top-level children appear as the first
        // rows and can still be expanded.
        this.setRootVisible(false);
        this.setEditable(false);
        this.setShowsRootHandles(true);
        this.putClientProperty(JTREE_LINESTYLE, ANGLED);
        this.setCellRenderer(new ProjectViewFolderCellRenderer(m_view));
        // Single selection guarantees that getSelectionPath is the only selected path, which the
        // getSelected* methods rely on.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        /*
         * Add dynamic loading of nodes during expand.  When the node is
         * initially created, we only put a DUMMY object in the tree.  When
         * we get a tree will expand event, we replace the DUMMY with its 
         * real child nodes.
         */
        this.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
                /**
                 * No need to do anything when items are collapsed.  If we want
                 * to save memory, we could remove the actual child nodes and 
                 * replace them with a DUMMY object.
                 */
            }

            // Children are loaded only on a node's first expansion. Later expansions reuse
            // whatever that first load produced.
            public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
                TreePath path = e.getPath();
                if (!hasBeenExpanded(path)) {
                    Object comp = path.getLastPathComponent();
                    if (comp instanceof ProjectViewFolderTreeNode) {
                        final ProjectViewFolderTreeNode node = (ProjectViewFolderTreeNode)comp;
                        Object userObj = node.getUserObject();
                        if (userObj instanceof Project) {
                            // A lone DUMMY child marks a project whose views are not yet loaded.
                            // The dummy is removed before loading, and a project with any other
                            // children is left as is.
                            if (node.getChildCount() == 1) {
                                TreeNode child = node.getChildAt(0);
                                if (child instanceof DefaultMutableTreeNode) {
                                    Object childObj = ((DefaultMutableTreeNode)child).getUserObject();
                                    // The only child's user object must not be null, because
                                    // equals is called on it.
                                    if (childObj.equals(m_model.DUMMY)) {
                                        node.remove(0);
                                        final Project userObj2 =  (Project)userObj;
                                        // The node and the cast project are final so that the
                                        // Runnable handed to UIUtil.runAlways can capture them.
                                        UIUtil.runAlways(ProjectViewFolderTree.this
                                                    , new Runnable() 
                                        {
                                            public void run() 
                                            {
                                                m_model.addViewNodes(
                                                        SDKTypedResourceUtils.
                                                        getRefreshedDefaultView(userObj2)
                                                        , node
                                                        , m_treeBuilder);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        else if (userObj instanceof View) {
                            // Unlike projects and folders, a view's dummy child is removed only if
                            // present, and child folders are added on every first expansion, even
                            // when real children already exist.
                            if (node.getChildCount() == 1) {
                                TreeNode child = node.getChildAt(0);
                                if (child instanceof DefaultMutableTreeNode) {
                                    Object childObj = ((DefaultMutableTreeNode)child).getUserObject();
                                    if (childObj.equals(m_model.DUMMY)) {
                                        node.remove(0);
                                    }
                                }
                            }
                            final View userObj2 =  (View)userObj;
                            UIUtil.runAlways(ProjectViewFolderTree.this
                                       , new Runnable() 
                            {
                                public void run() 
                                {
                                    m_model.addChildFolder(userObj2
                                               ,node
                                               ,m_treeBuilder);
                                }
                            });
                        }
                        else if (userObj instanceof Folder) {
                            // A folder is handled like a project: loading happens only when its
                            // single child is the DUMMY placeholder.
                            if (node.getChildCount() == 1) {
                                TreeNode child = node.getChildAt(0);
                                if (child instanceof DefaultMutableTreeNode) {
                                    Object childObj = ((DefaultMutableTreeNode)child).getUserObject();
                                    if (childObj.equals(m_model.DUMMY)) {
                                        node.remove(0);
                                        final Folder userObj2 = (Folder)userObj;
                                        UIUtil.runAlways(ProjectViewFolderTree.this
                                               , new Runnable() 
                                        {
                                            public void run() 
                                            {
                                                m_model.addChildFolderNodes(userObj2
                                                       ,node
                                                       ,m_treeBuilder);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }) ;
    }

    /**
     * Return the selected tree node.
     * @return  the selected node in the tree.
     */
    public ProjectViewFolderTreeNode getSelectedTreeNode()
    {
        // Returns null when nothing is selected or when the selected node is a plain
        // DefaultMutableTreeNode, which the builder creates for user objects other than Project,
        // View and Folder.
        TreePath currentSelection = getSelectionPath();
        if (currentSelection != null &&
            currentSelection.getLastPathComponent() instanceof ProjectViewFolderTreeNode) {
            return (ProjectViewFolderTreeNode)currentSelection.getLastPathComponent();
        }
        else {
            return null;
        }
    }

    /**
     * Return the model behind the tree.
     * @return  the model behind the tree.
     */
    public ProjectViewFolderTreeModel getProjectViewFolderModel()
    {
        return m_model;
    }

    /**
     * Return the tree node builder.
     * @return  the builder used to create the tree nodes.
     */
    public ProjectViewFolderTreeNodeBuilder getTreeBuilder()
    {
        return m_treeBuilder;
    }

    /**
     * Return the selected object in the tree.
     */
    public Object getSelectedObject()
    {
        ProjectViewFolderTreeNode currentNode = getSelectedTreeNode();
        if (currentNode != null) {
            return currentNode.getUserObject();
        }
        else {
            return null;
        }
    }

    /**
     * Return the selected Project in the tree.
     */
    public Project getSelectedProject()
    {
        Object obj = getSelectedObject();
        // Returns null unless the selected node holds a Project.
        if (obj != null & obj instanceof Project) {
            return (Project)obj;
        }
        else {
            return null;
        }
    }


    /**
     * Return the selected View in the tree.
     */
    public View getSelectedView()
    {
        Object obj = getSelectedObject();
        if (obj != null & obj instanceof View) {
            return (View)obj;
        }
        else {
            return null;
        }
    }

    /**
     * Return the selected Folder in the tree.
     */
    public Folder getSelectedFolder()
    {
        Object obj = getSelectedObject();
        if (obj != null & obj instanceof Folder) {
            return (Folder)obj;
        }
        else {
            return null;
        }
    }

    /**
     * Resets the tree's contents to the given server's project/view/folder tree.
     * @param s the server whose structure should be loaded into the tree.
     */
    public void updateServer(Server s) 
    {
        // Old children are removed first. If the model returns something that is not a TreeNode,
        // the emptied old root stays in place.
        clear();
        Object root = m_model.createProjectViewFolderTree(s, m_treeBuilder);
        if (root instanceof TreeNode) {
            ((DefaultTreeModel)getModel()).setRoot((TreeNode)root);
        }
        ((DefaultTreeModel)getModel()).reload();
        // Because the root is hidden, row 0 is the root's first child; it is selected and
        // expanded.
        setSelectionRow(0);
        expandRow(0);
    }
    
    /**
     * Empties the tree.
     */
    public void clear()
    {
        // The root object is kept and only its children are dropped. The reload is needed because
        // changing nodes directly does not notify the model's listeners.
        Object nd = ((DefaultTreeModel)getModel()).getRoot();
        if (nd instanceof DefaultMutableTreeNode) {
            ((DefaultMutableTreeNode)nd).removeAllChildren();
        }
        ((DefaultTreeModel)getModel()).reload();
    }
    
    /**
     * Selects the tree node for this object (Project, View or Folder).
     * @param obj the tree node to be selected
     */
    private void selectObject(Object obj)
    {
        // find object in tree
        TreePath path = getPathFor(obj);
        // The path is null when no node holds the object, for example when its parent has never
        // been expanded. In that case the selection is left unchanged.
        if(path != null) {
            // select object
            setSelectionPath(path);
        }

    }

    /**
     * Selects the given project in the tree.
     * @param proj if not null, the project to be selected.
     */
    public void selectProject(Project proj)
    {
        selectObject(proj);
    }

    /**
     * Selects the given view in the tree.
     * @param view the view to be selected.
     */
    public void selectView(View view)
    {
        // find object in tree
        TreePath parent = getPathFor(view.getProject());
        // The view must not be null. Its node exists only after the project has been expanded, so
        // the project is expanded first when needed.
        if(parent != null) {
            // make sure tree node is visible
            if (!hasBeenExpanded(parent)) {
                expandPath(parent);
            }
            
            // select object
            selectObject(view);
        }
    }

    /**
     * Selects the given folder in the tree.
     * @param folder the folder to be selected.
     */
    public void selectFolder(Folder folder)
    {
        // find object in tree
        TreePath parentProject = getPathFor(folder.getView().getProject());
        // The view is searched for only under its own project's node, so an equal view elsewhere
        // in the tree is not matched.
        if(parentProject != null) {
            // make sure tree node is visible
            if (!hasBeenExpanded(parentProject)) {
                expandPath(parentProject);
            }

            Object comp = parentProject.getLastPathComponent();
            if (comp instanceof ProjectViewFolderTreeNode) {
                TreePath parentView = getPathFor(folder.getView(),(ProjectViewFolderTreeNode)comp);
                if (parentView != null) {
                    // make sure tree node is visible
                    if (!hasBeenExpanded(parentView)) {
                        expandPath(parentView);
                    }
                    // select object
                    selectObject(folder);
                }
            }
        }
    }
    
    /**
     * Finds and returns the TreePath of the tree node with the same user object
     * as <tt>findObject</tt>, under the root node of this tree.
     * @param findObject the object to find in the tree. 
     * @return the path to the given object, or null if it's not found.
     */
    public TreePath getPathFor(Object findObject)
    {
        // start search from the tree root
        Object obj = (getModel()).getRoot();
        // Returns null when the root is not a DefaultMutableTreeNode.
        if(obj instanceof DefaultMutableTreeNode){
            return getPathFor(findObject,(DefaultMutableTreeNode) obj);
        }
        return null;
    }
    
    /**
     * Searches the entire tree below root for a node whose user object equals
     * <tt>findObject</tt>, and returns the tree path to that node. 
     * @param findObject the object to find in the tree.
     * @param root the node to start the search from.
     * @return the path to the given object, or null if it's not found.
     */
    public TreePath getPathFor(Object findObject, DefaultMutableTreeNode root) 
    {
        // look through all the nodes until we find one whose user object matches
        // what we are looking for.
        Enumeration enums = root.breadthFirstEnumeration();
        // The search is breadth-first and includes the root itself, so the match closest to the
        // root wins. Every visited node must have a non-null user object, because equals is called
        // on it.
        while(enums.hasMoreElements()){
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)enums.nextElement();
            if(node.getUserObject().equals(findObject)){
                // The path is built from the model's getPathToRoot, so it is valid for this tree's
                // current model.
                TreeNode [] nodes = ((DefaultTreeModel) getModel()).getPathToRoot(node);
                return new TreePath(nodes);
            }
        }
        return null;
    }
}
