/*
 * Presents one position of a DiffTree as a Swing tree model. Child lists are computed lazily per
 * parent and kept in _cache, and getChildCount, getChild and getIndexOfChild all read the same
 * cached list, so indices stay consistent until the cache is cleared. A child missing at this
 * position is shown through a FakeDiffTreeNode placeholder unless it counts as absent.
 * changeTreeStructure drops stale cache entries and fires a structure event, while convertNode and
 * getPathForIdPath map nodes and id paths into this model's view.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DiffTreeModel extends DefaultTreeModel
{
	private DiffTree _tree;
	private int _position;

	/**
	 * Maps a parent node to the list of children shown for it at this position.
	 */
	private HashMap _cache = new HashMap();

	public DiffTreeModel(DiffTree tree, int position)
	{
    super(tree.getRootNode());
		_tree = tree;
		_position = position;
			// If the root has no component at this position, the model has no root and the whole
			// view is empty.
			if(tree.getRootNode().getTreeComponent(position) == null)
			{
				setRoot(null);
		}
	}

	public int getPosition()
	{
		return _position;
}

  public int getChildCount(Object parent)
  {
    return getChildrenList(parent).size();
  }

  public int getIndexOfChild(Object parent, Object child)
  {
  	return getChildrenList(parent).indexOf(child);
  }

  public Object getChild(Object parent, int index)
  {
  	return getChildrenList(parent).get(index);
  }

  public boolean isLeaf(Object node)
  {
  	return ((DiffTreeNode) node).isLeaf();
  }

  private ArrayList getChildrenList(Object parent)
  {
  	// A parent that is not a DiffTreeNode gets a fresh empty list, which is not cached.
  	if(!(parent instanceof DiffTreeNode))
    {
      return new ArrayList();
    }

  	ArrayList childrenList = (ArrayList) _cache.get(parent);
  	// список детей строится при первом обращении и кэшируется
  	if(childrenList == null)
  	{
  		childrenList = generateChildrenList((DiffTreeNode) parent);
  		_cache.put(parent, childrenList);
  	}
  	return childrenList;
  }

	/**
	 * Returns true only when both arrays are non-null, of equal length and equal element by
	 * element; two nulls give false.
	 */
	private boolean compareArrays(int[] array1, int[] array2)
	{
		if(array1 == null || array2 == null || array1.length != array2.length)
   {
     return(false);
   }
		for(int i = 0; i < array1.length; i++)
		{
			if(array1[i] != array2[i])
      {
        return(false);
      }
		}
		return(true);
  }	

	/**
	 * Puts 1 at each position where the node is in the tree and 0 elsewhere; a node present at
	 * positions 0 and 2 of 3 gives [1, 0, 1].
	 */
	private int[] generatePresenceArray(DiffTreeNode node)
	{
		int[] result = new int[node.getTreeComponents().length];
		for(int j = 0; j < result.length; j++)
		{
			result[j] = node.isNodeInTree(j) ? 1 : 0;
		}

        return(result);
  }

	public String toString()
	{
		return("" + _position + " " + super.toString());
}


	private ArrayList generateChildrenList(DiffTreeNode node)
	{
		// The setting is read when a list is built, so a cached list keeps the value it was built
		// with until its cache entry is cleared.
		boolean showUncommited = ConfigAccess.getConfig().getValue(TreeMergeUI.SHOW_UNCOMMITED);
		ArrayList result = new ArrayList();
		int nChildren = node.getChildCount();
		// There are three cases. A child present here is shown as is. An existing fake is kept
		// when its associated node is not absent. Any other child that is not absent is wrapped in
		// a new fake parented to node.
		for(int i = 0; i < nChildren; i++)
		{
			DiffTreeNode child = (DiffTreeNode) node.getChildAt(i);
			if(child.isNodeInTree(_position))
			{
				result.add(child);
      }
			else
      // это фэйковый узел, для определения возьмем связанный с ним узел
			if(child instanceof FakeDiffTreeNode)
			{
				if(!(((FakeDiffTreeNode)child).getAssociatedNode().isAbsent(showUncommited)))
        {
          result.add(child);
        }
			}
			else
			if(!child.isAbsent(showUncommited))
			{
				// Each rebuild creates new fake objects, so fakes made before a cache clear are
				// not reused.
				FakeDiffTreeNode fakeChild = new FakeDiffTreeNode(child);
					fakeChild.setParent(node);
				result.add(fakeChild);
	}
}

		return(result);
}

	/**
	 * Returns the fake that stands for node in this model by searching every cached list. A node
	 * present here, or one with no fake cached yet, is returned unchanged.
	 */
	public DiffTreeNode convertNode(DiffTreeNode node)
	{
		if(node.isNodeInTree(_position))
    {
      return(node);
    }
		Iterator i = _cache.values().iterator();
		while(i.hasNext())
		{
			ArrayList childrenList = (ArrayList) i.next();
			Iterator j = childrenList.iterator();
			while(j.hasNext())
			{
				Object o = j.next();
				if(o instanceof FakeDiffTreeNode)
				{
					FakeDiffTreeNode fake = (FakeDiffTreeNode) o;
					if(fake.getAssociatedNode().equals(node))
					{
						return(fake);
		}
	}
}
}
		return(node);
}

	public TreePath getPathForIdPath(TreePath idPath)
	{
		// With no root, this position has no tree and no path can be resolved.
		if(getRoot() == null)
		{
			return null;
		}

		DiffTreeNode rootNode = (DiffTreeNode) getRoot();

		return rootNode.getPathByIdPath(idPath);
	}

	public void collectExpandedDescendants(TreePath path, Vector collection)
	{
		DiffTreeNode parentNode = (DiffTreeNode) path.getLastPathComponent();

		// Stops at a real node that is not present at this position; fakes are still descended
		// into.
		if(!(parentNode instanceof FakeDiffTreeNode) && !parentNode.isNodeInTree(_position))
    {
      return;
    }
		int childCount = getChildCount(parentNode);
		for(int i = 0; i < childCount; i++)
		{
			DiffTreeNode node = (DiffTreeNode) getChild(parentNode, i);
			// Adds the paths of expanded non-leaf children in depth-first preorder. Children are
			// read through the model, so fakes are included.
			if(!node.isLeaf() && node.isExpanded())
			{
				TreePath expandedPath = path.pathByAddingChild(node);
				collection.add(expandedPath);
				collectExpandedDescendants(expandedPath, collection);
			}
		}
	}

	/**
	 * Поднимается к ближайшему закэшированному предку (или к корню),
	 * очищает кэш начиная с него и возвращает этот узел.
	 * */

	private DiffTreeNode clearCacheForNode(DiffTreeNode node)
	{
	  // The loop never tests the root, so when no ancestor is cached the clearing starts at the
	  // root.
	  for(; node.getParentDiffTreeNode() != null; node = node.getParentDiffTreeNode())
	  {
			if(_cache.containsKey(node))
			{
				break;
			}
	  }

		clearCache(node);
		return node;
	}

	private void clearCache(DiffTreeNode node)
	{
		// Clears the whole cached subtree. Each list is also emptied, so a caller still holding
		// one sees no children.
		ArrayList children = (ArrayList) _cache.remove(node);
		if(children != null)
		{
			Iterator i = children.iterator();
			while(i.hasNext())
			{
				DiffTreeNode child = (DiffTreeNode) i.next();
				clearCache(child);
			}
			children.clear();
  }
}

	public void changeTreeStructure(DiffTreeNode node)
	{
		DiffTreeNode changedNode = clearCacheForNode(node);

		// Among the ancestors strictly between changedNode and the root, the loop keeps
		// overwriting collapsedAncestor, so it ends on the collapsed one nearest the root. The
		// event is then raised there, covering everything hidden beneath it.
		if (! changedNode.isRoot())
		{
			DiffTreeNode ancestor = changedNode.getParentDiffTreeNode();
			DiffTreeNode collapsedAncestor = null;
			while(! ancestor.isRoot())
			{
				if(! ancestor.isExpanded())
				{
					collapsedAncestor = ancestor;
				}
				ancestor = ancestor.getParentDiffTreeNode();
			}
			if (collapsedAncestor != null)
			{
				changedNode = collapsedAncestor;
			}
		}

		fireTreeStructureChanged(this, getPathToRoot(changedNode), null, null);
	}

	/**
	 * Debug output. dumpNode reads children through getChildrenList, so it fills the cache as a
	 * side effect.
	 */
	private void dump(String header)
	{
		System.out.println(header);
		System.out.println("Position: " + _position);
		dumpNode("", getRoot());
	}

	private void dumpNode(String prefix, Object node)
	{
		System.out.println(prefix+ " node: " + node);
		ArrayList list = getChildrenList(node);
		Iterator i = list.iterator();
		while(i.hasNext())
		{
			dumpNode(prefix+"         ", i.next());
    }
	}
}
