package com.caltalix.cylavan.gui;

import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

class JTreeUtils
{

  // --------------------------------------------------------------------------
  // Find a tree node in a tree
  // --------------------------------------------------------------------------
  public static DefaultMutableTreeNode findNode(JTree aTree, Object userObjectToFind, Comparator comp)
  {
    //If any of these objects are NULL, then return.
    if(aTree==null || comp==null || userObjectToFind==null)
    {
      // A null tree, comparator or search object gives null instead of throwing.
      return null;
    }
    TreeModel model = aTree.getModel();
    Object rootNode = model.getRoot();
    if (rootNode == null)
    {
      return null;
    }
    return (findNode(rootNode, userObjectToFind, comp));
  }

  // --------------------------------------------------------------------------
  // Find a node in a tree
  // --------------------------------------------------------------------------
  private static DefaultMutableTreeNode findNode(Object subTree, Object userObjectToFind, Comparator comp)
  {
		// Depth-first, pre-order search: a node is tested before its children, children left to
		// right, and the first match wins.
		if (subTree == null)
			return null;

    DefaultMutableTreeNode dmtn = null;

		if (subTree != null)
    {
			// Is this tree (or subtree) rooted at a matching node?
			dmtn = isEqual(subTree, userObjectToFind, comp);
			if (dmtn != null)
				return (dmtn);

			// This subtree is rooted in a non-matching node - enumerate
			// the children, if any, and check each child in turn.
			if (subTree instanceof TreeNode)
			{
				// Children are read through TreeNode, not the TreeModel, so only objects that are
				// TreeNodes are descended into.
				TreeNode tn = (TreeNode) subTree;
  			int nChildren = tn.getChildCount();
  			for (int i = 0; i < nChildren; i++)
  			{
  				TreeNode child = tn.getChildAt(i);
  				dmtn = findNode(child, userObjectToFind, comp);
  				if (dmtn != null)
  					break;
  			}
			}
    }
		return (dmtn);
  }

  // --------------------------------------------------------------------------
  // Return the node if its user object matches, otherwise null
  // --------------------------------------------------------------------------
  private static DefaultMutableTreeNode isEqual(Object treeNode, Object userObjectToFind, Comparator comp)
  {
    DefaultMutableTreeNode dmtn = null;

    // Only a DefaultMutableTreeNode can match. The comparator gets the searched object first and
    // the node's user object second, which may be null; a result of 0 counts as a match.
    if (treeNode instanceof DefaultMutableTreeNode)
    {
      dmtn =(DefaultMutableTreeNode)treeNode;
      int val = comp.compare(userObjectToFind, dmtn.getUserObject());
      if(0!=val)
      {
        dmtn=null;
      }
    }
		return (dmtn);
  }

}
