/*
 * Prunes a group tree down to the groups whose text contains a search string, ignoring case, and
 * keeps the ancestors of any match. prune calls removeBadLeaves repeatedly because removing leaves
 * can turn their parents into new leaves, and it stops once a pass removes nothing.
 */
package com.borland.cylavan.admintool.gui;

import javax.swing.tree.DefaultMutableTreeNode;

public class GroupTreeFilter
{
	private String textToMatch;
	
	public GroupTreeFilter(String textToMatch)
	{
		this.textToMatch = textToMatch.toLowerCase();
	}
	
	public DefaultMutableTreeNode prune(SimpleGroupNode root)
	{
		boolean badLeaves = true;
		while (badLeaves)
		{
			badLeaves = removeBadLeaves(root);
		}
		return root;
	}
	
	private boolean removeBadLeaves(SimpleGroupNode root)
	{
		boolean badLeaves = false;
		// A root whose first leaf is itself has no children left, so there is nothing to prune.
		SimpleGroupNode leaf = (SimpleGroupNode)root.getFirstLeaf();
		if (leaf.isRoot()) return false;
		int leafCount = root.getLeafCount();
		for (int i = 0; i < leafCount; i++)
		{
			// The next leaf is found before this one is detached, since a removed node no longer
			// leads to the rest of the tree. Example: given root, then A, then B under A, with
			// filter x, the first pass removes B, the second removes A, and the third returns
			// false.
			SimpleGroupNode nextLeaf = (SimpleGroupNode)leaf.getNextLeaf();
			if (leaf instanceof SimpleGroupNode)
			{
				SimpleGroupNode groupLeaf = leaf;
				String groupName = groupLeaf.getText().toLowerCase();
				if (groupName.contains(textToMatch) == false)
				{
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)leaf.getParent();
					if (parent != null)
					{
						parent.remove(leaf);
					}
					badLeaves = true;
				}
			}
			leaf = nextLeaf;
		}
		return badLeaves;
	}
}
