/*
 * Builds a diff tree by walking several parallel component hierarchies at once, one per position,
 * and pairing up their children. buildTree wraps the root components in a node, and
 * buildTreeStructure then recurses. At each level it asks the component system for each position's
 * children, sorts them, and merges the sorted lists so that children which compare equal across
 * positions share one node. Each level divides its progress range among its children and reports
 * through the shared ProgressUpdater.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;

import java.util.Arrays;

public class DefaultDiffTreeStructureBuilder implements DiffTreeStructureBuilder
{
	public DiffTreeNode buildTree(DiffTreeComponent[] rootComponents, DiffTreeComponentSystem system, DiffTree.ProgressUpdater updater, double progressStart, double progressLimit)
	{
		DiffTreeNode rootNode = new DiffTreeNode(rootComponents);
		buildTreeStructure(rootNode, system, updater, progressStart, progressLimit);
		return rootNode;
	}

	public boolean needsRebuild(String propertyName) {
		return false;
	}
	
	 public String getToolTip(DiffTreeComponent c, boolean target) {
		return null;
	 }


	protected void buildTreeStructure(DiffTreeNode parentNode, DiffTreeComponentSystem system, DiffTree.ProgressUpdater updater, double progressStart, double progressLimit)
	{
		updater.setValue(progressStart);

		DiffTreeComponent[][] children = null;
		int i;

		DiffTreeComponent[] parentComponents = parentNode.getTreeComponents();
		int componentsCount = parentComponents.length;

		for(i = 0; i < componentsCount; i++)
		{
			if(parentComponents[i] != null)
			{
				updater.setText(parentComponents[i].getComponentId());
				break;
			}
		}

		// A position whose parent component is null gets an empty child list, so a missing
		// position contributes nothing below that point.
		children = new DiffTreeComponent[componentsCount][];

		int childrenCount = 0;
		for(i = 0; i < componentsCount; i++)
		{
		  if(parentComponents[i] == null)
		  {
		    children[i] = new DiffTreeComponent[0] ;
		  }
		  else
		  {
		  	children[i] = system.getChildren(parentComponents, i);
		  	// Sorting lets the merge below advance every list in step while comparing only the
		  	// current head of each list.
		  	Arrays.sort(children[i]);
			  childrenCount = Math.max(childrenCount, children[i].length);
		  }
		}

		if(childrenCount == 0)
		{
			updater.setValue(progressLimit);
			return;
		}

		// The range is divided by the longest child list, not by the number of merged nodes;
		// progress 0.2 to 0.6 with a longest list of 4 gives 0.1 per child node.
		double progressFactor = (progressLimit - progressStart)/(double)childrenCount;
		double progressValue = progressStart;
		double prevProgressValue = progressValue;

		int[] indicies = new int[componentsCount];
		int[] equalityChain = new int[componentsCount];

		while(true)
		{
			DiffTreeComponent c;
			int minComponentIndex = -1;
			for(i = 0; i < componentsCount; i++)
			{
				// equalityChain[i] records which minimum index the head at i matched. If a later
				// position then holds a smaller head, the link points to a stale index and
				// position i waits for a later round. Heads a, b, a give min 0 and chain[2]=0.
				// Heads b, a, a give min 1 and chain[2]=1, so position 0 waits.
				equalityChain[i] = -1;

				if(indicies[i] >= children[i].length)
				{
					continue;
				}
				c = children[i][indicies[i]];
				int result = (minComponentIndex == -1) ? -1 : c.compareTo(children[minComponentIndex][indicies[minComponentIndex]]);
			  if(result < 0)
				{
			  	minComponentIndex = i;
			  }
			  else if(result == 0)
			  {
			  	equalityChain[i] = minComponentIndex;
			  }
			}


			// Every list is exhausted, so this level is finished.
			if (minComponentIndex == -1)
			{
				updater.setValue(progressLimit);
				return;
			}

			DiffTreeComponent[] nodeComponents = new DiffTreeComponent[componentsCount];
			for(i = 0; i < componentsCount; i++)
			{
				// Only the matched positions are filled and advanced. The rest stay null in the
				// new node, which marks the child as absent there. Lists [a, c] and [a, b] yield
				// the nodes (a, a), (null, b) and (c, null).
				if(i == minComponentIndex || equalityChain[i] == minComponentIndex)
				{
					nodeComponents[i] = children[i][indicies[i]++];
				}
			}
			DiffTreeNode child = new DiffTreeNode(nodeComponents);
			parentNode.add(child);

			progressValue += progressFactor;
			// Each child recurses over the slice of progress from the previous value to the new
			// one.
			buildTreeStructure(child, system, updater, prevProgressValue, progressValue);
			prevProgressValue = progressValue;
		}
	}

}
