package com.borland.cylavan.gui.model;

import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.borland.cylavan.impl.util.QuickSort;

/**
 * Builds project, view and folder trees through a TreeBuilder. The depth is set by the last build
 * call and held in m_level, which also gates the later add methods.
 */
public class ProjectViewFolderTreeModel
{

    /**
     * Placeholder child that makes a node expandable before its real children are loaded. The
     * builder receives it as a plain String.
     */
    public final static Object DUMMY                   = "  ";

    // Levels for creating the hierarchy
    private final static int   PROJECT_LEVEL           = 1;
    private final static int   VIEW_LEVEL              = 2;
    private final static int   FOLDER_LEVEL            = 3;

    // Level flag
    private int                m_level                 = 1;



/**
 * Create just a project tree
 * @param s the server
 * @param builder the tree builder
 * @return the root node
 */
public Object createProjectTree(Server s, TreeBuilder builder)
{
    // This also sets m_level, so addViewNodes and the folder methods add nothing afterwards until
    // a deeper tree is built.
    return buildProjectsTree(s, null, builder, PROJECT_LEVEL);
}

/**
 * Create a project and views tree, no folders
 * @param s the server
 * @param builder the tree builder
 * @return the root node
 */
public Object createProjectViewTree(Server s, TreeBuilder builder)
{
    return buildProjectsTree(s, null, builder, VIEW_LEVEL);
}

/**
 * Create a full project, view and folder tree
 * @param s the server
 * @param builder the tree builder
 * @return the root node
 */
public Object createProjectViewFolderTree(Server s, TreeBuilder builder)
{
    return buildProjectsTree(s, null, builder, FOLDER_LEVEL);
}

/**
 * Add the projects to the tree. A dummy node is added below each
 * project if views must be displayed.
 */
private Object buildProjectsTree(Server s, Object root, TreeBuilder builder, int level)
{
    // Returns before m_level is touched, so a null server leaves the previous depth in force.
    if (s == null)
    {
        return null;
    }
    
    // Add root node
    if (root == null)
    {
        root = builder.createNode(s);
    }

    // Level being added (how deep we should go)
    m_level = level;

    // Get projects and sort them
    Project[] projectList = SDKTypedResourceUtils.getRefreshedProjects(s);
    // Sibling order is whatever ProjectViewFolderSortCompare gives. Views and subfolders are
    // sorted the same way below.
    QuickSort.sortArray(projectList, new ProjectViewFolderSortCompare());
    for (int i = 0; i < projectList.length; i++)
    {
        // Add project node
        Object node = builder.createNode(projectList[i]);
        builder.addChild(root, node);

        // At PROJECT_LEVEL projects get no placeholder and stay leaves.
        if (m_level >= VIEW_LEVEL)
        {
            // Add dummy node - a view will be added later
            Object dummyNode = builder.createNode(DUMMY);
            builder.addChild(node, dummyNode);
        }
    }

    // Return root node
    return root;
}

/**
 * Add the views to the project. All views are added - folders
 * are shown on demand.
 */
public Object addViewNodes(View view, Object node, TreeBuilder builder)
{
    // Add a view if not null
    if (node != null && view != null && m_level >= VIEW_LEVEL)
    {
        // Add the view node
        Object vNode = builder.createNode(view);
        builder.addChild(node, vNode);

        // Add sub views
        View[] subviews = view.getDerivedViews();
        // A view with derived views shows those as children instead of folders. Only a leaf view
        // gets a folder placeholder, and only at FOLDER_LEVEL.
        if (subviews.length > 0)
        {
            // Sort and add views
            QuickSort.sortArray(subviews, new ProjectViewFolderSortCompare());
            for (int i = 0; i < subviews.length; i++)
            {
                // Add subview
                addViewNodes(subviews[i], vNode, builder);
            }
        }
        else
        {
            // Add dummy node for the folder display
            if (m_level >= FOLDER_LEVEL)
            {
                Object dummyNode = builder.createNode(DUMMY);
                builder.addChild(vNode, dummyNode);
            }
        }
        // Returns the parent node that was passed in, not the new view node. Null means nothing
        // was added.
        return node;
    }
    return null;
}

/**
 * Add the root folder of the view below the view node
 * @param view the view whose root folder is added
 * @param node the view node we are adding the folder to
 * @param builder the tree builder
 * @return the view node
 */
public Object addChildFolder(View view, Object node, TreeBuilder builder)
{
    // Add a rootFolder node (must have a valid ID)
    if (m_level >= FOLDER_LEVEL && view.getID() != -1 && view.isAccessible())
    {
        // Add the folder node
        Folder f = view.getRootFolder();
        // Reached only at FOLDER_LEVEL for an accessible view whose ID is not -1. view must not be
        // null here, since it is not checked.
        Object fNode = builder.createNode(f);
        builder.addChild(node, fNode);

        // Look for subfolders and add dummy if so
        if (f.getSubFolders().length > 0)
        {
            // Add dummy node
            Object dummyNode = builder.createNode(DUMMY);
            builder.addChild(fNode, dummyNode);
        }
        return node;
    }
    return null;
}

/**
 * Add the subfolders of the folder to the specified node
 * @param folder the parent folder
 * @param node the parent folder node
 * @param builder the tree builder
 * @return the node
 */
public Object addChildFolderNodes(Folder folder, Object node, TreeBuilder builder)
{
    // Add subfolder nodes
    if (node != null && folder != null && m_level >= FOLDER_LEVEL)
    {
        // Grab the subfolders
        Folder[] subfolders = folder.getSubFolders();
        QuickSort.sortArray(subfolders, new ProjectViewFolderSortCompare());
        for (int i = 0; i < subfolders.length; i++)
        {
            Folder childFolder = subfolders[i];
            // A registry folder is skipped together with its whole subtree.
            if (!SDKTypeUtils.isRegistryFolder(childFolder))
            {
                // Add the folder node
                Object fNode = builder.createNode(childFolder);
                builder.addChild(node, fNode);

                // Add the subfolders of this folder recursively
                addChildFolderNodes(childFolder, fNode, builder);
            }
        }
        return node;
    }
    return null;
}
}
