package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMInfo;
import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeType;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree to show merge types that can be ordered. 
 */
public class CustomizeVCMMergeTree extends JTree {

    private static final String JTREE_LINESTYLE = "JTree.lineStyle"; //$NON-NLS-1$
    private static final String ANGLED = "Angled"; //$NON-NLS-1$
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    /**
     * Children of the server, project and view nodes keep one layout: first the ordered merge type
     * nodes, or a single placeholder string when that object has no ordered list, then project or
     * view nodes sorted by name. The move, reset and add methods depend on this layout.
     */
    private CustomizeVCMMergeTreeNode       m_rootNode = null;      // root node
    private Server                          m_server;
    private CustomVCMInfo                   m_info;
    
    /**
     * Constructor calls JTree constructor with new DefaultTreeModel using 
     * a CustomizeVCMMergeTreeNode for the server as the root node.
     * <p>
     * @param server            the server
     * @param info              VCM customization information
     */
    public CustomizeVCMMergeTree(Server server, CustomVCMInfo info)
    {
        super(new DefaultTreeModel(new CustomizeVCMMergeTreeNode(server)));
        m_server = server;
        // Read the root back from the model so m_rootNode is the same instance the model displays
        // and reloads.
        m_rootNode = (CustomizeVCMMergeTreeNode)((DefaultTreeModel)getModel()).getRoot();

        reloadTreeNodes(info);

        setRootVisible(true);
        setEditable(false);
        setShowsRootHandles(true); 
        putClientProperty(JTREE_LINESTYLE, ANGLED);
        setCellRenderer(new CustomizeVCMMergeTreeCellRenderer());

        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * Rebuild the tree nodes for the server, its projects and their views
     * from the passed in customization information.
     * <p>
     * @param  info    VCM customization information
     */
    public void reloadTreeNodes(CustomVCMInfo info)
    {
        // m_info is stored before the null check, so later edits use the new info even when no
        // reload happens. A null server or info leaves the current nodes in place.
        m_info = info;
        
        if (m_server == null || m_info == null)
        {
            return;
        }

        // Only the root's children are removed. The server node itself stays and is refilled
        // below.
        clear();

        Project[] projects = m_server.getProjects();

        // add server merge types
        Vector vec = m_info.getNonHiearchyOrderedVCMMergeTypes(m_server);
        if (vec != null)
        {
            for (int i = 0; i < vec.size(); i++)
            {
                Object obj = vec.get(i);
                addObject(m_rootNode, obj, false);
            }
        }
        else
        {
            // No ordered list at server level, so show the placeholder text instead of merge type
            // nodes.
            addObject(m_rootNode, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_MERGE_TYPES), false);
        }
        
        // get the children node count; have to before add any children
        int childrenCount = m_rootNode.getChildCount();
        
        // childrenCount counts only the merge type or placeholder nodes, taken before any project
        // is added. addObjectAscent then sorts projects among themselves after those nodes and
        // never ahead of them.
        for (int i = 0; i < projects.length; i++)
        {
            CustomizeVCMMergeTreeNode node = addObjectAscent(getRootNode(), projects[i], true, childrenCount);
            
            // add merge types
            vec = m_info.getNonHiearchyOrderedVCMMergeTypes(projects[i]);
            if (vec != null)
            {
                for (int j = 0; j < vec.size(); j++)
                {
                    Object obj = vec.get(j);
                    addObject(node, obj, false);
                }
            }
            else
            {
                // A project without its own list shows the placeholder for using the server's
                // types.
                addObject(node, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_SERVER_TYPES), false);
            }
            
            int projChildCount = node.getChildCount();

            View   rootView = projects[i].getDefaultView();

            // Each project has one view node, its default view, placed after the project's merge
            // type nodes. Derived views are added under it recursively.
            CustomizeVCMMergeTreeNode tnode = addObjectAscent(node, rootView, true, projChildCount);

            addChildViewNodes(rootView, tnode);
        }

        ((DefaultTreeModel)getModel()).reload(m_rootNode);

        // The model reload collapses the tree, so expand everything again afterwards.
        expandAll();
    }
    
    /**
     * Expand the tree to show all children.
     */
    public void expandAll()
    {
        // getRowCount() is re-read on each pass. Expanding row i adds rows after it, which later
        // passes reach, so one top-down pass opens every level.
        for (int i = 0; i < getRowCount(); i++)
        {
            expandRow(i);
        }
    }

    /**
     * Adds the view's merge types or placeholder, then its derived views sorted by name, recursing
     * to any depth of view nesting.
     */
    private void addChildViewNodes(View view, CustomizeVCMMergeTreeNode parent)
    {
        Vector vec;
        
        // add vcm merge types for the view
        vec = m_info.getNonHiearchyOrderedVCMMergeTypes(view);
        if (vec != null)
        {
            for (int i = 0; i < vec.size(); i++)
            {
                Object obj = vec.get(i);
                addObject(parent, obj, false);
            }
        }
        else
        {
            // A root view falls back to the project's types, while a derived view falls back to
            // its parent view's types.
            if (view.getParentView() == null)
            {
                addObject(parent, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_PROJECT_TYPES), false);
            }
            else
            {
                addObject(parent, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_PARENT_VIEW_TYPES), false);
            }
        }
        
        // get children count
        int childrenCount = parent.getChildCount();

        // Taken after the merge type nodes are added, so derived views sort only among themselves.
        View[] childViews = view.getDerivedViews();
        for (int i = 0; i < childViews.length; i++)
        {
            CustomizeVCMMergeTreeNode node = addObjectAscent(parent, childViews[i], true, childrenCount);
            addChildViewNodes(childViews[i], node);
        }
    }

    /**
     * Clear the tree and reset to the root
     */
    public void clear()
    {
		m_rootNode.removeAllChildren();
		((DefaultTreeModel)getModel()).reload();
    }
    
    /**
     * Get the root node
     */
	public CustomizeVCMMergeTreeNode getRootNode() 
	{
		return m_rootNode;
	}
    
    /**
     * Get the selected object
     * <p>
     * @return the object in the tree node
     */
    public Object getSelectedObject()
    {
        Object result = null;
        
        TreePath currentSelection = getSelectionPath();
    	if (currentSelection != null)
    	{
    	    // Returns null when nothing is selected.
    	    if(currentSelection.getLastPathComponent() instanceof CustomizeVCMMergeTreeNode)
    	    {
                CustomizeVCMMergeTreeNode currentNode = (CustomizeVCMMergeTreeNode)
                        currentSelection.getLastPathComponent();
                result = currentNode.getUserObject();
    	    }
    	}
    	
    	return result;
    }
    
    /**
     * Move selected merge type up in tree
     * <p>
     * @param doMove  if true, move will be done; if false, determine if move is valid
     * @return true if move up complete; false if not completed
     */
    public boolean moveSelectionUp(boolean doMove)
    {
        TreePath currentSelection = getSelectionPath();
    	if (currentSelection != null)
    	{
    	    if(currentSelection.getLastPathComponent() instanceof CustomizeVCMMergeTreeNode)
    	    {
                CustomizeVCMMergeTreeNode currentNode = (CustomizeVCMMergeTreeNode)
                        currentSelection.getLastPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
                        currentNode.getParent();
                Object selObj = currentNode.getUserObject();
                
                // Only merge type nodes move. Server, project, view and placeholder nodes return
                // false.
                if (selObj instanceof MergeType || selObj instanceof CustomVCMMergeType)
                {
                    // get ordered types of the parent
                    Vector vec = m_info.getNonHiearchyOrderedVCMMergeTypes(parent.getUserObject());

                    if (vec != null)
                    {
                        // make sure object (selected) exist and is not the first element
                        int index = vec.indexOf(selObj);
                        // Rejects -1 (not in the list) and 0 (already first).
                        if (index > 0)
                        {
                            // With doMove false nothing changes, and true only reports that the
                            // move is allowed. When moving, the ordered types are also stored back
                            // to m_info.
                            if (doMove && parent != null)
                            {
                                // get index of selected node position in parent merge types list
                                int mtIndex = parent.getIndex(currentNode);

                                // remove selected node from model
                                ((DefaultTreeModel)getModel()).removeNodeFromParent(currentNode);

                                // remove the selected object from vector
                                vec.remove(selObj);

                                // insert selected object at previous index
                                if (mtIndex > 0)
                                {
                                    ((DefaultTreeModel)getModel()).insertNodeInto(currentNode, parent, mtIndex - 1);
                                    // The node's index among its parent's children equals its
                                    // index in vec, because merge type nodes lead the children in
                                    // vec order. For example, a node at index 2 goes to index 1 in
                                    // both.
                                    vec.insertElementAt(selObj, mtIndex - 1);
                                }
                                
                                // persist new order
                                m_info.putOrderedTypes(parent.getUserObject(), vec);
                            }
                            
                            return true;
                        }
                    }  
                }
    	    }
    	}
    	
    	return false;
    }
    
    /**
     * Move selected merge type down in tree
     * <p>
     * @param doMove  if true, move will be done; if false, determine if move is valid
     * @return true if move down complete; false if not completed
     */
    public boolean moveSelectionDown(boolean doMove)
    {
        TreePath currentSelection = getSelectionPath();
        if (currentSelection != null)
        {
            if(currentSelection.getLastPathComponent() instanceof CustomizeVCMMergeTreeNode)
            {
                CustomizeVCMMergeTreeNode currentNode = (CustomizeVCMMergeTreeNode)
                        currentSelection.getLastPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
                        currentNode.getParent();
                Object selObj = currentNode.getUserObject();

                if (selObj instanceof MergeType || selObj instanceof CustomVCMMergeType)
                {
                    // get ordered types of the parent
                    Vector vec = m_info.getNonHiearchyOrderedVCMMergeTypes(parent.getUserObject());

                    if (vec != null)
                    {
                        // make sure object (selected) exist and is not the last element
                        int index = vec.indexOf(selObj);
                        // Rejects -1 (not in the list) and the last element.
                        if (index < vec.size() - 1 && index >= 0)
                        {
                            if (doMove && parent != null)
                            {
                                // get index of selected node position in parent merge types list
                                int mtIndex = parent.getIndex(currentNode);

                                // remove selected node from model
                                ((DefaultTreeModel)getModel()).removeNodeFromParent(currentNode);
                                // Size is taken before the removal. For example, with size 3 and
                                // mtIndex 1, the object is reinserted at index 2, which is last
                                // after the removal shrank the list to 2.
                                int currentSize = vec.size();

                                // remove the selected object from vector
                                vec.remove(selObj);

                                // insert selected object at next index
                                if (mtIndex < currentSize - 1)
                                {
                                    ((DefaultTreeModel)getModel()).insertNodeInto(currentNode, parent, mtIndex + 1);
                                    vec.insertElementAt(selObj, mtIndex + 1);
                                }
                                
                                // persist new order
                                m_info.putOrderedTypes(parent.getUserObject(), vec);
                            }

                            return true;
                        }
                    }  
                }
            }
        }

        return false;
    }
    
    /**
     * Reset the selected server, project or view node to use its parent's merge types
     * <p>
     * @param doMove  if true, reset will be done; if false, determine if reset is valid
     * @return true if reset complete or valid; false if not
     */
    public boolean setSelectionToUseParentMergeTypes(boolean doMove)
    {
        TreePath currentSelection = getSelectionPath();
        if (currentSelection != null)
        {
            if(currentSelection.getLastPathComponent() instanceof CustomizeVCMMergeTreeNode)
            {
                CustomizeVCMMergeTreeNode currentNode = (CustomizeVCMMergeTreeNode)
                        currentSelection.getLastPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
                        currentNode.getParent();
                Object selObj = currentNode.getUserObject();
                
                // can only be used for server, project or view nodes
                if (selObj instanceof Server || selObj instanceof Project ||
                    selObj instanceof View)
                {
                    // A null list means the node already uses its parent's types, so there is
                    // nothing to reset and the method returns false.
                    Vector vec = m_info.getNonHiearchyOrderedVCMMergeTypes(selObj);
                    
                    if (vec != null)
                    {
                        // On reset, the merge type children are swapped for the placeholder and
                        // the stored order is dropped from m_info.
                        if (doMove)
                        {
                            // remove leading merge type children
                            while (currentNode.getChildCount() > 0)
                            {
                                // Only leading children are removed. The loop stops at the first
                                // child that is not a merge type, which is where project or view
                                // nodes begin.
                                CustomizeVCMMergeTreeNode nodeToRemove = 
                                    ((CustomizeVCMMergeTreeNode)currentNode.getChildAt(0));
                                
                                Object obj = nodeToRemove.getUserObject();
                                
                                if (obj instanceof MergeType || obj instanceof CustomVCMMergeType)
                                {
                                    // remove from model
                                    ((DefaultTreeModel)getModel()).removeNodeFromParent(nodeToRemove);
                                }
                                else
                                {
                                    break;
                                }
                            }
                            
                            // add parent node
                            if (selObj instanceof Server)
                            {
                                // The placeholder goes in at position 0 to stay ahead of project
                                // and view children.
                                this.addObject(currentNode, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_MERGE_TYPES), false, 0);
                            }
                            else if (selObj instanceof Project)
                            {
                                this.addObject(currentNode, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_SERVER_TYPES), false, 0);
                            }
                            else if (selObj instanceof View)
                            {
                                View view = (View)selObj;
                                if (view.getParentView() == null)
                                {
                                    this.addObject(currentNode, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_PROJECT_TYPES), false, 0);
                                }
                                else
                                {
                                    this.addObject(currentNode, Res.getString(Res.CUSTOMIZE_VCM_TREE_ALL_PARENT_VIEW_TYPES), false, 0);
                                }
                            }
                            
                            // remove ordered types from the customization info
                            m_info.removeOrderedTypes(selObj);
                        }
                        
                        return true;
                    }
                }
            }
        }

        return false;
    }
    
    /**
     * Remove any selected node other than root node.
     */
    public void removeCurrentNode()
    {
        TreePath currentSelection = getSelectionPath();

        if (currentSelection != null)
        {
            if(currentSelection.getLastPathComponent() instanceof CustomizeVCMMergeTreeNode)
            {
                CustomizeVCMMergeTreeNode currentNode = (CustomizeVCMMergeTreeNode)
                        currentSelection.getLastPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
                        currentNode.getParent();
                Object selObj = currentNode.getUserObject();

                // The root has no parent, so it is never removed.
                if (parent != null)
                {
                    ((DefaultTreeModel)getModel()).removeNodeFromParent(currentNode);

                    // update model
                    if (selObj instanceof String)
                    {
                        // Removing the placeholder stores an empty ordered list for the parent,
                        // which is distinct from having no list (null).
                        Vector vec = new Vector();
                        m_info.putOrderedTypes(parent.getUserObject(), vec);
                    }
                    else if (selObj instanceof MergeType || selObj instanceof CustomVCMMergeType)
                    {
                        // Drops the type from the parent's list and stores the shortened list.
                        Vector vec = m_info.getNonHiearchyOrderedVCMMergeTypes(parent.getUserObject());
                        vec.remove(selObj);
                        m_info.putOrderedTypes(parent.getUserObject(), vec);
                    }
                }
            }
        }
    }
    
    /**
     * Add Selected Merge Types to Selected Node
     */
    public void addMergeTypesToSelectedNode(Object[] selectedValues)
    {
        TreePath currentSelection = getSelectionPath();

        if (currentSelection != null && selectedValues != null)
        {
            if(currentSelection.getLastPathComponent() instanceof CustomizeVCMMergeTreeNode)
            {
                CustomizeVCMMergeTreeNode currentNode = (CustomizeVCMMergeTreeNode)
                        currentSelection.getLastPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
                        currentNode.getParent();
                Object selObj = currentNode.getUserObject();
                
                if (selObj instanceof Server || selObj instanceof Project || selObj instanceof View)
                {
                    // remove default node
                    if (currentNode.getChildCount() >= 1)
                    {
                        CustomizeVCMMergeTreeNode node = (CustomizeVCMMergeTreeNode)currentNode.getChildAt(0);

                        // Only a String first child, the placeholder, is removed. Existing merge
                        // type children stay.
                        if (node.getUserObject() instanceof String)
                        {
                            ((DefaultTreeModel)getModel()).removeNodeFromParent(node);
                        }
                    }

                    // Each value goes to position 0 in both the tree and the list, so selected
                    // values end up reversed ahead of existing types: A, B, C become C, B, A.
                    for (int i = 0; i < selectedValues.length; i++)
                    {
                        // Re-read every iteration, since the first value may create the list.
                        Vector vec = m_info.getNonHiearchyOrderedVCMMergeTypes(selObj);
                        
                        if (vec == null)
                        {
                            vec = new Vector();
                            
                            // add item to view; add to beginning
                            this.addObject(currentNode, selectedValues[i], false, 0);
                            
                            // add item to data model; add at first position
                            vec.insertElementAt(selectedValues[i], 0);
                            m_info.putOrderedTypes(selObj, vec);
                        }
                        
                        // After the null branch the list already holds the value, so this check
                        // skips it. A value already present is also skipped, so duplicates are
                        // never added.
                        if (!vec.contains(selectedValues[i]))
                        {
                            // add item to view; add to beginning
                            this.addObject(currentNode, selectedValues[i], false, 0);
                            
                            // add item to data model; add at first position
                            vec.insertElementAt(selectedValues[i], 0);
                            m_info.putOrderedTypes(selObj, vec);
                        }
                    }
                }
            }
        }
    }
   
    /**
     * Add object as a new node under the parent tree node, append to end of existing children.
     */
    public CustomizeVCMMergeTreeNode addObject(CustomizeVCMMergeTreeNode parent, Object child)
    {
        return addObject(parent, child, true);
    }
    
    /**
     * Add object as a new node under the parent tree node, append to end of existing children.
     */
    public CustomizeVCMMergeTreeNode addObject(CustomizeVCMMergeTreeNode parent, Object child, boolean allowChildren)
    {
        // A null parent means the root.
        CustomizeVCMMergeTreeNode childNode = new CustomizeVCMMergeTreeNode(child, allowChildren);
        if (parent == null)
        {
            parent = m_rootNode;
        }

        ((DefaultTreeModel)getModel()).insertNodeInto(childNode, parent, parent.getChildCount());

        return childNode;
    }
    
    /**
     * Add object as a new node under the parent tree node, insert at specified position;
     * a position past the last child appends to the end.
     */
    public CustomizeVCMMergeTreeNode addObject(CustomizeVCMMergeTreeNode parent, Object child, boolean allowChildren, int position)
    {
        CustomizeVCMMergeTreeNode childNode = new CustomizeVCMMergeTreeNode(child, allowChildren);
        if (parent == null)
        {
            parent = m_rootNode;
        }

        // Clamps a position past the last child so the node is appended.
        if (position > parent.getChildCount())
        {
            position = parent.getChildCount();
        }

        ((DefaultTreeModel)getModel()).insertNodeInto(childNode, parent, position);

        return childNode;
    }

    /**
     * Add object as a new node under the parent tree node, inserted in ascending
     * alphabetical order among the children starting at the specified index.
     */
    public CustomizeVCMMergeTreeNode addObjectAscent(CustomizeVCMMergeTreeNode parent, Object child, boolean allowChildren, int afterNode)
    {
        CustomizeVCMMergeTreeNode childNode = new CustomizeVCMMergeTreeNode(child, allowChildren);
        if (parent == null)
        {
            parent = m_rootNode;
        }

        // A start index at or past the end means append.
        if (parent.getChildCount() <= afterNode)
        {
            afterNode = parent.getChildCount();
        }

        String childText = getObjectText(child);
        String tmp;

        int i = afterNode;
        for ( ; i < parent.getChildCount(); i++)
        {
            tmp = getObjectText(((CustomizeVCMMergeTreeNode)parent.getChildAt(i)).getUserObject());
            // Case-insensitive comparison. The new node goes before the first child whose text is
            // equal or greater. For example, with start index 2 and children [type1, type2,
            // "beta", "delta"], adding "Charlie" inserts at 3.
            if (tmp.toLowerCase().compareTo(childText.toLowerCase()) >= 0)
            {
                break; 
            }
        }

        ((DefaultTreeModel)getModel()).insertNodeInto(childNode, parent, i);
        
        return childNode;
    }

    /**
     * Get object text
     * <p>
     * @param  obj   The object to get text
     * @return  the text
     */
    private String getObjectText(Object obj) 
    {
        // Must give the same text as CustomizeVCMMergeTreeNode.toString(), so the sort order
        // matches the displayed labels.
        String result;
        
        if (obj instanceof Server)
        {
            result = Res.getString(Res.CUSTOMIZE_VCM_TREE_SERVER_NODE);
        }
        else if (obj instanceof Project)
        {
            result = ((Project)obj).getName();
        }
        else if (obj instanceof View)
        {
            result = ((View)obj).getName();
        }
        else if (obj instanceof MergeType)
        {
            result = ((MergeType)obj).getName();
        }
        else if (obj instanceof CustomVCMMergeType)
        {
            result = ((CustomVCMMergeType)obj).getName();
        }
        else
        {
            // Covers the placeholder strings.
            result = obj.toString();
        }

        return result;
    }
}
