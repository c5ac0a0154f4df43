package com.caltalix.cylavan.gui.wizard;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.FolderModel;
import com.borland.cylavan.gui.model.NodeDescription;
import com.cylavan.Folder;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class extends the JTree class and manages the root node
 * and the routines to add items to the tree.
 */
public class ChildFoldersTree extends JTree
{
	private Log m_logger = LogFactory.getLogger(ChildFoldersTree.class);
	
    private static final String JTREE_LINESTYLE = "JTree.lineStyle";
    private static final String SBAS_FOLDER = ".sbas";
    private static final String ANGLED = "Angled";
    private static final String EMPTY_STRING = "";
    
	/**
	 * The hidden root of the model. After an update its only child is the top folder node.
	 */
	ChildFoldersTreeNode m_rootNode = null;
	
	private Folder m_parentFolder = null;
	/**
	 * These remember the last arguments to updateChildFoldersList so resetFolders can rebuild the
	 * same tree.
	 */
	private String m_resetFile = EMPTY_STRING;
	private String m_newObject = EMPTY_STRING;
	
	/**
	 * Constructor creates a new JTree object with an empty, hidden
	 * root node and initializes all tree viewing properties.
	 */
	public ChildFoldersTree()
	{
		super( new DefaultTreeModel(new ChildFoldersTreeNode()));
		m_rootNode = (ChildFoldersTreeNode)((DefaultTreeModel)getModel()).getRoot();
		
		setRootVisible(false);
		setEditable(false);
		setShowsRootHandles(true);
		// Client property read by the Metal look and feel to draw angled connecting lines. Other
		// look and feels ignore it.
		putClientProperty(JTREE_LINESTYLE, ANGLED);
        setCellRenderer(new ChildFoldersCellRenderer());
		
		// Single selection, so getSelectedFolder and removeSelectedFolder deal with one path at
		// most.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}
	
   /**
    * Returns the rootNode object.
    * 
    * @return The rootNode of type ChildFoldersTreeNode.
    */
	public ChildFoldersTreeNode getRootNode()
	{
		return m_rootNode;
	}
	
	/**
	 * This routine returns the selected folder tree object.
	 * If there is not a current selection, then the routine
	 * will return null.
	 * 
	 * @return The currently selected folder object.
	  */
	public ChildFoldersTreeNode getSelectedFolder()
	{
		ChildFoldersTreeNode selected = null;
		
		TreePath currentSelection = getSelectionPath();
		if(currentSelection != null && currentSelection.getLastPathComponent() instanceof ChildFoldersTreeNode)
		{
			selected = (ChildFoldersTreeNode)(currentSelection.getLastPathComponent());			
		}

		return selected;		
	}
	
	/**
	 * This routine removes the currently selected folder object.
	 */
	public void removeSelectedFolder()
	{
		// The root is hidden, so row 0 is the top folder node; it is never removed.
		if (isRowSelected(0))
			return;
		
		ChildFoldersTreeNode node = getSelectedFolder();
		
		if (node != null)
		{
			// The next selection is found before removal. Once removeNodeFromParent runs, the node
			// no longer has a parent or siblings. The next sibling is preferred; the last child
			// falls back to its parent.
			ChildFoldersTreeNode selectedNode = (ChildFoldersTreeNode)node.getNextSibling();
			
			if (selectedNode == null)
				selectedNode = (ChildFoldersTreeNode)node.getParent();
			
			((DefaultTreeModel)getModel()).removeNodeFromParent(node);
			
			if (selectedNode != null)
			{
				TreePath selectedPath = new TreePath(selectedNode.getPath());
				setSelectionPath(selectedPath);
			}
		}
	}
			
	/**
	 * This routime removes all folders that are displayed in the tree.
	 */
	public void removeAllFolders()
	{
		clear();
		// Leaves just the top node, rebuilt from the last object passed to updateChildFoldersList.
		addObjectAscent(getRootNode(), m_newObject, false);
		((DefaultTreeModel)getModel()).reload();
		setSelectionRow(0);
		expandRow(0);
	}
	
	/**
	 * This routine rebuilds the folder tree based on the parameters
	 * last passed to updateChildFoldersList.
	 */
	public void resetFolders()
	{
		// Before any update this passes a null folder and empty strings, which gives only a top
		// node.
		updateChildFoldersList(m_parentFolder, m_newObject, m_resetFile);
	}
	
    /**
     * This routime removes all current nodes in the tree and then
     * rebuilds the tree from scratch based on the parameters passed in.
     */
	public void updateChildFoldersList(Folder parent, String obj, String directory)
	{
		try
		{
			clear();
			// A null obj fails here, in toString, before the parameters are saved. The exception
			// is logged and the tree is left empty.
			ChildFoldersTreeNode def = addObjectAscent(getRootNode(), obj, false);
			
			m_resetFile = directory;
			m_newObject = obj;
			m_parentFolder = parent;
			
			// A blank or whitespace-only directory shows only the top node. A null directory
			// throws here after being saved, so later resets fail the same way.
			if (directory.trim().equals(EMPTY_STRING))
			{
				((DefaultTreeModel)getModel()).reload();
				setSelectionRow(0);
				expandRow(0);
				return;
			}
			
			File dirFile = new File(directory);
			
			NodeDescription desc = FolderModel.getDisplayableFolderTree(parent, dirFile, null);
			
			// A null description leaves the top node with no children.
			if (desc != null)
			{
				buildDerivedFolders(def, desc);
			}				

			((DefaultTreeModel)getModel()).reload();
			// With the root hidden, row 0 is the top node, so it ends up selected and expanded.
			setSelectionRow(0);
			expandRow(0);
		}
		catch(Exception e)
		{
			m_logger.error("updateChildFoldersList", e);
		}
	}	
	
	/**
	 * Mirrors the description tree depth first. Each level is sorted as it is filled, because
	 * every child goes through addObjectAscent.
	 */
	private void buildDerivedFolders(ChildFoldersTreeNode parent,
										 NodeDescription desc)
	{
		for (int i = 0; i < desc.getChildCount(); i++)
		{
			Object obj = desc.getChildAt(i).getUserObject();
			
			ChildFoldersTreeNode node = addObjectAscent(parent, obj, false);
			buildDerivedFolders(node, desc.getChildAt(i));
		}
	}
	
	/**
	 * Routine to remove all children from the root tree node.
	 */
	public void clear()
	{
		m_rootNode.removeAllChildren();
		((DefaultTreeModel)getModel()).reload();
	}

	 /**
      * Adds a node to the tree based on the passed in parameters.
      * Calls addObject(ChildFoldersTreeNode, Object, boolean) method to add the node.
      * 
     * @param parent the parent folder to add the child node to.
     * @param child the child object to add.
     * @return the node created.
     */
	public ChildFoldersTreeNode addObject(ChildFoldersTreeNode parent, Object child)
	{
		return addObject(parent, child, false);
	}

	/**
	 * Appends a node to the given parent node, or to the root node
	 * if the parent is null.
	 * 
	 * @param parent the parent node to add the Object to.
	 * @param child the child ojbect to add to the tree.
	 * @param shouldBeVisible boolean to determine if the node that is added should be visible.
	 * @return the new ChildFoldersTreeNode
	 */
	public ChildFoldersTreeNode addObject(ChildFoldersTreeNode parent, Object child,
	                                      boolean shouldBeVisible)
	{
		// Unlike addObjectAscent, this appends at the end with no ordering.
		ChildFoldersTreeNode childNode = new ChildFoldersTreeNode(child);
		if (parent == null) 
			parent = m_rootNode;
		
		((DefaultTreeModel)getModel()).insertNodeInto(childNode, parent, parent.getChildCount());
		
		if (shouldBeVisible)
			scrollPathToVisible(new TreePath(childNode.getPath()));
			
		return childNode;
	}
	
	/**
	 * Adds a node to the given parent node, or to the root node if the
	 * parent is null, keeping the children sorted by name, ignoring case.
	 * 
	 * @param parent the parent node to add the Object to.
	 * @param child the child ojbect to add to the tree.
	 * @param shouldBeVisible boolean to determine if the node that is added should be visible.
	 * @return the new ChildFoldersTreeNode
	 */	
	public ChildFoldersTreeNode addObjectAscent(ChildFoldersTreeNode parent,
	                                            Object child, boolean shouldBeVisible)
	{
		ChildFoldersTreeNode childNode = new ChildFoldersTreeNode(child);
		if (parent == null) 
			parent = m_rootNode;
		
		String childName;
		
		if (child instanceof File)
			childName = ((File)child).getName();
		else
			childName = child.toString();
		
		int i = 0;
		
		// Inserts before the first child whose lower-cased name is equal or greater, so a
		// duplicate name lands ahead of the existing one. With children "alpha" and "Gamma",
		// "Beta" goes to index 1. File nodes compare by their last path element on both sides.
		while (i < parent.getChildCount())
		{
			if (parent.getChildAt(i).toString().toLowerCase().compareTo(childName.toLowerCase()) >= 0)
				break;
			
			i++;
		}
		
		((DefaultTreeModel)getModel()).insertNodeInto(childNode, parent, i);
		
		if (shouldBeVisible)
			scrollPathToVisible(new TreePath(childNode.getPath()));
		
		return childNode;
	}
	
	 /**
     * Selects a folder in the selection tree based on the associated
     * folder file object.
     * @param file The file associated with the folder to be selected.
     */
    public void selectFolder(File file)
    {
	   	TreePath path = getPathFor(file);
	   	
		if (path != null)
			setSelectionPath(path);
    }
    
   /**
    * Returns the TreePath for the associated file.
    *
    * @param file The file associated with a folder.
    * @return The TreePath object.
    */
   public TreePath getPathFor( File file )
   {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.getModel().getRoot();
      // Breadth first, so the shallowest match wins. The match uses the user object's equals, so
      // Files compare by pathname, not by displayed name.
      Enumeration enums = root.breadthFirstEnumeration();
      while( enums.hasMoreElements() )
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)enums.nextElement();
         if( node.getUserObject().equals( file ))
         {
            // The path starts at the hidden root, as setSelectionPath requires.
            TreeNode[] nodes = ((DefaultTreeModel)this.getModel()).getPathToRoot( node );
            return new TreePath( nodes );
         }
      }
      return null;
   }
}
