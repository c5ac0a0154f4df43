/*
 * Builds the diff tree with the default structure, then pairs source-only and target-only item
 * nodes with cross links when a session is set. Unmatched nodes are collected by root object ID
 * for each side. They are paired in three passes: by the session's recorded differences, then by
 * equal root object ID, then optionally by visible name among nodes with the same parent. Each
 * node taken in a pass leaves its map, so it is linked at most once. Tooltips show the session's
 * difference description for the item on the requested side.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DefaultDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Item;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.Session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VCMDiffTreeStructureBuilder extends DefaultDiffTreeStructureBuilder
{
    Session _session;


    public VCMDiffTreeStructureBuilder()
    {
    }

    public void setSession(Session session)
    {
    	_session=session;
    }


    /**
     * Returns null for folder nodes and for items with no recorded difference.
     */
    public String getToolTip(DiffTreeComponent c, boolean target)
    {
    	if(c instanceof VCMDiffTreeItemNode)
    	{
    		VCMDiffTreeItemNode itemNode=(VCMDiffTreeItemNode)c;
    		Item item=itemNode.getItem();
            ItemDifference diff;
    		if(target)
    		   diff=_session.getDifferencesForTargetItem(item);
    		else
    			diff=_session.getDifferencesForSourceItem(item);
            if(diff!=null)
               return diff.getDescription();
    	}
        return null;
    }

    public DiffTreeNode buildTree(DiffTreeComponent[] rootComponents, DiffTreeComponentSystem system, DiffTree.ProgressUpdater updater, double progressStart, double progressLimit)
    {
    	DiffTreeNode rootNode=new DiffTreeNode(rootComponents);
    	buildTreeStructure(rootNode, system, updater, progressStart, progressLimit);
    	// Without a session there is nothing to pair against, so nodes present on only one side
    	// stay unlinked.
    	if(_session!=null)
    	  makeCrossLinks(rootNode);
        return rootNode;
    }

    /**
     * Walks the whole subtree and records each node whose component exists at index but not at the
     * other side (index^1 flips 0 and 1). If two nodes share a root object ID, the later one
     * replaces the earlier.
     */
    private void addUnmatched(int index, DiffTreeNode node, HashMap<Integer, DiffTreeNode> unmatched)
    {
        if(node!=null)
        {
            DiffTreeComponent[] components=node.getTreeComponents();
            if(components[index]!=null && components[index^1]==null)
            {
                VCMDiffTreeItemNode c=(VCMDiffTreeItemNode)components[index];
                unmatched.put(new Integer(c.getItem().getRootObjectID()), node);
            }
            int childCount=node.getChildCount();
            if(childCount>0)
            {
                for(int i=0;i<childCount;i++)
                   addUnmatched(index, (DiffTreeNode)node.getChildAt(i), unmatched);
            }
        }
    }

    /**
     * Adds a link with factor 1 from the left node's source state to the right node, and a mirror
     * link from the right node's target state back to the left. Both links share one factor
     * object. Existing links are kept, and the new one is appended and selected as the last.
     */
    private void matchNodes(DiffTreeNode left, DiffTreeNode right)
    {
    	int leftIdx=0;
    	int rightIdx=1;
        DiffTreeNode.DiffComponentState.CrossLink.Factor factor=
            new DiffTreeNode.DiffComponentState.CrossLink.Factor();
        factor.value=1;

        DiffTreeNode.DiffComponentState.CrossLink crossLink=new DiffTreeNode.DiffComponentState.CrossLink();
        crossLink.node=right;
        crossLink.factor=factor;
        DiffTreeNode.DiffComponentState state=left.getComponentsState()[leftIdx];
        DiffTreeNode.DiffComponentState.CrossLink[] links=state.getCrossLinks(rightIdx);
        links=(DiffTreeNode.DiffComponentState.CrossLink[])ArrayHelper.add(links, crossLink);
        state.setCrossLinks(links, rightIdx, links.length-1);

        crossLink=new DiffTreeNode.DiffComponentState.CrossLink();
        crossLink.node=left;
        crossLink.factor=factor;
        state=right.getComponentsState()[rightIdx];
        links=state.getCrossLinks(leftIdx);
        links=(DiffTreeNode.DiffComponentState.CrossLink[])ArrayHelper.add(links, crossLink);
        state.setCrossLinks(links, leftIdx, links.length-1);
    }

    /**
     * Parents are compared by identity, so only siblings under the same tree node can be paired.
     */
    private boolean matchNodesIfParentMatch(DiffTreeNode left, DiffTreeNode right)
    {
        if(left.getParent()==right.getParent())
        {
            matchNodes(left, right);
            return true;
        }
        return false;

    }

    private void makeCrossLinks(DiffTreeNode rootNode)
    {
        HashMap<Integer, DiffTreeNode> unmatchedSources=new HashMap<Integer, DiffTreeNode>();
        addUnmatched(0, rootNode, unmatchedSources);
        HashMap<Integer, DiffTreeNode> unmatchedTargets=new HashMap<Integer, DiffTreeNode>();
        addUnmatched(1, rootNode, unmatchedTargets);
        // Linking needs at least one unmatched node on each side.
        if(unmatchedSources.size()>0 && unmatchedTargets.size()>0)
        {
            ItemDifference[] diffs=_session.getDifferences();
            for(int i=0;i<diffs.length;++i)
            {
                ItemDifference diff=diffs[i];
                Item source=diff.getSourceItemForCompare();
                // Both lookups remove their node even when the other side is missing. A node named
                // by a difference therefore never takes part in the later passes.
                DiffTreeNode sourceNode=source!=null?unmatchedSources.remove(new Integer(source.getRootObjectID())):null;
                Item target=diff.getTargetItemForCompare();
                DiffTreeNode targetNode=target!=null?unmatchedTargets.remove(new Integer(target.getRootObjectID())):null;
                if(sourceNode!=null && targetNode!=null)
                   matchNodes(sourceNode, targetNode);
            }

            // Second pass: a source and a target with the same root object ID are linked, and both
            // are dropped from their maps.
            Set<Map.Entry<Integer, DiffTreeNode>> entrySet=unmatchedSources.entrySet();
            Iterator<Map.Entry<Integer, DiffTreeNode>> idIter=entrySet.iterator();
            while(idIter.hasNext())
            {
            	Map.Entry<Integer, DiffTreeNode> entry=idIter.next();
                DiffTreeNode targetNode=unmatchedTargets.remove(entry.getKey());
                if(targetNode!=null)
                {
                	DiffTreeNode sourceNode=entry.getValue();
                    if(sourceNode!=null)
                       matchNodes(sourceNode, targetNode);
                    idIter.remove();
                }
            }

            // Third pass, optional: names come from getVisibleName(1) and are lower-cased when
            // file names are not case-sensitive.
            if(_session.getOptions().getMatchFilesByFileName())
            {
                boolean ignoreCase=!_session.getOptions().getTreatFileNamesAsCaseSensitive();
                HashMap<String, Object> targetsByName=new HashMap<String, Object>();
                for(Map.Entry<Integer, DiffTreeNode> entry : unmatchedTargets.entrySet())
                {
                	DiffTreeNode node=entry.getValue();
                    String name=node.getVisibleName(1);
                    if(ignoreCase)
                       name=name.toLowerCase();
                    // The map holds a single node for a unique name. When a name repeats, it
                    // becomes an ObjectList of every node with that name; three targets named "a"
                    // give a list of three.
                    Object prev=targetsByName.put(name, node);
                    if(prev!=null)
                    {
                    	ObjectList list;
                        if(prev instanceof DiffTreeNode)
                        {
                            list=new ObjectList();
                            list.add(prev);
                        }
                        else
                            list=(ObjectList)prev;
                        list.add(node);
                        targetsByName.put(name, list);
                    }
                }
                for(DiffTreeNode srcNode: unmatchedSources.values())
                {
                    String name=srcNode.getVisibleName(1);
                    if(ignoreCase)
                        name=name.toLowerCase();
                    Object tgt=targetsByName.get(name);
                    if(tgt!=null)
                    {
                    	// A match removes the name, or the matched list entry, so that target
                    	// cannot be linked to a second source. Non-sibling candidates are skipped,
                    	// and only the first sibling in a list is taken.
                    	if(tgt instanceof DiffTreeNode)
                    	{
    	                   if(matchNodesIfParentMatch(srcNode, (DiffTreeNode)tgt))
    	                      targetsByName.remove(name);
                    	}
                    	else
                    	{
                    		ObjectList list=(ObjectList)tgt;
                    		int size=list.size();
                    		for(int i=0; i<size; ++i)
        					{
                    		    if(matchNodesIfParentMatch(srcNode, (DiffTreeNode)list.get(i)))
                    		    {
	                               if(size>1)
	                                  list.removeAt(i);
	                               else
	                                  targetsByName.remove(name);
                    	           break;
                    		    }
        					}
                    	}
                    }
                }
            }
        }

    }
}
